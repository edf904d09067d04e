/*
 * A ValueHolder whose constructor always passes null to the parent.
 */
package o

class EmptyValueHolder protected constructor() : ValueHolder(null)
