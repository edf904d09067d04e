package internal;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewLayoutUtils {
    private ViewLayoutUtils() {
    }

    public static final class Measurer {
        private Measurer() {
        }

        /**
         * Runs the action once the view has been laid out (at once when it already has a size).
         */
        public static void runAfterMeasure(final View view, final Runnable action) {
            if (view.getMeasuredHeight() > 0) {
                action.run();
                return;
            }
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    action.run();
                }
            });
        }
    }
}
