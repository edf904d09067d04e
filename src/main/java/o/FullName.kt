/*
 * Declares an abstract subclass of WithType that adds no members.
 */
package o

abstract class FullName : WithType()
