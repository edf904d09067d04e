/*
 * Reads text aloud with the platform TextToSpeech engine and keeps at most one speaker in a static
 * field. speak releases any previous speaker before creating a new one. The new TtsSpeaker waits
 * for engine initialisation, then speaks its sanitised text on a scheduler from Modules. It
 * releases the engine once the utterance is done or has failed.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.pspdfkit.R;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o._findSymbol2;
import o.calloc;
import o.getContentType;
import o.isArrayType;
import o.isThrowable;

public class SpeechManager {
    private static TtsSpeaker speaker;

    public static void speak(Context context, String text) {
        stopSpeaking();
        // A null text only stops current speech.
        if (text != null) {
            TtsSpeaker ttsSpeaker = new TtsSpeaker(context, text);
            speaker = ttsSpeaker;
        }
    }

    static final class TtsSpeaker implements TextToSpeech.OnInitListener {
        private final Context appContext;
        private isArrayType subscription;
        private TextToSpeech tts;
        private String text;

        public TtsSpeaker(Context context, String text) {
            // The application context, not the caller's, is kept for the error toast.
            this.appContext = context.getApplicationContext();
            this.tts = new TextToSpeech(context, this);
            this.text = StringUtils.sanitize(text);
        }

        @Override
        public final void onInit(int status) {
            // -1 is TextToSpeech.ERROR.
            if (status == -1) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.appContext, R.string.pspdf__tts_error, 0).show();
            } else {
                // Completes when the engine reports the utterance done or failed, which triggers
                // release.
                _findSymbol2 completable = _findSymbol2.write(emitter -> {
                    TtsSpeaker.this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onDone(String utteranceId) {
                            emitter.IconCompatParcelizer();
                        }

                        @Override
                        public void onError(String utteranceId) {
                            emitter.IconCompatParcelizer();
                        }

                        @Override
                        public void onStart(String utteranceId) {
                        }
                    });
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Queue mode 0 is QUEUE_FLUSH, which drops anything already queued; API 21
                        // and later use the overload with params and an utterance id.
                        TtsSpeaker.this.tts.speak(TtsSpeaker.this.text, 0, null, null);
                    } else {
                        TtsSpeaker.this.tts.speak(TtsSpeaker.this.text, 0, null);
                    }
                });
                getContentType scheduler = Modules.getSchedulerProvider().getScheduler();
                calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
                _findSymbol2 subscribedCompletable = new CompletableSubscribeOn(completable, scheduler);
                // When this static hook is set, it wraps the completable before subscription.
                isThrowable onScheduleAction = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                if (onScheduleAction != null) {
                    subscribedCompletable = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(onScheduleAction, subscribedCompletable);
                }
                // Release the speech engine once the utterance has been spoken.
                this.subscription = subscribedCompletable.RemoteActionCompatParcelizer(this::release);
            }
        }

        private void release() {
            // Disposes first, then stops and shuts down the engine; speak never reuses a speaker
            // and always builds a new one.
            Preconditions.disposeSafely(this.subscription);
            this.subscription = null;
            this.tts.stop();
            this.tts.shutdown();
        }
    }

    public static void stopSpeaking() {
        // Clearing the field makes a later call do nothing.
        TtsSpeaker ttsSpeaker = speaker;
        if (ttsSpeaker != null) {
            ttsSpeaker.release();
            speaker = null;
        }
    }
}
