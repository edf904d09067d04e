package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

/** A push for a new message: the notice to show and the scripts that open it or may handle it. */
public class DisplayMessageContent extends NotificationContent<DisplayMessageContent.MessageData> {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MessageData extends NotificationContent.NotificationData {
		@JsonProperty("notification_id")
		public String notificationId;

		@JsonProperty("message")
		public MessageInfo message;

		@JsonProperty("notification_js_info")
		public AppScriptInfo notificationJsInfo;

		@JsonProperty("handle_message_js_info")
		public AppScriptInfo handleMessageJsInfo;
	}
}
