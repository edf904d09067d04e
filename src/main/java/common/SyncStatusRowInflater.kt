/*
 * Binds a row's title and image to the replication manager's sync-state LiveData. bindTitles
 * registers one SyncObserver for each row view and keeps it in a WeakHashMap keyed by that view.
 * On every change, the observer renders a title, an image URL and a rotation flag from navDoc's
 * mustache templates, picking the "syncing" or "synced" set. It then updates the row's views, and
 * RotatingImageListener spins the image once it has loaded if the flag is "true". Observers hold
 * the view weakly and unregister themselves once it has been collected.
 */
package common

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ImageLoader
import app.MustacheHelper
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.copaa17.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import o.BaseRowInflater
import o.Injection

class SyncStatusRowInflater : BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>() {

    /**
     * Keys are row views, so an entry vanishes when its view is collected, and rebinding the same
     * view finds the old observer to detach.
     */
    private val rowObservers = WeakHashMap<ViewGroup, SyncObserver>()

    override fun bindTitles(viewHolder: BaseRowInflater.RowHolder?, data: BaseRowInfo?) {
        super.bindTitles(viewHolder, data)

        // Held weakly so the lifecycle-free observer does not keep the row view alive.
        val content = WeakReference(viewHolder!!.itemView as ViewGroup)
        val syncing = Injection.getReplicationManager().syncState()

        // put returns the observer stored earlier for this view, and that one is removed before
        // the new one registers. A recycled view therefore keeps exactly one observer.
        val syncObserver = SyncObserver(content, syncing, this, data!!)
        // observeForever ignores lifecycles, so this observer stays registered until onChanged
        // finds its view gone or the row is bound again.
        rowObservers.put(viewHolder.itemView as ViewGroup, syncObserver)?.detach()
        // If the LiveData already holds a value, observeForever delivers it at once, so the row is
        // drawn immediately.
        syncing.observeForever(syncObserver)
    }

    private class RotatingImageListener(
            private val syncing: String,
            private val imageView: ImageView
    ) : ImageLoader.ImageListener() {

        override fun onLoadingComplete(resource: Drawable?) {
            // Only the text "true" in any case starts the spin. "TRUE" spins, while "yes" or "1"
            // takes the other branch.
            if (syncing.equals("true", ignoreCase = true)) {
                // Turns the image about its own centre, one linear turn every 1000 ms, repeating
                // without end.
                val rotate = RotateAnimation(0f, 359f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f)
                rotate.duration = 1000
                rotate.interpolator = LinearInterpolator()
                rotate.repeatCount = Animation.INFINITE
                imageView.startAnimation(rotate)

            } else {
                // Removes any spin left on a reused view from an earlier syncing state.
                imageView.animation = null
            }
            // The image is made visible once loading completes, whichever branch ran.
            imageView.visibility = View.VISIBLE
        }
    }

    private class SyncObserver(private val viewRef: WeakReference<ViewGroup>,
                               private val syncing: LiveData<Boolean>,
                               private val outer: SyncStatusRowInflater,
                               private val info: BaseRowInfo) : Observer<Boolean> {
        fun detach() {
            syncing.removeObserver(this)
        }
        override fun onChanged(isSyncing: Boolean) {
            val viewGroup = viewRef.get()
            // The view has been collected, so the observer unregisters itself and will not be
            // called again.
            if (viewGroup == null) {
                syncing.removeObserver(this)
                return
            }

            val values = info.renderValues
            // Requires navDoc to be set on the inflater before the first sync-state change
            // arrives.
            val doc = outer.navDoc!!

            val imageUrl: String
            val imageRotating: String
            val titleString: String

            val mustacheTemplates = doc.mustacheTemplates
            // The state picks the template key prefix: "syncing_" while syncing, otherwise
            // "synced_". The same three suffixes are used in both cases.
            if (isSyncing) {
                titleString = MustacheHelper.execute(mustacheTemplates["syncing_title"] as String?, values)
                imageUrl = MustacheHelper.execute(mustacheTemplates["syncing_img"] as String?, values)
                imageRotating = MustacheHelper.execute(mustacheTemplates["syncing_img_rotating"] as String?, values)
            } else {
                titleString = MustacheHelper.execute(mustacheTemplates["synced_title"] as String?, values)
                imageUrl = MustacheHelper.execute(mustacheTemplates["synced_img"] as String?, values)
                imageRotating = MustacheHelper.execute(mustacheTemplates["synced_img_rotating"] as String?, values)
            }

            val title = viewGroup.findViewById<TextView>(R.id.title)
            if (title != null) {
                title.text = titleString
                // The title is shown only when its rendered text is non-empty.
                title.setVisible(titleString.length > 0)
            }

            val image = viewGroup.findViewById<ImageView>(R.id.image)
            if (image != null) {
                // Each load gets a new listener carrying the current rotation flag, so the spin
                // always matches the latest state.
                ImageLoader.loadImage(imageUrl, image, RotatingImageListener(imageRotating, image))
            }
        }
    }
}
