package o;

/** The base of the flag holders CompletionState and EnabledState. */
public abstract class StateBase {
}
