/*
 * Describes one toolbar entry read from JSON: its type, title, image, width and the NavEvent list
 * that says what runs on its events. Only getters are offered, so values come from Jackson.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** An item of a document's toolbar: a button, an image button or a space. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToolbarItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum ToolbarItemType {
        Button, ImageButton, Space;

        /**
         * Matches the constant name ignoring case, so "imagebutton" gives ImageButton; null or
         * unknown values fall back to Space.
         */
        @JsonCreator
        public static ToolbarItemType fromString(String value) {
            for (ToolbarItemType type : values()) {
                if (type.name().equalsIgnoreCase(value)) return type;
            }
            return Space;
        }
    }

    /**
     * Also Space when the JSON has no type key.
     */
    @JsonProperty("type")
    private ToolbarItemType itemType = ToolbarItemType.Space;

    @JsonProperty("title")
    private String title;

    @JsonProperty("image")
    private String image;

    /**
     * Zero when the JSON leaves width out.
     */
    @JsonProperty("width")
    private int width;

    @JsonProperty("events")
    private List<NavEvent> events;

    public ToolbarItemType getItemType() { return itemType; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public int getWidth() { return width; }
    public List<NavEvent> getEvents() { return events; }
}
