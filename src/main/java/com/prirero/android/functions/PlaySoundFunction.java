/*
 * Plays the default notification sound and stops it after two seconds if it is still playing.
 */
package com.prirero.android.functions;

import o.App;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import o.ErrorLog;

class PlaySoundFunction extends PrireRoFunction {

    protected Uri mNotification;
    protected Ringtone mRingtone;
    protected Handler mHandler;


    public PlaySoundFunction()
    {
        // The default notification URI is looked up once per instance and reused on every execute.
        mNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public void execute(Fragment fragment) {
        try {
            // A new Handler is made on each call; with no looper argument it binds to the calling
            // thread's looper, and it throws if that thread has none, which the catch below logs.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The sound may already have ended, so stop is called only while it is still
                    // playing.
                    if (mRingtone != null && mRingtone.isPlaying()) {
                        mRingtone.stop();
                    }
                }
            };
            mRingtone = RingtoneManager.getRingtone(App.instance, mNotification);
            mRingtone.play();
            // 2000 ms cuts the sound off two seconds after it starts.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } catch (Exception e) {
            // getRingtone can return null for an unusable URI; that failure and any other are
            // logged at debug level.
            ErrorLog.debug("PlaySoundFunction", "Unable to play sound notification!");
        }
    }
}
