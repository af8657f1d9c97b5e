package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the server replacements of stubs/ run once per JVM, on free ports of this
 * machine, and the settings point the app at them before any app class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        Servers.start();
    }

    @Before
    public void pointAtServers() {
        Servers.start();
    }

    /**
     * Runs what the test left due: ButterKnife's click filter turns clicks back on only through
     * the main looper, for every later test of this sandbox too.
     */
    @After
    public void runWhatIsDue() {
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock go on, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network replies arrive there), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Texts of the TextViews with this id (0: all TextViews) under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) if (id == 0 || t.getId() == id) out.add(t.getText().toString());
        return out;
    }

    protected static <T> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** A camera preview frame (NV21) showing a QR code of text. */
    protected static byte[] qrFrame(String text, int w, int h) throws Exception {
        int side = Math.min(w, h);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int mx = x - (w - side) / 2, my = y - (h - side) / 2;
                boolean dark = mx >= 0 && my >= 0 && mx < side && my < side && m.get(mx, my);
                frame[y * w + x] = (byte) (dark ? 16 : 235);
            }
        return frame;
    }
}
