package o;

/** What ResultCallback is handed. */
public interface ResultData {
}
