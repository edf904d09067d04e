/*
 * Ignores the changed value and forwards each change notification to ObserverHost.handleChange
 * with the stored host.
 */
package o;

public final class MatchTokenObserver implements ChangeObserver {

    private ObserverHost matchToken;

    public MatchTokenObserver(ObserverHost matchToken) {
        this.matchToken = matchToken;
    }

    @Override
    public void onChanged(Object unused) {
        ObserverHost.handleChange(matchToken);
    }
}
