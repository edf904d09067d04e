/*
 * Jackson model of a note document as read from and written to JSON. Unknown keys are ignored on
 * reading and null fields are left out on writing. Each entry of rich_text_body becomes a
 * NoteElement subclass, chosen by its "type" property: "text" gives TextNoteElement, "image" gives
 * ImageNoteElement, and a missing or unrecognised type falls back to TextNoteElement. The
 * element's own type field is what writes that property back out.
 */
package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A note as the server stores it: plain "content", or with rich media a "rich_text_body" of text
 * and image elements.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NoteDocument implements Serializable {
    @JsonProperty("_id")
    private String id;
    @JsonProperty("parent_doc_id")
    private String parentDocId;
    /**
     * Starts as "note" and has no setter, but Jackson still writes this annotated field when the
     * JSON being read carries fp_type.
     */
    @JsonProperty("fp_type")
    private String fpType = "note";
    @JsonProperty("content")
    private String content;
    /**
     * Starts empty, so a new note is written with "rich_text_body": [] rather than without the
     * key; NON_NULL drops the key only after setNoteElements(null).
     */
    @JsonProperty("rich_text_body")
    private List<NoteElement> noteElements = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentDocId() { return parentDocId; }
    public void setParentDocId(String parentDocId) { this.parentDocId = parentDocId; }
    public String getFpType() { return fpType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<NoteElement> getNoteElements() { return noteElements; }
    public void setNoteElements(List<NoteElement> noteElements) { this.noteElements = noteElements; }

    /**
     * With EXISTING_PROPERTY the type id is read from the element's own "type" key, and visible =
     * true also passes that key on to the type field. On writing, Jackson adds no type id of its
     * own. For example, {"type": "video", "text": "x"} is read as a TextNoteElement, and Type.of
     * maps its type to TEXT.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type", visible = true, defaultImpl = TextNoteElement.class)
    @JsonSubTypes({
            @JsonSubTypes.Type(value = TextNoteElement.class, name = "text"),
            @JsonSubTypes.Type(value = ImageNoteElement.class, name = "image")
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract static class NoteElement implements Serializable {
        public enum Type {
            TEXT("text"), IMAGE("image");

            private final String jsonName;

            Type(String jsonName) { this.jsonName = jsonName; }

            @JsonValue
            public String jsonName() { return jsonName; }

            /**
             * Compares each constant's jsonName with the given name and falls back to TEXT for an
             * unknown or null name, so reading never fails on an unexpected type.
             */
            @JsonCreator
            public static Type of(String name) {
                for (Type t : values()) if (t.jsonName.equals(name)) return t;
                return TEXT;
            }
        }

        // Defaults to TEXT, which TextNoteElement keeps because it never changes it.
        @JsonProperty("type")
        private Type type = Type.TEXT;

        public Type getType() { return type; }
        public void setType(Type type) { this.type = type; }
    }

    public static class TextNoteElement extends NoteElement {
        @JsonProperty("text")
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    public static class ImageNoteElement extends NoteElement {
        @JsonProperty("url")
        private String url;
        @JsonProperty("timestamp")
        private long timestamp;
        @JsonProperty("image_data")
        private Map<String, Object> imageData;

        /**
         * Setting IMAGE here matters because, with EXISTING_PROPERTY, this field is the only place
         * the "type" key comes from when the element is written. Without it, a new image element
         * would be written as "text".
         */
        public ImageNoteElement() { setType(Type.IMAGE); }

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
        public Map<String, Object> getImageData() { return imageData; }
        public void setImageData(Map<String, Object> imageData) { this.imageData = imageData; }
    }
}
