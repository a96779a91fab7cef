/*
 * Stand-in for CardStackView 2.x (not served here): told what happens to the cards of a stack.
 */
package com.yuyakaido.android.cardstackview;

import android.view.View;

/** Told what happens to the top card of a {@link CardStackView}. */
public interface CardStackListener {

    /** The top card is being dragged; ratio is the dragged distance as a fraction (0..1) of the view. */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
