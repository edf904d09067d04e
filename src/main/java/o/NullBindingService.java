/*
 * An Android service whose onBind returns null, giving binding clients no interface.
 */
package o;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NullBindingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
