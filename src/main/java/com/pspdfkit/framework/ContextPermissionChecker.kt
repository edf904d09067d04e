/*
 * Answers two questions: whether a permission is currently granted to the app, and whether the
 * app's manifest requests it. The second is found by scanning the package's requested permissions
 * for an exact match.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.pm.PackageManager
import o.`SubcomposeLayoutKt$SubcomposeLayout$3`

/**
 * Implementation of PermissionChecker which uses the supplied context to check permissions for.
 */
internal class ContextPermissionChecker(context: Context) : PermissionChecker {

    /**
     * Only the application context is kept, so the caller's own context is not referenced.
     */
    private val context: Context = context.applicationContext

    override fun hasPermission(permission: String): Boolean {
        return `SubcomposeLayoutKt$SubcomposeLayout$3`.RemoteActionCompatParcelizer(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun isPermissionDeclared(requiredPermission: String): Boolean {
        try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            // This is null when no permissions are requested, which counts as not declared, as
            // does a failed package lookup below.
            val requestedPermissions = packageInfo.requestedPermissions ?: return false

            for (permission in requestedPermissions) {
                if (permission == requiredPermission) {
                    return true
                }
            }
            return false
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }
}
