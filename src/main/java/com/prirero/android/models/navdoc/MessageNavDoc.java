/*
 * Reads a chat screen's settings: the app scripts behind its actions, the chat name, a video call
 * flag, raw recipient maps and a message text. Through NavDoc's subtype list, both
 * "conversation_nav" and "newmessage_nav" parse into this class. The chat name can be changed
 * after parsing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A conversation, or a new message: its rows and the app scripts its actions call. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("actions")
    protected Actions actions;

    @JsonProperty("chat_name")
    protected String chatName;

    @JsonProperty("enable_video_calls")
    protected boolean enableVideoCalls;

    /**
     * Each recipient is kept as an untyped map of its JSON object; the list is null when the key
     * is absent.
     */
    @JsonProperty("recipients")
    protected List<Map<String, Object>> recipients;

    @JsonProperty("message")
    protected String message;

    /**
     * Without an "actions" object, each call returns a new Actions whose four scripts are all
     * null, so each script getter can still return null.
     */
    public Actions getActions() { return actions == null ? new Actions() : actions; }
    public String getChatName() { return chatName; }
    public void setChatName(String chatName) { this.chatName = chatName; }
    public boolean getEnableVideoCalls() { return enableVideoCalls; }
    public List<Map<String, Object>> getRecipients() { return recipients; }
    public String getMessage() { return message; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("mark_message_as_read") private AppScriptInfo markMessageAsRead;
        @JsonProperty("rename_chat_room") private AppScriptInfo renameChatRoom;
        @JsonProperty("participant_interactions") private AppScriptInfo participantInteractions;
        @JsonProperty("send_button") private AppScriptInfo sendButton;

        public AppScriptInfo getMarkMessageAsRead() { return markMessageAsRead; }
        public AppScriptInfo getRenameChatRoom() { return renameChatRoom; }
        public AppScriptInfo getParticipantInteractions() { return participantInteractions; }
        public AppScriptInfo getSendButton() { return sendButton; }
    }
}

