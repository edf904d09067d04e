/*
 * Returns the file picker handler fragment kept under a fixed tag, creating one when the fragment
 * manager has none. It attaches the given result callback and adds the fragment synchronously with
 * commitNow when it is not yet added.
 */
package com.pspdfkit.framework

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import o.FragmentTransactionHelper

internal class FilePickerFragmentProvider {
    fun getOrAddFragment(
        fragmentManager: FragmentManager,
        callback: (Int, Int, Intent) -> Unit
    ): Fragment {
        val tag = "com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG"
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        val newFragment = existingFragment ?: DefaultFilePickerHandler()
        // Throws ClassCastException if a fragment of another type holds the tag.
        val handler = newFragment as DefaultFilePickerHandler

        // The callback is attached even when the fragment already existed.
        handler.setCallback(callback)

        if (!newFragment.isAdded) {
            FragmentTransactionHelper(fragmentManager).apply {
                addFragment(0, newFragment, tag, 1)
                commitNow()
            }
        }

        return newFragment
    }
}
