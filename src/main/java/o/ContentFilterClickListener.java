package o;

import android.view.View;

public final class ContentFilterClickListener implements View.OnClickListener {

    private ValueFilter filter;

    public ContentFilterClickListener(ValueFilter filter) {
        this.filter = filter;
    }


    @Override
    public final void onClick(View v) {
        // Every click, whichever view, applies the filter it holds.
        ValueFilter.applyFilter(this.filter);
    }
}
