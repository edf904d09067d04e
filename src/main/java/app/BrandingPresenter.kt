/*
 * Drives a branding screen: start fills the title and subtitle with translated strings, and
 * saveBranding locks the view, then asks BrandingManager to fetch the branding asynchronously. On
 * failure the view is restored and an error toast is shown; on success the branding is applied and
 * the view closes.
 */
package app

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import com.google.android.material.button.MaterialButton
import common.BrandingContract
import o.BrandingManager
import o.Injection
import o.Translator

class BrandingPresenter private constructor(
    private val view: BrandingContract.BrandingView,
    private val brandingManager: BrandingManager
) : BrandingContract.BrandingPresenter {

    /**
     * Public callers always get the BrandingManager object itself; the private constructor lets
     * another manager be passed in.
     */
    constructor(view: BrandingContract.BrandingView) : this(view, BrandingManager)

    private val stringProvider: Translator = Injection.translator()

    override fun start() {
        view.apply {
            setTitle(stringProvider.translate("rebranding.rebranding_labels.rebrand_title"))
            setSubtitle(stringProvider.translate("rebranding.rebranding_labels.rebrand_subtitle"))
        }
    }

    override fun saveBranding(branding: String, brandingViewListener: BrandingContract.BrandingView.BrandingViewListener?) {
        view.apply {
            hideInputText()
            showProgressBar()
            disableButtons()
        }
        brandingManager.fetchBranding(branding, object : BrandingManager.Callback {
            override fun onFailure() {
                // Reverses the three steps taken before the fetch so the user can edit the input
                // and try again.
                view.apply {
                    hideProgressBar()
                    showInputText()
                    enableButtons()
                    showToastMessage(stringProvider.translate("rebranding.brand_error_text"))
                }
            }

            override fun onSuccess() {
                // Branding is applied before closing, so the view closes only once the fetched
                // branding is in place; this is never reached on failure.
                brandingManager.applyBranding(branding)
                view.closeView()
            }
        })
    }

    override fun cancel() {
        view.closeView()
    }
}
