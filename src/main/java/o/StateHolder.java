/*
 * Contract for a component that holds an Item and takes key and touch input. It reports a count
 * and an active flag, can be enabled or disabled, and saves and restores its state as a
 * Parcelable. A nested listener receives item check and item set callbacks.
 */
package o;

import android.content.Context;
import android.os.Parcelable;

public interface StateHolder {

    int getCount();

    void attach(Context context, Item item);

    boolean isActive();

    boolean onKey(KeyHandler keyHandler);

    boolean onTouch(TouchEvent touchEvent);

    void setEnabled(boolean enabled);

    void setItem(Item item, boolean flag);

    void setState(Parcelable parcelable);

    Parcelable getState();

    boolean handleTouch(TouchEvent touchEvent);

    void setListener(Listener listener);

    interface Listener {

        boolean onItemCheck(Item item);

        void onItemSet(Item item, boolean flag);
    }
}
