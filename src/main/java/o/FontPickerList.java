/*
 * A vertical RecyclerView list of fonts that serves as an InspectorPanelView. The constructor
 * passes the context, this list, the fonts, the selected font and the listener to the adapter l,
 * then adds a LinearLayoutManager and an lc item decoration. The sizing methods report the view's
 * own heights, state restoration is turned off, and the controller and shown/hidden hooks do
 * nothing.
 */
package o;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.lc;
import com.pspdfkit.framework.ui.inspector.l;
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;

import java.util.List;

public final class FontPickerList extends RecyclerView implements InspectorPanelView {
    private FontPickerInspectorView.read listener;
    private List<FontItem> fonts;

    public FontPickerList(Context context, List<FontItem> list, FontItem fontItem, FontPickerInspectorView.read fontPickerListener) {
        super(context);
        fonts = list;
        listener = fontPickerListener;
        setAdapter(new l(getContext(), this, fonts, fontItem, listener));
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in adapter order.
        setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        addItemDecoration(new lc(getContext(), null));
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return getMinimumHeight();
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        // Both the max and the suggested height return the last measured height, which is 0 before
        // the first measure pass.
        return getMeasuredHeight();
    }

    @Override
    public final int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final void bindController(InspectorPanelController controller) {
    }

    @Override
    public final void unbindController() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final View getView() {
        return this;
    }
}
