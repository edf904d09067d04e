// Stand-in for Google Fit's DataPoint: a count over a time span from one data source.
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final DataSource source;
    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Value value;

    public DataPoint(DataSource source, DataType dataType, long startMillis, long endMillis, int value) {
        this.source = source;
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.value = new Value(value);
    }

    public DataSource getOriginalDataSource() {
        return source;
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * The field is ignored: the single stored int comes back for any field.
     */
    public Value getValue(Field field) {
        return value;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
