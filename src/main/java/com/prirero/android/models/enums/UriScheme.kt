package com.prirero.android.models.enums

import android.net.Uri

/**
 * The scheme of a document location: a local file, a web address, or anything else.
 */
enum class UriScheme {
    FILE,
    HTTP,
    HTTPS,
    UNDEFINED;

    companion object {
        @JvmStatic
        fun fromUriString(uriString: String?): UriScheme =
            when (uriString?.let { Uri.parse(it).scheme?.lowercase() }) {
                "file" -> FILE
                "http" -> HTTP
                "https" -> HTTPS
                else -> UNDEFINED
            }
    }
}
