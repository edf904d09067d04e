/*
 * Specializes ValueBase to IntValue elements without adding members.
 */
package o

class IntValues : ValueBase<IntValue>()
