/*
 * Static helpers that ask ActivityManager about this app's tasks and processes. They report
 * whether task count differs from one, rebuild an intent that returns to the app's top activity,
 * and tell whether the app's process is in the foreground. They keep no state of their own.
 * getPreviousIntent takes its system service and package name from the App singleton, so it needs
 * App.onCreate to have run.
 */
package com.app.pureple.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public class SystemUtils {

    /**
     * Counts up to 10 returned tasks and returns true unless exactly one is found, so zero tasks
     * also gives true.
     */
    public static boolean isAppRunning(Context context){
        ActivityManager activityManager   = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList   = activityManager.getRunningTasks(10);
        int currentAppCount = 0;
        for(ActivityManager.RunningTaskInfo task : taskList){
            currentAppCount++;
        }
        return !(currentAppCount == 1);
    }

    public static Intent getPreviousIntent(Context context) {
        ActivityManager mngr      = ((ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(Integer.MAX_VALUE);
        String packageName  = App.getInstance().getPackageName();
        if (taskList != null) {
            for(ActivityManager.RunningTaskInfo task : taskList) {
                // Picks the first task whose top activity belongs to this package. CLEAR_TOP with
                // SINGLE_TOP brings an existing instance forward instead of stacking a new one. A
                // class that cannot be loaded is logged and the loop continues, and null comes
                // back if no task matches.
                if (task.topActivity.getPackageName().equalsIgnoreCase(packageName)) {
                    try {
                        Intent intent = new Intent(context, Class.forName(task.topActivity.getClassName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        return intent;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API levels above KITKAT_WATCH the app counts as foreground only when a process with
        // foreground importance lists this package. Older levels instead compare the package of
        // the most recent task's top activity.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    public static void openSettings(Context context) {
    }
}
