/*
 * Reports whether the device runs Android API level 30 or later.
 */
package o;

import android.os.Build;

public class VersionCheck {
  @Deprecated
  public static boolean isAtLeastApi30() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }
}
