/*
 * Binary min-heap stored in items, where the children of slot i sit at 2i+1 and 2i+2 and no child
 * compares below its parent. Each node records its slot through setIndex and its heap through
 * setHeap, so it can be removed directly. peek, poll and offer hold the heap's monitor, while
 * removeAt and siftUp take no lock themselves.
 */
package o

/*
 *  Heap (priority-queue).
 */
open
class Heap <T> where T : HeapNode,      // uses this.heap
                     T : Comparable<T> { // uses this.compareTo()
    
    @JvmField
    var items: Array<T?>? = null
    
    @JvmField
    @Volatile
    var _size = 0
    
    /*
     * Returns the first element in the heap.
     */
    fun peek(): T? =
        synchronized (this) {
            items
                ?.get(0)
        }
    
    /*
     * Removes and returns the first element of the heap.
     */
    fun poll(): T? =
        synchronized (this) {
            if (_size > 0) {
                removeAt(0)
            } else {
                null
            }
        }
    
    /*
     * Removes the given value from the heap, if it belongs to one.
     */
    fun offer(value: T): Boolean =
        synchronized (this) {
            if (value.getHeap() == null) {
                false
            } else {
                val i = value.getCurrentStep()
                LockCheck.check()
                removeAt(i)
                true
            }
        }
    
    /*
     * Removes the element at index i and restores the heap order.
     */
    fun removeAt(i: Int): T {
        LockCheck.check()
        val values: Array<T?> = items!!
        _size--
        if (i < _size) {
            swap(i, _size)
            // Example: with size 5, removing i=1 moves the last node from slot 4 into slot 1; its
            // parent is (1-1)/2=0, so it climbs if smaller than the root, otherwise it may sink.
            val p = (i - 1) / 2
            if (i > 0 && values[i]!! < values[p]!!) {
                swap(i, p)
                siftUp(p)
            } else {
                siftDown(i)
            }
        }
        // The removed node now sits in the freed last slot; if i was already last, no swap
        // happened and it is taken as is.
        val value = values [_size]!!
        LockCheck.check()
        value.setHeap(null)
        value.setIndex(-1)
        values[_size] = null
        return value
    }
    
    fun siftUp(start: Int) {
        var i = start
        
        while (i > 0) {
            val values: Array<T?> = items!!
            val parent = (i - 1) / 2
            if (values[parent]!! <= values[i]!!) {
                return
            }
            
            swap(i, parent)
            i = parent
        }
    }
    
    private
    fun siftDown(start: Int) {
        var i = start
        loop@ while (true) {
            // Left child; e.g. i=2 has children 5 and 6, and a child at or past _size means i is a
            // leaf.
            var child = 2 * i + 1
            if (child >= _size) {
                break@loop
            }
            val values: Array<T?> = items!!
            
            if ((child + 1 < _size) && values[child + 1]!! < values[child]!!) {
                child++
            }
            if (values[i]!! <= values[child]!!) {
                break@loop
            }
            
            swap(i, child)
            i = child
        }
    }
    
    /*
     * Swaps two elements in the heap
     */
    private
    fun swap(i: Int, j: Int) {
        val values: Array<T?> = items!!
        val other = values[j]!!
        val temp = values[i]!!
        values[i] = other
        values[j] = temp
        // Each node's stored index must follow it, because offer later removes by that index.
        values[i]!!.setIndex(i)
        values[j]!!.setIndex(j)
    }
}
