package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.instant.exceptions.InstantException;

import o.AuthenticationCallback;
import o.CompletionEmitter;
import o.Jwt;

/**
 * Completes the emitter when authentication finishes for targetName. It unregisters itself on a
 * failure or on a finish for targetName, so it fires once. A finish for a different uid is
 * ignored.
 */
class AnnotationRestoreCallback extends AuthenticationCallback {
   final InstantJwtAuthenticator host;
   final CompletionEmitter emitter;
   final String targetName;

   AnnotationRestoreCallback(InstantJwtAuthenticator host, CompletionEmitter emitter, String targetName) {
      this.host = host;
      this.emitter = emitter;
      this.targetName = targetName;
   }

   @Override
   public void onAuthenticationFailed(@NonNull Jwt jwt, @NonNull InstantException exception) {
      this.host.instantClient.getListeners().remove(this);
      // A disposed emitter must not receive events.
      if (!this.emitter.isDisposed()) {
         this.emitter.onError(exception);
      }

   }

   @Override
   public void onAuthenticationFinished(@NonNull Jwt jwt, @NonNull String documentUid) {
      if (this.targetName.equals(documentUid)) {
         this.host.instantClient.getListeners().remove(this);
         if (!this.emitter.isDisposed()) {
            this.emitter.onComplete();
         }
      }

   }
}
