package common;

import android.view.View;

import com.prirero.android.fragments.ActivateScanFragment;
import com.prirero.android.models.navdoc.NavDoc;

import o.NavView;

/** The view side of the activation scanner: its fragment, doc and the inflated scan layout. */
public class ActivationScanNavView extends NavView<NavDoc, ActivateScanFragment> {

    public ActivationScanNavView(ActivateScanFragment fragment, NavDoc navDoc, View view) {
        super(fragment, navDoc, view);
    }
}
