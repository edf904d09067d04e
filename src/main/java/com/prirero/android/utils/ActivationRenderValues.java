/*
 * Builds a map of app and device identity fields each time an instance is made. Every value is
 * read once, in the constructor, and stored under a snake_case key. As a LinkedHashMap, it returns
 * the keys in the order they were put.
 */
package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import o.AndroidUDID;
import o.AppConfig;
import o.AppVisibilityTracker;
import common.DeviceInfo;

public class ActivationRenderValues extends LinkedHashMap<String, Object>  implements Serializable {

    public ActivationRenderValues(){
        final String appId = AppVisibilityTracker.INSTANCE.appPackageName();
        final String brandingId = AppConfig.config().branding();
        final String deviceModel = DeviceInfo.getDeviceLongName();
        // The platform, as DeviceStatus names it.
        final String os = "android";
        final String osVersion = DeviceInfo.getOsVersion();
        // A fixed literal, so this value changes only when this line is edited.
        final String appVersion = "2.5.1+1";
        final String deviceId = AndroidUDID.getUdid();
        final String deviceLang = DeviceInfo.getSystemIso639Language();
        final String systemLocale = DeviceInfo.getSystemDefaultLocaleString();

        // The order of these puts sets the key order of the map. LinkedHashMap accepts nulls, so a
        // null from any getter is stored as is.
        this.put("app_id", appId);
        this.put("branding_id", brandingId);
        this.put("device_model", deviceModel);
        this.put("os", os);
        this.put("os_version", osVersion);
        this.put("app_version", appVersion);
        this.put("device_id", deviceId);
        this.put("system_lang", deviceLang);
        this.put("system_locale", systemLocale);
    }

}
