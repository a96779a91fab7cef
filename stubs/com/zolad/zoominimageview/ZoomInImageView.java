/*
 * Stand-in for ZoomInImageView (not served here): a plain ImageView; the app only sets its image.
 */
package com.zolad.zoominimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view (the stand-in does not zoom). */
public class ZoomInImageView extends ImageView {

    public ZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
