package o;

/** The drag held by ConfigurationChanges. */
public interface DragAction {
}
