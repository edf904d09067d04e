/*
 * Bridges native download callbacks into a ProgressEmitter. Each progress report is emitted as a
 * DownloadProgress, and once the emitter is cancelled the next report cancels the native reporter
 * instead. On error, cancellation or success, the DownloadManager is told first through
 * downloadComplete, passing true only on success. Only after that, and only if the emitter is not
 * cancelled, does the emitter receive a failure, or a final completed progress followed by
 * complete.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantDownloadException;
import com.pspdfkit.instant.exceptions.InstantErrorCode;
import com.pspdfkit.instant.framework.jni.NativeInstantError;
import com.pspdfkit.instant.framework.jni.NativeProgressObserver;
import com.pspdfkit.instant.framework.jni.NativeProgressReporter;

import repackaged.DownloadProgress;
import repackaged.ProgressEmitter;

class DownloadProgressObserver extends NativeProgressObserver {
    final ProgressEmitter callback;
    final DownloadManager owner;

    DownloadProgressObserver(DownloadManager manager, ProgressEmitter subject) {
        this.owner = manager;
        this.callback = subject;
    }

    @Override public void onProgress(NativeProgressReporter reporter) {
        if (callback.isCancelled()) {
            reporter.cancel();
        } else {
            callback.emit(new DownloadProgress((int) reporter.getCurrentProgress(), reporter.isInFinalState()));
        }
    }

    @Override public void onError(NativeProgressReporter reporter, NativeInstantError error) {
        // The manager's bookkeeping runs even when the subscriber has already cancelled, so its
        // state is updated on every terminal outcome.
        owner.downloadComplete(false);
        if (!callback.isCancelled()) {
            callback.fail(owner.mapInstantError(error));
        }
    }

    @Override public void onCancellation(NativeProgressReporter reporter) {
        owner.downloadComplete(false);
        if (!callback.isCancelled()) {
            callback.fail(new InstantDownloadException(InstantErrorCode.USER_CANCELLED, "Download canceled",
                    null));
        }
    }

    @Override public void onSuccess(NativeProgressReporter reporter) {
        owner.downloadComplete(true);
        if (!callback.isCancelled()) {
            callback.emit(DownloadManager.completedProgress);
            callback.complete();
        }
    }
}
