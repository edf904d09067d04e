/*
 * Shows a single bitmap full screen. onCreate reads the bitmap from saved state first and falls
 * back to the fragment arguments. onSaveInstanceState writes it back under the same key, so it
 * survives recreation. The view step makes the layout's toolbar the action bar, with a blank title
 * and an up button that navigates back. Resume and pause switch the host's fullscreen mode on and
 * off.
 */
package com.prirero.android.fragments.feed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.CoreFragment
import com.prirero.copaa17.R

/**
 * A fragment for displaying full screen picture
 */
class FullscreenImageFragment : CoreFragment(R.layout.fragment_fullscreen_image) {

    companion object {
        const val ARGS_IMAGE_BITMAP = "imageBitmap"
        const val BACKSTACK_TAG = "ExpandedImageDialog"

        @JvmStatic
        fun fullscreenArgs(bitmap: Bitmap) = buildArgs(bitmap)

        @JvmStatic
        fun buildArgs(bitmap: Bitmap): Bundle {
            // Stores the bitmap under ARGS_IMAGE_BITMAP, the key that onCreate and
            // onSaveInstanceState also use, alongside two flags that this class never reads.
            return bundleOf(
                "fullscreen" to true,
                "with_toolbar" to false,
                ARGS_IMAGE_BITMAP to bitmap
            )
        }
    }

    private lateinit var translucentToolbar: Toolbar
    private lateinit var imagePreview: ImageView
    private var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments. If neither holds the key, bitmap stays
        // null and the preview is given null.
        bitmap = savedInstanceState?.let {
            it.getParcelable(ARGS_IMAGE_BITMAP)
        } ?: arguments?.getParcelable(ARGS_IMAGE_BITMAP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.let {
            translucentToolbar = view.findViewById(R.id.toolbar)

            (activity as? AppCompatActivity)?.apply {
                setSupportActionBar(translucentToolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.title = " "
            }

            translucentToolbar.setNavigationOnClickListener {
                translucentToolbar.findNavController().navigateUp()
            }

            imagePreview = view.findViewById(R.id.imagePreview)
            imagePreview.setImageBitmap(bitmap)
        }
    }

    /**
     * Fullscreen mode is on only between onResume and onPause, so leaving the screen turns it off.
     * A host that is not a PrireRoActivity is left unchanged.
     */
    override fun onResume() {
        super.onResume()
        (activity as? PrireRoActivity)?.setFullscreenMode(true)
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrireRoActivity)?.setFullscreenMode(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listener that captured the toolbar, because the view is gone while the
        // fragment may live on.
        translucentToolbar.setNavigationOnClickListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the bitmap only when one is present.
        bitmap?.run {
            outState.putParcelable(ARGS_IMAGE_BITMAP, this)
        }
    }
}
