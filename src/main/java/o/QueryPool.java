/*
 * Holds reusable SQL query objects that record typed argument bindings and later copy them onto a
 * SqlProgram. acquire takes the smallest pooled instance whose capacity fits the argument count,
 * or builds a new one, and then sets its query and count. Each bind call stores a type tag and a
 * value at a 1-based index, and bindTo copies every tag up to argCount onto a statement. release
 * puts the instance back into a static pool keyed by capacity, guarded by the pool's own lock.
 */
package o;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class QueryPool implements SqlQuery, SqlProgram {
  private static TreeMap<Integer, QueryPool> pool = new TreeMap<>();
  private int argCount;
  private volatile String query;
  final int capacity;
  private final int[] bindingTypes;
  final long[] longBindings;
  final double[] doubleBindings;
  final String[] stringBindings;
  final byte[][] blobBindings;
  
  public static QueryPool acquire(String query, int argCount) {
    TreeMap<Integer, QueryPool> map = pool;
    synchronized (map) {
      // Reuse the smallest pooled instance that can hold argCount bindings.
      Map.Entry<Integer, QueryPool> entry = map.ceilingEntry(argCount);
      QueryPool manager;
      // A reused instance may have a larger capacity than argCount; only indices 1..argCount are
      // used by bindTo.
      if (entry != null) {
        map.remove(entry.getKey());
        manager = entry.getValue();
        manager.query = query;
        manager.argCount = argCount;
        return manager;
      } 
    } 
    // No pooled instance fits, so this one is sized exactly to argCount. It is built outside the
    // lock because it is not shared until released.
    QueryPool manager2 = new QueryPool(argCount);
    manager2.query = query;
    manager2.argCount = argCount;
    return manager2;
  }
  
  private QueryPool(int capacity) {
    this.capacity = capacity;
    // Bindings use 1-based indices and slot 0 is never read; capacity 3 gives arrays of length 4,
    // used at 1..3.
    int i = capacity + 1;
    this.bindingTypes = new int[i];
    this.longBindings = new long[i];
    this.doubleBindings = new double[i];
    this.stringBindings = new String[i];
    this.blobBindings = new byte[i][];
  }
  
  public final void release() {
    TreeMap<Integer, QueryPool> map = pool;
    synchronized (map) {
      // The pool holds one instance per capacity, so putting one whose capacity is already there
      // replaces the earlier entry.
      map.put(Integer.valueOf(this.capacity), this);
      map = pool;
      // Once the pool grows past 15 entries, drop the largest ones until 10 remain.
      if (map.size() > 15) {
        Iterator<Integer> descendingIterator = map.descendingKeySet().iterator();
        // With 16 entries, the 6 largest keys are removed, leaving 10.
        int descendingSetIndex = map.size() - 10;
        int i = 0;
        for (; i < descendingSetIndex; i++) {
          descendingIterator.next();
          descendingIterator.remove();
        } 
      } 
      return;
    } 
  }
  
  @Override
  public final String getSql() {
    return this.query;
  }
  
  @Override
  public final int getArgCount() {
    return this.argCount;
  }
  
  @Override
  public final void bindTo(SqlProgram statement) {
    for (int bindingIndex = 1; bindingIndex <= this.argCount; bindingIndex++) {
      // Tags are 1 null, 2 long, 3 double, 4 string and 5 blob; any other tag, such as the default
      // 0, binds nothing at that index.
      int i = this.bindingTypes[bindingIndex];
      if (i != 1) {
        if (i == 2) {
          statement.bindLong(bindingIndex, this.longBindings[bindingIndex]);
        } else if (i == 3) {
          statement.bindDouble(bindingIndex, this.doubleBindings[bindingIndex]);
        } else if (i == 4) {
          statement.bindString(bindingIndex, this.stringBindings[bindingIndex]);
        }  else if (i == 5) {
          statement.bindBlob(bindingIndex, this.blobBindings[bindingIndex]); 
        } 
      } else {
        statement.bindNull(bindingIndex);
      } 
    } 
  }
  
  @Override
  public final void bindNull(int index) {
    this.bindingTypes[index] = 1;
  }
  
  @Override
  public final void bindLong(int index, long value) {
    this.bindingTypes[index] = 2;
    this.longBindings[index] = value;
  }
  
  @Override
  public final void bindDouble(int index, double value) {
    this.bindingTypes[index] = 3;
    this.doubleBindings[index] = value;
  }
  
  @Override
  public final void bindString(int index, String value) {
    this.bindingTypes[index] = 4;
    this.stringBindings[index] = value;
  }
  
  @Override
  public final void bindBlob(int index, byte[] value) {
    this.bindingTypes[index] = 5;
    this.blobBindings[index] = value;
  }
  
  /**
   * Nothing is freed here; returning to the pool happens only through release.
   */
  @Override
  public final void close() {}
}
