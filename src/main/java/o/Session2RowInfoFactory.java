package o;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.android.utils.RenderValues;

public final class Session2RowInfoFactory extends BaseRowInfoFactory {
    public Session2RowInfoFactory() {
        // Empty
    }

    @Override
    public final BaseSessionRowInfo createSessionRowInfo(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    @Override
    public final BaseRowInfo createRowInfo(RenderValues constants) {
        return this.fillSessionRowInfo(constants);
    }

    /**
     * The three create methods all go through here, so they return identically filled rows.
     */
    private Session2RowInfo fillSessionRowInfo(RenderValues rv) {
        // The cast holds only if the base method returns a Session2RowInfo; otherwise it throws
        // ClassCastException.
        Session2RowInfo ri = (Session2RowInfo) super.createSessionRowInfo(rv);
        ri.start = this.renderString(rv, "start");
        ri.end = this.renderString(rv, "end");
        ri.fullLineTitle = this.renderString(rv, "full_line_title");
        ri.tag = this.renderString(rv, "tag");
        ri.registered = this.renderString(rv, "registered");
        ri.tagColor = this.renderString(rv, "tag_color");
        ri.tagFontColor = this.renderString(rv, "tag_font_color");
        // Only this field is converted; the others keep the rendered string as it is.
        ri.endDateHidden = CouchTyper.parseDate(this.renderString(rv, "end_date_hidden"));
        return ri;
    }

    @Override
    public final BaseRowInfo createEmptyRowInfo() {
        return new Session2RowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new Session2RowInfo();
    }
}
