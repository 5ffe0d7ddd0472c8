/*
 * Holds the application context set once by init; getContext throws until init has run.
 * PreferenceUtils relies on it for its default preferences. The lookup helpers resolve drawable
 * IDs and string values by resource name, with optional format arguments applied to the name
 * first.
 */
package com.rw.mbox.DUX_Utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // Keeps the application context, so the static field does not hold on to an activity.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("should be initialized in application");
    }

    /**
     * Gets the resId.
     *
     * @param filename The file name.
     * @param obj      The obj.
     * @return the resId.
     */
    public static int getResId(Context mContext, String filename, Object... obj) {
        // The name is formatted first; for example, ("icon_%d", 3) looks up the drawable "icon_3".
        return getResId(String.format(Locale.getDefault(), filename, obj));
    }

    /**
     * Gets the resId.
     *
     * @param filename The file name.
     * @return the resId.
     */
    public static int getResId(String filename) {
        try {
            Context mContext = getContext();
            // getIdentifier returns 0 for an unknown name. An uninitialized context also ends in
            // 0, through the catch.
            return mContext.getResources().getIdentifier(filename, "drawable",
                    mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getString(String filename, Object...obj){
        return getString(String.format(Locale.getDefault(),filename,obj));
    }

    public static String getString(String filename){
        try{
            Context mContext = getContext();
            // An unknown name gives ID 0, and getString(0) throws NotFoundException, which the
            // catch turns into "".
            return mContext.getResources().getString(mContext.getResources().getIdentifier(filename,
                    "string",
                    mContext.getPackageName()));
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

}
