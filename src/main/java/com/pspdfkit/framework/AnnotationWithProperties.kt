/*
 * Adds the PropertiesHolder type to the base properties class without adding members.
 */
package com.pspdfkit.framework

import shared.PropertiesHolder

class AnnotationWithProperties(properties: Properties) : BaseAnnotationProperties(properties), PropertiesHolder
