/*
 * Builds a custom-stamp editor view in which a text field, a color picker and date/time switches
 * feed a rebuilt StampPickerItem held in customStamp, and a preview image is redrawn from a shared
 * preview annotation after each change. Text edits pass through an Rx stream that rebuilds the
 * stamp on every change and, after a 200 ms pause, shows or hides the floating button depending on
 * whether the trimmed text is empty. Switch toggles call refreshPreview, which recomputes the date
 * string from the two switches. setCustomStamp must be called to seed customStamp; until then
 * every update leaves customStamp null and no preview is drawn. A click on the floating button
 * hands a new item built from the current stamp to the listener.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.prirero.copaa17.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import repackaged.AssemblyHook;
import repackaged.AssemblyHooks;
import o.ColorResolver;
import repackaged.CompletableTask;
import repackaged.ObjectChecks;
import repackaged.StampAnnotationModel;
import repackaged.StyleableIndices;
import repackaged.TaskScheduler;

public class bd extends RelativeLayout {
    /**
     * May be null; the click handler checks it before calling onStampCreated.
     */
    private final b listener;
    private ImageView previewImage;
    private tm colorPicker;
    private EditText stampTextField;
    private Switch dateSwitch;
    private Switch timeSwitch;
    private FloatingActionButton floatingButton;
    /**
     * Kept after construction so applyBackground can reapply the same color in either of its
     * branches.
     */
    private int backgroundColor;
    /**
     * Created by renderPreview from customStamp and then changed in place; property 10 on it is
     * read back by updateCustomStamp, so a picked color survives each rebuild of the stamp.
     */
    private StampAnnotationModel previewAnnotation;
    /**
     * Null until setCustomStamp; updateCustomStamp replaces it with a newly built item instead of
     * changing it.
     */
    private StampPickerItem customStamp;

    public bd(Context view, final b listener) {
        super(view);
        this.listener = listener;

        // Every attribute read happens before recycle() below, since a recycled TypedArray must
        // not be read again.
        TypedArray attributes = ed.a(this.getContext());
        // The default -1 is 0xFFFFFFFF, opaque white.
        this.backgroundColor = attributes.getColor(StyleableIndices.StampCreator.backgroundColor, -1);
        int textColor = attributes.getColor(7, ColorResolver.getColor(this.getContext(), 2131099935));
        int hintColor = attributes.getColor(4, ColorResolver.getColor(this.getContext(), 2131099934));
        int fabIconColor = attributes.getColor(StyleableIndices.StampCreator.fabIconColor, -1);
        int fabBackgroundColor = attributes.getColor(1, c.a(this.getContext(), 2130968802));
        int fabIconResId = attributes.getResourceId(0, R.drawable.pspdf__ic_done);
        Drawable fabIcon = uf.b(this.getContext(), fabIconResId);
        // When the configured icon resource resolves to null, the default done icon is used
        // instead; both branches pass fabIconColor to uf.a.
        if(fabIcon == null) {
            fabIcon = uf.a(this.getContext(), R.drawable.pspdf__ic_done, fabIconColor);
        } else {
            fabIcon = uf.a(fabIcon, fabIconColor);
        }

        attributes.recycle();
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(this.backgroundColor);
        // Inflated with attachToRoot set to true, so the findViewById calls that follow can find
        // the children.
        LayoutInflater.from(this.getContext()).inflate(2131624254, this, true);
        this.previewImage = (ImageView)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_image);
        // Setup order matters: updateFloatingButton below needs both stampTextField and
        // floatingButton to exist already.
        this.setupTextField(textColor, hintColor);
        LinearLayout container = (LinearLayout)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_linear_container);
        this.setupColorPicker(container);
        // Extra bottom padding is added below API 21 only.
        if(Build.VERSION.SDK_INT < 21) {
            container.setPadding(0, 0, 0, uf.a(this.getContext(), 108));
        }

        this.setupSwitches(textColor);
        this.setupFloatingButton(fabBackgroundColor, fabIcon);
        String text = this.stampTextField.getText().toString().trim();
        // Initial sync without animation; the text starts empty after trimming, so the button is
        // hidden at once.
        this.updateFloatingButton(text, false);
        // Does nothing at this point because customStamp is still null.
        this.refreshPreview();
    }

    private void setupFloatingButton(int color, Drawable floatingButtonDrawable) {
        this.floatingButton = (FloatingActionButton)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_floating_button);
        this.floatingButton.setBackgroundTintList(ColorStateList.valueOf(color));
        this.floatingButton.setImageDrawable(floatingButtonDrawable);
        this.floatingButton.setOnClickListener(
                ( v) -> {
                    // Fires only when a stamp exists and its RemoteActionCompatParcelizer text is
                    // non-empty; all nine fields go into a new StampPickerItem, so the listener
                    // gets a separate instance.
                    if(this.listener != null && this.customStamp != null && !TextUtils.isEmpty(this.customStamp.RemoteActionCompatParcelizer)) {
                        this.listener.onStampCreated(new StampPickerItem(this.customStamp.read, this.customStamp.RemoteActionCompatParcelizer, this.customStamp.AudioAttributesCompatParcelizer, this.customStamp.IconCompatParcelizer, this.customStamp.write, this.customStamp.MediaBrowserCompat$CustomActionResultReceiver, this.customStamp.AudioAttributesImplBaseParcelizer, this.customStamp.AudioAttributesImplApi21Parcelizer, this.customStamp.AudioAttributesImplApi26Parcelizer));
                    }

                });
    }

    /**
     * Picks the subtitle from the two switches: both off gives null, date only gives the locale
     * date format of the current time, time only gives the locale time format, and both on
     * delegate to uf.g.
     */
    private String getDate() {
        if(!this.dateSwitch.isChecked() && !this.timeSwitch.isChecked()) {
            return null;
        } else if(this.dateSwitch.isChecked() && !this.timeSwitch.isChecked()) {
            return DateFormat.getDateFormat(this.getContext()).format(Calendar.getInstance().getTime());
        } else if(!this.dateSwitch.isChecked() && this.timeSwitch.isChecked()) {
            return DateFormat.getTimeFormat(this.getContext()).format(Calendar.getInstance().getTime());
        } else {
            return uf.g(this.getContext());
        }
    }

    public StampPickerItem getCustomStamp() {
        return this.customStamp;
    }

    public boolean getDateSwitchState() {
        return this.dateSwitch.isChecked();
    }

    public boolean getTimeSwitchState() {
        return this.timeSwitch.isChecked();
    }

    /**
     * Seeds the editor: the color picker is set first, then the preview annotation is recreated
     * from the new stamp by passing true to renderPreview, and refreshPreview applies the current
     * date.
     */
    public void setCustomStamp(StampPickerItem stamp) {
        this.customStamp = stamp;
        if(this.customStamp.MediaBrowserCompat$CustomActionResultReceiver != null) {
            this.colorPicker.b(stamp.MediaBrowserCompat$CustomActionResultReceiver.intValue());
        }

        o2 preview = this.renderPreview(this.customStamp.RemoteActionCompatParcelizer, this.customStamp.AudioAttributesCompatParcelizer, true);
        this.previewImage.setImageDrawable(preview);
        this.refreshPreview();
        if(this.customStamp != null && this.customStamp.RemoteActionCompatParcelizer != null) {
            // setText fires the text watcher, which rebuilds the stamp from the trimmed text
            // through updateCustomStamp.
            this.stampTextField.setText(this.customStamp.RemoteActionCompatParcelizer.trim());
        }

        // Both switches are forced on whatever their earlier state; switches that were off fire
        // their listeners and refresh the preview again, so callers restoring saved state must
        // call the switch setters afterwards.
        this.dateSwitch.setChecked(true);
        this.timeSwitch.setChecked(true);
        String text = this.stampTextField.getText().toString().trim();
        this.updateFloatingButton(text, false);
    }

    public void setDateSwitchState(boolean checked) {
        this.dateSwitch.setChecked(checked);
    }

    public void setTimeSwitchState(boolean checked) {
        this.timeSwitch.setChecked(checked);
    }

    /**
     * No-op without a stamp; otherwise the stamp is rebuilt with a freshly computed date and then
     * drawn again from the rebuilt item's fields.
     */
    private void refreshPreview() {
        if(this.customStamp != null) {
            String date = this.getDate();
            this.updateCustomStamp(this.customStamp.RemoteActionCompatParcelizer, date);
            o2 preview = this.renderPreview(this.customStamp.RemoteActionCompatParcelizer, this.customStamp.AudioAttributesCompatParcelizer, false);
            this.previewImage.setImageDrawable(preview);
        }

    }

    /**
     * Both switches start checked, which makes getDate use its both-on branch until the user
     * toggles one.
     */
    private void setupSwitches(int color) {
        this.dateSwitch = (Switch)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_date_switch);
        this.dateSwitch.setChecked(true);
        this.dateSwitch.setOnCheckedChangeListener(
                ( button, checked) -> this.refreshPreview());
        this.tintSwitch(this.dateSwitch, color);
        this.timeSwitch = (Switch)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_time_switch);
        this.timeSwitch.setChecked(true);
        this.timeSwitch.setOnCheckedChangeListener(
                ( button, checked) -> this.refreshPreview());
        this.tintSwitch(this.timeSwitch, color);
    }

    private void setupColorPicker(LinearLayout container) {
        // Inserted into the layout by hand; the stored stamp color is applied only when a stamp
        // with a color already exists.
        this.colorPicker = new tm(this.getContext(), gg.e, false);
        this.colorPicker.setId(R.id.pspdf__custom_stamp_creator_dialog_color_picker);
        if(this.customStamp != null && this.customStamp.MediaBrowserCompat$CustomActionResultReceiver != null) {
            this.colorPicker.b(this.customStamp.MediaBrowserCompat$CustomActionResultReceiver.intValue());
        }

        this.colorPicker.setShowSelectionIndicator(true);
        this.colorPicker.setOnColorPickedListener(
                ( picker, color) -> {
                    // Picks made before any preview annotation exists are ignored, since there is
                    // nowhere to store the color.
                    if(this.previewAnnotation == null) {
                        return;
                    }

                    // Property 10 holds the stamp color.
                    this.previewAnnotation.properties.put(10, Integer.valueOf(uf.d(color)));
                    // The stamp is rebuilt from the current text, and updateCustomStamp takes the
                    // new color from property 10 of the preview annotation.
                    String text = this.stampTextField.getText().toString().trim();
                    this.updateCustomStamp(text, this.customStamp.AudioAttributesCompatParcelizer);
                });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        // The value 16 passed through uf.a sets the left, top and right margins; the bottom margin
        // stays 0.
        int margin = uf.a(this.getContext(), 16);
        params.setMargins(margin, margin, margin, 0);
        this.colorPicker.setLayoutParams(params);
        // Index 1 places the picker as the container's second child, after the child already at
        // index 0.
        container.addView(this.colorPicker, 1);
    }

    private void setupTextField(int textColor, int hintColor) {
        this.stampTextField = (EditText)this.findViewById(R.id.pspdf__custom_stamp_creator_dialog_text);
        // Limits input to 40 characters.
        this.stampTextField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // Every editor action is consumed by returning true; the field passes through yf.a and
        // then loses focus.
        this.stampTextField.setOnEditorActionListener(
                ( textView, actionId, event) -> {
                    yf.a(stampTextField);
                    stampTextField.clearFocus();
                    return true;
                });
        // doOnNext runs on every change before the debounce, so the preview follows each
        // keystroke; only the button visibility waits for a 200 ms pause, and then animates.
        // Typing two letters quickly rebuilds the stamp twice but updates the button once.
        this.textChanges(this.stampTextField).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                ( text) -> {
                    if(this.customStamp != null) {
                        this.updateCustomStamp(text.trim(), this.customStamp.AudioAttributesCompatParcelizer);
                    }
                }).debounce(200L, TimeUnit.MILLISECONDS).subscribe(
                ( text) -> this.updateFloatingButton(text.trim(), true));
        this.stampTextField.setTextColor(textColor);
        this.stampTextField.setHintTextColor(hintColor);
    }

    /**
     * Emits the full text after every change, including programmatic setText calls such as the one
     * in setCustomStamp.
     */
    private Observable<String> textChanges(final EditText editText) {
        return Observable.create(
                ( emitter) -> editText.addTextChangedListener(new ah() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        emitter.onNext(s.toString());
                    }
                }));
    }

    /**
     * true sets a plain background color; false passes uf.a an eight-float array whose first four
     * entries are 0 and whose last four equal rounding.
     */
    public void applyBackground(boolean transparent, int rounding) {
        if(transparent) {
            this.setBackgroundColor(this.backgroundColor);
        } else {
            uf.a(this, this.backgroundColor, new float[]{0.0F, 0.0F, 0.0F, 0.0F, (float)rounding, (float)rounding, (float)rounding, (float)rounding});
        }

    }

    public void focusTextField() {
        this.stampTextField.requestFocus();
        // Focus is requested first, then the field goes through yf.b.
        yf.b(this.stampTextField, null);
    }

    /**
     * Empty text hides the button (8 is GONE) and non-empty text shows it (0 is VISIBLE); when it
     * is already in the target state nothing happens, so repeated calls do not restart an
     * animation. For example, "  " trims to "" and hides it.
     */
    private void updateFloatingButton(String text, boolean animated) {
        if(TextUtils.isEmpty(text)) {
            if(this.floatingButton.getVisibility() != 8) {
                if(animated) {
                    // The animated path wraps a 100 ms zc scale animation in a completable,
                    // subscribes on the main thread, applies the assembly hook when one is
                    // installed, and ignores the result.
                    CompletableTask animation = CompletableTask.create(new zc(this.floatingButton, zc.a.SCALE_DOWN, 100L));
                    TaskScheduler scheduler = AndroidSchedulers.mainThread();
                    ObjectChecks.requireNonNull(scheduler, "scheduler is null");
                    CompletableTask subscribedOn = new CompletableSubscribeOn(animation, scheduler);
                    AssemblyHook hook = AssemblyHooks.completableHook;
                    (hook != null ? (CompletableTask) AssemblyHooks.apply(hook, subscribedOn) : subscribedOn).subscribe();
                } else {
                    // Any running animation is cleared before the visibility is set directly, so a
                    // pending scale cannot override the new state.
                    this.floatingButton.clearAnimation();
                    this.floatingButton.setVisibility(8);
                }
            }
        } else if(this.floatingButton.getVisibility() != 0) {
            if(animated) {
                CompletableTask animation = CompletableTask.create(new zc(this.floatingButton, zc.a.SCALE_UP, 100L));
                TaskScheduler scheduler = AndroidSchedulers.mainThread();
                ObjectChecks.requireNonNull(scheduler, "scheduler is null");
                CompletableTask subscribedOn = new CompletableSubscribeOn(animation, scheduler);
                AssemblyHook hook = AssemblyHooks.completableHook;
                (hook != null ? (CompletableTask) AssemblyHooks.apply(hook, subscribedOn) : subscribedOn).subscribe();
            } else {
                this.floatingButton.clearAnimation();
                this.floatingButton.setVisibility(0);
            }
        }

    }

    private void tintSwitch(Switch switchBtn, int color) {
        int[][] states = new int[][]{{android.R.attr.state_enabled}, RelativeLayout.EMPTY_STATE_SET};
        int[] colors = new int[]{color, color};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        switchBtn.setTextColor(colorStateList);
    }

    /**
     * Needs both a stamp and a preview annotation; when either is missing, customStamp becomes
     * null and renderPreview then returns null, which clears the image.
     */
    private void updateCustomStamp(String title, String date) {
        if(this.customStamp != null && this.previewAnnotation != null) {
            StampPickerItem.read builder = StampPickerItem.read(this.getContext(), PredefinedStampType.CUSTOM);
            builder.IconCompatParcelizer = title;
            builder.AudioAttributesCompatParcelizer = date;
            // IconCompatParcelizer and write are carried over from the old stamp, while the title
            // and date come from the arguments.
            builder.read = this.customStamp.IconCompatParcelizer;
            builder.MediaBrowserCompat$ItemReceiver = this.customStamp.write;
            // Defaults to 0 when no color has been stored in property 10.
            builder.RemoteActionCompatParcelizer = this.previewAnnotation.properties.get(10, 0).intValue();
            this.customStamp = builder.IconCompatParcelizer();
        } else {
            this.customStamp = null;
        }

        o2 preview = this.renderPreview(title, date, false);
        this.previewImage.setImageDrawable(preview);
    }

    /**
     * Returns null without a stamp; passing true always builds a new annotation from customStamp,
     * while false builds one only when none exists yet, so a picked color stays on the reused
     * annotation.
     */
    private o2 renderPreview(String title, String date, boolean reuseExistingPreviewAnnotation) {
        if(this.customStamp == null) {
            return null;
        } else {
            if(this.previewAnnotation == null || reuseExistingPreviewAnnotation) {
                this.previewAnnotation = this.customStamp.RemoteActionCompatParcelizer(0);
            }

            // Properties 6002 and 6001 hold the stamp's title and subtitle.
            this.previewAnnotation.properties.put(6002, title);
            this.previewAnnotation.properties.put(6001, date);
            o2 preview = new o2(this.getContext(), this.previewAnnotation);
            RectF bounds = this.previewAnnotation.getBoundingBox((RectF)null);
            // sort() swaps reversed edges, so the width and height below are never negative.
            bounds.sort();
            float width = uf.a(this.getContext(), bounds.width());
            float height = uf.a(this.getContext(), bounds.height());
            // The sizes are truncated to int before being passed to the preview.
            preview.a((int)width, (int)height);
            return preview;
        }
    }

    /**
     * Receives the stamp built when the floating button is clicked.
     */
    public interface b {
        void onStampCreated(StampPickerItem stamp);
    }
}
