/*
 * Abstract base for annotation configurations, where subclasses supply createConfiguration. Each
 * of the three overridden getters throws Kotlin's NotImplementedError, so a subclass must override
 * every getter that gets called.
 */
package com.pspdfkit.framework;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import java.util.EnumSet;

import kotlin.NotImplementedError;

import o.onMoveFinished;

abstract class AnnotationConfigurationBase implements onMoveFinished {

  public AnnotationConfigurationBase() {}

  public abstract onMoveFinished createConfiguration(Context context);

  @NonNull
  @Override
  public EnumSet<AnnotationProperty> getSupportedProperties() {
    // Calling any of these getters on a subclass that does not override it fails at runtime
    // instead of returning a default.
    throw new NotImplementedError(null, 1, null);
  }

  @Override
  public boolean isZIndexEditingEnabled() {
    throw new NotImplementedError(null, 1, null);
  }

  @Override
  public boolean getForceDefaults() {
    throw new NotImplementedError(null, 1, null);
  }
}
