/*
 * Reads step counts from Google Fit for a time range and handles the sign-in and permission steps
 * that reading needs. Before data can be read, the activity recognition permission, a Google
 * sign-in and fitness permissions must be in place. Each request method starts a system flow whose
 * result comes back to the activity under its own request code. readSteps reports through a
 * callback, and stepsBetween wraps it as a suspend call that returns a map. Without a last
 * signed-in account, subscribe and readSteps cannot reach the fitness clients.
 */
package o

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

object StepManager: StepReader {

    /**
     * Read from the app settings on every access, so a change there takes effect at once.
     */
    val isEnabled: Boolean
        get() = AppSettings.isStepTrackingEnabled()

    fun hasActivityRecognitionPermission(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestActivityRecognitionPermission(activity: Activity) {
        // The request code is handed back to the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 1004)
    }

    fun isFitnessAvailable(): Boolean = isEnabled

    fun hasSignIn(activity: Activity): Boolean = GoogleSignIn.getLastSignedInAccount(activity) != null

    fun requestSignIn(activity: Activity) {
        // The result reaches the activity tagged with request code 1002.
        val client = GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build())
        activity.startActivityForResult(client.signInIntent, 1002)
    }

    fun buildFitnessOptions(): FitnessOptions {
        // The distance type passes its access value explicitly, while the step type uses the
        // builder's default.
        return FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
            .build()
    }

    /**
     * The last account may be null when nobody has signed in.
     */
    fun hasFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions): Boolean {
        return GoogleSignIn.hasPermissions(
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )
    }

    fun requestFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions) {
        GoogleSignIn.requestPermissions(
            activity,
            1003,
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )
    }

    fun subscribe(activity: Activity, dataType: DataType) {
        // The non-null assertion throws when no account is signed in, so call this only once
        // hasSignIn returns true.
        val account = GoogleSignIn.getLastSignedInAccount(activity)!!
        Fitness.getRecordingClient(activity, account)
            .subscribe(dataType)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Logger.info("StepManager - Successfully subscribed to data type: ${dataType.name}")
                } else {
                    Logger.error("StepManager - There was a problem subscribing to data type ${dataType.name}: ${task.exception}")
                }
            }
    }

    override fun readSteps(context: Context, fromTime: Long, toTime: Long, callback: StepReader.Callback) {

        // Without a signed-in account no request is made, and the callback gets an error instead.
        val account = GoogleSignIn.getLastSignedInAccount(context)

        if (account != null) {
            Fitness.getHistoryClient(context, account)
                .readData(buildDataReadRequest(fromTime, toTime))
                .addOnSuccessListener { dataReadResponse ->
                    var resultSum = 0
                    // Bucketed results are used first, flat data sets only when there are no
                    // buckets, and with neither the sum stays 0.
                    if (dataReadResponse.buckets.size > 0) {
                        for (bucket in dataReadResponse.buckets) {
                            for (dataSet in bucket.dataSets) {
                                // The running total is passed in and returned, so it builds up
                                // across every bucket and data set.
                                resultSum = countSteps(dataSet.dataPoints, resultSum)
                            }
                        }
                    } else if (dataReadResponse.dataSets.size > 0) {
                        for (dataSet in dataReadResponse.dataSets) {
                            resultSum = countSteps(dataSet.dataPoints, resultSum)
                        }
                    }
                    callback.onValueReady(resultSum)
                }
                .addOnFailureListener { e ->
                    callback.onValueError(e.message)
                }
        } else {
            // This message is not null, so StepCallback's fallback text is not used here.
            callback.onValueError("GoogleSignInAccount is Null")
            Logger.error("StepManager - GoogleSignIn is Null, did u call StepManager.init()?")
        }
    }

    /**
     * Suspends until the callback resumes it and returns from, to and steps, or throws when the
     * read fails. Both times must be in seconds.
     */
    suspend fun stepsBetween(fromTime: Long, toTime: Long): Map<String, Any> = suspendCoroutine { cont ->
        readSteps(App.instance as Context, fromTime, toTime, StepCallback(cont, fromTime, toTime))
    }

    private fun buildDataReadRequest(fromTime: Long, toTime: Long): DataReadRequest {
        // Aggregates the derived estimated_steps stream of Google Play services.
        val dataSource = DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .setAppPackageName("com.google.android.gms").build()
        return DataReadRequest.Builder()
            .aggregate(dataSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.MINUTES)
            .setTimeRange(fromTime, toTime, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Adds the int value of every field of each data point to the total passed in and returns the
     * new total.
     */
    private fun countSteps(dataPoints: MutableList<DataPoint>, resultSum: Int): Int {
        var resultSum1 = resultSum
        for (dataPoint in dataPoints) {
            // Manually entered points are skipped, so with points of 30 and 12 steps and a
            // user_input point of 500 the total rises by 42.
            if (dataPoint.originalDataSource.streamName != "user_input") {
                for (field in dataPoint.dataType.fields) {
                    resultSum1 += dataPoint.getValue(field).asInt()
                }
            }
        }
        return resultSum1
    }
}
