package h5tmp;

import com.renribex.SipRig;
import com.renribex.ui.account.AccountListUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppTest;

public class H5DebugTest extends AppTest {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        long a = com.renribex.service.SipTestSupport.addAccount("8001", "sip8001");
        com.renribex.service.SipTestSupport.startService();
        for (int i = 0; i < 30; i++) {
            idleFor(200);
            Thread.sleep(200);
            AccountListUtils.AccountStatusDisplay d = AccountListUtils.getAccountDisplay(RuntimeEnvironment.getApplication(), a);
            System.out.println("STATUS " + d.status + " " + d.statusLabel + " reg=" + System.getProperty("nurse.sip"));
        }
    }
}
