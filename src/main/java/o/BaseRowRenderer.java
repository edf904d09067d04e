/*
 * Base for row pre-calculators. init stores the nav doc's Mustache templates. preCalculateRow gets
 * a fresh info object from the subclass factory and attaches the render values to it. renderString
 * renders one field against the stored templates, so init must run before renderString, because
 * the templates stay null until then.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.Map;

import app.MustacheHelper;
import app.RowPreCalculator;

public abstract class BaseRowRenderer<I extends RowInfo> implements RowPreCalculator<I> {

    protected abstract I createInfoObject();

    private Map<String, Object> mustacheTemplates;

    @Override
    public void init(RenderableNavDoc doc, RowRenderType type) {
        setMustacheTemplates((Map) doc.getMustacheTemplates());
    }

    /**
     * Creates the row info object and attaches the render values to it.
     *
     * @return instance of RowInfo (or any subclass)
     */
    @Override
    public I preCalculateRow(RenderValues renderValues) {
        I info = createInfoObject();
        info.renderValues = renderValues;
        // rawData gets the same RenderValues object as renderValues, so both fields point to one
        // instance and a change through either is seen by the other.
        info.rawData = renderValues;
        return info;
    }

    protected String renderString(RenderValues values, String mustacheString) {
        return MustacheHelper.renderField(mustacheString, getMustacheTemplates(), values);
    }

    protected Map<String, Object> getMustacheTemplates() {
        return mustacheTemplates;
    }

    protected void setMustacheTemplates(Map<String, Object> mustacheTemplates) {
        this.mustacheTemplates = mustacheTemplates;
    }
}
