/*
 * Stand-in for CardStackView 2.x (not served here): lays out the top card of the adapter filling the
 * view and drives drags and swipes of that card.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout manager of a {@link CardStackView}. Only the card at the top position is shown, filling the
 * view; a drag (fed in by the view's touch handling) moves and tilts it, and a release past the
 * swipe threshold swipes it away and brings the next adapter item to the top.
 * <p>setStackFrom, setVisibleCount, setTranslationInterval, setScaleInterval, setSwipeableMethod and
 * setOverlayInterpolator are accepted without effect: no cards behind the top one are shown, manual
 * dragging is always on and cards carry no overlays.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = new ArrayList<>(Direction.FREEDOM);
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private int topPosition;
    private int lastAppearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
    }

    public void setVisibleCount(int visibleCount) {
    }

    public void setTranslationInterval(float translationInterval) {
    }

    public void setScaleInterval(float scaleInterval) {
    }

    /** Fraction of the view's width (or height, vertically) a card must be dragged to be swiped. */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /** Tilt of the top card when dragged across the full width. */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = new ArrayList<>(directions);
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
    }

    public void setOverlayInterpolator(Interpolator interpolator) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (topPosition >= state.getItemCount()) {
            return;
        }
        View top = recycler.getViewForPosition(topPosition);
        addView(top);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        top.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layoutDecorated(top, getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        place(top, 0f, 0f, 0f);
        if (lastAppearedPosition != topPosition) {
            lastAppearedPosition = topPosition;
            listener.onCardAppeared(top, topPosition);
        }
    }

    /** The laid-out top card, or null when the stack is empty. */
    View topView() {
        return topPosition < getItemCount() ? findViewByPosition(topPosition) : null;
    }

    /** Moves the top card by (dx, dy) from where the drag began and tells the listener. */
    void drag(float dx, float dy) {
        View top = topView();
        dx = canScrollHorizontal ? dx : 0f;
        dy = canScrollVertical ? dy : 0f;
        if (top == null || (dx == 0f && dy == 0f)) {
            return;
        }
        place(top, dx, dy, maxDegree * Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth()))));
        listener.onCardDragging(direction(dx, dy), Math.min(1f, fraction(dx, dy)));
    }

    /** Ends a drag at (dx, dy): swipes the top card past the threshold, otherwise puts it back. */
    void release(float dx, float dy) {
        View top = topView();
        dx = canScrollHorizontal ? dx : 0f;
        dy = canScrollVertical ? dy : 0f;
        if (top == null) {
            return;
        }
        Direction direction = direction(dx, dy);
        if ((dx != 0f || dy != 0f) && fraction(dx, dy) >= swipeThreshold && directions.contains(direction)) {
            listener.onCardSwiped(direction);
            // The card leaves at once with no fly-out, unlike the library, which animates it off
            // screen before the next card shows.
            topPosition++;
            listener.onCardDisappeared(top, topPosition - 1);
            requestLayout();
        } else {
            place(top, 0f, 0f, 0f);
            listener.onCardCanceled();
        }
    }

    private static void place(View card, float dx, float dy, float rotation) {
        card.setTranslationX(dx);
        card.setTranslationY(dy);
        card.setRotation(rotation);
    }

    private static Direction direction(float dx, float dy) {
        return Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? Direction.Left : Direction.Right)
                : (dy < 0 ? Direction.Top : Direction.Bottom);
    }

    /** The drag along its main axis as a fraction of the view's size on that axis. */
    private float fraction(float dx, float dy) {
        return Math.abs(dx) >= Math.abs(dy) ? Math.abs(dx) / Math.max(1, getWidth())
                : Math.abs(dy) / Math.max(1, getHeight());
    }
}
