package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.pspdfkit.framework.Preconditions;
import com.pspdfkit.framework.ServiceLocator;
import com.pspdfkit.signatures.Signature;
import com.prirero.copaa17.R;

import o.SignerInfo;

/**
 * A checkable row that shows the signature preview next to
 * a preview of its signer.
 */
public class SignatureSignerRow extends LinearLayout implements Checkable {

    /**
     * Here we show the preview of the signature.
     */
    private SignatureView signatureView;

    /**
     * Here we show the signer of the signature.
     */
    private SignerChip signerChip;

    /**
     * No background is applied until setChecked is first called; the constructor does not call it.
     */
    private boolean isChecked = false;
    private int uncheckedBackgroundRes;
    private int checkedBackgroundColor;

    public SignatureSignerRow(Context context) {
        super(context);

        Context ctx = getContext();

        // The signature view and the signer chip each take
        // 50% of the available width.
        LayoutInflater.from(ctx).inflate(2131624308, this, true);

        setGravity(Gravity.CENTER_VERTICAL);
        // A weight sum of 2 with weight 1 and zero width on each child gives each half the width.
        setWeightSum(2);
        setOrientation(HORIZONTAL);

        signatureView = findViewById(R.id.pspdf__signature_view);
        signatureView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

        signerChip = findViewById(R.id.pspdf__signer_chip);

        View signerDrawer = findViewById(R.id.pspdf__signer_chip_container);
        signerDrawer.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        // Resolved with resolveRefs true, so resourceId names the selectable drawable itself.
        uncheckedBackgroundRes = typedValue.resourceId;
        checkedBackgroundColor = Preconditions.getThemeColor(getContext(), 2130969651, 2131099950);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(final boolean checked) {
        this.isChecked = checked;
        if (isChecked()) {
            // A plain colour replaces the selectable drawable, so a checked row shows no touch
            // feedback.
            setBackgroundColor(checkedBackgroundColor);
        } else {
            setBackgroundResource(uncheckedBackgroundRes);
        }
    }

    /**
     * Sets the signature to be shown by this view and shows its
     * signer if one is found for the signature.
     *
     * @param signature The signature to be used for this view.
     */
    public void setSignature(Signature signature) {
        // Passed on even when null; only the signer lookup below is skipped.
        signatureView.setSignature(signature);

        // look up the signer by the key of the signature

        String uid = null;
        if (signature != null) {
            uid = signature.AudioAttributesImplApi21Parcelizer();
        }

        SignerInfo signerInfo = null;
        if (uid != null) {
            // No entry for the uid leaves signerInfo null and hides the chip.
            signerInfo = (SignerInfo) ServiceLocator.getShapeCache().getThreadPool().get(uid);
        }

        if (signerInfo != null) {
            signerChip.setSigner(signerInfo);
            signerChip.setVisibility(VISIBLE);
        } else {
            signerChip.setVisibility(GONE);
        }
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the background follows the new state.
        setChecked(!isChecked);
    }
}
