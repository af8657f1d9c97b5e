package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
