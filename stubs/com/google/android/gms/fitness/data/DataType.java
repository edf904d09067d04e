// Stand-in for Google Fit's DataType: a named type with its fields and the sign-in scope that reads it.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/**
 * Builds only two delta types, each holding one field in an unmodifiable list and a fixed read
 * scope.
 */
public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", "https://www.googleapis.com/auth/fitness.activity.read", Field.FIELD_STEPS);
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", "https://www.googleapis.com/auth/fitness.location.read", Field.FIELD_DISTANCE);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;

    private final String name;
    private final String scope;
    private final List<Field> fields;

    private DataType(String name, String scope, Field field) {
        this.name = name;
        this.scope = scope;
        this.fields = Collections.singletonList(field);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getScope() {
        return scope;
    }
}
