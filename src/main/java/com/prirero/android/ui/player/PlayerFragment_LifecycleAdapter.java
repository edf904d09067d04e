package com.prirero.android.ui.player;

import androidx.lifecycle.Lifecycle;

import o.LifecycleEventListener;
import o.MethodCallsLogger;

public class PlayerFragment_LifecycleAdapter implements LifecycleEventListener {

    private PlayerFragment fragment;

    PlayerFragment_LifecycleAdapter(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // onAny events are ignored, so only the specific ON_START event reaches the fragment.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                Number method = (Integer) logger.calledMethods.get("onActivityStarted");
                int flagToTest = method != null ? method.intValue() : 0;
                // Bit 1 of the logger entry records a prior call, so with a logger
                // onActivityStarted runs at most once for it; without one it runs on every
                // ON_START.
                boolean wasCalled = (flagToTest & 1) != 0;
                logger.calledMethods.put("onActivityStarted", flagToTest | 1);
                if (!wasCalled) {
                    fragment.onActivityStarted();
                }
            } else {
                fragment.onActivityStarted();
            }
        }
    }
}
