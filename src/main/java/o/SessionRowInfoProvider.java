/*
 * Precomputes session rows from mustache templates, and init must run before any row is built.
 * init resolves the session type from the row render type, then loads that type's templates, its
 * pagination templates and whether it is the Master type. Both precalculation entry points go
 * through buildRow. buildRow takes the base row from the superclass, renders its pagination key,
 * and sets expanded from the rendered expanded value for Master rows only.
 */
package o;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.Map;

import app.BaseRowPreCalculator;
import app.MustacheHelper;

public class SessionRowInfoProvider<I extends BaseSessionRowInfo> extends BaseRowPreCalculator<I> {
    private RenderableNavDoc.PaginationTemplates paginationTemplates;
    private boolean isMaster;

    @Override
    public RowInfo preCalculateRow(RenderValues renderValues) {
        return buildRow(renderValues);
    }

    @Override
    public I preCalculateBaseRow(RenderValues renderValues) {
        // Routing through buildRow, which calls super.preCalculateBaseRow, keeps this override
        // from calling itself.
        return buildRow(renderValues);
    }

    public I buildRow(RenderValues renderValues) {
        I baseSessionRowInfo = super.preCalculateBaseRow(renderValues);
        baseSessionRowInfo.paginationKey = MustacheHelper.render(paginationTemplates.getKey(), renderValues);
        renderValues.get("agenda_type");
        if (isMaster) {
            // Boolean.valueOf gives true only for the text true in any letter case; any other
            // rendered text, or null, gives false.
            baseSessionRowInfo.expanded = Boolean.valueOf(renderString(renderValues, "expanded"));
        }
        return baseSessionRowInfo;
    }

    @Override
    public void init(RenderableNavDoc renderableNavDoc, RowRenderType type) {
        SessionsNavFragment.SessionType useType = SessionsNavFragment.SessionType.fromRowRenderType(type);
        RenderableNavDoc.RowRenderInfo renderInfo = renderableNavDoc.getRenderInfo(useType.getTypeName());
        setMustacheTemplates((Map) renderInfo.getMustacheTemplates());
        paginationTemplates = renderInfo.getPaginationTemplates();
        isMaster = useType == SessionsNavFragment.SessionType.Master;
    }
}
