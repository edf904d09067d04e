package com.prirero.android.ui.player;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PlayerFragment_LifecycleAdapter implements GeneratedAdapter {

    private PlayerFragment fragment;

    PlayerFragment_LifecycleAdapter(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // onAny events are ignored, so only the specific ON_START event reaches the fragment.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger onActivityStarted runs at most once for it (approveCall records bit 1
            // of its entry); without one it runs on every ON_START.
            if (!hasLogger || logger.approveCall("onActivityStarted", 1)) {
                fragment.onActivityStarted();
            }
        }
    }
}
