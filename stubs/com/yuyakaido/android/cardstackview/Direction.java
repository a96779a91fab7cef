/*
 * Stand-in for CardStackView 2.x (not served here): the direction a card is dragged or swiped.
 */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A drag or swipe direction. */
public enum Direction {
    Left, Right, Top, Bottom;

    /** All four directions. */
    public static final List<Direction> FREEDOM =
            Collections.unmodifiableList(Arrays.asList(Left, Right, Top, Bottom));
}
