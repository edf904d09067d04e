/*
 * Fills a camera session config builder from use case options. It starts from the session config
 * that the options hold, if any, and copies its device, session and capture event callbacks, its
 * template type and its base config. The options' own entries then override or add to that:
 * template type, device, session and capture callbacks, event callbacks, and capture request
 * options. Each lookup passes a freshly built default, so a missing entry falls back to a default
 * callback or to the inherited template type.
 */
package app;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;

import java.util.Iterator;
import java.util.List;

final class SessionConfigUnpacker implements SessionConfig.read {
    static final SessionConfigUnpacker INSTANCE = new SessionConfigUnpacker();

    SessionConfigUnpacker() {
    }

    @Override
    public final void read(UseCaseOptions<?> useCaseOptions, SessionConfig.IconCompatParcelizer builder) {
        SessionConfig sessionConfig = useCaseOptions.getSessionConfig((SessionConfig) null);
        Config defaultConfig = ConfigBundle.empty();
        // Without a session config, the template type comes from the config that
        // SessionConfig.RemoteActionCompatParcelizer() returns.
        int templateType = SessionConfig.RemoteActionCompatParcelizer().write.MediaBrowserCompat$ItemReceiver;
        // Start from the session config held by the use case options, if there is one
        if (sessionConfig != null) {
            templateType = sessionConfig.write.MediaBrowserCompat$ItemReceiver;
            Iterator<CameraDevice.StateCallback> it = sessionConfig.RemoteActionCompatParcelizer.iterator();
            while (it.hasNext()) {
                builder.read(it.next());
            }
            for (CameraCaptureSession.StateCallback stateCallback : sessionConfig.AudioAttributesCompatParcelizer) {
                builder.read(stateCallback);
            }
            List<CaptureEventCallback> captureEventCallbacks = sessionConfig.write.IconCompatParcelizer;
            builder.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(captureEventCallbacks);
            defaultConfig = sessionConfig.write.RemoteActionCompatParcelizer;
        }
        // The base config is copied into a mutable bundle before the event and request options are
        // handed to the builder; it is built from an empty bundle when there is no session config.
        builder.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer = MutableConfigBundle.from(defaultConfig);
        RequestOptions sessionOptions = new SessionRequestOptions(useCaseOptions);
        // An explicit template type in the options wins; with no entry, the value from the session
        // config or the default stays.
        int templateValue = sessionOptions.config.IconCompatParcelizer(SessionRequestOptions.TEMPLATE_TYPE, Integer.valueOf(templateType)).intValue();
        builder.AudioAttributesCompatParcelizer.RemoteActionCompatParcelizer = templateValue;
        DeviceCallbacks.DefaultCallback deviceCallback = new DeviceCallbacks.DefaultCallback();
        builder.read(sessionOptions.config.IconCompatParcelizer(SessionRequestOptions.DEVICE_STATE_CALLBACK, deviceCallback));
        SessionCallbacks.DefaultCallback sessionCallback = new SessionCallbacks.DefaultCallback();
        builder.read(sessionOptions.config.IconCompatParcelizer(SessionRequestOptions.SESSION_STATE_CALLBACK, sessionCallback));
        CaptureCallbacks.DefaultCallback defaultCaptureCallback = new CaptureCallbacks.DefaultCallback();
        CameraCaptureSession.CaptureCallback captureCallback = sessionOptions.config.IconCompatParcelizer(SessionRequestOptions.CAPTURE_CALLBACK, defaultCaptureCallback);
        // The capture callback is wrapped once, and the same adapter goes both to the inner
        // builder and to the builder's read list.
        CaptureCallbackAdapter callbackAdapter = new CaptureCallbackAdapter(captureCallback);
        builder.AudioAttributesCompatParcelizer.read(callbackAdapter);
        builder.read.add(callbackAdapter);
        MutableConfigBundle bundle = MutableConfigBundle.create();
        Config.write eventOption = SessionRequestOptions.EVENT_CALLBACKS;
        EventCallbacks eventCallbacks = EventCallbacks.create();
        // Event callbacks travel in their own bundle under EVENT_CALLBACKS, falling back to a new
        // EventCallbacks.create() instance.
        bundle.put(eventOption, (EventCallbacks) sessionOptions.config.IconCompatParcelizer(SessionRequestOptions.EVENT_CALLBACKS, eventCallbacks));
        builder.AudioAttributesCompatParcelizer.IconCompatParcelizer(bundle);
        Config config = sessionOptions.config;
        RequestOptions.Builder requestBuilder = new RequestOptions.Builder();
        // Options under the capture request prefix go through the copier into the request builder
        config.IconCompatParcelizer("camera2.captureRequest.option.", new OptionCopier(requestBuilder, config));
        // Once every prefixed option is copied, the collected bundle becomes the RequestOptions
        // attached to the builder.
        RequestOptions requestOptions = new RequestOptions(ConfigBundle.from(requestBuilder.bundle));
        builder.AudioAttributesCompatParcelizer.IconCompatParcelizer(requestOptions);
    }
}
