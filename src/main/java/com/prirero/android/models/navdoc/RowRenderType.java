package com.prirero.android.models.navdoc;

import com.prirero.copaa17.R;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import app.RowPreCalculator;
import o.BaseRowInflater;
import internal.NullRowInflater;
import o.ErrorLog;


/**
 * The row types that can be rendered with a template, each with its layout,
 * inflater and row info calculator.
 */
public enum RowRenderType implements Serializable {
    BannerRow("bannerrow_nav", R.layout.bannerrow_nav, "app.ImageFlipperInflater", "app.BaseRowPreCalculator"),
    ConversationMessageRow("conversationmessage_row", R.layout.message_row, R.layout.conversationmessage_cell, "o.MessageRowInflater", "o.MessageRowRenderer"),
    EmptyRow("emptyrow_nav", R.layout.emptyrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    ImageTextDoubleRow("imgtxtdblrow_nav", R.layout.imgtxtdblrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    ImageTextRow("imgtxtrow_nav", R.layout.imgtxtrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    FullImageRow("fullimgrow_nav", R.layout.fullimgrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    HeadingRow("headingrow_nav", R.layout.headingrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),

    /**
     * Both person types share layouts, inflater and calculator. Only the template name differs.
     */
    PersonRowNav("personrow_nav", R.layout.personrow_nav, R.layout.person_row, "o.PersonRowInflater", "o.PersonRowFactory"),
    PersonRow("person_row", R.layout.personrow_nav, R.layout.person_row, "o.PersonRowInflater", "o.PersonRowFactory"),

    SponsorRow("sponsor_row", R.layout.personrow_nav, R.layout.sponsor_row, "inflaters.SponsorRowInflater", "app.SponsorRowPreCalculator"),

    @Deprecated
    RegularSessionRow("regularsessionrow_nav", R.layout.regularsessionrow_nav, "app.SessionRowInflater", "precalc.SessionRowPreCalculator"),
    RegularSession2Row("regularsession2row_nav", R.layout.regularsession2row_nav, "o.Session2RowInflater", "o.Session2RowInfoFactory"),
    MailMessageRow("mailmessagerow_nav", R.layout.mailmessagerow_nav, "o.MessageRowInflater", "o.MessageRowRenderer"),
    @Deprecated
    MasterSessionRow("mastersessionrow_nav", R.layout.mastersessionrow_nav, "app.SessionRowInflater", "precalc.SessionRowPreCalculator"),
    MasterSession2Row("mastersession2row_nav", R.layout.mastersession2row_nav, "o.Session2RowInflater", "o.Session2RowInfoFactory"),
    SpotManProfileRow("profilerow_nav", R.layout.profilerow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    SpotManNewProfileRow("profile_new_row_nav", R.layout.profilenewrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    SpotManHeaderRow("spotmanheaderrow_nav", R.layout.spotmanheaderrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    SpotManItemRow("spotmanitemrow_nav", R.layout.spotmanitemrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", R.layout.spotmansectionheaderrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    TextRow("txtrow_nav", R.layout.txtrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),

    TextRowApi("text_row", R.layout.text_row_nav, "o.TextRowInflater", "o.TextRowCalculator"),

    TextDoubleRow("txtdblrow_nav", R.layout.txtdblrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    @Deprecated
    TrackSessionRow("tracksessionrow_nav", R.layout.tracksessionrow_nav, "app.SessionRowInflater", "precalc.SessionRowPreCalculator"),
    TrackSession2Row("tracksession2row_nav", R.layout.tracksession2row_nav, "o.Session2RowInflater", "o.Session2RowInfoFactory"),
    SyncRow("syncrow_nav", R.layout.syncrow_nav, "common.SyncStatusRowInflater", "app.BaseRowPreCalculator"),
    /**
     * The generic row name reuses the image-text double layout.
     */
    Row("row_nav", R.layout.imgtxtdblrow_nav, "internal.GenericRowInflater", "app.BaseRowPreCalculator"),
    /**
     * This type has no inflater class, so getInflater hands back a NullRowInflater.
     */
    ConversationRow("conversation_row", R.layout.conversation_row, null, "com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator"),


    /**
     * Result for a null row type. It has no layout, inflater or calculator.
     */
    Null("", 0, null, null);

    protected final static String TAG = RowRenderType.class.getSimpleName();

    private final String rowType;
    /**
     * This field is mutable on a shared enum constant, so switching the layout affects every user
     * of this type. Java serializes enums by name only, so a switched layout is not carried across
     * serialization.
     */
    private int resourceId;

    // we might want to save the original rows resource id so we can revert to it later if needed
    private int rowResourceId;
    private int cellResourceId;

    // The inflater and calculator are named and loaded when a row of this type is rendered, so
    // the nav docs do not need every row class compiled.
    private final String inflaterClass;
    private final String rowInfoCalculator;

    /**
     * Single-layout types start with the current and row layouts equal. No cell layout is set, so
     * cellResourceId stays 0.
     */
    RowRenderType(String rowType, int resourceId, String inflaterClass, String rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = resourceId;
        this.rowResourceId = resourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Types with both a row and a cell layout. Rendering starts with the row layout.
     */
    RowRenderType(String rowType, int rowResourceId, int cellResourceId, String inflaterClass, String rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = rowResourceId;
        this.rowResourceId = rowResourceId;
        this.cellResourceId = cellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Matches rowType ignoring case and returns the first match in declaration order. A null input
     * gives Null, but any unmatched value falls back to TextDoubleRow rather than Null.
     */
    public static RowRenderType fromString(String rowType) {
        if (rowType == null) return Null;
        for (RowRenderType rrt : values())
            if (rowType.equalsIgnoreCase(rrt.rowType))
                return rrt;
        return TextDoubleRow;
    }

    /**
     * May return null when the type has no calculator class, as for Null, or when it cannot be
     * instantiated. Callers must check for null.
     */
    public final <I extends RowInfo> RowPreCalculator<I> getRowInfoCalculator(RenderableNavDoc data) {
        RowPreCalculator<I> calculator = getRowInfoCalculatorInner();
        if (calculator != null) calculator.init(data, this);
        return calculator;
    }

    /**
     * Never returns null. A missing or failing inflater class gives a NullRowInflater.
     */
    public final BaseRowInflater getInflater(RenderableNavDoc data) {
        BaseRowInflater inflater = getInflaterInner();
        inflater.setDoc(data, this);
        return inflater;
    }

    /**
     * newInstance needs an accessible no-arg constructor. Any failure is logged and replaced by a
     * NullRowInflater instead of being thrown.
     */
    private BaseRowInflater getInflaterInner() {
        try {
            return inflaterClass != null ? (BaseRowInflater) Class.forName(inflaterClass).newInstance() : new NullRowInflater();
        } catch (Exception e) {
            ErrorLog.log(TAG, "No inflater could be intantiated!", e);
            return new NullRowInflater();
        }
    }

    /**
     * The cast is not checked against I, so a mismatched row info type only shows up where the
     * info is used.
     */
    @SuppressWarnings("unchecked")
    private <I extends RowInfo> RowPreCalculator<I> getRowInfoCalculatorInner() {
        try {
            if (rowInfoCalculator == null) return null;
            return (RowPreCalculator<I>) Class.forName(rowInfoCalculator).newInstance();
        } catch (Exception e) {
            ErrorLog.log(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }


    public final String getRowType() {
        return rowType;
    }

    public final int getResourceId() {
        return resourceId;
    }

    /**
     * Switches to the cell layout for every user of this constant until renderRowLayout is called.
     * For single-layout types this sets the id to 0.
     */
    public final void renderCellLayout() {
        resourceId = cellResourceId;
    }

    public final void renderRowLayout() {
        resourceId = rowResourceId;
    }

    /**
     * Returns the template name, not the constant name, so valueOf(toString()) does not
     * round-trip. Use fromString to parse it back.
     */
    @Override
    public final String toString() {
        return rowType;
    }
}
