/*
 * Generic subclass of TypedBase that adds no members.
 */
package com.pspdfkit.framework;

import shared.TypedBase;

public class SimpleTypedBase<T> extends TypedBase<T> {
}
