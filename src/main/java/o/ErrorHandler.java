package o;

/** Handles an exception, as TimeoutConfig.IgnoreErrorHandler does (by ignoring it). */
public interface ErrorHandler {
    void handle(Exception e);
}
