package o;

/** What MatchTokenObserver is: told of each change. */
public interface ChangeObserver {
    void onChanged(Object value);
}
