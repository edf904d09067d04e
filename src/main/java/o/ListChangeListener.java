/*
 * Receives list edits as ranges of position plus count, and moves between two positions.
 */
package o;

public interface ListChangeListener {
  void onRangeInserted(int position, int count);

  void onRangeRemoved(int position, int count);

  void onRangeChanged(int position, int count, Object payload);

  void onRangeMoved(int fromPosition, int toPosition);
}
