package common

/** A reference to an item's resource. */
interface ResourceRef
