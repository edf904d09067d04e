/*
 * Orders int arrays ascending by their first element, returning the difference of element 0 of the
 * first and second array.
 */
package o;

import java.util.Comparator;

final class FirstElementComparator implements Comparator<int[]>
{
    final TransitionChecker checker;
    
    FirstElementComparator(final TransitionChecker checker) {
        this.checker = checker;
    }
    
    @Override
    public final int compare(final int[] first, final int[] second) {
        return first[0] - second[0];
    }
}
