/*
 * Full-screen, non-cancelable dialog in which the user enters a PIN or password and confirms it,
 * acting as the LockView for a presenter (an AppLockPresenter unless one is injected first). The
 * presenter gets the submitted pair and the resume event, and calls back to set titles, hints,
 * errors, keyboard type and toasts. The background is a blurred snapshot of the activity's root
 * view, with a theme color as fallback. Each edit in either field spins a knob image. Errors blink
 * an overlay three times. Dismissal blinks it green, slides the top, bottom and circle out, and
 * then notifies the hosting PrireRoActivity and the caller's listener.
 */
package com.prirero.android.lock.app.set;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;
import com.prirero.copaa17.R;

import java.util.Random;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.EditText;

import o.App;
import o.AppLockPresenter;
import o.BlurHelper;
import o.Injection;
import o.InputUtils;
import common.LockContract.LockActionListener;
import common.LockContract.LockView;
import common.LockContract.LockView.Action;
import common.LockContract.LockView.DismissListener;

public class SetLockFragment extends DialogFragment implements LockView {
    /**
     * TOOL_BAR and BACKGROUND_COLOR are the keys of the theme path read in onCreateView to get the
     * fallback background color.
     */
    private static final String TOOL_BAR = "tool_bar";

    private static final String BACKGROUND_COLOR = "background_color";
    /**
     * One spin step is a tenth of a full turn.
     */
    private static final int STEP_DEGREES = 36;
    /**
     * MIN_RAND and MAX_RAND together set the spin step count: nextInt(MAX_RAND) gives 0 to 9, and
     * subtracting MIN_RAND shifts that to -1 to 8.
     */
    private static final int MIN_RAND = 1;
    private static final int MAX_RAND = 10;

    private static final float BLUR_DOWNSCALE_FACTOR = 0.3f;
    private static final int BLUR_RADIUS = 25;

    /**
     * Angle where the knob's next spin starts; each spin updates it to its own end angle, so
     * consecutive spins continue from where the knob stopped.
     */
    private int fromDegrees = 0;
    /**
     * True from the start to the end of a knob spin; spinCircle starts nothing while it is set.
     */
    private boolean isSpinning;

    private LockActionListener actionListener;

    private TextWatcher textWatcher;
    private TextWatcher confirmTextWatcher;

    private FrameLayout coordinator;
    private TextView title;
    private TextView subtitle;
    private TextInputLayout passwordTextInputLayout;
    private EditText passwordEditText;
    private TextInputLayout passwordConfirmTextInputLayout;
    private EditText passwordConfirmEditText;
    private View lockDialBackground;
    private View dial;
    private View knob;
    private View top;
    private View bottom;
    private View circle;
    private App prireRoApplication = App.instance;
    private ThemeHelper themeHelper = ThemeHelper.getInstance();
    /**
     * Color string read from the theme's tool_bar background_color; it is parsed with
     * Color.parseColor only when the blurred background cannot be built.
     */
    private String navigationBarColor;
    private View blink;

    /**
     * Both watchers are built here, once per fragment instance, and are attached to the fields in
     * initListeners and removed in onDestroyView. Each one reacts to any text change in its field
     * by spinning the knob.
     */
    public SetLockFragment() {
        final SetLockFragment fragment = this;
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fragment.spinCircle();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }
        };
        confirmTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fragment.spinCircle();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }
        };
    }

    public static SetLockFragment newInstance() {
        return new SetLockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogFullScreen();

        // A listener passed through setActionListener before onCreate is kept; otherwise a
        // presenter is built over Injection.appLock() with this fragment as its view.
        if (actionListener == null) {
            actionListener = new AppLockPresenter(Injection.appLock(), this);
        }
    }

    private void setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a FrameLayout, because it is cast to one and kept as
        // coordinator to carry the background.
        View view = inflater.inflate(R.layout.fragment_app_lock_new, container, false);

        coordinator = (FrameLayout) view;
        title = (TextView) view.findViewById(R.id.lock_title);
        subtitle = (TextView) view.findViewById(R.id.lock_description);
        passwordTextInputLayout = (TextInputLayout) view.findViewById(R.id.passwordTextInputLayout);
        passwordConfirmTextInputLayout = (TextInputLayout) view.findViewById(R.id.passwordConfirmTextInputLayout);
        passwordEditText = (EditText) (view.findViewById(R.id.password));
        passwordConfirmEditText = (EditText) (view.findViewById(R.id.password_confirm));
        lockDialBackground = view.findViewById(R.id.dialBackground);
        dial = view.findViewById(R.id.dial);
        knob = view.findViewById(R.id.knob);
        top = view.findViewById(R.id.top);
        bottom = view.findViewById(R.id.bottom);
        circle = view.findViewById(R.id.lockCircle);
        blink = view.findViewById(R.id.blink);

        // The color has to be read before initBlurredBackground, because its fallback path parses
        // navigationBarColor.
        navigationBarColor = themeHelper
                .getTheme()
                .getDefault()
                .get(TOOL_BAR)
                .get(BACKGROUND_COLOR).asText();

        initListeners();

        initBlurredBackground();

        setLockCircleImages();

        setSoftKeyboardInputMode();

        // The back key and outside touches do not close this dialog; it closes only through
        // dismiss(DismissListener) or a direct dismiss call.
        setCancelable(false);

        return view;
    }

    /**
     * Blurs the current look of the activity's root view and sets it as the dialog background. The
     * shared BlurHelper, with its RenderScript context on the App instance, is created on first
     * use and reused after that.
     */
    private void initBlurredBackground() {
        App application = App.instance;
        // Lazily create the shared blur helper backed by RenderScript
        if (BlurHelper.instance == null) {
            (BlurHelper.instance = new BlurHelper()).renderScript = RenderScript.create(application);
        }

        try {
            BlurHelper blurHelper = BlurHelper.instance;
            if (blurHelper == null) {
                throw new RuntimeException("BlurKit not initialized!");
            }
            Bitmap bitmap = blurHelper.createBlurredBitmap(getActivity().findViewById(R.id.activity_root));
            coordinator.setBackground(new BitmapDrawable(getResources(), bitmap));
        } catch (IllegalArgumentException e) {
            coordinator.setBackground(new ColorDrawable(Color.parseColor(navigationBarColor)));
        }
    }

    /**
     * Decodes the dial and knob drawables and wraps each one as a circular RoundedBitmapDrawable,
     * so both show as discs whatever the shape of their source bitmaps.
     */
    private void setLockCircleImages() {
        Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), com.prirero.copaa17.R.drawable.dial);
        RoundedBitmapDrawable roundedDial = RoundedBitmapDrawableFactory.create(getResources(), dialBitmap);
        roundedDial.setCircular(true);
        dial.setBackgroundDrawable(roundedDial);

        Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        RoundedBitmapDrawable roundedKnob = RoundedBitmapDrawableFactory.create(getResources(), knobBitmap);
        roundedKnob.setCircular(true);
        knob.setBackgroundDrawable(roundedKnob);
    }

    private void setSoftKeyboardInputMode() {
        // Keeps the soft keyboard hidden when the window opens and pans the window, rather than
        // resizing it, when the keyboard appears.
        int inputModeFields =
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getActivity().getWindow().setSoftInputMode(inputModeFields);
    }

    private void initListeners() {
        passwordConfirmEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Submits on a hardware Enter key event or on the IME Done action; event is null for
            // plain IME actions, hence the null check. The pair goes to the presenter as typed,
            // with no local check.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                String password = passwordEditText.getText().toString();
                String passwordConfirm = passwordConfirmEditText.getText().toString();

                actionListener.onSubmit(password, passwordConfirm);
            }

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });

        passwordEditText.addTextChangedListener(textWatcher);
        passwordConfirmEditText.addTextChangedListener(confirmTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is notified before the entry animation starts; its callbacks such as
        // showKeyboard and showTitleText fill in the views.
        actionListener.onViewResumed();
        slideInTopWithBottom();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts the top part's entry animation. The circle and bottom animations are started from its
     * onAnimationStart, so all three begin together.
     */
    private void slideInTopWithBottom() {
        Animation topInAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.top_in);
        final SetLockFragment fragment = this;
        topInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fragment.slideInLockCircle();
                fragment.slideInBottom();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
        top.startAnimation(topInAnim);
    }

    private void slideInLockCircle() {
        Animation lockCircleInAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_circle_in);
        circle.startAnimation(lockCircleInAnim);
    }

    private void slideInBottom() {
        Animation bottomInAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.bottom_in);
        bottom.startAnimation(bottomInAnim);
    }

    /**
     * PIN gives a numeric keyboard; PASSWORD and any other type give a text password keyboard.
     * Both fields are always set alike, and the transformation method masks the typed characters
     * in each case.
     */
    private void setKeyboardLayout(LockType lockType) {
        switch (lockType) {
            case PIN:
                passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordConfirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;

            case PASSWORD:
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;

            default:
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }
    }

    @Override
    public void dismiss(final DismissListener dismissListener) {
        final PrireRoActivity prireRoActivity = (PrireRoActivity) super.getActivity();

        blinkGreenOneTime(() -> slideOutTopWithBottom(() -> {
            if (prireRoActivity != null) {
                hideKeyboard();
                prireRoActivity.onLockDismissed();
                dismiss();
                dismissListener.onDismissed();
            }
        }));
    }

    /**
     * Puts the circle drawable on the blink overlay with an opaque green ARGB tint, shows it, and
     * runs a single fade-out. When the fade ends, the overlay is hidden again before then runs.
     */
    private void blinkGreenOneTime(final Action then) {
        blink.setBackground(getResources().getDrawable(R.drawable.circle));
        getResources();
        blink.setBackgroundTintList(ColorStateList.valueOf(0xFF4CD964));
        blink.setVisibility(View.VISIBLE);

        Animation blinkAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_fade_out);

        final SetLockFragment fragment = this;
        blinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragment.blink.setVisibility(View.GONE);
                then.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        blink.startAnimation(blinkAnim);
    }

    /**
     * Mirrors the entry animation. The top part's exit animation starts the circle and bottom
     * exits. When it ends, all three views are set to GONE so they do not spring back into place
     * once the animations stop, and then runs.
     */
    private void slideOutTopWithBottom(final Action then) {
        Animation topOutAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.top_out);
        final SetLockFragment fragment = this;
        topOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fragment.slideOutLockCircle();
                fragment.slideOutBottom();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragment.top.setVisibility(View.GONE);
                fragment.bottom.setVisibility(View.GONE);
                fragment.circle.setVisibility(View.GONE);
                then.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
        top.startAnimation(topOutAnim);
    }

    private void slideOutLockCircle() {
        Animation lockCircleOutAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_circle_out);
        circle.startAnimation(lockCircleOutAnim);
    }

    private void slideOutBottom() {
        Animation bottomOutAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.bottom_out);
        bottom.startAnimation(bottomOutAnim);
    }

    /**
     * Picks a random step count from -1 to 8 and a random direction, and rotates the knob about
     * its center from fromDegrees by that many 36-degree steps over 500 ms. For example, from 0
     * with nextInt returning 3 and nextBoolean true: steps = 3 - 1 = 2, so toDegrees = 0 + 2 * 36
     * = 72. setFillAfter keeps the knob at 72 afterward, and fromDegrees becomes 72 for the next
     * spin.
     */
    private void spinCircle() {
        if (!isSpinning) {
            Random random = new Random();
            int randomSteps = random.nextInt(MAX_RAND) - MIN_RAND;

            int toDegrees;
            if (random.nextBoolean()) {
                toDegrees = fromDegrees + (randomSteps * STEP_DEGREES);
            } else {
                toDegrees = fromDegrees - (randomSteps * STEP_DEGREES);
            }

            Animation spinAnim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            spinAnim.setDuration(500);
            spinAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            spinAnim.setFillAfter(true);

            final SetLockFragment fragment = this;
            spinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    fragment.isSpinning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragment.isSpinning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });

            // Stored before the animation starts so the next spin begins from this end angle.
            fromDegrees = toDegrees;
            knob.startAnimation(spinAnim);
        }
    }

    @Override
    public void showError(LockFieldType lockFieldType, String errorText) {
        // Sets the error on the matching field's TextInputLayout; any other field type sets no
        // error text but still blinks.
        switch (lockFieldType) {
            case PASSWORD:
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(errorText);
                break;

            case CONFIRM_PASSWORD:
                passwordConfirmTextInputLayout.setErrorEnabled(true);
                passwordConfirmTextInputLayout.setError(errorText);
                break;
        }

        blinkRedThreeTimes();
    }

    /**
     * Changes only the overlay's visibility and leaves its current background and tint in place,
     * then runs the three-times fade animation and hides the overlay when it ends.
     */
    private void blinkRedThreeTimes() {
        blink.setVisibility(View.VISIBLE);

        Animation blinkAnim = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_fade_out_three_times);
        final SetLockFragment fragment = this;
        blinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragment.blink.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        blink.startAnimation(blinkAnim);
    }

    @Override
    public void clearErrors() {
        passwordTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setError("");
        passwordConfirmTextInputLayout.setErrorEnabled(false);
        passwordConfirmTextInputLayout.setError("");
    }

    private void hideKeyboard() {
        InputUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showKeyboard(LockType lockType) {
        setKeyboardLayout(lockType);
    }

    @Override
    public void showTitleText(String text) {
        title.setText(text);
    }

    @Override
    public void showSubtitleText(String text) {
        subtitle.setText(text);
    }

    @Override
    public void showPasswordHint(String hint) {
        passwordTextInputLayout.setHint(hint);
    }

    @Override
    public void showPasswordConfirmHint(String hint) {
        passwordConfirmTextInputLayout.setHint(hint);
    }

    /**
     * The setters here replace members that are otherwise set up in field initializers or in
     * onCreateView. setActionListener must be called before onCreate for its listener to be kept
     * instead of the default presenter.
     */
    public void setThemeHelper(ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

    public void setActionListener(LockActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public View getLockDialBackground() {
        return lockDialBackground;
    }

    public EditText getPasswordEditText() {
        return passwordEditText;
    }

    public void setPasswordEditText(EditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    public EditText getPasswordConfirmEditText() {
        return passwordConfirmEditText;
    }

    public void setPasswordConfirmEditText(EditText passwordConfirmEditText) {
        this.passwordConfirmEditText = passwordConfirmEditText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The watchers are removed before the fields are cleared, so the two setText(null) calls
        // below do not spin the knob.
        passwordEditText.removeTextChangedListener(textWatcher);
        passwordConfirmEditText.removeTextChangedListener(confirmTextWatcher);

        // Clears both fields so the typed PIN or password is not shown again when the view is
        // rebuilt.
        passwordEditText.setText(null);
        passwordConfirmEditText.setText(null);
    }

}
