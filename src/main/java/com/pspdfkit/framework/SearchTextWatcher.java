/*
 * On each text change, rebuilds the owner's searchState.query from the text and searchOptions,
 * tints the clear button active for a non-empty query and inactive otherwise, then calls
 * onQueryChanged so it sees the new query.
 */
package com.pspdfkit.framework;

import o.getOffscreenPageLimit;

class SearchTextWatcher extends TextWatcherAdapter {

    final SearchController owner;

    SearchTextWatcher(final SearchController owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(final CharSequence s,
                              final int start,
                              final int before,
                              final int count) {
        owner.searchState.query = getOffscreenPageLimit.write(s.toString(), owner.searchOptions);
        ViewUtils.setBackgroundTint(owner.clearButton, !owner.searchState.query.isEmpty() ? owner.activeTint : owner.inactiveTint);
        owner.onQueryChanged();
    }
}
