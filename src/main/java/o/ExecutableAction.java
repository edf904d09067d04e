package o;

/** The action an ActionHandler executes. */
public interface ExecutableAction {
}
