/*
 * Abstract value type for one log event: two millisecond times, network connection info, a code,
 * transport name, payload bytes and a timezone offset in seconds. Builder setters return the
 * builder so calls chain before build(), and subclasses supply both storage and any checks.
 */
package o;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;

public abstract class LogEventData {

    public abstract long eventTimeMs();

    public abstract long eventUptimeMs();

    public abstract NetworkConnectionInfo networkConnectionInfo();

    /**
     * The code is a boxed Integer, so it may be null where a primitive could not.
     */
    public abstract Integer code();

    public abstract String transportName();

    public abstract byte[] payload();

    public abstract long timezoneOffsetSeconds();

    public abstract static class Builder {
        public abstract Builder setEventTimeMs(long value);

        public abstract Builder setEventUptimeMs(long value);

        public abstract Builder setNetworkConnectionInfo(NetworkConnectionInfo networkConnectionInfo);

        public abstract Builder setCode(Integer code);

        public abstract Builder setTransportName(String transportName);

        public abstract Builder setPayload(byte[] payload);

        public abstract Builder setTimezoneOffsetSeconds(long value);

        public abstract LogEventData build();
    }
}
