/*
 * Serializable title and body pair. Jackson builds it through the no-argument constructor and the
 * annotated fields, and other code can build it directly with the two-argument constructor.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The title and text of a notification a push asks to show. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageInfo implements Serializable {
	/**
	 * Fixed, so Java-serialized instances stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("title")
	String title;

	@JsonProperty("body")
	String body;

	public MessageInfo() {
	}

	public MessageInfo(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
