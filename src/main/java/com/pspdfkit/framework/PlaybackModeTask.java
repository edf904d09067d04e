/*
 * Task that dispatches an AudioStreamConfig event for the given audio configuration through the
 * host's dispatcher and, only when enterPlaybackMode is true, then puts the host's audio mode
 * manager into playback mode with that configuration.
 */
package com.pspdfkit.framework;

import core.AudioConfiguration;
import core.Task;

final class PlaybackModeTask implements Task {
    final AudioConfiguration flags;
    final boolean enterPlaybackMode;
    final AnnotationToolHost host;

    PlaybackModeTask(AnnotationToolHost annotationToolHost, AudioConfiguration audioConfiguration, boolean enterPlaybackMode) {
        host = annotationToolHost;
        flags = audioConfiguration;
        this.enterPlaybackMode = enterPlaybackMode;
    }

    @Override
    public final void run() {
        ((AnnotationEventDispatcher) AnnotationToolHost.getEventDispatcher(host)).dispatch(new AudioStreamConfig(flags));
        if (enterPlaybackMode) {
            AnnotationToolHost.getAudioModeManager(host).enterAudioPlaybackMode(flags);
        }
    }
}
