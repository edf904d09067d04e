package common;

import android.view.View;

/**
 * Listener that will be notified about hiding and showing a view.
 */
public interface ViewVisibilityListener {

    void onHide(View view);
    void onShow(View view);

}
