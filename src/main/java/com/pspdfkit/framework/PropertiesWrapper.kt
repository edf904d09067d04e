/*
 * Passes properties to BaseAnnotationProperties and implements SavedStateRegistry$1, adding no
 * members.
 */
package com.pspdfkit.framework

import o.`SavedStateRegistry$1`

class PropertiesWrapper(properties: Properties) : BaseAnnotationProperties(properties), `SavedStateRegistry$1`
