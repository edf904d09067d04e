/*
 * Image-load callback that adds one navigation bar action to a menu once its icon is ready. The
 * menu item therefore appears only after loading completes, and its clicks go through a
 * NavigationMenuItemListener bound to the fragment and the action.
 */
package com.prirero.android.fragments.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem

import com.prirero.android.models.actions.NavigationBarAction

import app.ImageLoader
import core.NavigationMenuItemListener

/**
 * Adds the navigation bar action to the menu once its icon has loaded.
 */
class NavActionIconTarget internal constructor(private val menu : Menu, private val order: Int,
                              private val action: NavigationBarAction,
                              private val tint: ColorStateList?,
                              private val frg: NavFrg<*>) : ImageLoader.ImageListener() {
    override fun onLoadingComplete(drawable: Drawable?) {
        menu.add(0, 0, order, action.title).apply {
            iconTintList = tint
            icon = drawable
            // Falls back to the action path when the action has no title.
            title = action.title ?: action.path
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener(NavigationMenuItemListener(frg, action))
        }
    }
}
