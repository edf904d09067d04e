/*
 * Requester for hosts below API 23, where runtime permission requests do not apply; any request
 * throws IllegalStateException.
 */
package o;

public final class PreMarshmallowRequester<T> extends PermissionRequester<T> {

    public PreMarshmallowRequester(T host) {
        super(host);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
