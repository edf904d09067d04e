/*
 * Relays camera capture-session events through setOverlayMode.write callbacks.
 * CompositeSurfaceCallback fans each event out to every registered callback in list order.
 * StateCallbackAdapter maps each event to the matching CameraCaptureSession.StateCallback method,
 * passing the object obtained from mode.AudioAttributesImplBaseParcelizer().write(). The
 * single-argument read event is not forwarded to the StateCallback.
 */
package o;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public final class CompositeSurfaceCallback extends setOverlayMode.write {
    /**
     * Filled once in the constructor with the callbacks from the given list, so adding to or
     * removing from the caller's list afterwards does not change who is notified.
     */
    private final List<setOverlayMode.write> callbacks = new ArrayList<>();

    public CompositeSurfaceCallback(List<setOverlayMode.write> list) {
        this.callbacks.addAll(list);
    }

    @Override
    public final void read(setOverlayMode mode, Surface surface) {
        // Callbacks run one after another on the calling thread; if one throws, the callbacks
        // after it in the list are not called for this event.
        for (setOverlayMode.write callback : this.callbacks) {
            callback.read(mode, surface);
        }
    }

    @Override
    public final void AudioAttributesCompatParcelizer(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.AudioAttributesCompatParcelizer(mode);
        }
    }

    @Override
    public final void RemoteActionCompatParcelizer(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.RemoteActionCompatParcelizer(mode);
        }
    }

    @Override
    public final void AudioAttributesImplApi26Parcelizer(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.AudioAttributesImplApi26Parcelizer(mode);
        }
    }

    @Override
    public final void IconCompatParcelizer(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.IconCompatParcelizer(mode);
        }
    }

    @Override
    public final void write(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.write(mode);
        }
    }

    @Override
    public final void MediaBrowserCompat$ItemReceiver(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.MediaBrowserCompat$ItemReceiver(mode);
        }
    }

    @Override
    final void read(setOverlayMode mode) {
        for (setOverlayMode.write callback : this.callbacks) {
            callback.read(mode);
        }
    }

    /**
     * Forwards session events to a {@link CameraCaptureSession.StateCallback}.
     */
    public static final class StateCallbackAdapter extends setOverlayMode.write {
        private final CameraCaptureSession.StateCallback callback;

        private StateCallbackAdapter(CameraCaptureSession.StateCallback stateCallback) {
            this.callback = stateCallback;
        }

        public StateCallbackAdapter(List<CameraCaptureSession.StateCallback> list) {
            // Picks a StateCallback by list size: an empty list gets a new
            // setTitleOptional.AudioAttributesCompatParcelizer, a single entry is used directly
            // without wrapping, and two or more are wrapped together in setTitleOptional.write.
            // For example, a list of two callbacks yields one setTitleOptional.write built from
            // both.
            this(list.isEmpty() ? new setTitleOptional.AudioAttributesCompatParcelizer() : list.size() == 1 ? list.get(0) : new setTitleOptional.write(list));
        }

        @Override
        public final void read(setOverlayMode mode, Surface surface) {
            // The surface is handed through unchanged as the second argument of onSurfacePrepared.
            this.callback.onSurfacePrepared(mode.AudioAttributesImplBaseParcelizer().write(), surface);
        }

        @Override
        public final void AudioAttributesCompatParcelizer(setOverlayMode mode) {
            this.callback.onReady(mode.AudioAttributesImplBaseParcelizer().write());
        }

        @Override
        public final void RemoteActionCompatParcelizer(setOverlayMode mode) {
            this.callback.onActive(mode.AudioAttributesImplBaseParcelizer().write());
        }

        @Override
        public final void AudioAttributesImplApi26Parcelizer(setOverlayMode mode) {
            this.callback.onCaptureQueueEmpty(mode.AudioAttributesImplBaseParcelizer().write());
        }

        @Override
        public final void IconCompatParcelizer(setOverlayMode mode) {
            this.callback.onConfigured(mode.AudioAttributesImplBaseParcelizer().write());
        }

        @Override
        public final void write(setOverlayMode mode) {
            this.callback.onConfigureFailed(mode.AudioAttributesImplBaseParcelizer().write());
        }

        @Override
        public final void MediaBrowserCompat$ItemReceiver(setOverlayMode mode) {
            this.callback.onClosed(mode.AudioAttributesImplBaseParcelizer().write());
        }

        /**
         * The empty body keeps this event from reaching the StateCallback, which has no method
         * this adapter maps it to.
         */
        @Override
        final void read(setOverlayMode mode) {
        }
    }
}
