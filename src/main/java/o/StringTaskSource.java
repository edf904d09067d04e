/*
 * Interface whose write method returns a Google Play services Task of String.
 */
package o;

import com.google.android.gms.tasks.Task;

public interface StringTaskSource {
    Task<String> write();
}
