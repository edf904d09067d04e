/*
 * Three hooks that an implementer reacts to: start, stop and destroy.
 */
package o;

public interface ViewLifecycleCallbacks {

  void onStart();

  void onStop();

  void onDestroy();

}
