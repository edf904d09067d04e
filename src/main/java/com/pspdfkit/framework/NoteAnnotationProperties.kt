/*
 * Note annotation properties built from a Properties set through the base class.
 */
package com.pspdfkit.framework

import o.EncryptedSharedPreferences

class NoteAnnotationProperties(properties: Properties) :
    BaseAnnotationProperties(properties),
    EncryptedSharedPreferences.EncryptedType
