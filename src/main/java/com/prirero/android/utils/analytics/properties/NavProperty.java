/*
 * Mutable holder for the fields of a navigation analytics event. Every field is public and starts
 * at its Java default, except doNotTrack, which is set to false.
 */
package com.prirero.android.utils.analytics.properties;

import o.EventProperty;

public final class NavProperty extends EventProperty {

    public String id;
    public String documentType;
    public String documentId;
    public NavProperty.ConnectionModeType connectionMode;
    public String sourceUrl;
    public String jsPath;
    public String sourceType;
    public long timeMillis;
    public String screenName;
    public String pageUrl;
    public boolean doNotTrack = false;

    public enum ConnectionModeType {
        ONLINE("online"),
        OFFLINE("offline");

        private String value = "";

        ConnectionModeType(String value) {
            this.value = value;
        }

        /**
         * Unboxes its argument, so a null Boolean throws NullPointerException. True maps to ONLINE
         * and false to OFFLINE.
         */
        public static ConnectionModeType fromOnline(Boolean online) {
            if (online) {
                return ONLINE;
            } else {
                return OFFLINE;
            }
        }

        /**
         * Returns the lower-case label, such as online, instead of the constant name.
         */
        @Override
        public final String toString() {
            return value;
        }
    }

    public NavProperty() {
    }

}
