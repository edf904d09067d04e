/*
 * Maps each row type key used by nav documents to a layout resource, a row inflater class and a
 * row info calculator class. fromString resolves a key case-insensitively, giving Null for null
 * and TextDoubleRow for any unknown key. getInflater and getRowInfoCalculator build a fresh object
 * by reflection on every call and bind it to the given document and this constant. Constants built
 * with two layouts can switch resourceId between row and cell layout; enum constants are single
 * shared instances, so that switch is seen by every caller of the same constant.
 */
package com.prirero.android.models.navdoc;

import com.prirero.copaa17.R;
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import app.RowPreCalculator;
import o.BaseRowInflater;
import app.UnknownRowInflater;
import o.ErrorLog;
import app.BaseRowPreCalculator;
import app.ImageFlipperInflater;
import app.SessionRowInflater;
import app.SponsorRowPreCalculator;
import common.SyncStatusRowInflater;
import inflaters.SponsorRowInflater;
import internal.GenericRowInflater;
import o.MessageRowInflater;
import o.MessageRowRenderer;
import o.PersonRowFactory;
import o.PersonRowInflater;
import o.Session2RowInflater;
import o.Session2RowInfoFactory;
import o.TextRowCalculator;
import o.TextRowInflater;
import precalc.SessionRowPreCalculator;


/**
 * The row types that can be rendered with a template, each with its layout,
 * inflater and row info calculator.
 */
public enum RowRenderType implements Serializable {
    BannerRow("bannerrow_nav", R.layout.bannerrow_nav, ImageFlipperInflater.class, BaseRowPreCalculator.class),
    /**
     * Five-argument form: the row layout is used first, and the cell layout is reached only
     * through renderCellLayout.
     */
    ConversationMessageRow("conversationmessage_row", R.layout.message_row, R.layout.conversationmessage_cell, MessageRowInflater.class, MessageRowRenderer.class),
    EmptyRow("emptyrow_nav", R.layout.emptyrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    ImageTextDoubleRow("imgtxtdblrow_nav", R.layout.imgtxtdblrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    ImageTextRow("imgtxtrow_nav", R.layout.imgtxtrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    FullImageRow("fullimgrow_nav", R.layout.fullimgrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    HeadingRow("headingrow_nav", R.layout.headingrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),

    /**
     * PersonRowNav and PersonRow share layouts and classes and differ only in key, so both keys
     * render the same way.
     */
    PersonRowNav("personrow_nav", R.layout.personrow_nav, R.layout.person_row, PersonRowInflater.class, PersonRowFactory.class),
    PersonRow("person_row", R.layout.personrow_nav, R.layout.person_row, PersonRowInflater.class, PersonRowFactory.class),

    /**
     * Uses the person row layout as its row layout but its own cell layout and classes.
     */
    SponsorRow("sponsor_row", R.layout.personrow_nav, R.layout.sponsor_row, SponsorRowInflater.class, SponsorRowPreCalculator.class),

    @Deprecated
    RegularSessionRow("regularsessionrow_nav", R.layout.regularsessionrow_nav, SessionRowInflater.class, SessionRowPreCalculator.class),
    RegularSession2Row("regularsession2row_nav", R.layout.regularsession2row_nav, Session2RowInflater.class, Session2RowInfoFactory.class),
    MailMessageRow("mailmessagerow_nav", R.layout.mailmessagerow_nav, MessageRowInflater.class, MessageRowRenderer.class),
    @Deprecated
    MasterSessionRow("mastersessionrow_nav", R.layout.mastersessionrow_nav, SessionRowInflater.class, SessionRowPreCalculator.class),
    MasterSession2Row("mastersession2row_nav", R.layout.mastersession2row_nav, Session2RowInflater.class, Session2RowInfoFactory.class),
    SpotManProfileRow("profilerow_nav", R.layout.profilerow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    SpotManNewProfileRow("profile_new_row_nav", R.layout.profilenewrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    SpotManHeaderRow("spotmanheaderrow_nav", R.layout.spotmanheaderrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    SpotManItemRow("spotmanitemrow_nav", R.layout.spotmanitemrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", R.layout.spotmansectionheaderrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    TextRow("txtrow_nav", R.layout.txtrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),

    TextRowApi("text_row", R.layout.text_row_nav, TextRowInflater.class, TextRowCalculator.class),

    TextDoubleRow("txtdblrow_nav", R.layout.txtdblrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    @Deprecated
    TrackSessionRow("tracksessionrow_nav", R.layout.tracksessionrow_nav, SessionRowInflater.class, SessionRowPreCalculator.class),
    TrackSession2Row("tracksession2row_nav", R.layout.tracksession2row_nav, Session2RowInflater.class, Session2RowInfoFactory.class),
    SyncRow("syncrow_nav", R.layout.syncrow_nav, SyncStatusRowInflater.class, BaseRowPreCalculator.class),
    /**
     * The generic key points at the same layout and classes as ImageTextDoubleRow.
     */
    Row("row_nav", R.layout.imgtxtdblrow_nav, GenericRowInflater.class, BaseRowPreCalculator.class),
    /**
     * This type has no inflater class, so getInflater hands back an UnknownRowInflater.
     */
    ConversationRow("conversation_row", R.layout.conversation_row, null, ConversationRowInfoCalculator.class),


    /**
     * Returned by fromString for a null key; with no classes it yields an UnknownRowInflater and a
     * null calculator.
     */
    Null("", 0, null, null);

    /**
     * Used as the log tag when reflective instantiation fails.
     */
    protected final static String TAG = RowRenderType.class.getSimpleName();

    private final String rowType;
    /**
     * Not final: renderCellLayout and renderRowLayout overwrite it, and the change is shared by
     * all users of the constant.
     */
    private int resourceId;

    // we might want to save the original rows resource id so we can revert to it later if needed
    private int rowResourceId;
    /**
     * Stays 0 for constants built with the four-argument constructor, so renderCellLayout on those
     * sets resourceId to 0.
     */
    private int cellResourceId;

    /**
     * Null for ConversationRow and Null; getInflaterInner then falls back to UnknownRowInflater.
     */
    private final Class<? extends BaseRowInflater> inflaterClass;
    /**
     * Null only for Null; getRowInfoCalculatorInner then returns null.
     */
    private final Class<? extends RowPreCalculator> rowInfoCalculator;

    RowRenderType(String rowType, int resourceId, Class<? extends BaseRowInflater> inflaterClass, Class<? extends RowPreCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = resourceId;
        this.rowResourceId = resourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    RowRenderType(String rowType, int rowResourceId, int cellResourceId, Class<? extends BaseRowInflater> inflaterClass, Class<? extends RowPreCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = rowResourceId;
        this.rowResourceId = rowResourceId;
        this.cellResourceId = cellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key matches
     * ignoring case; for example "PERSON_ROW" gives PersonRow. All keys are distinct, so at most
     * one constant can match.
     */
    public static RowRenderType fromString(String rowType) {
        if (rowType == null) return Null;
        for (RowRenderType rrt : values())
            if (rowType.equalsIgnoreCase(rrt.rowType))
                return rrt;
        // Any key that matches no constant, for example "foo", falls back to the double text row.
        return TextDoubleRow;
    }

    /**
     * Returns a new calculator already initialised with the document and this type, or null when
     * the type has no calculator class or instantiation failed, so callers must check for null.
     */
    public final <I extends RowInfo> RowPreCalculator<I> getRowInfoCalculator(RenderableNavDoc data) {
        RowPreCalculator<I> calculator = getRowInfoCalculatorInner();
        if (calculator != null) calculator.init(data, this);
        return calculator;
    }

    /**
     * Never returns null. A missing or failing inflater class gives an UnknownRowInflater.
     */
    public final BaseRowInflater getInflater(RenderableNavDoc data) {
        // setDoc is called with no null check; this works only because getInflaterInner always
        // returns an inflater.
        BaseRowInflater inflater = getInflaterInner();
        inflater.setDoc(data, this);
        return inflater;
    }

    /**
     * newInstance needs an accessible no-arg constructor. Any failure is logged and replaced by an
     * UnknownRowInflater instead of being thrown.
     */
    private BaseRowInflater getInflaterInner() {
        try {
            return inflaterClass != null ? inflaterClass.newInstance() : new UnknownRowInflater();
        } catch (Exception e) {
            ErrorLog.log(TAG, "No inflater could be intantiated!", e);
            return new UnknownRowInflater();
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends RowInfo> RowPreCalculator<I> getRowInfoCalculatorInner() {
        try {
            // Null is returned directly for types without a calculator class, so nothing is logged
            // in that case.
            if (rowInfoCalculator == null) return null;
            return (RowPreCalculator<I>) rowInfoCalculator.newInstance();
        } catch (Exception e) {
            ErrorLog.log(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }


    public final String getRowType() {
        return rowType;
    }

    /**
     * Reflects the most recent renderCellLayout or renderRowLayout call on this constant, starting
     * at the row layout.
     */
    public final int getResourceId() {
        return resourceId;
    }

    /**
     * Affects every later caller of this constant until renderRowLayout is called.
     */
    public final void renderCellLayout() {
        resourceId = cellResourceId;
    }

    /**
     * Restores the row layout saved by the constructor.
     */
    public final void renderRowLayout() {
        resourceId = rowResourceId;
    }

    @Override
    public final String toString() {
        return rowType;
    }
}
