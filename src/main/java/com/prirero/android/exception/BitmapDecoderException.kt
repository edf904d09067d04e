package com.prirero.android.exception

/** An image that could not be decoded, named by its uri. */
class BitmapDecoderException(uri: String) : Exception("Unable to decode $uri")
