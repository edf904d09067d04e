/*
 * Holds a login analytics record as public fields: outcome state, activation type and a numeric
 * code, each null until set.
 */
package com.prirero.android.utils.analytics.properties;

import com.prirero.android.models.ActivationInfo;

import common.LoginAnalyticsProperty;

public final class LoginProperty extends LoginAnalyticsProperty {

    public LoginProperty.State state;
    public ActivationInfo.Type type;
    public Integer code;

    public enum State {
        Ok("ok"),
        Ko("ko"),
        Unknown("unknown");

        public String value;

        State(String value) {
            this.value = value;
        }
    }

    public LoginProperty(){}

}
