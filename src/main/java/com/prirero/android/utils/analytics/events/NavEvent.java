/*
 * Builds a nav_evt analytics event from a navigation fragment's document. It fills a NavProperty
 * with the document id, the current online state and three of the document's analytics parameters.
 * Equality and hashing use only the fragment's hashCode, so two events from the same fragment
 * count as equal whatever their properties hold. setDataSource can later add where the document's
 * data came from, writing into the same stored property.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.utils.NavFrg;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.analytics.properties.NavProperty;

import java.util.Objects;

import common.AnalyticsEvent;
import common.AnalyticsLogger;
import core.NetworkState;
import o.EventProperty;

public class NavEvent extends AnalyticsEvent {

    private NavDoc navDoc;
    private int navHash;
    public long timestamp;

    public enum DsTrackingParams {
        DURATION("ds_duration"),
        TYPE("ds_type"),
        REQUEST_URL("request_url"),
        AS_PATH("as_path"),
        DOCUMENT("document"),
        FSTG("frontstage"),
        UNDEFINED("undefined");

        public final String value;

        DsTrackingParams(String value) {
            this.value = value;
        }
    }

    /**
     * Both constructors do the same work for their two fragment types: keep the document and the
     * fragment's hashCode, then build the property.
     */
    public NavEvent(NavFragment navFragment){
        super("nav_evt");
        this.navDoc = navFragment.getNavDoc();
        this.navHash = navFragment.hashCode();
        setUpProperty();
    }

    public NavEvent(NavFrg navFragment){
        super("nav_evt");
        this.navDoc = navFragment.getNavDoc();
        this.navHash = navFragment.hashCode();
        setUpProperty();
    }

    private void setUpProperty(){
        NavProperty navProperty = new NavProperty();
        // With no document, the stored property keeps its defaults, with doNotTrack false.
        if (navDoc != null) {
            navProperty.id = navDoc.getId();
            navProperty.connectionMode = NavProperty.ConnectionModeType.fromOnline(NetworkState.isOnline());

            // All three keys must be present, or none of them is copied. The casts throw
            // ClassCastException if a value is not a String or a Boolean.
            if (navDoc.getAnalyticParams() != null &&
                    navDoc.getAnalyticParams().get("document_id") != null &&
                    navDoc.getAnalyticParams().get("document_type") != null &&
                    navDoc.getAnalyticParams().get("do_not_track") != null) {
                navProperty.documentId = (String) navDoc.getAnalyticParams().get("document_id");
                navProperty.documentType = (String) navDoc.getAnalyticParams().get("document_type");
                navProperty.doNotTrack = (Boolean) navDoc.getAnalyticParams().get("do_not_track");
            } else {
                AnalyticsLogger.log("AnalyticParams for NavEvent are NULL");
            }
        } else {
            AnalyticsLogger.log("navDocument is NULL");
        }

        super.setProperty(navProperty);

    }

    /**
     * Casts the stored property, which the constructors set to a NavProperty.
     */
    public NavProperty getProperties() {
        return (NavProperty) property;
    }

    @Override
    public int hashCode() {
        return navHash;
    }

    @Override
    public final void setProperty(EventProperty property) {
        super.setProperty(property);
    }

    /**
     * Compares only the stored fragment hashCode, matching hashCode, so events from one fragment
     * collapse to one entry in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NavEvent)) return false;

        NavEvent other = (NavEvent) obj;
        return Objects.equals(navHash, other.navHash);
    }

    /**
     * A null source is ignored. An undefined type is recorded as the label undefined. Any other
     * type records its own type name; URL sources add their URL, JavaScript sources add their
     * script path, and other types add nothing more.
     */
    public final void setDataSource(DataSource source) {
        if (source == null) return;
        if (source.getSourceType() == DataSource.Type.UNDEFINED) {
            ((NavProperty) property).sourceType = DsTrackingParams.UNDEFINED.value;
        } else {
            ((NavProperty) property).sourceType = source.getSourceType().getType();
            switch(source.getSourceType()) {
                case URL:
                    ((NavProperty) property).sourceUrl = source.getSourceUrl();
                    break;
                case JavaScript:
                    ((NavProperty) property).jsPath = source.getJsPath();
                    break;
            }
        }
    }
}
