/*
 * Row pre-calculator for person rows: the parent builds the base row, then the rendered "position"
 * value is added.
 */
package o;

import app.BaseRowPreCalculator;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public final class PersonRowFactory extends BaseRowPreCalculator<PersonRowInfo> {
    @Override
    public final PersonRowInfo newRowInfo() {
        return new PersonRowInfo();
    }

    /**
     * Returns a fresh PersonRowInfo, the same as newRowInfo.
     */
    @Override
    public final RowInfo createInfoObject() {
        return new PersonRowInfo();
    }

    @Override
    public final PersonRowInfo preCalculateBaseRow(RenderValues renderValues) {
        PersonRowInfo rowInfo = super.preCalculateBaseRow(renderValues);
        rowInfo.position = renderString(renderValues, "position");
        return rowInfo;
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        // Calls the parent's preCalculateBaseRow directly and repeats the position step itself, so
        // any change to preCalculateBaseRow above must be copied here.
        PersonRowInfo rowInfo = super.preCalculateBaseRow(renderValues);
        rowInfo.position = renderString(renderValues, "position");
        return rowInfo;
    }
}
