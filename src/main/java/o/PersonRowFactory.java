package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public final class PersonRowFactory extends RowInfoFactory {
    @Override
    public final BaseRowInfo createBaseRowInfo() {
        return new PersonRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new PersonRowInfo();
    }

    @Override
    public final BaseRowInfo calculateRow(RenderValues renderValues) {
        PersonRowInfo rowInfo = (PersonRowInfo) super.calculateRow(renderValues);
        rowInfo.position = renderString(renderValues, "position");
        return rowInfo;
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        PersonRowInfo rowInfo = (PersonRowInfo) super.calculateRow(renderValues);
        rowInfo.position = renderString(renderValues, "position");
        return rowInfo;
    }
}
