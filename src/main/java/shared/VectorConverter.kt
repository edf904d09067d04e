package shared

import o.getContentInsetEndWithActions

/**
 * DampedSpringSpec uses toVector to convert its visibility threshold before building its result.
 */
public interface VectorConverter<T, V : getContentInsetEndWithActions> {
    /**
     * A function that converts an object of type T to an [getContentInsetEndWithActions]
     */
    public fun toVector(): (T) -> V

    /**
     * A function that converts an [getContentInsetEndWithActions] to an object of type T
     */
    public fun fromVector(): (V) -> T
}
