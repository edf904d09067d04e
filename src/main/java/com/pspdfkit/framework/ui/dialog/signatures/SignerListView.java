/*
 * Displays a card with a vertical list of signers, sorted by display name with the currently
 * selected signer pinned first. setSigners copies the map entries into a list and
 * setSelectedSignerIdentifier records the selection; both re-sort the list and refresh the
 * adapter. When a selection exists, the first row is a SignerItemView whose delete action clears
 * the signer, and every other row is a tinted text item. Tapping a row or deleting goes through
 * the listener, which sets the identifier on its signerTarget and dismisses its dialog. onMeasure
 * widens the card to a multiple of a dimension unit when the bounds allow.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.ViewUtils;
import com.prirero.copaa17.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import o.ColorResolver;
import common.CompoundDrawableHelper;
import common.SignerInfo;

/**
 * List of signers that the user can select to sign the current document.
 */
public class SignerListView extends CardView {

    public interface OnSignerClickedListener {
    }

    class SignerAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindSigner((SignerViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // viewType 0 is only produced for position 0 while a signer is selected; see
            // getItemViewType.
            if (viewType == 0) {
                SignerItemView signerItemView = new SignerItemView(parent.getContext());

                // RecyclerView layout params make the item span the full width and wrap its
                // height.
                ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                signerItemView.setLayoutParams(layoutParams);

                view = signerItemView;
            } else {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(2131624309, parent, false);

                int textColor = ColorResolver.resolveColor(getContext(), 2131099934);

                // Tints each of the four compound drawable slots that holds a drawable with the
                // resolved color. Null slots are skipped and passed back unchanged.
                Drawable[] drawables = CompoundDrawableHelper.getCompoundDrawables(textView);
                for (int i = 0; i < 4; i++) {
                    if (drawables[i] != null) {
                        drawables[i] = ViewUtils.tintDrawable(drawables[i], textColor);
                    }
                }
                CompoundDrawableHelper.setCompoundDrawables(textView, drawables[0], drawables[1], drawables[2], drawables[3]);

                view = textView;
            }

            return new SignerViewHolder(view);
        }

        public void bindSigner(SignerViewHolder signerHolder, int i) {
            // position indexes the sorted list, so row i shows the i-th entry after sortSigners.
            final Map.Entry<String, SignerInfo> signer = signers.get(i);
            final SignerInfo signerInfo = signer.getValue();

            final String selectedIdentifer = signer.getKey();

            signerHolder.signerName.setText(signerInfo.displayName);
            signerHolder.itemView.setOnClickListener(button -> {
                if (onSignerClickedListener != null) {
                    // The listener is cast to SignerClickHandler, whose signerTarget receives the
                    // chosen key before its dialog closes.
                    SignerClickHandler handler = (SignerClickHandler) onSignerClickedListener;
                    handler.signerTarget.setSignerIdentifier(selectedIdentifer);
                    handler.dialog.dismiss();
                }
            });

            // Deleting stores null as the signer identifier instead of a key, then closes the
            // dialog.
            SignerItemView.OnDeleteButtonClickedListener listener = () -> {
                if (onSignerClickedListener != null) {
                    SignerClickHandler handler = (SignerClickHandler) onSignerClickedListener;
                    handler.signerTarget.setSignerIdentifier(null);
                    handler.dialog.dismiss();
                }
            };

            // Only the selected-signer row is a SignerItemView. Text rows have no delete button,
            // so the listener is dropped for them.
            if (signerHolder.itemView instanceof SignerItemView) {
                ((SignerItemView)signerHolder.itemView).setOnDeleteButtonClickedListener(listener);
            }

        }

        @Override
        public int getItemCount() {
            // There are zero rows until setSigners has supplied a list.
            return signers != null ? signers.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Relies on sortSigners placing the selected entry at index 0.
            if (selectedSignerIdentifier == null || position != 0) {
                return 1;
            }
            return 0;
        }
    }

    static class SignerViewHolder extends RecyclerView.ViewHolder {

        final TextView signerName;

        SignerViewHolder(View itemView) {
            super(itemView);
            signerName = itemView.findViewById(R.id.pspdf__signature_list_signer_item_textview);
        }
    }

    /**
     * Key of the selected signer, or null. It decides the sort order and the type of the first
     * row.
     */
    private String selectedSignerIdentifier;

    private OnSignerClickedListener onSignerClickedListener;

    private SignerAdapter adapter;

    private List<Map.Entry<String, SignerInfo>> signers;

    public SignerListView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(2131624311, this, true);

        RecyclerView recyclerView = findViewById(R.id.pspdf__signerRecyclerList);

        // Configure sized and updates of the table.
        adapter = new SignerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec values are read before super.onMeasure so that the parent's original constraint
        // is used below.
        final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get the restricted width.
        final int nowWidth = getMeasuredWidth();

        // Upper bound that the rounded width must not exceed: the measured width when the spec is
        // exact, the spec size when it is at-most, and unbounded otherwise.
        int preferredWidth;
        switch (specWidthMode) {
            case MeasureSpec.EXACTLY:
                preferredWidth = nowWidth;
                break;
            case MeasureSpec.AT_MOST:
                preferredWidth = specWidthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                preferredWidth = Integer.MAX_VALUE;
                break;
        }

        // Round the width up to the next multiple of the increment dimension.
        int unit = getResources().getDimensionPixelSize(2131165783);
        // Example with a 48 px unit: a measured width of 100 gives ceil(100/48)=3, so 144. Under
        // AT_MOST 200 that fits and 144 is used; under AT_MOST 120 it does not fit and 100 stays.
        // Under EXACTLY the rounded value is kept only when the measured width is already a
        // multiple of the unit.
        int preferredWidthRoundedDown = unit * (int) Math.ceil((nowWidth) / (float) unit);
        if (preferredWidthRoundedDown <= preferredWidth) {
            preferredWidth = preferredWidthRoundedDown;
        } else {
            // If we can't breach the given boundaries, use that width.
            preferredWidth = nowWidth;
        }
        // Measures again with the chosen width fixed so the children lay out against it; the
        // height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(preferredWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
    }

    public void setOnSignerClickedListener(OnSignerClickedListener onSignerClickedListener) {
        this.onSignerClickedListener = onSignerClickedListener;
    }

    public void setSelectedSignerIdentifier(String selectedSignerIdentifier) {

        // Skips the re-sort when the selection is unchanged, meaning both are null or the keys are
        // equal.
        if (this.selectedSignerIdentifier == null && selectedSignerIdentifier == null) {
            return;
        }

        if (this.selectedSignerIdentifier != null && this.selectedSignerIdentifier.equals(selectedSignerIdentifier)) {
            return;
        }

        this.selectedSignerIdentifier = selectedSignerIdentifier;

        sortSigners();
    }

    public void setSigners(Map<String, SignerInfo> signerInfoMap) {
        // Copies the entries so that sorting never reorders anything inside the caller's map.
        signers = new ArrayList<>(signerInfoMap.entrySet());
        sortSigners();
    }

    private void sortSigners() {

        final String selectedSigner = this.selectedSignerIdentifier;

        // Collator compares names by locale rules instead of by raw character codes.
        Collections.sort(signers, new Comparator() {
            private Collator collator = Collator.getInstance();

            @Override
            public int compare(Object signer1o, Object signer2o) {

                Map.Entry<String, SignerInfo> signer1 = (Map.Entry<String, SignerInfo>) signer1o;
                Map.Entry<String, SignerInfo> signer2 = (Map.Entry<String, SignerInfo>) signer2o;

                // With no selection, equals(null) is false for every key, so the order is purely
                // by name.
                if (signer1.getKey().equals(selectedSigner)) {
                    return -1;
                } else if (signer2.getKey().equals(selectedSigner)) {
                    return 1;
                }
                return collator.compare(signer1.getValue().displayName, signer2.getValue().displayName);
            }
        });

        // Does a full refresh because every position may have moved.
        adapter.notifyDataSetChanged();
    }
}
