/*
 * Base for web socket messages whose string form is their JSON from the shared mapper. Each
 * subclass supplies the type, and replyId is optional.
 */
package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;

import common.AnalyticsLogger;

public abstract class WebSocketMessage implements Serializable{

	protected String type;
	
	@JsonProperty("replyId")
	protected String replyId;

	private static ObjectMapper objectMapper = ObjectMapperFactory.getObjectMapper();

	/**
	 * Sets the reply id and returns this, so the call can be chained.
	 */
	public WebSocketMessage expectResponseFromServer(String replyId){
		this.replyId = replyId;
		return this;
	}

	@JsonProperty("type")
	public abstract String getType();

	/**
	 * If serialization fails, the exception is logged and Object's default string is returned
	 * instead.
	 */
	@Override
	public String toString() {
		try {
			return objectMapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			AnalyticsLogger.logException(e);
		}
		return super.toString();
	}
}
