/*
 * Sends permission requests to PermissionRequests.request with the host from getHost(), passing
 * the permissions before the int request value.
 */
package o;

public final class DefaultPermissionRequestHelper extends PermissionRequestHelper<PermissionHost> {
  public DefaultPermissionRequestHelper(PermissionHost delegate) {
    super(delegate);
  }

  @Override
  public void requestPermissions(int message, String... params) {
    PermissionRequests.request(getHost(), params, message);
  }
}
