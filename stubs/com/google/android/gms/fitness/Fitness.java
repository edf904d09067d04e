// Stand-in for Google Fit (play-services-fitness is not served here): a step history kept in memory.
// A run or test records step counts with recordSteps; the history client answers reads from them.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class Fitness {
    static final List<DataPoint> history = new ArrayList<>();

    private Fitness() {
    }

    /** Stand-in only: records steps counted between two times (milliseconds) by the given stream. */
    public static synchronized void recordSteps(String streamName, long startMillis, long endMillis, int steps) {
        DataSource source = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_RAW)
                .setStreamName(streamName)
                .build();
        history.add(new DataPoint(source, DataType.TYPE_STEP_COUNT_DELTA, startMillis, endMillis, steps));
    }

    /** Stand-in only: forgets the recorded history. */
    public static synchronized void clearHistory() {
        history.clear();
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

}
