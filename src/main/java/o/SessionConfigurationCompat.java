/*
 * Wraps a camera capture session configuration so callers use one type at any API level. The
 * constructor picks an implementation once: from API 28 it builds a platform SessionConfiguration
 * and reads values back from it, while below that a plain holder keeps the values itself. Every
 * public method forwards to that implementation, and the static helpers convert output
 * configuration lists between wrapper and platform form for the API 28 path.
 */
package o;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SessionConfigurationCompat {
    /**
     * Chosen once in the constructor and final, so the backing kind never changes; accessors,
     * equals and hashCode all delegate to it.
     */
    private final SessionConfigurationImpl impl;

    interface SessionConfigurationImpl {
        InputConfigurationWrapper getInputConfiguration();

        List<OutputConfigurationWrapper> getOutputConfigurations();

        Object getSessionObject();

        int getSessionType();

        CameraCaptureSession.StateCallback getStateCallback();

        Executor getExecutor();

        void setSessionParameters(CaptureRequest captureRequest);
    }

    public SessionConfigurationCompat(int sessionType, List<OutputConfigurationWrapper> outputConfigurations, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        // SessionConfiguration exists only from API 28, so on API 27 or lower the values go into
        // the plain holder instead.
        if (Build.VERSION.SDK_INT < 28) {
            this.impl = new SessionConfigurationBaseImpl(sessionType, outputConfigurations, executor, stateCallback);
        } else {
            this.impl = new SessionConfigurationApi28Impl(sessionType, outputConfigurations, executor, stateCallback);
        }
    }

    /**
     * Wraps each platform configuration in order into a list presized to the input; a null list
     * throws NullPointerException at list.size().
     */
    static List<OutputConfigurationWrapper> toOutputConfigurationWrappers(List<OutputConfiguration> list) {
        ArrayList<OutputConfigurationWrapper> arrayList = new ArrayList<>(list.size());
        for (OutputConfiguration configuration : list) {
            arrayList.add(OutputConfigurationWrapper.wrap(configuration));
        }
        return arrayList;
    }

    /**
     * Casts each unwrapped object to OutputConfiguration, so a wrapper holding anything else
     * throws ClassCastException; order is kept.
     */
    public static List<OutputConfiguration> unwrapOutputConfigurations(List<OutputConfigurationWrapper> list) {
        ArrayList<OutputConfiguration> arrayList = new ArrayList<>(list.size());
        for (OutputConfigurationWrapper wrapper : list) {
            arrayList.add((OutputConfiguration) wrapper.unwrap());
        }
        return arrayList;
    }

    /**
     * These accessors only forward to impl, so their results follow the implementation rules noted
     * below.
     */
    public final int getSessionType() {
        return this.impl.getSessionType();
    }

    public final List<OutputConfigurationWrapper> getOutputConfigurations() {
        return this.impl.getOutputConfigurations();
    }

    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.impl.getStateCallback();
    }

    public final Executor getExecutor() {
        return this.impl.getExecutor();
    }

    public final InputConfigurationWrapper getInputConfiguration() {
        return this.impl.getInputConfiguration();
    }

    public final void setSessionParameters(CaptureRequest captureRequest) {
        this.impl.setSessionParameters(captureRequest);
    }

    /**
     * Returns the platform SessionConfiguration on API 28 and up, and null from the holder used
     * below that.
     */
    public final Object getSessionObject() {
        return this.impl.getSessionObject();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigurationCompat)) {
            return false;
        }
        // Both implementations check for their own class in equals, so a compat backed by one kind
        // never equals one backed by the other.
        return this.impl.equals(((SessionConfigurationCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    /**
     * Keeps the platform object as the source of truth and caches its output configurations as
     * wrappers.
     */
    static final class SessionConfigurationApi28Impl implements SessionConfigurationImpl {
        private final SessionConfiguration sessionConfiguration;

        private final List<OutputConfigurationWrapper> outputConfigurations;

        SessionConfigurationApi28Impl(int sessionType, List<OutputConfigurationWrapper> list, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
            // Unwraps the wrappers into platform objects, builds the SessionConfiguration from
            // them, then hands it to the other constructor.
            this(new SessionConfiguration(sessionType, SessionConfigurationCompat.unwrapOutputConfigurations(list), executor, stateCallback));
        }

        /**
         * Takes Object so callers need not name the platform type; anything other than a
         * SessionConfiguration fails the cast with ClassCastException.
         */
        SessionConfigurationApi28Impl(Object sessionConfiguration2) {
            this.sessionConfiguration = (SessionConfiguration) sessionConfiguration2;
            // Wrappers are built once here, so each getOutputConfigurations call returns this same
            // unmodifiable list.
            this.outputConfigurations = Collections.unmodifiableList(SessionConfigurationCompat.toOutputConfigurationWrappers(this.sessionConfiguration.getOutputConfigurations()));
        }

        @Override
        public final int getSessionType() {
            return this.sessionConfiguration.getSessionType();
        }

        @Override
        public final List<OutputConfigurationWrapper> getOutputConfigurations() {
            return this.outputConfigurations;
        }

        @Override
        public final CameraCaptureSession.StateCallback getStateCallback() {
            return this.sessionConfiguration.getStateCallback();
        }

        @Override
        public final Executor getExecutor() {
            return this.sessionConfiguration.getExecutor();
        }

        @Override
        public final InputConfigurationWrapper getInputConfiguration() {
            // Wraps the platform value anew on every call rather than caching it.
            return InputConfigurationWrapper.wrap(this.sessionConfiguration.getInputConfiguration());
        }

        @Override
        public final void setSessionParameters(CaptureRequest captureRequest) {
            // Writes straight through to the platform object, so the value travels with
            // getSessionObject.
            this.sessionConfiguration.setSessionParameters(captureRequest);
        }

        @Override
        public final Object getSessionObject() {
            return this.sessionConfiguration;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof SessionConfigurationApi28Impl)) {
                return false;
            }
            // Equality rests entirely on the platform object's equals.
            return Objects.equals(this.sessionConfiguration, ((SessionConfigurationApi28Impl) obj).sessionConfiguration);
        }

        @Override
        public final int hashCode() {
            return this.sessionConfiguration.hashCode();
        }
    }

    /**
     * Holds the values directly; its inputConfiguration starts null and no method here assigns it,
     * so getInputConfiguration returns null.
     */
    static final class SessionConfigurationBaseImpl implements SessionConfigurationImpl {
        private final Executor executor;
        private InputConfigurationWrapper inputConfiguration = null;

        private final List<OutputConfigurationWrapper> outputConfigurations;

        private int sessionType;

        private CaptureRequest sessionParameters = null;
        private final CameraCaptureSession.StateCallback stateCallback;

        SessionConfigurationBaseImpl(int i, List<OutputConfigurationWrapper> list, Executor executor2, CameraCaptureSession.StateCallback stateCallback2) {
            this.sessionType = i;
            // Copies the caller's list before making it unmodifiable, so later changes to that
            // list do not show here; the wrapper objects themselves are shared, not copied.
            this.outputConfigurations = Collections.unmodifiableList(new ArrayList<>(list));
            this.stateCallback = stateCallback2;
            this.executor = executor2;
        }

        @Override
        public final int getSessionType() {
            return this.sessionType;
        }

        @Override
        public final List<OutputConfigurationWrapper> getOutputConfigurations() {
            return this.outputConfigurations;
        }

        @Override
        public final CameraCaptureSession.StateCallback getStateCallback() {
            return this.stateCallback;
        }

        @Override
        public final Executor getExecutor() {
            return this.executor;
        }

        @Override
        public final InputConfigurationWrapper getInputConfiguration() {
            return this.inputConfiguration;
        }

        @Override
        public final void setSessionParameters(CaptureRequest captureRequest) {
            // Only stores the request in this object; getSessionObject still returns null, so the
            // value has no platform object to travel with.
            this.sessionParameters = captureRequest;
        }

        @Override
        public final Object getSessionObject() {
            return null;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SessionConfigurationBaseImpl)) {
                return false;
            }
            SessionConfigurationBaseImpl sessionConfigurationBaseImpl = (SessionConfigurationBaseImpl) obj;
            // Compares input configuration, session type and the output wrappers pairwise in
            // order; the state callback, executor and session parameters are ignored. Example: the
            // same two outputs in swapped order make the objects unequal.
            if (Objects.equals(this.inputConfiguration, sessionConfigurationBaseImpl.inputConfiguration) && this.sessionType == sessionConfigurationBaseImpl.sessionType && this.outputConfigurations.size() == sessionConfigurationBaseImpl.outputConfigurations.size()) {
                for (int i = 0; i < this.outputConfigurations.size(); i++) {
                    if (!this.outputConfigurations.get(i).equals(sessionConfigurationBaseImpl.outputConfigurations.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Each (h << 5) - h step equals h * 31, with int overflow wrapping. Example with an
            // empty output list, null input and session type 0: 1 ^ 31 = 30, then 0 ^ (30 * 31) =
            // 930, then 0 ^ (930 * 31) = 28830.
            int hashCode = this.outputConfigurations.hashCode() ^ 31;
            int hashCode2 = (this.inputConfiguration == null ? 0 : this.inputConfiguration.hashCode()) ^ ((hashCode << 5) - hashCode);
            return this.sessionType ^ ((hashCode2 << 5) - hashCode2);
        }
    }
}
