package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import java.util.List;
import java.util.Map;

/**
 * Fixes the row type of RowInfoBuilder to BaseRowInfo and adds no behaviour.
 */
public final class BaseRowInfoLoader extends RowInfoBuilder<BaseRowInfo> {

    public BaseRowInfoLoader(RenderableNavDoc renderableNavDoc, List<Map<String, Object>> list) {
        super(renderableNavDoc, list);
    }
}
