/*
 * Turns a server error response body into an object with an error text and an optional numeric
 * code. Jackson parses it through the getters and setters, because field auto-detection is off. A
 * null body or one that fails to parse returns the shared fallback instance instead of throwing,
 * and a parse failure is reported.
 */
package com.prirero.android.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.Serializable;

import common.ErrorReporter;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class ServiceErrorInfo implements Serializable {

    private static final long serialVersionUID = 8864845309405215121L;

    /**
     * One instance is shared by every fallback, so a setter called on it changes what all later
     * fallbacks return.
     */
    public static ServiceErrorInfo nullStateObject = new ServiceErrorInfo();

    protected String errorText = null;

    protected Integer errorCode = null;

    public static ServiceErrorInfo fromErrorResponse(String serverResponse) {
        if (serverResponse == null) {
            return nullStateObject;
        }
        try {
            final ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
            // Property names come from the annotated getters, so the JSON keys read here are
            // "error" and "error_code".
            return mapper.readValue(serverResponse, ServiceErrorInfo.class);
        } catch (IOException e) {
            ErrorReporter.report("Unable to parse server error response", e);
            return nullStateObject;
        }
    }

    @JsonIgnore
    public boolean isErrorCodePresent() {
        return errorCode != null;
    }

    @JsonProperty(value = "error_code")
    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty(value = "error")
    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        return "ServiceErrorInfo{" +
                "errorText='" + errorText + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
