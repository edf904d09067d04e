/*
 * Orders (label, field) pairs by comparing only the fields, which must be Comparable.
 */
package o

import com.prirero.android.models.ActivationInfo

class FieldOrderComparator: Comparator<Pair<String, ActivationInfo.Field>> {
    override fun compare(a: Pair<String, ActivationInfo.Field>, b: Pair<String, ActivationInfo.Field>): Int {
        return compareValues(a.second, b.second);
    }
}
