// Stand-in for Google Fit's HistoryClient: reads the in-memory step history of Fitness, keeps the points
// inside the requested time range, and groups them into buckets of the requested length.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HistoryClient {
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataPoint> points = new ArrayList<>();
        synchronized (Fitness.class) {
            for (DataPoint point : Fitness.history) {
                if (request.getDataType() == null || point.getDataType() == request.getDataType()) {
                    if (point.getStartMillis() >= request.getStartMillis() && point.getStartMillis() < request.getEndMillis()) {
                        points.add(point);
                    }
                }
            }
        }
        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> dataSets = new ArrayList<>();
        if (request.getBucketMillis() > 0) {
            TreeMap<Long, List<DataPoint>> byBucket = new TreeMap<>();
            for (DataPoint point : points) {
                long index = (point.getStartMillis() - request.getStartMillis()) / request.getBucketMillis();
                List<DataPoint> list = byBucket.get(index);
                if (list == null) {
                    list = new ArrayList<>();
                    byBucket.put(index, list);
                }
                list.add(point);
            }
            for (List<DataPoint> list : byBucket.values()) {
                List<DataSet> sets = new ArrayList<>();
                // Each bucket keeps the recorded points as they are, not summed into one aggregate
                // point the way Google Fit returns them.
                sets.add(new DataSet(list));
                buckets.add(new Bucket(sets));
            }
        } else if (!points.isEmpty()) {
            dataSets.add(new DataSet(points));
        }
        return Tasks.forResult(new DataReadResponse(buckets, dataSets));
    }
}
