/*
 * Saves the application context in a static field in onCreate, so code that has no Context of its
 * own can reach it.
 */
package obvetro.com.lk;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Plug-ins, services and utils reach the application context through
 * getContextObject.
 */
public class MainApplication extends Application {

    /**
     * Static and shared by the whole process; it stays null until onCreate has run.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContextObject() {
        return context;
    }
}
