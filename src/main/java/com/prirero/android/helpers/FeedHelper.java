/*
 * Renders feed posts and opens the media player. bindText rebuilds a TextView's text as a
 * Spannable, makes detected web, email and phone links bold and underline-free, and lets each
 * LinkedText apply its own style. It then installs a shared ClickableMovementMethod that turns
 * taps on clickable spans into clicks. loadImage sizes an image view from a ratio and fills it
 * asynchronously. An instance is also an InputFilter that keeps edited text an integer no greater
 * than maxValue.
 */
package com.prirero.android.helpers;

import androidx.navigation.Navigation;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.di.PictureInPictureActivities;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.LinkedText;
import com.prirero.android.ui.player.PlayerFragment;
import com.prirero.copaa17.R;

import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;
import o.ImageConverter;
import shared.CustomTabArgs;
import common.ErrorReporter;
import o.FullscreenImageClickListener;
import app.ImageLoader;
import o.Injection;
import o.PictureInPictureController;

public final class FeedHelper implements InputFilter {

    /**
     * Upper bound used by filter. The no-argument constructor leaves it at 0.
     */
    private int maxValue;

    public FeedHelper() {
    }

    public FeedHelper(final int max) {
        maxValue = max;
    }

    public static void bindText(TextView text, List<LinkedText> links, AppScriptInfo scriptsInfoSource) throws IndexOutOfBoundsException {
        String baseString = text.getText().toString();
        Spannable spannable = new SpannableStringBuilder(baseString);
        // Each URLSpan that Linkify adds is swapped for a URLSpanNoUnderline over the same range,
        // so taps go to the custom tab, and a bold style is added to the range.
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int startIndex = spannable.getSpanStart(span);
            int endIndex = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            URLSpanNoUnderline newSpan = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(newSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(style, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if(links != null && scriptsInfoSource != null) {
            for (LinkedText link : links) {
                // Each link gets its own clone carrying that link's metadata under the "metadata"
                // key.
                AppScriptInfo newScriptInfo = AppScriptInfo.clone(scriptsInfoSource);
                newScriptInfo.getParams().put("metadata", link.getMetadata());
                link.applyStyle(spannable, link.getStartIndex(), newScriptInfo);
            }
        }
        // Created once and shared by every TextView bound here, since it holds no per-view fields.
        if (ClickableMovementMethod.instance == null) {
            ClickableMovementMethod.instance = new ClickableMovementMethod();
        }
        text.setMovementMethod(ClickableMovementMethod.instance);
        text.setClickable(false);
        text.setLongClickable(false);
        text.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static void loadImage(final String imagePath, final View container, final ImageView feedImage,
                                 final ProgressBar progressBar, final boolean isReaction,
                                 final String link, final double imageRatio) {
        // Reset first so that a previous image and its click listener don't remain while the new
        // image loads.
        feedImage.setImageDrawable(null);
        feedImage.setOnClickListener(null);
        feedImage.getResources();
        feedImage.setContentDescription("image post");

        if (TextUtils.isEmpty(imagePath)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)feedImage.getLayoutParams();
            // Linked images always use 16:9. Others use imageRatio raised to at least 1, so 0.5
            // gives "1.0:1" and 1.5 gives "1.5:1".
            if (link != null) {
                layoutParams.dimensionRatio = "16:9";
            } else {
                layoutParams.dimensionRatio = String.format("%s:1", Math.max(1.0, imageRatio));
            }
            feedImage.setLayoutParams(layoutParams);

            ImageLoader.loadImage(imagePath, feedImage, new ImageLoader.ImageListener() {
                @Override
                public void onLoadingComplete(final Drawable resource) {
                    // Only unlinked images with a ratio of exactly 1.0 are resized to the loaded
                    // drawable. Portrait images get 1:1 and others get width:height, so 800x600
                    // gives "800:600".
                    if(link == null && resource != null && 1. == imageRatio) {
                        //adjust dimensions to image size
                        ConstraintLayout.LayoutParams layoutParams =
                                (ConstraintLayout.LayoutParams)feedImage.getLayoutParams();
                        layoutParams.dimensionRatio = resource.getIntrinsicHeight() > resource.getIntrinsicWidth() ?
                                "1:1" : String.format("%s:%s", resource.getIntrinsicWidth(),
                                resource.getIntrinsicHeight());
                        feedImage.setLayoutParams(layoutParams);

                    }
                    progressBar.setVisibility(View.GONE);
                    // The fullscreen click listener is attached only after a successful load, so a
                    // failed image stays unclickable.
                    feedImage.setImageBitmap(ImageConverter.toBitmap(resource));
                    feedImage.setOnClickListener(new FullscreenImageClickListener(isReaction, link, resource));
                }

                @Override
                public void onLoadingFailed(final Exception e) {
                    progressBar.setVisibility(View.GONE);
                    if(e != null) {
                        ErrorReporter.reportException(e);
                    }
                }
            });
        }
    }

    public static void openPlayer(PrireRoActivity activity, String articleMediaUrl) {
        final PictureInPictureActivities activitiesToNeutralize[] = PictureInPictureActivities.values();
        for (PictureInPictureActivities activity1 : activitiesToNeutralize) {
            PictureInPictureController.INSTANCE.register(activity1);
        }

        Bundle bundle = PlayerFragment.createBundle(articleMediaUrl, null, true);
        activity.getNavController().navigate(R.id.to_fragment_player,
                bundle, null, null);
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit, with dest[dstart, dend) replaced by
            // src[start, end).
            StringBuilder strBuilder = new StringBuilder(dest);
            strBuilder.replace(dstart, dend, src.subSequence(start, end).toString());

            int inputValue = Integer.parseInt(strBuilder.toString());

            // Returning null accepts the edit as typed, and "" rejects it. Example: with maxValue
            // 100 and text "12", typing "3" gives 123, which is rejected.
            if (inputValue <= maxValue) {
                return null;
            } else {
                return "";
            }
        } catch (NumberFormatException nfe) { }
        // Results that don't parse as an int end here, such as "-" or a value beyond int range.
        // For a deletion that empties the field, src is already empty, so returning "" still lets
        // the deletion happen.
        return "";
    }

    static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(final String url) {
            super(url);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(final View view) {
            final String url = getURL();
            // Uses the NavController found from the clicked view, so the view must sit inside a
            // navigation host.
            Navigation.findNavController(view).navigate(R.id.to_custom_tab, CustomTabArgs.create(url), null, null);
        }
    }

    static final class ClickableMovementMethod extends BaseMovementMethod {
        static ClickableMovementMethod instance;

        @Override
        public void initialize(TextView widget, Spannable text) {
            Selection.removeSelection(text);
        }

        @Override
        public boolean canSelectArbitrarily() {
            return false;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Shifts the touch point into layout coordinates by removing padding and adding
                // scroll, then maps it to a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // A down on a link selects the first span's text as a highlight, and an up clicks
                // that span. Returning true consumes the event.
                if (link.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // A touch away from any link clears a highlight left by an earlier down, and
                    // only down and up events are handled at all.
                    Selection.removeSelection(buffer);
                }
            }

            return false;
        }

    }
}
