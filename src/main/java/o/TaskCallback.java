/*
 * Callback that receives a finished task's TaskResult through complete.
 */
package o;

public interface TaskCallback<T> {
  void complete(TaskResult<T> result);
}
