/*
 * Contract that receives an ExecutableAction and returns a boolean for it.
 */
package o;

public interface ActionHandler {
    boolean onExecuteAction(ExecutableAction action);
}
