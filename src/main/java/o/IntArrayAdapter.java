/*
 * Tells an array pool how to measure, allocate and tag int arrays, and how many bytes each element
 * takes: four, the size of a Java int.
 */
package o;

public final class IntArrayAdapter implements ArrayPoolAdapter<int[]> {
    @Override // app.ArrayPoolAdapter
    public final int getArrayLength(Object array) {
        return ((int[]) array).length;
    }

    @Override // app.ArrayPoolAdapter
    public final Object newArray(int i) {
        return new int[i];
    }

    @Override // app.ArrayPoolAdapter
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override // app.ArrayPoolAdapter
    public final int getElementSizeInBytes() {
        return 4;
    }
}
