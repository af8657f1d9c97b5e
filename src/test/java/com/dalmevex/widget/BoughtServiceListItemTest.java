/*
 * Builds Service objects with a chosen work status, quality, preorder time and length, and binds
 * each to a BoughtServiceListItem. It checks the status code, the status text, the action button
 * and the order compareTimeTo gives. Quality 已过期 overrides the work status in the text and hides
 * the button.
 */
package com.dalmevex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.pojo.Service;
import com.dalmevex.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The status a bought service shows, and the order the console's time sort gives. */
@RunWith(RobolectricTestRunner.class)
public class BoughtServiceListItemTest {

    /**
     * content joins status, quality and length so items can be told apart. The start is timeLen
     * minutes after the epoch and the end 1 ms later, so timeLen 30 gives a start of 1,800,000 ms.
     */
    private static Service svc(String workStatus, String quality, String preOrder, int timeLen) {
        Service s = new Service();
        s.setContent(workStatus + "/" + quality + "/" + timeLen);
        s.setWorkStatus(workStatus);
        s.setConsumption_quality(quality);
        s.setPreOrderTime(preOrder);
        s.setTimeLen(timeLen);
        s.setStartDt(new Date(timeLen * 60000L));
        s.setEndDt(new Date(timeLen * 60000L + 1));
        return s;
    }

    /**
     * Created with null attributes; setServiceObj fills the views that shown reads.
     */
    private static BoughtServiceListItem item(Service s) {
        BoughtServiceListItem i = new BoughtServiceListItem(RuntimeEnvironment.getApplication(), null);
        i.setServiceObj(s);
        return i;
    }

    private static String shown(BoughtServiceListItem i, int id) {
        return ((TextView) i.findViewById(id)).getText().toString();
    }

    @Test
    public void checkStatusReadsTheWorkOrderStatus() {
        // Among these cases only 服务中 and 服务结束 give 1 and 2; null, 未开始 and 已派单 all give 0.
        assertEquals(0, svc(null, null, null, 0).checkStatus());
        assertEquals(0, svc("未开始", null, null, 0).checkStatus());
        assertEquals(1, svc("服务中", null, null, 0).checkStatus());
        assertEquals(2, svc("服务结束", null, null, 0).checkStatus());
        assertEquals(0, svc("已派单", null, null, 0).checkStatus());
    }

    @Test
    public void statusTextAndButtonFollowTheService() {
        String today = DateUtil.toDateString(new Date());
        // A preorder window from today 09:00 to 10:00 keeps the button visible, while the single
        // past time below hides it.
        BoughtServiceListItem due = item(svc("未开始", "有效", today + " 09:00 ~ " + today + " 10:00", 30));
        assertEquals("未开始", shown(due, R.id.service_status));
        assertEquals("立即服务", shown(due, R.id.buyservice_opr_but));
        assertEquals(View.VISIBLE, due.findViewById(R.id.buyservice_opr_but).getVisibility());
        assertEquals(View.GONE, item(svc("未开始", "有效", "2020-01-01 09:00", 30)).findViewById(R.id.buyservice_opr_but).getVisibility());

        BoughtServiceListItem running = item(svc("服务中", "有效", null, 30));
        assertEquals("服务中", shown(running, R.id.service_status));
        assertEquals("服务进程", shown(running, R.id.buyservice_opr_but));

        BoughtServiceListItem ended = item(svc("服务结束", "有效", null, 30));
        assertEquals("服务结束", shown(ended, R.id.service_status));
        // Ended services show the work time row.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.work_time).getVisibility());

        BoughtServiceListItem expired = item(svc("服务中", "已过期", null, 30));
        assertEquals("已过期", shown(expired, R.id.service_status));
        assertEquals(View.GONE, expired.findViewById(R.id.buyservice_opr_but).getVisibility());
    }

    @Test
    public void timeOrderRanksExpiredEndedRunningThenNotStarted() {
        // The six items have distinct lengths, so each position in the sorted order is known.
        List<BoughtServiceListItem> items = new ArrayList<>(Arrays.asList(
                item(svc("未开始", "有效", null, 20)), item(svc("服务中", "有效", null, 60)),
                item(svc("服务结束", "有效", null, 90)), item(svc("服务结束", "有效", null, 10)),
                item(svc("服务中", "已过期", null, 5)), item(svc("服务中", "有效", null, 15))));
        Collections.sort(items, (a, b) -> a.compareTimeTo(b));
        List<String> order = new ArrayList<>();
        for (BoughtServiceListItem i : items) order.add(shown(i, R.id.service_status) + " " + i.getSvcObj().getTimeLen());
        // Expired comes first, then ended, running and not started, each group by rising timeLen:
        // ended 10 before 90 and running 15 before 60.
        assertEquals(Arrays.asList("已过期 5", "服务结束 10", "服务结束 90", "服务中 15", "服务中 60", "未开始 20"), order);
    }
}
