package com.app.pureple.utils.listeners;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view whose screen can hear when scrolling starts and ends.
 */
public class CustomScrollView extends NestedScrollView {

    /**
     * This two-argument constructor is the one Android uses when the view is inflated from a
     * layout.
     */
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        void onStartScroll();

        void onEndScroll();
    }
}
