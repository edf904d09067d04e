package o;

import java.util.Queue;

/**
 * Pool of reusable objects.
 *
 * @param <T> the type of object to pool
 */
abstract class ObjectPool<T extends Reusable> {
  /**
   * Holds idle instances. 20 is passed to Queues.createQueue.
   */
  final Queue<T> pool = Queues.createQueue(20);

  /**
   * Creates a new object instance.
   *
   * @return a new instance of type T
   */
  abstract T create();
}
