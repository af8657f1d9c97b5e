package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.AppTest;

/**
 * The app's start: runs the manifest's LAUNCHER activity (or the one named by -Dactivity, with
 * -Dextras=key=value,...) in Robolectric, follows the screens it starts, prints the visible text of
 * the screen it reaches and saves a screenshot under target/screenshots. Run it with
 * {@code mvn test -Dtest=AppStart}; it is not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = launcher();
        }
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        intent.setClassName("com.dalmevex", name);
        long settle = Long.getLong("settle", 3000);
        Activity activity = null;
        for (int screens = 0; screens < 5 && intent != null; screens++) {
            System.out.println("== starting " + intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            activity = controller.setup().get();
            intent = null;
            long wallEnd = System.currentTimeMillis() + settle;
            while (intent == null && System.currentTimeMillis() < wallEnd) {
                Thread.sleep(50);
                shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("== the screen asks for " + intent);
                    intent = null;
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName());
        printText(root);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static String launcher() throws Exception {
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
