package o;

/** The arguments ContextCallback receives with its Context. */
public interface CallbackArgs {
}
