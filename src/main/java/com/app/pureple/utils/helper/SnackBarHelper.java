/*
 * Shows long-duration Material snackbars anchored to a given view, restyled with the accent
 * background, centered text and a Poppins font loaded from assets. showMessage styles the default
 * message view and sizes the bar to full width and 60dp. errorShow keeps the default size, hides
 * the default text and puts the message into an inflated layout instead. Both pin the bar to the
 * top through setGravity, which must receive params from a CoordinatorLayout or FrameLayout
 * parent.
 */
package com.app.pureple.utils.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.app.pureple.R;
import com.app.pureple.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

public class SnackBarHelper {
    public static void showMessage(Context context, View parentView, String massege) {
        Snackbar snackbar = Snackbar.make(parentView, massege, Snackbar.LENGTH_LONG);

        // The snackbar's own view takes the styling. Its params are those of the parent it is shown
        // in, a CoordinatorLayout or a FrameLayout.
        View snackBarLayout = snackbar.getView();
        // Gravity, width and height are all changed on this one params object, which is then
        // passed back through setLayoutParams so the view lays out again with them.
        ViewGroup.LayoutParams params = snackBarLayout.getRootView().getLayoutParams();
        setGravity(params);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = (int) Utils.convertDpToPixel(60f);
        snackBarLayout.getRootView().setLayoutParams(params);

        snackBarLayout.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));

        TextView txtSnackBar = snackBarLayout.getRootView().findViewById(R.id.snackbar_text);
        txtSnackBar.setTextSize(Utils.convertDpToPixel(10f));

        // setTextAlignment exists only from API 17, so older devices fall back to horizontal
        // gravity on the TextView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            txtSnackBar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            txtSnackBar.setGravity(Gravity.CENTER_HORIZONTAL);

        // The font is read from the app's assets on every call, and createFromAsset throws if the
        // file is absent.
        Typeface fontPoppins = Typeface.createFromAsset(context.getAssets(), "Poppins-Light.otf");
        txtSnackBar.setTypeface(fontPoppins);
        snackbar.show();
    }

    public static void errorShow(Context context, View parentView, String massege) {
        Snackbar snackbar = Snackbar.make(parentView, massege, Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // The default text is made invisible, not gone, so it still takes up its space while the
        // inflated layout carries the message.
        snackbar.getView().findViewById(R.id.snackbar_text).setVisibility(View.INVISIBLE);
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());

        ViewGroup.LayoutParams params = snackbarLayout.getRootView().getLayoutParams();
        setGravity(params);
        snackbarLayout.getRootView().setLayoutParams(params);

        snackbarLayout.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));

        TextView txtSnackBar = snackbarLayout.getRootView().findViewById(R.id.snackbar_text);
        txtSnackBar.setTextSize(Utils.convertDpToPixel(10f));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            txtSnackBar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            txtSnackBar.setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflated with no parent, so the root's own layout attributes are not applied; addView at
        // index 0 then places it ahead of the snackbar's own children.
        View customLayout = inflater.inflate(R.layout.layout_snakbar, null);
        TextView textMassege = customLayout.findViewById(R.id.massege);
        textMassege.setText(massege);

        snackbarLayout.addView(customLayout, 0);
        snackbar.show();
    }

    /**
     * Sets the gravity on a snackbar's params, which are those of the parent it is shown in: a
     * CoordinatorLayout's or a FrameLayout's. 50 is Gravity.TOP (48) with the horizontal bit
     * Gravity.AXIS_PULL_BEFORE (2), which both parents lay out as top left.
     */
    private static void setGravity(ViewGroup.LayoutParams params) {
        // Params that are neither CoordinatorLayout's nor FrameLayout's fail the cast below with a
        // ClassCastException.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = 50;
        } else {
            ((FrameLayout.LayoutParams) params).gravity = 50;
        }
    }
}
