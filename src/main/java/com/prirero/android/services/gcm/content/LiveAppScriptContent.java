package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

/** A push carrying an app script to run for its event, and the notice to show while that event is not active. */
public class LiveAppScriptContent extends NotificationContent<LiveAppScriptContent.LiveAppScriptsData> {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class LiveAppScriptsData extends NotificationContent.NotificationData {
		@JsonProperty("app_script")
		AppScriptInfo appScriptInfo;

		@JsonProperty("non_active_event_message")
		MessageInfo nonActiveEventMessage;

		public AppScriptInfo getAppScriptInfo() {
			return appScriptInfo;
		}

		public MessageInfo getNonActiveEventMessage() {
			return nonActiveEventMessage;
		}
	}
}
