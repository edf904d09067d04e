/*
 * Push payload for an in-app notification. Jackson fills the package-private fields by their
 * annotations and skips unknown keys; a missing key leaves its getter returning null.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/** A push asking the app to show an in-app notification: its name and data. */
public class InAppNotificationContent extends NotificationContent<InAppNotificationContent.InAppNotificationData> {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class InAppNotificationData extends NotificationContent.NotificationData {
		@JsonProperty("notification_name")
		String notificationName;

		/**
		 * A raw map, so its values are whatever Jackson made from the JSON: strings, numbers,
		 * booleans, lists or nested maps.
		 */
		@JsonProperty("notification_data")
		HashMap<String, Object> notificationData;

		public String getNotificationName() {
			return notificationName;
		}

		public HashMap<String, Object> getNotificationData() {
			return notificationData;
		}
	}
}
