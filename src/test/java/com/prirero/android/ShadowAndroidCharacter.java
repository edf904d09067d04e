package com.prirero.android;

import android.icu.lang.UCharacter;
import android.text.AndroidCharacter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support: AndroidCharacter.getMirror is native on a device, and Robolectric's stand-in for it answers 0.
 * This one answers the character's Unicode mirror, as the device does (ICU's table).
 */
@Implements(AndroidCharacter.class)
public class ShadowAndroidCharacter {
    @Implementation
    protected static char getMirror(char ch) {
        return (char) UCharacter.getMirror(ch);
    }
}
