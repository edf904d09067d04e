// Stand-in for Google Fit's DataReadRequest: the type, time range and bucket length of a history read.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private DataType dataType;
    private long startMillis;
    private long endMillis;
    private long bucketMillis;

    public DataType getDataType() {
        return dataType;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getBucketMillis() {
        return bucketMillis;
    }

    public static final class Builder {
        private final DataReadRequest request = new DataReadRequest();

        /**
         * The source is ignored, so reads take points from every stream; Google Fit reads only the
         * given source.
         */
        public Builder aggregate(DataSource source, DataType aggregateType) {
            request.dataType = aggregateType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            request.bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            request.startMillis = unit.toMillis(start);
            request.endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Unlike Google Fit, build checks nothing, not even an unset time range.
         */
        public DataReadRequest build() {
            return request;
        }
    }
}
