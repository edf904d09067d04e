package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Asks the server to stop sending this socket the signals of one type. */
public class UnregisterFromSignalMessage extends WebSocketMessage {
	@JsonProperty("signalType")
	public final String signalType;

	public UnregisterFromSignalMessage(String signalType) {
		this.signalType = signalType;
	}

	@Override
	public String getType() {
		return "unregisterFromSignal";
	}
}
