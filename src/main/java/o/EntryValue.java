package o;

/** An entry's value, as SessionCallback returns and receives it. */
public interface EntryValue<T> {
}
