/*
 * Stand-in for the TastyToast library: shows a plain Android Toast, on the main thread, for each
 * makeText call.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /**
     * The type argument is ignored here, while TastyToast uses it to pick the toast's style.
     */
    public static void makeText(final Context context, final String msg, final int length, int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
