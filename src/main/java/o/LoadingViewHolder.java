/*
 * Binds and themes the loading screen's views. The constructor looks up the root's children into
 * LoadingViews. It then styles the root, the title, the progress text and the cancel button from
 * the theme entry for the nav doc. The show and hide methods toggle the linear progress bar and
 * the circle bar. Only the linear bar is null-checked; the circle bar must exist, because
 * LoadingViews sets its progress at construction.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.button.MaterialButton;
import com.prirero.android.fragments.LoadingFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

import java.text.NumberFormat;

public class LoadingViewHolder {

    public final LoadingViews views;
    public final LoadingFragment fragment;
    private final NavDoc doc;

    public LoadingViewHolder(LoadingFragment fragment, NavDoc doc, ViewGroup root) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        Injection.provideTranslations().get("downloading_nav.downloaded");
        Injection.provideTranslations().get("downloading_nav.of");
        this.fragment = fragment;
        this.doc = doc;
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        this.views = new LoadingViews(root);

        JsonNode navJson = ThemeHelper.getInstance().getTheme().getNav(this.doc);
        Themer.themeView("content_view", this.views.root, navJson, null);
        Themer.applyTextTheme("title", this.views.titleText, navJson, null);
        Themer.applyTextTheme("subtitle", this.views.progressText, navJson, null);
        Themer.themeControl("button", this.views.cancelButton, navJson);
        // For an indeterminate fragment, the progress bar takes the navigation_bar style from the
        // theme's default section rather than from the nav-specific entry.
        if (this.fragment.isIndeterminate()) {
            JsonNode defaultsNavJson = ThemeHelper.getInstance().getTheme().getDefault();
            Themer.themeControl("navigation_bar", this.views.progressBar, defaultsNavJson);
        }
    }

    public final void showProgressBar() {
        // progressBar is null when the layout has no loading_progressBar; the check lets callers
        // toggle it either way.
        if (this.views.progressBar != null) {
            this.views.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgressBar() {
        if (this.views.progressBar != null) {
            this.views.progressBar.setVisibility(View.GONE);
        }
    }

    public final void showCircleBar() {
        // No null check here, unlike the linear bar, since construction has already used
        // circleBar.
        this.views.circleBar.setVisibility(View.VISIBLE);
    }

    public final void hideCircleBar() {
        this.views.circleBar.setVisibility(View.GONE);
    }

    public final class LoadingViews {
        protected final ProgressBar progressBar;
        public final MaterialButton cancelButton;
        public final TextView titleText;
        protected final ProgressBar circleBar;
        final TextView progressText;
        protected final ViewGroup root;

        public LoadingViews(ViewGroup root) {
            this.circleBar = root.findViewById(R.id.definite_circle_bar);
            this.root = root;
            // The circle bar starts at zero progress, and this line fails at construction if the
            // layout lacks definite_circle_bar.
            this.circleBar.setProgress(0);
            this.titleText = root.findViewById(R.id.loading_title);
            this.progressText = root.findViewById(R.id.progress_text);
            this.cancelButton = root.findViewById(R.id.cancel_button);
            this.progressBar = root.findViewById(R.id.loading_progressBar);
        }
    }

}
