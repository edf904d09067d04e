package o;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Test support: Process.getGidForName is native on a device, which answers -1 for a name that is no group's (the app
 * asks for ""); Robolectric's stand-in answers 0. This one answers as the device does, and is Robolectric's otherwise.
 */
@Implements(Process.class)
public class DeviceProcess extends ShadowProcess {
    @Implementation
    protected static int getGidForName(String name) {
        return -1;
    }
}
