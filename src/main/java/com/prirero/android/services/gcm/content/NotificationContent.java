/*
 * Base model for push notification payloads, bound by Jackson. Jackson reads the
 * "notification_type" property to choose the subclass. The property also stays visible, so the
 * same string is passed to setNotificationTypePersistent and stored as a NotificationType. Each
 * subclass fixes the payload type D, which Jackson binds from "data". The event and person ids
 * come from TargetEventInfo.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.NotificationType;

/**
 * Auto-detection of fields and getters is switched off, so only members marked with JsonProperty
 * here take part in binding.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "notification_type", visible = true,
		defaultImpl = UndefinedNotificationContent.class)
@JsonSubTypes({
		// These names must equal the strings in NotificationType; otherwise the chosen subclass
		// and the stored enum would disagree.
		@JsonSubTypes.Type(name = "event_removal", value = EventRemovalContent.class),
		@JsonSubTypes.Type(name = "live_app_script", value = LiveAppScriptContent.class),
		@JsonSubTypes.Type(name = "display_notification", value = DisplayMessageContent.class),
		@JsonSubTypes.Type(name = "in_app_notification", value = InAppNotificationContent.class)
})

public class NotificationContent<D extends NotificationContent.NotificationData> extends TargetEventInfo {

	public  static final String			NOTIFICATION_TYPE_PROPERTY_NAME	= "notification_type";

	NotificationType	notificationType;
	D					data;

	// Ignored so that the enum is not written back as a second "notification_type" property.
	@JsonIgnore
	public NotificationType getNotificationType() {
		return notificationType;
	}

	@JsonProperty(NOTIFICATION_TYPE_PROPERTY_NAME)
	void setNotificationTypePersistent(String notificationType) {
		this.notificationType = NotificationType.fromValue(notificationType);
	}

	public D getData() {
		return data;
	}

	@JsonProperty("data")
	void setData(D data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NotificationContent{" +
				"notificationType=" + notificationType +
				", data=" + data +
				", eventId=" + getEventId() +
				", personId=" + getPersonId() +
				'}';
	}

	public static class NotificationData {

		@Override
		public String toString() {
			return "NotificationData{}";
		}
	}
}
