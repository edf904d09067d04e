/*
 * Times named intervals in milliseconds: start records SystemClock.elapsedRealtime per key, and
 * stop removes that entry and returns the difference.
 */
package app;

import android.os.SystemClock;

import java.util.HashMap;

public final class TimingTracker {
   /**
    * A single static map, shared by every caller.
    */
   private static HashMap<String, Long> startTimes = new HashMap();

   public static void start(String key) {
      if (key != null && !key.isEmpty()) {
         // A repeated start keeps the first time, so timing runs from the earliest call.
         if (!startTimes.containsKey(key)) {
            long now = SystemClock.elapsedRealtime();
            startTimes.put(key, now);
         }

      }
   }

   /**
    * Wall-clock seconds, unrelated to the elapsed-time map.
    */
   public static long currentTimeSeconds() {
      return System.currentTimeMillis() / 1000L;
   }

   // Returns the milliseconds since start(key), or -1 if the key was not started.
   public static long stop(String key) {
      boolean started = startTimes.containsKey(key);
      long elapsed = -1L;
      if (started) {
         long now = SystemClock.elapsedRealtime();
         long startTime = startTimes.remove(key);
         // Reports 0 when the clock has not advanced since start.
         if (now > startTime) {
            elapsed = now - startTime;
         } else {
            elapsed = 0L;
         }
      }

      return elapsed;
   }
}
