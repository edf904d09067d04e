/*
 * Binds one note card view to a ProcessableDocumentSource. bindItem reads the item's state and
 * shows either a compact title-entry card or the full card with author, date, content, review
 * counts and an options menu. User input goes back through the callbacks, which are cast to
 * NoteEditorPresenterImpl to save, toggle a card, update text and run menu actions. Because one
 * holder serves many items, bindItem first removes the previous text watcher and resets the review
 * views before showing only the states that have authors. bindItemWithFocus sets a one-shot flag
 * that bindItem consumes to focus the editor and show the keyboard.
 */
package com.pspdfkit.framework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pspdfkit.annotations.note.AuthorState;
import com.prirero.copaa17.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

import internal.NoteReviewSummary;

/**
 * Looks up every child view once in the constructor, so each bind only updates views it already
 * holds.
 */
public class NoteEditorViewHolder extends BaseViewHolder<ProcessableDocumentSource> {

    private final TextView authorNameView;
    private final TextView createdDateView;
    private final ImageView optionsButton;
    private final EditText contentEditText;

    private final LinearLayout reviewsLayout;
    private final LinearLayout reviewStateListLayout;
    private final LinearLayout statusDetailsLayout;

    private final TextView acceptedTextView;
    private final TextView completedTextView;
    private final TextView cancelledTextView;
    private final TextView rejectedTextView;

    private final TextView acceptedAuthorsLabel;
    private final TextView completedAuthorsLabel;
    private final TextView cancelledAuthorsLabel;
    private final TextView rejectedAuthorsLabel;

    private final TextView acceptedAuthorsTextBox;
    private final TextView completedAuthorsTextBox;
    private final TextView cancelledAuthorsTextBox;
    private final TextView rejectedAuthorsTextBox;

    /**
     * Set by bindItemWithFocus and cleared by the end of bindItem on both branches.
     */
    private boolean focusPending = false;

    // Watcher added by the last bind, removed again before the next one.
    private NoteTextWatcher textWatcher;

    /**
     * Each lookup is cast to a fixed widget type, so a view of another type under one of these ids
     * fails with ClassCastException here.
     */
    public NoteEditorViewHolder(View view) {
        super(view);
        authorNameView = ((TextView) view.findViewById(R.id.pspdf__note_editor_item_author_name));
        createdDateView = (TextView) view.findViewById(R.id.pspdf__note_editor_item_created_date);
        optionsButton = (ImageView) view.findViewById(R.id.pspdf__note_editor_item_options_item);
        contentEditText = (EditText) view.findViewById(R.id.pspdf__note_editor_item_content);
        reviewsLayout = (LinearLayout) view.findViewById(R.id.pspdf__note_item_reviews_layout);
        reviewStateListLayout = (LinearLayout) view.findViewById(R.id.pspdf__note_item_review_state_list_layout);
        statusDetailsLayout = (LinearLayout) view.findViewById(R.id.pspdf__note_item_status_details);

        acceptedTextView = (TextView) view.findViewById(R.id.pspdf__note_status_accepted_text_view);
        completedTextView = (TextView) view.findViewById(R.id.pspdf__note_status_completed_text_view);
        cancelledTextView = (TextView) view.findViewById(R.id.pspdf__note_status_cancelled_text_view);
        rejectedTextView = (TextView) view.findViewById(R.id.pspdf__note_status_rejected_text_view);

        acceptedAuthorsLabel = (TextView) view.findViewById(R.id.pspdf__accepted_authors_label);
        completedAuthorsLabel = (TextView) view.findViewById(R.id.pspdf__completed_authors_label);
        cancelledAuthorsLabel = (TextView) view.findViewById(R.id.pspdf__cancelled_authors_label);
        rejectedAuthorsLabel = (TextView) view.findViewById(R.id.pspdf__rejected_authors_label);

        acceptedAuthorsTextBox = (TextView) view.findViewById(R.id.pspdf__accepted_authors_text_box);
        completedAuthorsTextBox = (TextView) view.findViewById(R.id.pspdf__completed_authors_text_box);
        cancelledAuthorsTextBox = (TextView) view.findViewById(R.id.pspdf__cancelled_authors_text_box);
        rejectedAuthorsTextBox = (TextView) view.findViewById(R.id.pspdf__rejected_authors_text_box);
    }

    /**
     * The flag only has effect through the bindItem call that follows, because bindItem clears it.
     */
    public void bindItemWithFocus(final ProcessableDocumentSource item, final StyleBoxCallbacks callbacks, boolean focus) {
        focusPending = focus;
        bindItem(item, callbacks);
    }

    public void bindItem(final ProcessableDocumentSource item, final StyleBoxCallbacks callbacks) {
        // Removing the old watcher first keeps the setText below, and later typing, from updating
        // the previously bound item.
        if (textWatcher != null) {
            contentEditText.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }

        // An expanded item gets the compact card: no author, date or options button, and an empty
        // field showing a localized hint.
        boolean shouldHide = item.isExpanded();

        authorNameView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        createdDateView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        optionsButton.setVisibility(shouldHide ? View.GONE : View.VISIBLE);

        // Editing is allowed only for visible items, and focus is likewise requested only for them
        // further down.
        contentEditText.setEnabled(item.isVisible());
        contentEditText.setHint(shouldHide ? ViewUtils.getLocalizedString(contentEditText.getContext(), R.string.pspdf__set_title) : "");
        // Compact cards start empty so the hint shows; full cards start with the item's title.
        contentEditText.setText(shouldHide ? "" : item.getTitle());

        // Cleared on every bind so a reused view cannot toggle a card for an earlier item; set
        // again only when a review summary exists.
        reviewStateListLayout.setOnClickListener(null);

        if (shouldHide) {
            reviewsLayout.setVisibility(View.GONE);
            // When callbacks exist, gaining focus saves through the presenter and drops the focus
            // right away.
            contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (callbacks != null && hasFocus) {
                        ((NoteEditorPresenterImpl) callbacks).save();
                        contentEditText.clearFocus();
                    }
                }
            });
            optionsButton.setVisibility(View.GONE);
            // This return skips the focus handling below, so a pending focus is dropped here.
            focusPending = false;
            return;
        } else {
            NoteReviewSummary reviewSummary = item.getReviewSummary();
            if (reviewSummary == null) {
                reviewsLayout.setVisibility(View.GONE);
            } else {
                // All review views are hidden and unselected first, because the holder may still
                // show states from a previous item.
                acceptedTextView.setVisibility(View.GONE);
                completedTextView.setVisibility(View.GONE);
                cancelledTextView.setVisibility(View.GONE);
                rejectedTextView.setVisibility(View.GONE);

                acceptedTextView.setSelected(false);
                completedTextView.setSelected(false);
                cancelledTextView.setSelected(false);
                rejectedTextView.setSelected(false);

                acceptedAuthorsLabel.setVisibility(View.GONE);
                completedAuthorsLabel.setVisibility(View.GONE);
                cancelledAuthorsLabel.setVisibility(View.GONE);
                rejectedAuthorsLabel.setVisibility(View.GONE);

                acceptedAuthorsTextBox.setVisibility(View.GONE);
                completedAuthorsTextBox.setVisibility(View.GONE);
                cancelledAuthorsTextBox.setVisibility(View.GONE);
                rejectedAuthorsTextBox.setVisibility(View.GONE);

                reviewsLayout.setVisibility(View.VISIBLE);
                reviewStateListLayout.setClickable(true);
                reviewStateListLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callbacks != null) {
                            ((NoteEditorPresenterImpl) callbacks).toggleCard(item);
                        }
                    }
                });
                Map<AuthorState, List<String>> authorsByState = reviewSummary.authorsByState;
                // The reviews row is hidden when no state is recorded or only NONE is present; any
                // other state keeps it visible.
                boolean showReviewStatus = authorsByState.isEmpty() || (authorsByState.size() == 1 && authorsByState.containsKey(AuthorState.NONE));
                reviewsLayout.setVisibility(showReviewStatus ? View.GONE : View.VISIBLE);

                // Each state shows its count, its comma-joined names and its label only when its
                // list is non-empty; the count view is selected when that state equals the
                // summary's currentState.
                List<String> authors = authorsByState.get(AuthorState.ACCEPTED);
                if (authors != null && !authors.isEmpty()) {
                    acceptedTextView.setVisibility(View.VISIBLE);
                    acceptedTextView.setText(Integer.toString(authors.size()));
                    acceptedTextView.setSelected(reviewSummary.currentState == AuthorState.ACCEPTED);

                    acceptedAuthorsTextBox.setVisibility(View.VISIBLE);
                    acceptedAuthorsTextBox.setText(joinAuthorNames(authors));
                    acceptedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                authors = authorsByState.get(AuthorState.COMPLETED);
                if (authors != null && !authors.isEmpty()) {
                    completedTextView.setVisibility(View.VISIBLE);
                    completedTextView.setText(Integer.toString(authors.size()));
                    completedTextView.setSelected(reviewSummary.currentState == AuthorState.COMPLETED);

                    completedAuthorsTextBox.setVisibility(View.VISIBLE);
                    completedAuthorsTextBox.setText(joinAuthorNames(authors));
                    completedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                authors = authorsByState.get(AuthorState.CANCELLED);
                if (authors != null && !authors.isEmpty()) {
                    cancelledTextView.setVisibility(View.VISIBLE);
                    cancelledTextView.setText(Integer.toString(authors.size()));
                    cancelledTextView.setSelected(reviewSummary.currentState == AuthorState.CANCELLED);

                    cancelledAuthorsTextBox.setVisibility(View.VISIBLE);
                    cancelledAuthorsTextBox.setText(joinAuthorNames(authors));
                    cancelledAuthorsLabel.setVisibility(View.VISIBLE);
                }

                authors = authorsByState.get(AuthorState.REJECTED);
                if (authors != null && !authors.isEmpty()) {
                    rejectedTextView.setVisibility(View.VISIBLE);
                    rejectedTextView.setText(Integer.toString(authors.size()));
                    rejectedTextView.setSelected(reviewSummary.currentState == AuthorState.REJECTED);

                    rejectedAuthorsTextBox.setVisibility(View.VISIBLE);
                    rejectedAuthorsTextBox.setText(joinAuthorNames(authors));
                    rejectedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                // The details layout's visibility depends only on isEditable.
                statusDetailsLayout.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);
            }

            authorNameView.setText(item.getDisplayName());
            createdDateView.setText(item.getKey());
            // Removes the save-on-focus listener that a compact bind may have left on this view.
            contentEditText.setOnFocusChangeListener(null);
            // Attached after setText, so the initial text does not reach updateCardText.
            textWatcher = new NoteTextWatcher(item, callbacks);
            contentEditText.addTextChangedListener(textWatcher);

            final Set<NoteEditorViewBase.NoteAction> actions = item.getChildren();
            // With no actions, the options button is hidden.
            if (actions.isEmpty()) {
                optionsButton.setVisibility(View.GONE);
            } else {
                optionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is built on each click; each item whose id matches an action is
                        // made visible, and ids not found in the menu are skipped.
                        final PopupMenu menu = new PopupMenu(itemView.getContext(), optionsButton);
                        menu.getMenuInflater().inflate(R.menu.pspdf__note_editor_card_options, menu.getMenu());
                        for (NoteEditorViewBase.NoteAction action : actions) {
                            final MenuItem menuItem = menu.getMenu().findItem(action.getMenuItemId());
                            if (menuItem != null) {
                                menuItem.setVisible(true);
                            }
                        }
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Focus and keyboard are dropped before any action runs, including
                                // for ids that are not handled.
                                contentEditText.clearFocus();
                                KeyboardUtils.hideKeyboard(contentEditText);
                                if (callbacks != null) {
                                    // DELETE and SET_STATUS consume the click; SHARE is forwarded
                                    // but still returns false, as do unknown ids.
                                    if (menuItem.getItemId() == R.id.pspdf__note_editor_option_delete_reply) {
                                        ((NoteEditorPresenterImpl) callbacks).onActionSelected(item, NoteEditorViewBase.NoteAction.DELETE);
                                        return true;
                                    } else if (menuItem.getItemId() == R.id.pspdf__note_editor_option_set_reply_status) {
                                        ((NoteEditorPresenterImpl) callbacks).onActionSelected(item, NoteEditorViewBase.NoteAction.SET_STATUS);
                                        return true;
                                    } else if (menuItem.getItemId() == R.id.pspdf__note_editor_option_share) {
                                        ((NoteEditorPresenterImpl) callbacks).onActionSelected(item, NoteEditorViewBase.NoteAction.SHARE);
                                    }
                                }
                                return false;
                            }
                        });
                        menu.show();
                    }
                });
            }
        }
        if (focusPending) {
            // Only focus on visible items.
            if (item.isVisible()) {
                // Posted to the view's queue, so the focus request and the forced keyboard happen
                // after this bind returns.
                contentEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        contentEditText.requestFocus();
                        KeyboardUtils.showKeyboard(contentEditText, InputMethodManager.SHOW_FORCED);
                    }
                });
            }
            focusPending = false;
        }
    }

    public void clearEditorFocus() {
        contentEditText.clearFocus();
        KeyboardUtils.hideKeyboard(contentEditText);
    }

    /**
     * Puts ", " between names and none after the last: ["A", "B", "C"] gives "A, B, C", and an
     * empty list gives an empty string.
     */
    private String joinAuthorNames(List<String> authorList) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < authorList.size(); ++i) {
            stringBuilder.append(authorList.get(i));
            if (i < authorList.size() - 1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Static, so it holds no reference to the holder; it forwards the full text to updateCardText
     * for the item it was created with.
     */
    static class NoteTextWatcher implements TextWatcher {

        ProcessableDocumentSource item;
        StyleBoxCallbacks listener;

        NoteTextWatcher(ProcessableDocumentSource item, StyleBoxCallbacks callbacks) {
            this.item = item;
            this.listener = callbacks;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the whole current text rather than only the changed range, and does nothing
            // when there are no callbacks.
            if (listener != null) {
                ((NoteEditorPresenterImpl) listener).updateCardText(item, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignored
        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignored
        }
    }
}
