/*
 * Static helpers for the screens: text formatting, e-mail and share intents, drawing a view into a
 * bitmap, and building every combination of one pick from each of several lists.
 */
package com.app.pureple.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for the screens.
 */
public class Utils {

    public static String getEmojiByUnicode(int unicode) {
        // Character.toChars builds a surrogate pair for code points above 0xFFFF, so 0x1F600, for
        // example, gives a two-char string.
        return new String(Character.toChars(unicode));
    }

    public static float convertDpToPixel(float dp) {
        // This uses the system's display density, not a given context's; at density 2.0, 8 dp
        // gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The names joined with ", ".
     */
    public static String getStringFromList(List<FilterModel> list) {
        List<String> names = new ArrayList<>();
        for (FilterModel model : list) {
            names.add(model.getName());
        }
        // An empty list gives an empty string.
        return android.text.TextUtils.join(", ", names);
    }

    /**
     * "OCCASION" becomes "Occasion".
     */
    public static String capSentences(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // The case changes use the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void composeEmail(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: Uri limits the chooser to apps that handle e-mail; the
        // address itself goes in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Draws the view, as it is laid out, on a white bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Each side is at least 1 px, because a bitmap can't be created with a zero size, as
        // happens before the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Every way to take one item from each list, in order.
     */
    public static <T> Set<List<T>> getCombinations(List<List<T>> lists) {
        Set<List<T>> combinations = new LinkedHashSet<>();
        // Starting from one empty combination lets the first list extend it. With no lists, the
        // result is that single empty list; any empty list in the input makes the result empty.
        combinations.add(new ArrayList<>());
        for (List<T> list : lists) {
            Set<List<T>> next = new LinkedHashSet<>();
            for (List<T> combination : combinations) {
                for (T item : list) {
                    // Each combination is copied before it is extended, so combinations with a
                    // shared prefix don't share a list. For example, [[a,b],[c,d]] gives [a,c],
                    // [a,d], [b,c], [b,d]; the LinkedHashSet keeps that order and drops repeats,
                    // such as the second [a] from [[a,a]].
                    List<T> longer = new ArrayList<>(combination);
                    longer.add(item);
                    next.add(longer);
                }
            }
            combinations = next;
        }
        return combinations;
    }
}
