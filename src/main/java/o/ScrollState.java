package o;

/** What JsonConverter turns into JSON. */
public interface ScrollState {
}
