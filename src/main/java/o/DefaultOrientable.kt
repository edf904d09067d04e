/*
 * Declares DefaultOrientable, an Orientable implementation adding no members of its own.
 */
package o

public class DefaultOrientable : Orientable
