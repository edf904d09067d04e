/*
 * Reads conversation details from the nav doc's data-source context. It returns an empty string
 * when the conversation id is missing, and an empty map when participants are missing or
 * CouchTyper cannot convert them.
 */
package com.prirero.android.fragments;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.Collections;
import java.util.Map;

import o.NavDocPresenter;

public abstract class BaseConversationNavFragment<ND extends NavDoc, V extends NavDocPresenter> extends NavFragment<ND, V> {

    public String getConversationId() {

        Object conversationId = navDoc.getDsContext().get("conversation_id");

        return conversationId == null ? "" : conversationId.toString();
    }

    public Map<String, String> getAllParticipants() {

        Object participantsObj = navDoc.getDsContext().get("participants");
        Map<String, String> participants = CouchTyper.toMap(participantsObj, CouchTyper.FAIL.LOG);

        return participants == null ? Collections.<String, String>emptyMap() : participants;
    }

}
