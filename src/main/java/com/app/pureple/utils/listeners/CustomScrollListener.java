/*
 * Turns RecyclerView scroll callbacks into calls on a subclass. A drag start calls scrollStarted
 * and a return to idle calls scrollEnded. Each scroll step checks whether the last row is visible
 * and, if so, asks for the next page. The subclass supplies the paging state through isLoading and
 * isLastPage, which gate loadMoreItems; isLoading has to turn true as soon as a load starts, or
 * every later scroll step fires another one.
 */
package com.app.pureple.utils.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a list's screen when the user starts and stops scrolling, and asks for more rows when the
 * last one comes into view.
 */
public abstract class CustomScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Positions and counts come from this manager, not from the RecyclerView passed in, so it must
     * be the one attached to that list.
     */
    private final LinearLayoutManager layoutManager;

    public CustomScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // SCROLL_STATE_SETTLING, a fling still coasting, calls neither method, so scrollEnded
        // comes only once motion stops.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            scrollStarted();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollEnded();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition gives -1 when no row is laid out, which the >= 0 check
        // rejects. With 20 items, a last visible position of 19 meets getItemCount() - 1 and
        // triggers a load.
        if (!isLoading() && !isLastPage() && lastVisible >= 0 && lastVisible >= layoutManager.getItemCount() - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void scrollStarted();

    public abstract void scrollEnded();
}
