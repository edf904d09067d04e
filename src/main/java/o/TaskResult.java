package o;

/** The outcome TaskCallback is handed. */
public interface TaskResult<T> {
}
