package com.obtetra.helios.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.signin.ChooseRegionActivity;
import com.obtetra.helios.android.util.DeviceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: Robolectric has made the Application the
 * manifest names; the server-name setting is pointed at the given server, and the app restarts as
 * it does after a server change, opening the launcher activity of its manifest. Each screen opened
 * on the way is handed to a listener.
 */
public final class AppStart {

    /**
     * The service made at the last start for each manifest service, by class name, so a start
     * intent can be handed to it; each restart replaces them.
     */
    private static final Map<String, Service> services = new HashMap<>();
    /**
     * How many start intents have been handed on since the last createComponents; it is also the
     * start id the next one gets.
     */
    private static int startsHandedOn;

    private AppStart() {
    }

    public static Activity start(String serverName) {
        return start(serverName, screen -> { });
    }

    public static Activity start(String serverName, Consumer<Activity> shown) {
        Application application = RuntimeEnvironment.getApplication();
        PreferencesHelper.setServerName(serverName);
        DeviceUtil.restartApplication(application);
        createComponents(application);
        Activity signIn = open(shadowOf(application).getNextStartedActivity());
        shown.accept(signIn);
        // On a first start the server's regions bring up the region chooser over the sign-in
        // screen: the first region is picked and confirmed, and the app restarts on its server.
        ShadowActivity.IntentForResult chooser = shadowOf(signIn).getNextStartedActivityForResult();
        // When the sign-in screen asked for no screen, or for another one than the region chooser,
        // the region steps are skipped.
        if (chooser == null || !chooser.intent.getComponent().getClassName().equals(ChooseRegionActivity.class.getName())) {
            return signIn;
        }
        // Drops the screens started so far, so the getNextStartedActivity after the restart gives
        // the new launcher screen.
        shadowOf(application).clearNextStartedActivities();
        Activity regions = open(chooser.intent);
        // The chooser sends its pick back through its result, which is kept only for a screen
        // opened for a result.
        shadowOf(regions).setCallingActivity(signIn.getComponentName());
        shown.accept(regions);
        RecyclerView list = regions.findViewById(R.id.regions_list);
        // Takes the first region row, so the server must list at least one region; with none,
        // getChildAt(0) is null.
        list.getChildAt(0).findViewById(R.id.region_item_container).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The sign-in screen gets the chooser's result and restarts the app on the region's
        // server.
        shadowOf(signIn).receiveResult(chooser.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        // The restart made a new graph, so the providers and services are made again for it.
        createComponents(application);
        signIn = open(shadowOf(application).getNextStartedActivity());
        shown.accept(signIn);
        return signIn;
    }

    /**
     * Robolectric creates no content provider of the manifest, and no service on bindService; as
     * Android would, each provider is created, and each service, its binder handed to those that
     * bind to it. Called after each restart of the app, so that the services get its new graph.
     */
    private static void createComponents(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
            // The manifest's providers and services are made in its order, on every restart.
            for (ProviderInfo providerInfo : info.providers) {
                Robolectric.setupContentProvider(Class.forName(providerInfo.name).asSubclass(ContentProvider.class),
                        providerInfo.authority);
            }
            for (ServiceInfo serviceInfo : info.services) {
                Intent intent = new Intent().setClassName(application, serviceInfo.name);
                Service service = create(Class.forName(serviceInfo.name).asSubclass(Service.class), intent);
                services.put(serviceInfo.name, service);
                // Every later bindService with this intent gets this service's binder.
                shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                        intent.getComponent(), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        startsHandedOn = 0;
    }

    /**
     * Hands the starts the app asked for since the last call to the services made at the start, as
     * Android would to running services. Robolectric lists each binding among the started services
     * too; those are left out.
     */
    static void runStartedServices() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = application.getAllStartedServices();
        // The bindings are taken to be listed first, then the starts already handed on. With 2
        // bindings, 1 start handed on and 5 intents listed, the intents at 3 and 4 are handed on.
        int bindings = application.getBoundServiceConnections().size() + application.getUnboundServiceConnections().size();
        for (Intent intent : started.subList(bindings + startsHandedOn, started.size())) {
            // Start ids count up from 1, as Android's do; a start for a service not made at the
            // start finds no service here.
            services.get(intent.getComponent().getClassName()).onStartCommand(intent, 0, ++startsHandedOn);
        }
    }

    private static <T extends Service> T create(Class<T> type, Intent intent) {
        return Robolectric.buildService(type, intent).create().get();
    }

    /**
     * Opens the activity an intent names and lets its first requests finish.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, resume and being shown before the
            // wait.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fills in the sign-in form, presses sign in and returns the screen that follows, or the
     * sign-in screen itself when it shows an error instead.
     */
    public static Activity signIn(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        // The condition writes the started intent into the array, as a lambda cannot set a local.
        // After 20 seconds with neither a new screen nor an error, next[0] is null and the sign-in
        // screen is returned.
        waitFor(() -> (next[0] = shadowOf(signIn).getNextStartedActivity()) != null || showsError(signIn.getWindow().getDecorView()));
        return next[0] == null ? signIn : open(next[0]);
    }

    private static boolean showsError(View view) {
        // Only an error set on a TextInputLayout counts; an error shown in another way is not
        // seen.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getError() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsError(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The texts a user sees on the screen, top to bottom: each shown text view's text, or its hint
     * while it is empty, and a field's label; then those of a dialog open over it.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Separates the screen's texts from the dialog's in the list.
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is left out with all of its children.
        if (!view.isShown()) {
            return;
        }
        // A field's label comes before the texts of the field inside it.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            texts.add(((TextInputLayout) view).getHint().toString());
        }
        if (view instanceof TextView) {
            // as drawn: a password as dots, a button's text in capitals
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (textView.getTransformationMethod() != null) {
                text = textView.getTransformationMethod().getTransformation(text, textView);
            }
            // An empty text falls back to the hint, which may be null.
            if (text.length() == 0) {
                text = textView.getHint();
            }
            // Null and blank texts are dropped; the others are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the main thread until the condition holds, while the app's requests go on in their own
     * threads; gives up after 20 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // Running out of time is not an error: callers check the condition again or fail on the
        // step that follows.
        while (System.currentTimeMillis() < end) {
            run();
            // The condition is checked only after a 20 ms step, so even a condition that already
            // holds waits one step.
            if (condition.getAsBoolean()) {
                return;
            }
        }
    }


    /**
     * Waits for a shown view with the text that takes taps, itself or through a parent, and taps
     * it.
     */
    public static void tap(Activity activity, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        // When nothing is found within the 20 seconds, found[0] is null and this throws a
        // NullPointerException.
        found[0].performClick();
        run();
    }

    private static View find(View view, String text) {
        // Compares the text as set, not as visibleTexts shows it, so a button is found by its text
        // before capitals.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the text view to the first parent with a click listener. When none has
            // one, the search goes on in the view's children.
            for (View tappable = view; tappable != null; tappable = tappable.getParent() instanceof View ? (View) tappable.getParent() : null) {
                if (tappable.hasOnClickListeners()) {
                    return tappable;
                }
            }
        }
        // Depth first, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
    /**
     * Runs the main thread until the requests of a new screen have come back: for two seconds (the
     * app's short delays and debounces end within them), then until for a fifth of a second neither
     * the main thread has work due soon nor an app thread runs; at most 4 seconds in all.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        int quiet = 0;
        // Stops after 10 quiet steps in a row (10 × 20 ms = 200 ms), but never before 2 seconds
        // and always by 4 seconds.
        while (System.currentTimeMillis() < start + 4000 && (quiet < 10 || System.currentTimeMillis() < start + 2000)) {
            run();
            // Any busy step starts the count of quiet steps over.
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    private static boolean busy() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long next = main.getNextScheduledTaskTime().toMillis();
        // A task due within half a second counts as work, so a pending debounce is waited for. A
        // time of 0 means nothing is scheduled.
        if (!main.isIdle() || (next > 0 && next - SystemClock.uptimeMillis() < 500)) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only a running thread counts, so an idle pool thread does not hold up settling.
            // lookingAt matches names that start with one of the prefixes.
            if (thread.getState() == Thread.State.RUNNABLE && APP_THREADS.matcher(thread.getName()).lookingAt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The threads the app's requests, images and background tasks run on.
     */
    private static final Pattern APP_THREADS = Pattern.compile("Rx|OkHttp http|Picasso|AsyncTask");

    /**
     * Lets 20 ms pass on the main thread's clock, as in the request threads.
     */
    private static void run() {
        try {
            // The real sleep lets the request threads move on. The main looper's clock then moves
            // the same 20 ms, so its delays keep step with real time.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
