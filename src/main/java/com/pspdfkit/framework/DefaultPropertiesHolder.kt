/*
 * Exposes a Properties set as a PropertiesProvider through BaseAnnotationProperties.
 */
package com.pspdfkit.framework

import repackaged.PropertiesProvider

internal class DefaultPropertiesHolder(properties: Properties) : BaseAnnotationProperties(properties), PropertiesProvider
