package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/** Hands a row's info to the listener that RowClickListener holds. */
public final class RowActionDispatcher {
    private RowActionDispatcher() {
    }

    public interface Listener {
        void dispatch(BaseRowInfo info);
    }

    public static void dispatch(Listener listener, BaseRowInfo info) {
        listener.dispatch(info);
    }
}
