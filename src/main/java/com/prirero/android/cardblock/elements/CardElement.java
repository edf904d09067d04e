package com.prirero.android.cardblock.elements;

import android.view.View;

/** One element of a card: builds its view inside the card's view. */
public interface CardElement {
    void setupView(View cardView);

    View getView();
}
