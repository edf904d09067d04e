/*
 * Feeds a list of document-information groups to a list host, and each row shows a group title, a
 * tinted icon and the group's items as label and value fields. items holds every group passed to
 * setItems, and notifyDataSetChanged rebuilds visibleItems from it; getCount, getItem and getView
 * read only that filtered list. enableEditing and disableEditing flip the editable flag, which
 * controls which groups and items show, whether fields accept input and whether the page-binding
 * toggles appear. Each change re-filters the groups and redraws the rows.
 */
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.DocumentInfoListener;
import com.pspdfkit.framework.OutlineViewAttributes;
import com.pspdfkit.framework.ViewUtils;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

import o.ColorResolver;

public class DocumentInfoAdapter extends ArrayAdapter implements DocumentInfoListener {

    /**
     * Full group list; visibleItems is the subset that has something to show.
     */
    private List<DocumentInfoGroup> items = new ArrayList<DocumentInfoGroup>();

    private List<DocumentInfoGroup> visibleItems = new ArrayList<DocumentInfoGroup>();

    private boolean editable = false;

    private OutlineViewAttributes style;

    public DocumentInfoAdapter(Context context) {
        super(context, 0);
        this.style = new OutlineViewAttributes(context);
    }

    /**
     * Builds the page-binding row: a value label plus left and right toggles, which are visible
     * and clickable only while editing.
     */
    private View createPageBindingItem(ViewGroup parent, final PageBindingItem item) {
        View view = LayoutInflater.from(getContext())
                                  .inflate(2131624258, parent, false);
        final EditText labelView = (EditText) view.findViewById(R.id.pspdf__document_info_item_label);
        labelView.setText(item.getValue(getContext()));
        labelView.setTextColor(style.tintColor);

        final PageBindingView leftView = (PageBindingView) view.findViewById(R.id.pspdf__document_info_left_binding);
        leftView.setPageBinding(PageBinding.LEFT_EDGE);
        leftView.setColors(style.checkMarkColor, style.tintColor, style.textColorPrimary);
        leftView.setSelected(item.getPageBinding() == PageBinding.LEFT_EDGE);
        leftView.setVisibility(editable ? View.VISIBLE : View.GONE);

        final PageBindingView rightView = (PageBindingView) view.findViewById(R.id.pspdf__document_info_right_binding);
        rightView.setPageBinding(PageBinding.RIGHT_EDGE);
        rightView.setColors(style.checkMarkColor, style.tintColor, style.textColorPrimary);
        rightView.setSelected(item.getPageBinding() == PageBinding.RIGHT_EDGE);
        rightView.setVisibility(editable ? View.VISIBLE : View.GONE);

        if (editable) {
            // Each toggle updates the item's binding, redraws the label from the item's new value
            // and moves the selection, so exactly one of the two toggles is selected after a
            // click.
            leftView.setOnClickListener(v -> {
                item.setPageBinding(PageBinding.LEFT_EDGE);
                labelView.setText(item.getValue(getContext()));
                leftView.setSelected(true);
                rightView.setSelected(false);
            });

            rightView.setOnClickListener(v -> {
                item.setPageBinding(PageBinding.RIGHT_EDGE);
                labelView.setText(item.getValue(getContext()));
                leftView.setSelected(false);
                rightView.setSelected(true);
            });
        }

        return view;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public List<DocumentInfoGroup> getItems() {
        // Returns a copy so callers cannot change the internal list.
        return new ArrayList<DocumentInfoGroup>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the item views added below never stack onto
        // children from an earlier group.
        View view = LayoutInflater.from(getContext()).inflate(2131624256, parent, false);

        DocumentInfoGroup group = visibleItems.get(position);
        if (!items.isEmpty() && group != null) {
            // Create group views.
            final DocumentInfoGroup.GroupKind kind = group.getKind();
            // SIZE groups get the size icon, CHANGES groups the info icon, and any other kind the
            // outline icon.
            if (kind == DocumentInfoGroup.GroupKind.SIZE) {
                group.setIconResId(style.sizeIconResId);
            } else if (kind == DocumentInfoGroup.GroupKind.CHANGES) {
                group.setIconResId(style.infoResId);
            } else {
                group.setIconResId(style.outlineResId);
            }

            TextView groupTitleView = (TextView) view.findViewById(R.id.pspdf__document_info_group_title);
            if (groupTitleView != null) {
                groupTitleView.setText(group.getTitle());
                groupTitleView.setTextColor(style.textColorPrimary);
            }

            ImageView groupIconView = (ImageView) view.findViewById(R.id.pspdf__document_info_group_icon);
            if (groupIconView != null) {
                groupIconView.setImageDrawable(ViewUtils.tintDrawable(ColorResolver.getDrawable(getContext(), group.getIconResId()), style.buttonTintColor));
            }

            LinearLayout groupContentLayout =
                    (LinearLayout) view.findViewById(R.id.pspdf__document_info_group_content_layout);
            for (DocumentInfoItem item : group.getItems()) {
                // Editing-only items are hidden while not editing.
                if (!(!editable && item.isEditingOnly())) {
                    View itemView;
                    if (item instanceof PageBindingItem) {
                        itemView = createPageBindingItem(parent, (PageBindingItem) item);
                    } else {
                        itemView = LayoutInflater.from(getContext())
                                                 .inflate(2131624257, parent, false);
                        EditText itemLabelView = (EditText) itemView.findViewById(R.id.pspdf__document_info_item_label);
                        // A field accepts input only when the adapter is in editing mode and the
                        // item itself is editable.
                        itemLabelView.setEnabled(editable && item.isEditable());
                        itemLabelView.addTextChangedListener(new ItemTextWatcher(this, item));
                        itemLabelView.setText(item.getValue(getContext()));
                        itemLabelView.setTextColor(style.tintColor);
                        // Editable items get a string resource as their hint; read-only ones show
                        // "-" when empty.
                        itemLabelView.setHint(item.isEditable() ? getContext().getString(2132017554) : "-");
                        itemLabelView.setHintTextColor(style.checkMarkColor);
                    }

                    TextView itemTitleView = (TextView) itemView.findViewById(R.id.pspdf__document_info_item_title);
                    itemTitleView.setText(item.getTitle());
                    itemTitleView.setTextColor(style.textColorSecondary);
                    groupContentLayout.addView(itemView);
                }
            }
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // visibleItems is rebuilt before the base class notifies, so getCount and getView see the
        // new filter.
        visibleItems.clear();

        for (DocumentInfoGroup group : items) {
            if (!isGroupEmpty(group)) {
                visibleItems.add(group);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<DocumentInfoGroup> items) {
        this.items.clear();
        // Copies the entries into the list this adapter owns.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void enableEditing() {
        editable = true;
        notifyDataSetChanged();
    }

    @Override
    public void disableEditing() {
        editable = false;
        notifyDataSetChanged();
    }

    /**
     * Re-notifying makes the rows rebuild with the new colors and icons.
     */
    public void setStyle(OutlineViewAttributes style) {
        this.style = style;
        notifyDataSetChanged();
    }

    private boolean isGroupEmpty(DocumentInfoGroup group) {
        // While editing, empty starts false and &= keeps it false, so every group is visible.
        // Otherwise a group is hidden only when all of its item values are empty: values "" and
        // "A" keep the group visible, and a group with no items counts as empty.
        boolean empty = !editable;
        for (DocumentInfoItem item : group.getItems()) {
            empty &= TextUtils.isEmpty(item.getValue(getContext()));
        }
        return empty;
    }
}
