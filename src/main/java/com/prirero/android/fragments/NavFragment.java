package com.prirero.android.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prirero.android.fragments.utils.NavFrg;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ReloadTriggers;

/**
 * Base of the screens opened from a nav doc (argument "nav_doc") that keep a view of their own:
 * a NavFrg whose doc may also be set before it is created, and may be missing (null).
 */
public abstract class NavFragment<ND extends NavDoc, V> extends NavFrg<ND> {

    public enum DecorationType { PlainDecoration, GroupedDecoration, IndexedDecoration }

    public static final String NAV_DOC_KEY = NavFrg.NAV_DOC_KEY;

    protected V navView;
    protected boolean isSpotmanFragment;
    protected boolean isActivationScanFragment;

    public NavFragment() {
        super();
    }

    public NavFragment(int layoutId) {
        super(layoutId);
    }

    /** The doc, or null while none was given. */
    @Override
    public ND getNavDoc() {
        return navDoc;
    }

    @Override
    public void setNavDoc(ND navDoc) {
        this.navDoc = navDoc;
    }

    /** Never null here: without a doc the triggers are empty. */
    @NonNull
    @Override
    public ReloadTriggers getReloadTriggers() {
        return super.getReloadTriggers();
    }

    public V getNavView() {
        return navView;
    }

    /** Stores the doc in the arguments, so a recreated fragment gets it back. */
    public void setArgumentsNavDoc(ND navDoc) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putSerializable(NAV_DOC_KEY, navDoc);
        setArguments(args);
    }

    public boolean isSpotmanFragment() {
        return isSpotmanFragment;
    }
}
