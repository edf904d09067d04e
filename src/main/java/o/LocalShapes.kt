/*
 * Declares a class that adds nothing to DrawerScrim, built with null and 0.
 */
package o

class LocalShapes protected constructor() : DrawerScrim(null, 0)
