package common

import android.os.Bundle
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc

/** The arguments of a nav screen: its nav doc, read back by NavFragment. */
fun toBundle(navDoc: NavDoc): Bundle = Bundle().apply {
    putSerializable(NavFragment.NAV_DOC_KEY, navDoc)
}
