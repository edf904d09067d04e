package o

import com.prirero.android.models.ActivationInfo

/**
 * Compares form entries by their [ActivationInfo.Field] values.
 */
class FieldOrderComparator : Comparator<Pair<String,ActivationInfo.Field>> {
    /**
     * Only the Field values are compared, not the ids. sortedWith is stable, so equal fields keep
     * their input order.
     */
    override fun compare(a: Pair<String, ActivationInfo.Field>, b: Pair<String, ActivationInfo.Field>): Int =
        compareValues(a.second, b.second)
}
