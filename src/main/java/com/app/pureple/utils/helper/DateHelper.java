package com.app.pureple.utils.helper;

import android.text.format.DateUtils;

/**
 * Dates as the community feed shows them.
 */
public class DateHelper {

    /**
     * How long ago the time was, e.g. "5 minutes ago"; under a minute is "0 minutes ago".
     */
    public static String getTimeAgo(long time) {
        // Times in the future come out as, for example, "in 5 minutes".
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
