/*
 * Drives the splash screen shown while data loads. The constructor looks up the views once through
 * Holder, sets the translated loading text, starts loading the background image and styles the
 * views from the theme's instantiation_nav node. When the image has loaded, a callback restyles
 * the screen and shows the horizontal progress bar. applyTheme also places the loading panel by
 * using the display height. A single-thread scheduled executor is created here and exposed
 * publicly for use by others.
 */
package o;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.copaa17.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SplashScreenController extends BaseViewController {

	protected Holder holder;
	private Display display;
	public ScheduledExecutorService executor;

	public SplashScreenController(CoreFragment fragment, View v) {
		super(fragment, v);

		// The executor is created before anything else so it exists as soon as the controller
		// does.
		this.executor = Executors.newSingleThreadScheduledExecutor();
		this.display = getFragment().getActivity().getWindowManager().getDefaultDisplay();
		if (holder == null) {
			holder = new Holder(rootView);
		}
		holder.textLoading.setText(Injection.translator().translate("general.loading_data"));

		// applyTheme runs straight away and runs again from the image callback, so the screen is
		// styled both before and after the image arrives.
		loadBackground();
		applyTheme();
	}

	@Override
	public final void showProgress() {
		holder.progressHorizontal.setVisibility(View.VISIBLE);
	}

	public final void setLoadingText(String text) {
		holder.textLoading.setText(text);
	}

	@Override
	public final void applyTheme() {
		final JsonNode mainNav = getThemeHelper().getTheme().getNav("instantiation_nav");
		// Clears the splash image's rendered flag before the screen is restyled.
		holder.splash.setAlreadyRendered(false);

		// Style each view from the instantiation nav
		Themer.applyTextTheme("title", holder.textLoading, mainNav, null);
		Themer.themeControl("progress_view", holder.progressHorizontal, mainNav);
		Themer.styleLayout("loading_view", holder.loadingView, mainNav);
		Themer.themeControl("activity_indicator", holder.progressBar, mainNav);

		// The panel is positioned before it is made visible, so it never shows at a stale spot.
		positionLoadingView();
		holder.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void refresh() {
		super.refresh();

		// Reloading the image also restyles the screen, because its load callback calls
		// applyTheme.
		loadBackground();
	}

	private void loadBackground() {
		// The tablet flag selects which bundled background file is loaded.
		String fileName = App.instance.isTablet() ? "background_tablet.png" : "background_phone.png";
		holder.splash.setTag(R.id.animate_image, 200);

		// Load in the splash brand image for this app.
		ThemeHelper themeHelper = getThemeHelper();
		themeHelper.loadImage(
				fileName,
				null,
				holder.splash,
				themeHelper.imageOptions,
				() -> {
					// The image may finish after the fragment has been detached; with no activity
					// left, theming and progress updates are skipped.
					if (getFragment().getActivity() == null) {
						return;
					}
					SplashScreenController.this.applyTheme();
					holder.progressHorizontal.setVisibility(View.VISIBLE);
				});
	}

	private void positionLoadingView() {
		final JsonNode mainNav = getThemeHelper().getTheme().getNav("instantiation_nav");
		Point size = new Point();
		// Only the display height is passed on, as the vertical extent the loading view is
		// positioned within.
		display.getSize(size);
		Themer.positionView("loading_view", holder.loadingView, mainNav, size.y);
	}

	/**
	 * Keeps references to the splash views so each lookup by id happens once, when the holder is
	 * built.
	 */
	public final class Holder extends BaseViewController.ViewHolder {
		public final ScreenFitImageView splash;
		protected final LinearLayout loadingView;
		protected final ProgressBar progressBar;
		protected final TextView textLoading;
		protected final ProgressBar progressHorizontal;
		public final ImageView sponsors;

		public Holder(View v) {
			super(v);

			loadingView = (LinearLayout) v.findViewById(R.id.loading_view);
			splash = (ScreenFitImageView) v.findViewById(R.id.splash);;
			sponsors = (ImageView) v.findViewById(R.id.sponsors);
			progressBar = (ProgressBar) v.findViewById(R.id.progress_loading);
			textLoading = (TextView) v.findViewById(R.id.text_loading);
			progressHorizontal = (ProgressBar) v.findViewById(R.id.activation_horizontal_progress);
		}
	}
}
