/*
 * Stand-in for CardStackView 2.x (not served here): where the cards behind the top one peek out.
 */
package com.yuyakaido.android.cardstackview;

/** Which side the cards behind the top card are offset to; None stacks them straight. */
public enum StackFrom {
    None
}
