package com.prirero.android.models

import android.os.Build

import o.AppVisibilityTracker
import common.DeviceInfo
import common.NetworkInfo
import o.AndroidUDID
import o.App

/**
 * Snapshot of app and device details, read once at construction and never refreshed. As a data
 * class, equals and hashCode depend only on prireRoApplication, not on manifestMap.
 */
data class AppManifest(val prireRoApplication: App) {

    var manifestMap: HashMap<String, Any>

    init {
        this.manifestMap = HashMap<String, Any>()
        this.manifestMap.put("platform", "android")
        this.manifestMap.put("version", AppVisibilityTracker.version)
        this.manifestMap.put("bundle_id", prireRoApplication.packageName)
        this.manifestMap.put("system_lang", DeviceInfo.getSystemIso639Language())
        this.manifestMap.put("system_locale", DeviceInfo.getSystemDefaultLocaleString())
        this.manifestMap.put("device", DeviceInfo.getDeviceLongName())
        this.manifestMap.put("branding", prireRoApplication.brandingName())
        this.manifestMap.put("scheme", prireRoApplication.getAppScheme())
        this.manifestMap.put("device_type", "POD")
        this.manifestMap.put("device_id", AndroidUDID.getUdid())
        this.manifestMap.put("device_serial", Build.SERIAL)
        this.manifestMap.put("os_version", DeviceInfo.getOsVersion())
        this.manifestMap.put("ip_address", NetworkInfo.getIpAddress())
    }
}
