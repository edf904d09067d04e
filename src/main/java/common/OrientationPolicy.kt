package common

import o.App

/** Tablets may turn the screen; phones stay upright. */
object OrientationPolicy {
    fun isRotationAllowed(): Boolean = App.instance.isTablet
}
