/*
 * Drives one plug-in method under Robolectric the way the web runtime would. run reads the system
 * properties. open prepares mounted storage, the granted permissions, an enabled GPS provider and
 * an optional simulated fix, then builds the page activity. call looks up the plug-in class by
 * feature name, invokes the action by reflection and records its callbacks. pump then plays
 * Android's part until a condition holds: it runs the main looper, starts services and activities,
 * and hands back results. open must run before call and pump, because the webview and the activity
 * stack both start from page. Other tests reuse these public methods.
 */
package obvetro.com.lk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the web runtime's part for one plug-in call, under Robolectric:
 * mvn -q test -Dtest=HostExample -Dfeature=NAME -Daction=METHOD -Dargs='JSON array'
 * [-Dlat= -Dlon= -Daccuracy=] [-Dseconds=]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The page's activity: hands its activity results to the registered listeners. */
    public static class PageActivity extends Activity {
        /**
         * Filled through the webview's IApp; onActivityResult forwards each result to every
         * listener as an onActivityResult event with requestCode, resultCode and data.
         */
        final List<ISysEventListener> resultListeners = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Iterates a copy, so a listener may unregister itself inside onExecute without a
            // ConcurrentModificationException.
            for (ISysEventListener listener : new ArrayList<>(resultListeners)) {
                listener.onExecute(ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
            }
        }
    }

    /**
     * Open activities, oldest first; after open, index 0 is the page, startActivities reads it as
     * the source of result requests, and top() reads the last entry.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * For each activity started for a result, the activity that was on top when it started;
     * deliverResults sends the result there.
     */
    private final Map<Activity, Activity> starters = new HashMap<>();
    /**
     * Request code of each activity started for a result, kept and removed together with its
     * starters entry.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * One controller per service class name, so repeated starts reach the same created instance;
     * IntentService classes are the exception and get rebuilt.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Last printed text of each activity, so printScreens prints a screen only when it changes.
     */
    private final Map<Activity, String> screens = new HashMap<>();
    /** Each callback as "callback id, status, message". */
    public final List<String> callbacks = new ArrayList<>();
    /** Each intent that left the app. */
    public final List<Intent> outgoing = new ArrayList<>();
    /**
     * Set by open; getActivity and listener registration read it, so call before open meets null.
     */
    public PageActivity page;
    /**
     * How many toasts have been printed so far.
     */
    private int toasts;
    /**
     * Start id for each startCommand: the first start gets 1, the next 2, and so on.
     */
    private int startId;
    /**
     * Set by a callback whose keepCallback is false; run's pump stops on it.
     */
    private boolean done;

    @Test
    public void run() throws Exception {
        // A fix is simulated only when both lat and lon are given; accuracy defaults to 10, so
        // -Dlat=31.23 -Dlon=121.47 gives a GPS fix of accuracy 10 stamped with the current time.
        Location fix = null;
        if (System.getProperty("lat") != null && System.getProperty("lon") != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
            fix.setAccuracy(Float.parseFloat(System.getProperty("accuracy", "10")));
            fix.setTime(System.currentTimeMillis());
        }
        open(fix);
        call(System.getProperty("feature"), System.getProperty("action"), System.getProperty("args", "[]"));
        // seconds defaults to 30, giving 30000 ms; run returns on the final callback or at the
        // deadline and asserts nothing.
        pump(1000L * Integer.parseInt(System.getProperty("seconds", "30")), () -> done);
    }

    /** Sets the device's state and opens the page. */
    public void open(Location fix) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks for external storage, so space checks
        // find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (fix != null) {
            shadowOf(manager).simulateLocation(fix);
        }
        // setup drives create, start and resume, so the page is showing before the plug-in starts
        // anything.
        page = Robolectric.buildActivity(PageActivity.class).setup().get();
        stack.add(page);
    }

    /** Calls the plug-in method as the web runtime does. */
    public void call(String feature, String action, String args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getActivity answers with page, and registration of system events goes to
        // page.resultListeners whatever the event type.
        IWebview webview = new IWebview() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public IFrameView obtainFrameView() {
                // Each obtainFrameView call returns a lambda that yields a new IApp; every IApp
                // edits the same page list, so unregistering works across instances.
                return () -> new IApp() {
                    @Override
                    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
                        page.resultListeners.add(listener);
                    }

                    @Override
                    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
                        page.resultListeners.remove(listener);
                    }
                };
            }

            @Override
            public void onCallback(String callbackId, int status, String message, boolean keepCallback) {
                // Example: onCallback("cb", 1, "[\"a\"]", false) records cb, 1, ["a"] and sets
                // done; tests cut the "cb, 1, " prefix to parse the message.
                String callback = callbackId + ", " + status + ", " + message;
                System.out.println("callback: " + callback);
                callbacks.add(callback);
                // The |= keeps done true once set, so a later keep-callback never clears it.
                done |= !keepCallback;
            }
        };
        // The plug-in class needs a no-argument constructor; the action must be a public method
        // taking (IWebview, JSONArray), and whatever it throws arrives wrapped in
        // InvocationTargetException.
        Object plugin = Class.forName(featureClass(app, feature)).getDeclaredConstructor().newInstance();
        Method method = plugin.getClass().getMethod(action, IWebview.class, JSONArray.class);
        // args must be JSON array text; run passes "[]" when the property is absent.
        method.invoke(plugin, webview, new JSONArray(args));
    }

    /** Runs what Android would, until the condition holds or the time is up; answers the condition. */
    public boolean pump(long millis, BooleanSupplier until) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each round, so one that already holds skips the loop. A
        // round runs due looper tasks, then services, then the activities they asked for, then
        // results, then output. The 50 ms sleep gives background threads real time, because the
        // deadline is wall-clock time.
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            startActivities(RuntimeEnvironment.getApplication());
            deliverResults();
            printScreens();
            Thread.sleep(50);
        }
        // A last idle and print after the loop show work posted in the final round, and the
        // condition is tested again for the return value.
        shadowOf(Looper.getMainLooper()).idle();
        printScreens();
        return until.getAsBoolean();
    }

    /** The newest activity that is still open. */
    public Activity top() {
        // Throws IndexOutOfBoundsException when the stack is empty, that is before open.
        return stack.get(stack.size() - 1);
    }

    /** The class that data/dcloud_properties.xml registers under the feature's name. */
    private static String featureClass(Application app, String feature) throws Exception {
        try (InputStream in = app.getAssets().open("data/dcloud_properties.xml")) {
            String xml = new String(in.readAllBytes(), "UTF-8");
            // Needs the name attribute directly followed by the value attribute; the feature name
            // is quoted literally and the first match wins. Example: <feature name="PluginDES"
            // value="a.b.C"/> yields a.b.C, while the attributes in the other order give
            // IllegalArgumentException.
            Matcher m = Pattern.compile("<feature\\s+name=\"" + Pattern.quote(feature) + "\"\\s+value=\"([^\"]+)\"").matcher(xml);
            if (!m.find()) {
                throw new IllegalArgumentException("no feature " + feature + " in data/dcloud_properties.xml");
            }
            return m.group(1);
        }
    }

    @SuppressWarnings("unchecked")
    private void startServices() throws Exception {
        Intent intent;
        // Drains every start recorded by the shadow application; each intent needs an explicit
        // component, because getComponent is dereferenced.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("start service: " + name);
            ServiceController<? extends Service> controller = services.get(name);
            // An IntentService stops itself after its work, so it is built and created anew for
            // each start; other services reuse their controller, so onStartCommand reaches the
            // instance already created.
            if (controller == null || IntentService.class.isAssignableFrom(Class.forName(name))) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivities(Application app) throws Exception {
        // Result requests are read only from the page's shadow, so requests made by later
        // activities get no request code.
        ShadowActivity pageShadow = shadowOf(stack.get(0));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // The pending for-result entry is consumed only when it filterEquals the started
            // intent, so a plain startActivity leaves it for the intent it belongs to.
            ShadowActivity.IntentForResult forResult = pageShadow.peekNextStartedActivityForResult();
            Integer requestCode = null;
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                requestCode = pageShadow.getNextStartedActivityForResult().requestCode;
            }
            // Implicit intents and intents for other packages are recorded in outgoing and not
            // launched; a request code taken above is dropped for them.
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                System.out.println("intent leaves the app: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
                outgoing.add(intent);
                continue;
            }
            String name = intent.getComponent().getClassName();
            System.out.println("start activity: " + name);
            // The starter is read before the new activity is pushed, so it is the previous top.
            Activity starter = stack.get(stack.size() - 1);
            // The named class must load and extend Activity; setup runs create, start and resume
            // with the intent.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
            stack.add(activity);
            if (requestCode != null) {
                starters.put(activity, starter);
                requestCodes.put(activity, requestCode);
            }
        }
    }

    /** A finished activity leaves the stack, and its result goes to the one that started it. */
    private void deliverResults() throws Exception {
        // Walks a copy because entries are removed inside the loop; a finishing activity leaves
        // the stack from any position.
        for (Activity activity : new ArrayList<>(stack)) {
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(activity);
            Activity starter = starters.remove(activity);
            if (starter != null) {
                ShadowActivity shadow = shadowOf(activity);
                // onActivityResult is protected, hence setAccessible; invoke dispatches to
                // overrides such as PageActivity's, which reaches the plug-in's listeners.
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(starter, requestCodes.remove(activity), shadow.getResultCode(), shadow.getResultIntent());
            }
        }
    }

    private void printScreens() {
        for (Activity activity : stack) {
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            String screen = texts.toString();
            // Empty screens are neither printed nor stored.
            if (screen.length() > 0 && !screen.equals(screens.get(activity))) {
                screens.put(activity, screen);
                System.out.println("screen of " + activity.getClass().getSimpleName() + ":" + screen);
            }
        }
        // Only the latest toast text can be read, so when two toasts appear in one round, the same
        // text is printed twice.
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text becomes an indented bracketed line, in depth-first child order.
            texts.append("\n  [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
