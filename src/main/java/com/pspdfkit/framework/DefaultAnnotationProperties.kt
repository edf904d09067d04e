/*
 * Wraps a Properties map as annotation properties without adding behavior.
 */
package com.pspdfkit.framework

import common.AnnotationProperties

internal class DefaultAnnotationProperties(properties: Properties) :
    BaseAnnotationProperties(properties),
    AnnotationProperties
