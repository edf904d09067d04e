/*
 * Pairs an event type with a target string. Jackson reads the "event" key through
 * NavEventType.fromString and reads "target" as it is. The class exposes both through getters
 * only.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** One entry of a document's "on" list: when the event of its type happens, the target runs. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NavEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum NavEventType {
        Success("success"), Fail("fail"), Tap("tap"), Load("load"), Unknown("");

        private final String value;

        NavEventType(String value) {
            this.value = value;
        }

        /**
         * Matches value ignoring case, so "TAP" gives Tap; null or unmatched strings such as
         * "swipe" give Unknown.
         */
        @JsonCreator
        public static NavEventType fromString(String value) {
            for (NavEventType type : values()) {
                if (type.value.equalsIgnoreCase(value)) return type;
            }
            return Unknown;
        }
    }

    /**
     * Stays Unknown when the JSON has no event key.
     */
    @JsonProperty("event")
    private NavEventType type = NavEventType.Unknown;

    @JsonProperty("target")
    private String target;

    public NavEventType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
