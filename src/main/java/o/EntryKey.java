package o;

/** The key SessionCallback creates and updates entries for. */
public interface EntryKey {
}
