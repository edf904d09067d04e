package shared

import android.net.Uri
import android.os.Bundle
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

/**
 * The arguments of the custom-tab destination (to_custom_tab): the page's address.
 */
object CustomTabArgs {
    @JvmStatic
    fun create(url: String): Bundle = Bundle().apply {
        putParcelable(ChromeCustomTabsNavigator.URI_KEY, Uri.parse(url))
    }

    @JvmStatic
    fun fromUrl(url: String): Bundle = create(url)
}
