/*
 * Builds Session2RowInfo rows from render values. buildRow, preCalculateRow and
 * preCalculateBaseRow all run the same fill, so full and precalculated rows carry identical
 * fields. The fill has the superclass build the base row, then reads each session field by key
 * through renderString.
 */
package o;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.android.utils.RenderValues;

public final class Session2RowInfoFactory extends SessionRowInfoProvider<Session2RowInfo> {
    public Session2RowInfoFactory() {
        // Empty
    }

    @Override
    public final Session2RowInfo buildRow(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    @Override
    public final Session2RowInfo preCalculateBaseRow(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    private Session2RowInfo fillSessionRowInfo(RenderValues rv) {
        // Calls super.buildRow, not this class's override, which would lead straight back into
        // this method and recurse without end.
        Session2RowInfo ri = super.buildRow(rv);
        ri.start = this.renderString(rv, "start");
        ri.end = this.renderString(rv, "end");
        ri.fullLineTitle = this.renderString(rv, "full_line_title");
        ri.tag = this.renderString(rv, "tag");
        ri.registered = this.renderString(rv, "registered");
        ri.tagColor = this.renderString(rv, "tag_color");
        ri.tagFontColor = this.renderString(rv, "tag_font_color");
        // Only this field is converted (to a Boolean); the others keep the rendered string as it is.
        ri.endDateHidden = CouchTyper.toBoolean(this.renderString(rv, "end_date_hidden"));
        return ri;
    }

    /**
     * Both hooks return a new Session2RowInfo, so rows made through either one are of this
     * subtype.
     */
    @Override
    protected final Session2RowInfo newRowInfo() {
        return new Session2RowInfo();
    }

    @Override
    protected final RowInfo createInfoObject() {
        return new Session2RowInfo();
    }
}
