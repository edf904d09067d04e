/*
 * Shows and hides the soft keyboard through InputMethodManager and tracks whether it is visible.
 * showKeyboardWithCallback reports the show result through KeyboardResultReceiver on the main
 * looper. observeKeyboard builds a KeyboardVisibilityDetector, which on every global layout
 * re-measures the gap between the decor view's bottom and the visible window frame. It notifies
 * the listener when that gap crosses the navigation bar size, and stays registered until stop is
 * called.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.utils.PdfLog;

import java.lang.ref.WeakReference;

public class KeyboardUtils {

    static class KeyboardResultReceiver extends ResultReceiver {
        /**
         * Weak, so a pending result does not keep the listener reachable; a cleared listener is
         * skipped.
         */
        private final WeakReference<KeyboardVisibilityListener> listenerRef;

        public KeyboardResultReceiver(Handler handler, KeyboardVisibilityListener listener) {
            super(handler);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            KeyboardVisibilityListener listener = this.listenerRef.get();
            if (listener != null) {
                // RESULT_UNCHANGED_SHOWN (0) or RESULT_SHOWN (2) mean the keyboard is visible.
                listener.onKeyboardVisibilityChanged(resultCode == 0 || resultCode == 2);
            }
        }
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    public static class KeyboardVisibilityDetector {
        private final Activity activity;
        private final KeyboardVisibilityListener callback;
        private final View decorView;
        /**
         * Zero while hidden. It is set only when the keyboard first appears and is not updated as
         * the keyboard resizes.
         */
        private int keyboardHeight;
        /**
         * Height from the previous measurement, so unchanged heights skip the threshold check.
         */
        private int keyboardHeightPrev;
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        private final Rect visibleFrame;

        public KeyboardVisibilityDetector(Activity containingActivity, KeyboardVisibilityListener listener) {
            this.visibleFrame = new Rect();
            this.keyboardHeight = 0;
            this.activity = containingActivity;
            this.decorView = containingActivity.getWindow().getDecorView();
            this.callback = listener;
            // Measures once without callbacks, so the starting state is known before the layout
            // listener is attached.
            updateKeyboardState(false);
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    KeyboardVisibilityDetector.this.updateKeyboardState(true);
                }
            };
            this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }

        private void updateKeyboardState(boolean dispatchEvents) {
            this.decorView.getWindowVisibleDisplayFrame(this.visibleFrame);
            int bottomInset = this.decorView.getHeight();
            // In multi-window mode the bottom reference is adjusted by the visible frame's top and
            // the stable top and bottom insets.
            if (Build.VERSION.SDK_INT >= 24 && this.activity.isInMultiWindowMode()) {
                WindowInsets insets = this.decorView.getRootWindowInsets();
                if (insets != null) {
                    bottomInset = (this.decorView.getHeight() + this.visibleFrame.top) - insets.getStableInsetTop()
                            - insets.getStableInsetBottom();
                }
            }
            // Clamped at 0; for example, a decor height of 2000 and a visible bottom of 1200 give
            // 800.
            int height = Math.max(0, bottomInset - this.visibleFrame.bottom);
            if (height != this.keyboardHeightPrev) {
                // Anything not taller than the navigation bar is not treated as a keyboard.
                int navbarHeight;
                if (Build.VERSION.SDK_INT >= 23) {
                    WindowInsets insets = this.activity.getWindow().getDecorView().getRootWindowInsets();
                    boolean gestureNavigation = Build.VERSION.SDK_INT >= 29
                            && insets.getMandatorySystemGestureInsets().bottom > 0;
                    // With the navigation bar at a side and no gesture navigation, the larger side
                    // inset is the threshold; otherwise the bottom inset is.
                    navbarHeight = !ViewUtils.isNavigationBarAtBottom(this.activity) && !gestureNavigation
                            ? Math.max(insets.getStableInsetLeft(), insets.getStableInsetRight())
                            : insets.getStableInsetBottom();
                } else {
                    // Below API 23 the size comes from a platform dimen picked by orientation.
                    // Landscape screens with a smallest width of at least 600 dp use the landscape
                    // height.
                    String resourceName = DeviceUtils.isLandscape(this.activity)
                            ? ViewUtils.getSmallestScreenWidthDp(this.activity) >= 600.0f ? "navigation_bar_height_landscape" : "navigation_bar_width"
                            : "navigation_bar_height";
                    int identifier = this.activity.getResources().getIdentifier(resourceName, "dimen", "android");
                    int systemNavbarSize;
                    if (identifier != 0) {
                        systemNavbarSize = this.activity.getResources().getDimensionPixelSize(identifier);
                    } else {
                        systemNavbarSize = 0;
                    }
                    // Fall back to a default navigation bar size.
                    navbarHeight = systemNavbarSize == 0 ? this.activity.getResources().getDimensionPixelSize(2131165735)
                            : systemNavbarSize;
                }
                // Reports only on a change of state: 800 over a 130 navigation bar shows the
                // keyboard once, and a later drop to 0 hides it.
                if (height > navbarHeight) {
                    if (this.keyboardHeight == 0) {
                        this.keyboardHeight = height;
                        if (dispatchEvents) {
                            this.callback.onKeyboardVisibilityChanged(true);
                        }
                    }
                } else if (this.keyboardHeight > 0) {
                    this.keyboardHeight = 0;
                    if (dispatchEvents) {
                        this.callback.onKeyboardVisibilityChanged(false);
                    }
                }
            }
            this.keyboardHeightPrev = height;
        }

        public boolean isKeyboardVisible() {
            return this.keyboardHeight > 0;
        }

        /**
         * Must be called when finished; otherwise the constructor's layout listener stays on the
         * decor view.
         */
        public void stop() {
            this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }

        public int getKeyboardHeight() {
            return this.keyboardHeight;
        }
    }

    public static void showKeyboard(View focusedInput, int inputMode) {
        showKeyboardWithCallback(focusedInput, inputMode, null);
    }

    public static void showKeyboardAdjusted(View focusedInput, KeyboardVisibilityListener listener) {
        boolean adjustResize;
        // Landscape phones pass 2 (SHOW_FORCED); all other devices pass 1 (SHOW_IMPLICIT).
        if (DeviceUtils.isLandscape(focusedInput.getContext()) && !DeviceUtils.isTablet(focusedInput.getContext())) {
            adjustResize = true;
        } else {
            adjustResize = false;
        }
        showKeyboardWithCallback(focusedInput, !adjustResize ? 1 : 2, listener);
    }

    public static void hideKeyboard(View focusedInput) {
        IBinder token = focusedInput.getWindowToken();
        // A detached view has no token, so the activity's decor view token is tried instead.
        if (token == null && (focusedInput.getContext() instanceof Activity)) {
            Activity activity = (Activity) focusedInput.getContext();
            if (!(activity.getWindow() == null || activity.getWindow().getDecorView() == null)) {
                token = activity.getWindow().getDecorView().getWindowToken();
            }
        }
        // The hide call is still made with a null token after the warning.
        if (token == null) {
            PdfLog.w("PSPDFKit.KeyboardUtils", "KeyboardUtils#hideKeyboard was called with a detached view. Hiding keyboard will not work on some device.");
        }
        ((InputMethodManager) focusedInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(token, 0);
    }

    public static KeyboardVisibilityDetector observeKeyboard(View view, KeyboardVisibilityListener listener) {
        return new KeyboardVisibilityDetector(ViewUtils.getActivityOrThrow(view), listener);
    }

    public static int setSoftInputMode(Context context, int inputMode) {
        int previousInputMode;
        // Returns the mode held before the change, or 0 without changing anything when the context
        // yields no activity.
        Activity activity = ViewUtils.getActivity(context);
        if (activity == null) {
            return 0;
        }
        Activity activity2 = ViewUtils.getActivity(context);
        if (activity2 != null) {
            previousInputMode = activity2.getWindow().getAttributes().softInputMode;
        } else {
            previousInputMode = 0;
        }
        activity.getWindow().setSoftInputMode(inputMode);
        return previousInputMode;
    }

    public static void showKeyboardWithCallback(View focusedInput, int inputMode, KeyboardVisibilityListener listener) {
        InputMethodManager imm = (InputMethodManager) focusedInput.getContext().getSystemService("input_method");
        // With no listener, no ResultReceiver is created; with one, results arrive on the main
        // looper.
        if (listener == null) {
            imm.showSoftInput(focusedInput, inputMode);
        } else {
            imm.showSoftInput(focusedInput, inputMode, new KeyboardResultReceiver(new Handler(Looper.getMainLooper()), listener));
        }
    }
}
