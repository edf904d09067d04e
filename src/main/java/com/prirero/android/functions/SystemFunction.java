package com.prirero.android.functions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import o.AppLogger;

public class SystemFunction extends PrireRoFunction {

    @Override
    public void execute(final Fragment fragment) {
        // Hands any non-prirero uri to the system. The resolveActivity check avoids
        // ActivityNotFoundException when no app handles it. The fragment must be attached.
        final Intent intent = new Intent(Intent.ACTION_VIEW, getUri().rootUri);
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.getActivity().startActivityForResult(intent, 27083);
        } else {
            AppLogger.warn(TAG, "No external system app registered for URL: " + getUri().rootUri);
        }
    }

}
