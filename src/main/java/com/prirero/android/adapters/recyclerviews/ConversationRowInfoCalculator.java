/*
 * Turns one row's render values into a ConversationRowInfo on top of the fields the base renderer
 * fills, reading each text field under its own key.
 */
package com.prirero.android.adapters.recyclerviews;

import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo;
import com.prirero.android.utils.RenderValues;

import o.BaseRowRenderer;

/**
 * Rows of a conversation thread ("conversation_row"): one message, a call event or a date/system
 * line, as the messages data source gives them.
 */
public class ConversationRowInfoCalculator extends BaseRowRenderer<ConversationRowInfo> {

    @Override
    protected ConversationRowInfo createInfoObject() {
        return new ConversationRowInfo();
    }

    @Override
    public ConversationRowInfo preCalculateRow(RenderValues values) {
        ConversationRowInfo info = super.preCalculateRow(values);
        info.id = text(values, "_id");
        // The message id is the row's _id.
        info.messageId = info.id;
        info.conversationId = text(values, "conversation_id");
        info.type = text(values, "type");
        info.senderPid = text(values, "sender_pid");
        info.body = text(values, "body");
        info.systemText = text(values, "system_text");
        info.dateText = text(values, "date_text");
        info.readStatus = text(values, "read_status");
        info.time = text(values, "time");
        // Only a Boolean true counts; a missing value or the string "true" leaves canJoinCall
        // false.
        info.canJoinCall = Boolean.TRUE.equals(values.get("can_join_call"));
        Object timestamp = values.get("timestamp");
        // A missing or non-numeric timestamp becomes 0; a Double such as 1.5 is cut to 1 by
        // longValue.
        info.timestamp = timestamp instanceof Number ? ((Number) timestamp).longValue() : 0L;
        return info;
    }

    /**
     * Null stays null, so a missing key differs from an empty text; any other value becomes text
     * through toString.
     */
    private static String text(RenderValues values, String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
