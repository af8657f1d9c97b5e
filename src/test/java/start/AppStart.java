/*
 * Starts the first screen named by system properties or the manifest's launcher. It creates the
 * manifest's services before that screen so binds reach them, then alternates perform and settle
 * for each step. follow keeps a stack of live screens: settle lets the top one run and returns the
 * last explicit screen it asked for, follow builds and pushes that screen, and finished screens
 * are popped with their results handed down. On every tick settle also runs start commands of
 * started services and grants permission requests, through the static services map and answered
 * set. Views for a step are looked up in the latest showing dialog first, then the top screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dalmevex.NurseApp;
import com.dalmevex.NurseHome;
import com.dalmevex.sipphone.MySipMgr;
import com.renribex.MeetingApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.AppTest;

/**
 * The app's start: runs the manifest's LAUNCHER activity (or the one named by -Dactivity, with
 * -Dextras=key=value,...) in Robolectric, follows the screens it starts, performs the steps of
 * -Dsteps (see perform), prints the visible text of the screen it reaches and saves a screenshot
 * under target/screenshots. Run it with
 * {@code mvn test -Dtest=AppStart}; it is not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    /**
     * Controllers of the manifest's services by class name, filled once by createServices and
     * looked up by runServices when the app starts one.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Permission requests already answered: grantAsked runs on every settle tick while the shadow
     * keeps returning the last request, so a request already in the set is skipped rather than
     * answered again.
     */
    private static final Set<Object> answered = new HashSet<>();

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        // With no -Dactivity the first LAUNCHER activity in the manifest is started.
        if (name.isEmpty()) {
            name = launcher();
        }
        String extras = System.getProperty("extras", "");
        // Extras are comma-separated key=value pairs, always added as strings; a pair splits at
        // its first '=', so a=b=c gives key a and value b=c, and a pair with no '=' or an empty
        // key is skipped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The name must be a full class name, since follow loads it with Class.forName.
        intent.setClassName("com.dalmevex", name);
        // Services exist before the first screen, so binds made in its onCreate already reach a
        // binder.
        createServices(RuntimeEnvironment.getApplication());
        Deque<Activity> screens = new ArrayDeque<>();
        follow(intent, screens);
        // Steps are separated by ';' and blank ones skipped; after each step the top screen
        // settles and whatever it starts or finishes is followed before the next step.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("== step " + step.trim());
            perform(screens.peek(), expand(step.trim()));
            follow(settle(screens.peek()), screens);
        }
        Activity activity = screens.peek();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName());
        printText(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // -Dshot names the file; by default it is the screen's simple class name.
        File png = new File(dir, System.getProperty("shot", activity.getClass().getSimpleName()) + ".png");
        // A view never laid out has zero size, which Bitmap.createBitmap rejects, so each side is
        // at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog:");
            printText(dialogView);
            // A showing dialog is drawn centred over a dim of black at alpha 0x66: a 400 px wide
            // dialog on a 1080 px screen is moved 340 px right.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                    (root.getHeight() - dialogView.getHeight()) / 2f);
            canvas.drawColor(0x66000000);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Starts the intent's screen, and each screen it opens in turn; a finished screen goes back. */
    private static void follow(Intent intent, Deque<Activity> screens) throws Exception {
        while (true) {
            // At most five screens of a chain start per round, each settled for the next, so a
            // screen that keeps starting another cannot loop forever.
            for (int count = 0; count < 5 && intent != null; count++) {
                System.out.println("== starting " + intent.getComponent().getClassName());
                screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get());
                intent = settle(screens.peek());
            }
            // Stops when only one screen is left or the top one is still running, so the bottom
            // screen is never popped and peek always has a screen.
            if (screens.size() < 2 || !screens.peek().isFinishing()) {
                return;
            }
            // A screen started for result hands its result back, as the system would.
            Activity done = screens.pop();
            try {
                // receiveResult matches the finished screen's intent against the requests the
                // screen below made, and delivers its result code and data.
                shadowOf(screens.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result to hand back
            }
            // The screen returned to may start another, which the next round of the loop follows.
            intent = settle(screens.peek());
        }
    }

    /** Lets the screen run for a while; gives the last screen it asked for, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        Intent intent = null;
        // -Dsettle gives the longest wait in milliseconds, 3000 by default; the loop ends earlier
        // once a screen with a component is asked for.
        long end = System.currentTimeMillis() + Long.getLong("settle", 3000);
        while (intent == null && System.currentTimeMillis() < end) {
            // Each tick sleeps 50 ms of real time, giving other threads time, and moves the looper
            // clock 50 ms so delayed work falls due.
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Service starts and permission requests made by the work just run are handled within
            // the same tick.
            runServices(activity.getApplication());
            grantAsked(activity);
            // A screen may ask for the next one more than once: the last request is followed.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as implicit ones, are only printed and never
                // followed.
                if (next.getComponent() != null) {
                    intent = next;
                } else {
                    System.out.println("== the screen asks for " + next);
                }
            }
        }
        return intent;
    }

    /** Answers a screen's permission request as a user who allows everything would. */
    private static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing asked yet, or this request was answered on an earlier tick.
        if (request == null || !answered.add(request)) {
            return;
        }
        // The shadow application grants them first, so permission checks made from the callback
        // already pass.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // permission is reported granted.
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("== permissions granted: " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Robolectric creates no service when the app binds one: each service of the manifest is
     * created once, before the first screen, and every bind to it reaches its binder.
     */
    private static void createServices(Application app) throws Exception {
        // GET_SERVICES makes info.services list the manifest's services.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo serviceInfo : info.services) {
            ComponentName name = new ComponentName(app, serviceInfo.name);
            Intent intent = new Intent().setComponent(name);
            ServiceController<? extends Service> controller = Robolectric.buildService(
                    Class.forName(serviceInfo.name).asSubclass(Service.class), intent).create();
            services.put(serviceInfo.name, controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name,
                    controller.get().onBind(intent));
        }
    }

    /** Runs the start command of each service the app has started since, as the system would. */
    private static void runServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            // An explicit intent names its class; otherwise the package manager resolves it; a
            // service not created here is ignored.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.serviceInfo.name : null;
            if (services.containsKey(name)) {
                // startCommand with flags 0 and start id 1 delivers the intent to the service's
                // onStartCommand.
                services.get(name).withIntent(intent).startCommand(0, 1);
                System.out.println("== service started: " + name);
            }
        }
    }

    /** One step: click:id, longclick:id, text:id=value, tap:shown text, back, sip (on NurseHome), scan:text (on the QR scanner). */
    private static void perform(Activity activity, String step) throws Exception {
        // The verb is what precedes the first colon and the argument the rest: text:name_edt=abc
        // gives verb text and argument name_edt=abc, and a step with no colon, like back, has an
        // empty argument.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        // A showing dialog's tree is searched before the screen's, so a view matching in the
        // dialog wins.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> roots = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        if (verb.equals("back")) {
            activity.onBackPressed();
            return;
        }
        if (verb.equals("sip")) {
            // NurseHome skips its SIP calls from API 28 on; this makes them as it does on older APIs.
            NurseApp app = (NurseApp) activity.getApplication();
            // Context and the app's callbacks are set before initPhone; runServices then runs the
            // start of any service initPhone started, before bindService is called.
            MySipMgr.ins().setContext(activity);
            app.setInCallCardInterface((MeetingApp.InCallCardInterface) activity);
            app.setNurseHome((NurseHome) activity);
            MySipMgr.ins().initPhone();
            runServices(app);
            MySipMgr.ins().getSipControl().bindService();
            return;
        }
        if (verb.equals("scan")) {
            // The camera is the device: its preview hands the scanner a frame showing a QR code of arg.
            Camera camera = ReflectionHelpers.getField(activity, "mCamera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowOf(camera).invokePreviewCallback(qrFrame(arg, size.width, size.height));
            return;
        }
        // For text the id name is the part before '='; for tap the argument is shown text, not an
        // id, and an unknown id name resolves to 0.
        String idName = verb.equals("text") ? arg.substring(0, arg.indexOf('=')) : arg;
        int id = activity.getResources().getIdentifier(idName, "id", "com.dalmevex");
        View view = null;
        for (View root : roots) {
            // The first root that yields a view is kept; later roots cannot replace it.
            view = view != null ? view : verb.equals("tap") ? withText(root, arg) : root.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("nothing on screen for " + step);
        }
        // For text, the value set is everything after the first '='.
        if (verb.equals("text")) {
            ((TextView) view).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (verb.equals("longclick")) {
            view.performLongClick();
        } else {
            // a view that takes no click itself, e.g. the banner: its first shown part that does
            View inner = clickablePart(view);
            // Any other verb clicks: the view's first shown clickable descendant is preferred when
            // it has one.
            view = inner != null ? inner : view;
            // Failing that, the walk climbs to the nearest clickable ancestor, and a row inside an
            // AdapterView gets the list's item click instead.
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    // a row of a list: the list's item click
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    // The row's position and the adapter's id at it are what a real tap on the row
                    // would pass.
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        }
    }

    /**
     * Depth first: the view itself if clickable, else the first shown child subtree holding a
     * clickable view; hidden subtrees are skipped and null means none was found.
     */
    private static View clickablePart(View view) {
        if (view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = child.isShown() ? clickablePart(child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** ${name} in a step stands for the system property name, e.g. ${nurse.sip}. */
    private static String expand(String step) {
        // Each ${name} becomes that system property, or nothing when unset; quoteReplacement keeps
        // dollar signs and backslashes in the value literal. With -Dnurse.sip=8001,
        // text:edt=${nurse.sip} becomes text:edt=8001.
        Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(step);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
        }
        return m.appendTail(out).toString();
    }

    /**
     * Depth first, the first shown TextView whose trimmed text equals the whole argument exactly,
     * case included.
     */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String launcher() throws Exception {
        // The pattern needs android:name as the activity tag's first attribute, the intent-filter
        // right after the tag, and the MAIN action before the LAUNCHER category; the name is
        // returned as written there.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"\\s*/>\\s*"
                + "<category android:name=\"android.intent.category.LAUNCHER\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        return m.group(1);
    }

    private static void printText(View view) {
        // A hidden view hides its whole subtree; blank texts are skipped and the rest printed
        // trimmed, in tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
