// Stand-in for Google Fit's DataSource: where data points come from (type, stream name, app).
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private DataType dataType;
    private int type;
    private String streamName = "";
    private String appPackageName;

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private final DataSource source = new DataSource();

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            source.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            source.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            source.appPackageName = appPackageName;
            return this;
        }

        /**
         * Nothing is checked here, whereas Google Fit's build throws when no data type is set.
         */
        public DataSource build() {
            return source;
        }
    }
}
