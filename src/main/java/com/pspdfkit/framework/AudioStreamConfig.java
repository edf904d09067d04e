/*
 * Builds an annotation model from a hasAnyOfTheFlags settings object. The two base integers come
 * from write keys 1 and 0. When audio bytes are present, they are bundled with an encoding and
 * three integer parameters into audioConfig.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.sound.AudioEncoding;

import o.hasAnyOfTheFlags;
import o.setDistanceToTriggerSync;

public class AudioStreamConfig extends AnnotationModel {
    public final setDistanceToTriggerSync audioConfig;

    public AudioStreamConfig(hasAnyOfTheFlags streamSettings) {
        super(streamSettings.write.getInteger(1, Integer.MIN_VALUE).intValue(), streamSettings.write.getInteger(0, Integer.MIN_VALUE).intValue());
        byte[] audioData = streamSettings.MediaBrowserCompat$SearchResultReceiver();
        // Without audio bytes audioConfig stays null, so readers must check it before use.
        if (audioData != null) {
            this.audioConfig = new setDistanceToTriggerSync(audioData, streamSettings.write.getEnum(10004, AudioEncoding.class, AudioEncoding.SIGNED), streamSettings.write.getInteger(10002, 0).intValue(), streamSettings.write.getInteger(10001, 16).intValue(), streamSettings.write.getInteger(10003, 1).intValue(), null);
        } else {
            this.audioConfig = null;
        }
    }
}
