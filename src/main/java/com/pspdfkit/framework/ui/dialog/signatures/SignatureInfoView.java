/*
 * Builds a themed panel that shows a loading throbber until signature details are ready, then
 * fades in a content area whose header reflects a validation status. The constructor inflates the
 * layout, caches its child views, inserts a title view at the top of the content container and
 * forwards positive-button clicks to the supplied listener. Callers switch from loading to content
 * with showInfo or showContent. They fill the header and summary with setStatus and setSummary,
 * which change only text and colors, not visibility.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.ActionMenuTitleView;
import com.pspdfkit.framework.Preconditions;
import com.pspdfkit.framework.ViewUtils;
import com.pspdfkit.signatures.ValidationStatus;
import com.prirero.copaa17.R;

import o.ColorResolver;
import o.ThemeContextWrapper;

/**
 * Signature info layout: It shows the signature validation status and some additional
 * signature details. It will animate between different view states.
 */
public class SignatureInfoView extends FrameLayout {

    /**
     * Theme attribute and fallback style handed to Preconditions.getThemedContext in the
     * constructor; both are assigned once in the static block.
     */
    public static final int THEME_ATTR;
    public static final int THEME_STYLE;

    static {
        THEME_ATTR = 2130969645;
        THEME_STYLE = R.style.PSPDFKit_SharingDialog;
    }

    private final ViewGroup contentContainer;
    private final View throbberView;
    private final TextView summaryView;
    private final ActionMenuTitleView headerView;
    private final View rootView;

    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClicked(SignatureInfoView dialogView);
    }

    public SignatureInfoView(final Context context, final OnPositiveButtonClickListener listener) {
        // Apply a custom theme.
        super(new ThemeContextWrapper(context, Preconditions.getThemedContext(context, THEME_ATTR, THEME_STYLE)));

        // With attachToRoot set to true, inflate returns this FrameLayout itself, so the
        // findViewById calls below search the inflated children.
        this.rootView = LayoutInflater.from(context).inflate(2131624305, this, true);

        // Fetch and cache views.
        this.contentContainer = rootView.findViewById(R.id.pspdf__signature_info_content);
        this.throbberView = rootView.findViewById(R.id.pspdf__signature_info_throbber);
        this.summaryView = rootView.findViewById(R.id.pspdf__signature_info_summary);
        // The header is built in code rather than inflated, and index 0 places it ahead of the
        // container's inflated children.
        headerView = new ActionMenuTitleView(context, null);
        contentContainer.addView(headerView, 0);

        // The listener receives this view, so one listener can tell which dialog view was
        // confirmed.
        rootView.findViewById(R.id.pspdf__positive_button).setOnClickListener(v -> {
            listener.onPositiveButtonClicked(SignatureInfoView.this);
        });

    }

    /**
     * Hides the throbber and shows the content with the header title but without the summary.
     */
    public void showInfo() {
        // Fade out the throbber.
        throbberView.animate().alpha(0.0f).withEndAction(() -> throbberView.setVisibility(View.INVISIBLE));
        // Uses the same color resource as the ordinal 2 branch of setStatus, with a white title,
        // until a status is set.
        headerView.setTitleColor(ColorResolver.resolveColor(getContext(), 2131099947));
        headerView.setTitleTextColor(Color.WHITE);
        headerView.setTitle(2132017518);
        contentContainer.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before animating, so the fade always starts from fully transparent
        // even if an earlier fade left the content visible.
        contentContainer.setAlpha(0.0f);
        // GONE rather than INVISIBLE, so the summary takes no space in the content; setSummary
        // does not make it visible again.
        summaryView.setVisibility(View.GONE);
        contentContainer.animate().alpha(1.0f);
    }

    /**
     * Sets the status of the signature.
     */
    public void setStatus(ValidationStatus status) {
        // Branches on the enum's declaration position: ordinals 0, 1 and 2 each set a background
        // color, a title text color and a symbol-prefixed localized title. Any other ordinal
        // leaves the header unchanged, and a null status throws NullPointerException.
        switch (status.ordinal()) {
            case 0:
                // Set the status.
                headerView.setTitleColor(ColorResolver.resolveColor(getContext(), 2131099946));
                headerView.setTitleTextColor(Color.WHITE);
                headerView.setTitle(String.format("\u2714 %s", ViewUtils.getLocalizedString(getContext(), 2132017542)));
                break;
            case 1:
                headerView.setTitleColor(ColorResolver.resolveColor(getContext(), 2131099948));
                headerView.setTitleTextColor(Color.BLACK);
                headerView.setTitle(String.format("%s %s", "\u26a0\ufe0e", ViewUtils.getLocalizedString(getContext(), 2132017543)));
                break;
            case 2:
                headerView.setTitleColor(ColorResolver.resolveColor(getContext(), 2131099947));
                headerView.setTitleTextColor(Color.WHITE);
                headerView.setTitle(String.format("\u2718 %s", ViewUtils.getLocalizedString(getContext(), 2132017530)));
                break;
        }
    }

    /**
     * Sets the summary of the signature.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
    }

    /**
     * Fades out the throbber and fades in the content.
     */
    public void showContent() {
        // Same fade as showInfo, but the header and the summary's visibility are left as they are,
        // so earlier setStatus and setSummary results stay in place. INVISIBLE keeps the
        // throbber's layout space once the fade ends.
        throbberView.animate().alpha(0.0f).withEndAction(() -> throbberView.setVisibility(View.INVISIBLE));
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.setAlpha(0);
        contentContainer.animate().alpha(1);
    }

}
