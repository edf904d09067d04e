/*
 * Maps the wire string of a push notification's type to a constant by an exact comparison.
 */
package com.prirero.android.services.gcm;

import java.util.Objects;

public enum NotificationType {
	EVENT_REMOVAL("event_removal"),
	LIVE_APP_SCRIPT("live_app_script"),
	DISPLAY_MESSAGE("display_notification"),
	IN_APP_NOTIFICATION("in_app_notification"),
	UNDEFINED(null);

	private final String value;

	NotificationType(String value) {
		this.value = value;
	}

	/**
	 * For example, "live_app_script" gives LIVE_APP_SCRIPT. An unknown string such as "foo" gives
	 * UNDEFINED, and so does null, since Objects.equals matches UNDEFINED's null value.
	 */
	public static NotificationType fromValue(String value) {
		for (NotificationType each : NotificationType.values()) {
			if (Objects.equals(each.value, value)) {
				return each;
			}
		}
		return UNDEFINED;
	}
}
