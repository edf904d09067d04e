/*
 * Click listener that captures a row inflater, its render values and a context at construction. On
 * every click it hands all three to the static BaseRowInflater.handleRowClick. The clicked view
 * itself is not used.
 */
package o;

import android.content.Context;
import android.view.View;

import com.prirero.android.utils.RenderValues;

public final class RowInflaterClickListener implements View.OnClickListener {
    private BaseRowInflater rowInflater;
    private RenderValues values;
    private Context context;

    public RowInflaterClickListener(BaseRowInflater baseRowInflater, RenderValues renderValues, Context context) {
        rowInflater = baseRowInflater;
        values = renderValues;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        BaseRowInflater.handleRowClick(rowInflater, values, context);
    }
}
