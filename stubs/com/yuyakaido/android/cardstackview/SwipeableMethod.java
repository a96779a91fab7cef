/*
 * Stand-in for CardStackView 2.x (not served here): how cards may be swiped.
 */
package com.yuyakaido.android.cardstackview;

/** How cards may be swiped: by code and by the user's drag. */
public enum SwipeableMethod {
    AutomaticAndManual
}
