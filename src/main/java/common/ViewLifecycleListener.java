/*
 * Callback interface notified when a view is attached, detached or updated.
 */
package common;

import android.view.View;

public interface ViewLifecycleListener {
	void onViewAttached(View view);

	void onViewDetached(View view);

	void onViewUpdated(View view);
}
