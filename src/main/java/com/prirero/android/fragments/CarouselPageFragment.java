/*
 * Shows one carousel page: an image plus a title and three optional captions, all taken from the
 * fragment arguments. The image loads asynchronously, and a callback then resizes the image's
 * parent and places the middle caption relative to the image height. Optional theme directives
 * style the texts and set caption alignment. The owning screen switches caption visibility with
 * showData and hideData, and can make a tap on the image run the stop_playing action on a parent
 * nav fragment.
 */
package com.prirero.android.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import o.FunctionUri;
import app.ImageLoader;
import o.AppLogger;
import app.MustacheHelper;

public class CarouselPageFragment extends Fragment {

    protected final static String TAG = CarouselPageFragment.class.getSimpleName();

    private ImageView imageView;
    private TextView title;
    private TextView captionTop;
    private TextView captionGolden;
    private TextView captionBottom;

    /**
     * Theme directives: the root styles the title, and the header_view, content_view and
     * footer_view subtrees style the top, golden and bottom captions.
     */
    private JsonNode mDirectives;

    private String imageTitle;
    private String imageCaptionTop;
    private String imageCaptionGolden;
    private String imageCaptionBottom;
    private String imgPath;

    /**
     * Arguments must be set, since every text and the image path are read from them; an empty or
     * missing text leaves the layout's own text in that view.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStateBundle) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_carousel_page, container, false);

        imageView = (ImageView) viewGroup.findViewById(R.id.image);
        title = (TextView) viewGroup.findViewById(R.id.title);
        captionTop = (TextView) viewGroup.findViewById(R.id.caption_top);
        captionGolden = (TextView) viewGroup.findViewById(R.id.caption_golden);
        captionBottom = (TextView) viewGroup.findViewById(R.id.caption_bottom);

        imageTitle = getArguments().getString("title");
        imageCaptionTop = getArguments().getString("caption_top");
        imageCaptionGolden = getArguments().getString("caption_golden");
        imageCaptionBottom = getArguments().getString("caption_bottom");
        imgPath = getArguments().getString("img");

        if (!TextUtils.isEmpty(imageTitle)) {
            title.setText(imageTitle);
        }

        if (!TextUtils.isEmpty(imageCaptionTop)) {
            captionTop.setText(imageCaptionTop);
        }

        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setText(imageCaptionGolden);
        }

        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setText(imageCaptionBottom);
        }

        // Declared inside onCreateView; it keeps a reference to the fragment so both load
        // completion and the posted run can reach its views.
        final class ImageLoadCallback extends ImageLoader.ImageListener implements Runnable {


            private CarouselPageFragment fragment;

            ImageLoadCallback(CarouselPageFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final void onLoadingComplete(Drawable loadedImage) {
                // Posting defers the resize to the image view's message queue, so it runs on the
                // UI thread after the load callback returns.
                fragment.imageView.post(this);
            }

            /**
             * The parent takes the image's current width and height. When a golden caption is
             * present, an image 500 px tall gives that caption a top margin of 310 px (500 × 0.62,
             * truncated to int).
             */
            @Override
            public final void run() {
                ((View) fragment.imageView.getParent()).getLayoutParams().width = fragment.imageView.getWidth();
                ((View) fragment.imageView.getParent()).getLayoutParams().height = fragment.imageView.getHeight();

                if (!TextUtils.isEmpty(fragment.imageCaptionGolden)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.captionGolden.getLayoutParams();
                    params.setMargins(0, (int) (fragment.imageView.getHeight() * 0.62), 0, 0);
                    fragment.captionGolden.setLayoutParams(params);
                }
            }
        }

        ImageLoader.loadImage(imgPath, imageView, new ImageLoadCallback(this));


        // Theming happens here only if directives were set before the view was created; setting
        // them later does not re-theme these views.
        if (mDirectives != null) {
            themeViews(mDirectives);
        }

        return viewGroup;
    }

    /**
     * Only captions that have text are shown, so an empty caption keeps whatever visibility the
     * layout gives it.
     */
    public void showData() {

        if (!TextUtils.isEmpty(imageTitle)) {
            title.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(imageCaptionTop)) {
            captionTop.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setVisibility(View.VISIBLE);
        }
    }

    public void hideData() {

        // The title becomes INVISIBLE and keeps its space, while the captions become GONE and free
        // theirs.
        if (!TextUtils.isEmpty(imageTitle)) {
            title.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(imageCaptionTop)) {
            captionTop.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Call this only after onCreateView, since it sets a listener on imageView.
     */
    public void addOnTapAction(final NavFragment parent, final NavDoc navDoc) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The action is rendered with empty mappings, parsed with before-start off and
                // executed on the parent.
                final RenderValues mappings = new RenderValues();
                final String action = "stop_playing";
                // Tapping the image runs "stop_playing" on the parent.
                PrireRoFunction fn = FunctionUri.parseWithBeforeStart(MustacheHelper.render(action, mappings), false).createFunction();
                fn.execute(parent);
            }
        });
    }

    protected void themeViews(JsonNode directives) {

        Themer.applyTheme("title", title, directives, null);
        Themer.applyTheme("title", captionTop, directives.get("header_view"), null);
        Themer.applyTheme("title", captionGolden, directives.get("content_view"), null);
        Themer.applyTheme("title", captionBottom, directives.get("footer_view"), null);

        try {

            // The alignment lookup is chained, so a missing node throws; the catch logs it and
            // leaves that caption's alignment unchanged.
            String alignText = directives.get("header_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionTop.getLayoutParams();

            // Only "left" and "right" add a rule; any other value keeps the layout's placement,
            // and the params are set back unchanged.
            if (alignText.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignText.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            captionTop.setLayoutParams(params);

        } catch (Exception e) {
            AppLogger.log(TAG, "No alignment for top caption");
        }

        try {

            String alignText = directives.get("content_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionGolden.getLayoutParams();

            if (alignText.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignText.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            captionGolden.setLayoutParams(params);

        } catch (Exception e) {
            AppLogger.log(TAG, "No alignment for golden caption");
        }

        try {

            String alignText = directives.get("footer_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionBottom.getLayoutParams();

            if (alignText.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignText.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            captionBottom.setLayoutParams(params);

        } catch (Exception e) {
            AppLogger.log(TAG, "No alignment for bottom caption");
        }
    }

    public JsonNode getDirectives() {
        return mDirectives;
    }

    public void setDirectives(JsonNode directives) {
        mDirectives = directives;
    }
}
