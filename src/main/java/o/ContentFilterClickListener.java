package o;

import android.view.View;

public final class ContentFilterClickListener implements View.OnClickListener {

    private ValueFilter write;

    public ContentFilterClickListener(ValueFilter write) {
        this.write = write;
    }


    @Override
    public final void onClick(View v) {
        // Every click, whichever view, applies the filter held in write.
        ValueFilter.applyFilter(this.write);
    }
}
