package o

/** The app's one activity, under the name its Kotlin helpers use. */
typealias HostActivity = com.prirero.android.PrireRoActivity
