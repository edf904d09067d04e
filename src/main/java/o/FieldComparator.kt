/*
 * Compares only the Field part of each pair with compareValues, which needs Field to be
 * Comparable; the key is ignored and a null pair throws.
 */
package o

import com.prirero.android.models.ActivationInfo
import kotlin.comparisons.compareValues

// Orders form entries by their field values
class FieldComparator  : Comparator<Pair<String, ActivationInfo.Field>>{

    override  fun compare(first: Pair<String, ActivationInfo.Field>?,second: Pair<String, ActivationInfo.Field>?): Int {
        return compareValues(first!!.second, second!!.second)
    }
}
