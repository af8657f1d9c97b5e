/*
 * Runs the nurse's work flows end to end against the server named by the nurse.server system
 * property. The flows are the sheet list and QR scan into the service console, reopening the last
 * elder, starting and ending a service, text and photo attachments, evaluations and replies,
 * adapter row recycling, and registering an elder. loginNurse sets up the login state before each
 * test and binds a real UploadService. Every screen opened through host, hostController or start
 * is recorded in controllers so that closeScreens can stop it. next, waitForItem and row turn
 * asynchronous UI changes into values the tests wait on, and post reads the server directly to
 * confirm what the app sent.
 */
package com.dalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevex.activity.EntryInformationActivity;
import com.dalmevex.activity.EvalutionActivity;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.activity.MipcaActivityCapture;
import com.dalmevex.activity.ServiceMainActivity;
import com.dalmevex.activity.WorkSheetActivity;
import com.dalmevex.adapter.HisEvalutionAdapter;
import com.dalmevex.adapter.WorkRecordAdapter;
import com.dalmevex.fragment.AgeProfileFragment;
import com.dalmevex.fragment.SheetFragment;
import com.dalmevex.fragment.WorkRecordFragment;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalmevex.pojo.Account;
import com.dalmevex.pojo.Evalution;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.pojo.WorkAttach;
import com.dalmevex.pojo.WorkSheet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.service.UploadService;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.widget.BoughtServiceListItem;
import com.dalmevex.widget.WorkEvalution;
import com.dalmevex.widget.WorkSheetMsgWidget;
import com.dalmevex.widget.WorkSheetMsgItem;
import com.dalmevex.widget.WorkSheetRecordItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import testsupport.AppTest;

/** J9–J13 as the seed's nurse (u8001, 王丽) against the server replacement. */
public class WorkJobsTest extends AppTest {
    /**
     * The seed elder's id: it is put into the QR frame, saved as age_id by the scan, and set
     * directly as age_id by the photo test.
     */
    private static final String ELDER = "9d27ce3fde6b4b88a7358e414aed8b8e";

    /**
     * Every controller the helpers create, kept so that closeScreens can pause and stop each one
     * after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private NurseApp app;

    @Before
    public void loginNurse() {
        // This is the application Robolectric built for the test, so the login state set here is
        // what every activity reads.
        app = (NurseApp) RuntimeEnvironment.getApplication();
        // What LoginUtil keeps for the seed's nurse after appuser/appLogin.
        Account a = new Account("u8001", "nurse");
        a.setUsername("王丽");
        a.setCallNo("8001");
        a.setSTATION_ID("st01");
        a.setSTATION_PRE("HZ");
        // setLogin with a filled Account makes the app report a logged-in nurse without a server
        // call; the first two preference keys are the ones LoginUtilTest checks after a real
        // login.
        app.setLogin(true, a);
        SharePrefsUtil.getInstance().putString("current_user_type", "user_type_nurse");
        SharePrefsUtil.getInstance().putString("sp_station_id", "st01");
        SharePrefsUtil.getInstance().putString("sp_station_pre", "HZ");
        // Robolectric binds no service by itself: give bindService a real UploadService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                Robolectric.setupService(UploadService.class).onBind(null));
        // Granting these three permissions up front makes permission checks succeed in the camera,
        // storage and recording steps.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeScreens() {
        // stopped, not destroyed: a reply still on its way (parsed on a thread of its own) may
        // reach their fragments after the test
        for (ActivityController<?> c : controllers) c.pause().stop();
    }

    @Test
    public void scannedElderOpensConsoleWithServerServices() throws Exception {
        FragmentActivity host = host(new SheetFragment());
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_refresh)).getRefreshableView();
        // The sheet list fills from a server reply, so the test waits until sheet GD20261004 is
        // among the WorkSheet items before it uses that sheet's row.
        waitFor(() -> rows(list, WorkSheet.class).stream().anyMatch(w -> "GD20261004".equals(w.getSheetNo())));
        // row builds a fresh view for that sheet, so the click runs the adapter's listener for it,
        // and the address extra must be that sheet's address.
        row(list, w -> "GD20261004".equals(((WorkSheet) w).getSheetNo())).findViewById(R.id.map_location).performClick();
        assertEquals("浙江省杭州市拱墅区湖墅南路200号", next(host, MapLocationActivity.class).getStringExtra("address"));

        host.findViewById(R.id.er_scan_v).performClick();
        // The scan is started for a result, so the capture screen is built from this same intent
        // and its result is handed back to the host manually.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        Activity capture = start(MipcaActivityCapture.class, scan.intent);
        // The frame is built at the preview size the camera reports, so the preview callback gets
        // data of the size the capture screen set up.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(ELDER, size.width, size.height));
        // Decoding finishes asynchronously, so the test polls until the capture screen finishes
        // itself and then checks that it set RESULT_OK.
        waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Handing the capture's result intent to the host is what starts the console; next then
        // waits for that start.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        Intent console = next(host, ServiceMainActivity.class);
        // The scan saves the elder's id under age_id, the same key other tests set directly to
        // choose the console's elder.
        assertEquals(ELDER, SharePrefsUtil.getInstance().getString("age_id"));
        Activity sm = start(ServiceMainActivity.class, console);
        // All three service names must appear as service_content texts once the console's service
        // list reply has been handled.
        waitFor(() -> texts(sm.getWindow().getDecorView(), R.id.service_content).containsAll(Arrays.asList("血压血糖监测", "助浴", "陪同就医")));
        // it opens on the elder's detail tab and tracks that tab as the one shown
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(sm, "_tabPos"));
        // Back does not finish the console at once: it opens a dialog, and only the dialog's
        // positive button finishes the activity.
        sm.findViewById(R.id.header_ll_back).performClick();
        assertFalse(sm.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(sm.isFinishing());
    }

    @Test
    public void detailModeConsoleOpensWithoutTabs() {
        // A full setup with the aged_detail extra must not finish the activity.
        Activity sm = start(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class).putExtra("aged_detail", true));
        assertFalse(sm.isFinishing());
    }

    @Test
    public void lastElderReopensWithinThirtyMinutes() {
        SharePrefsUtil.getInstance().putString("age_detail", "{\"code\":200}");
        // 29 minutes ago is inside the 30-minute window, so the link shows, and a click passes the
        // stored age_detail JSON as the AgedDetail extra.
        SharePrefsUtil.getInstance().putLong("scan_time", System.currentTimeMillis() - 29 * 60 * 1000L);
        ActivityController<FragmentActivity> c = hostController(new SheetFragment());
        View link = c.get().findViewById(R.id.tv_watch_age_detail);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        assertEquals("{\"code\":200}", shadowOf(c.get()).getNextStartedActivity().getStringExtra("AgedDetail"));

        // 31 minutes ago is past the window; pause followed by resume makes the fragment check the
        // time again and hide the link.
        SharePrefsUtil.getInstance().putLong("scan_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        c.pause().resume();
        assertEquals(View.GONE, link.getVisibility());
    }

    @Test
    public void servicesOfTheSelectedElderWithoutAccountOrAfterLeaving() {
        // age_id picks the elder for both the profile web page and the console's service list.
        SharePrefsUtil.getInstance().putString("age_id", "e8102");
        // the elder profile page is the selected elder's
        WebView profile = host(new AgeProfileFragment()).findViewById(R.id.profileWeb);
        assertTrue(shadowOf(profile).getLastLoadedUrl().endsWith("ELDERUSER_ID=e8102"));

        // the console is left before the service list arrives
        ActivityController<ServiceMainActivity> left = Robolectric.buildActivity(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class)).create().start();
        // The service fragment is taken before the console is destroyed, so its list can still be
        // watched afterwards.
        Fragment services = ReflectionHelpers.getField(left.get(), "_svcFragment");
        left.stop().destroy();
        // The list still fills after its console is gone, which shows the late reply is handled
        // rather than dropped.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(services, "_buyServiceList")).isEmpty());

        // no account logged in: no service is the account's
        app.setLogin(false, null);
        // The wait below makes sure the list has arrived, so finding no BoughtServiceListItem
        // means no rows were built, not that the reply was pending.
        Activity sm = start(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class));
        Fragment shown = ReflectionHelpers.getField(sm, "_svcFragment");
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(shown, "_buyServiceList")).isEmpty());
        assertTrue(find(sm.getWindow().getDecorView(), BoughtServiceListItem.class).isEmpty());
    }

    @Test
    public void recycledRecordAndEvaluationRowsShowTheirOwn() {
        ListView parent = new ListView(app);
        // The star on row 0 fills only for w1003, so reusing that row for w1001 must clear it.
        WorkRecord rated = new WorkRecord(), unrated = new WorkRecord();
        rated.setSheetId("w1003");
        unrated.setSheetId("w1001");
        WorkRecordAdapter records = new WorkRecordAdapter(app, new ArrayList<>(Arrays.asList(rated, unrated)));
        assertEquals(2, records.getCount());
        View recordRow = records.getView(0, null, parent);
        CheckBox star = recordRow.findViewById(R.id.star_1_view);
        // The star state arrives asynchronously; waiting for it first makes the next step a real
        // test that reuse clears it.
        waitFor(star::isChecked);
        // Passing recordRow as the convertView reuses the same views for w1001, so the same
        // CheckBox must now be unchecked.
        records.getView(1, recordRow, parent);
        assertFalse(star.isChecked());

        Evalution replied = new Evalution(), open = new Evalution();
        replied.setId("a");
        // replied has star -1 and reply text, and open has star 3 and none, so after reuse every
        // field checked below must reflect open.
        replied.setStar(-1);
        replied.setReplyContent("谢谢");
        open.setId("b");
        open.setStar(3);
        HisEvalutionAdapter evaluations = new HisEvalutionAdapter(app, new ArrayList<>(Arrays.asList(replied, open)));
        assertEquals(2, evaluations.getCount());
        View row = evaluations.getView(0, null, parent);
        // Row 0's view is reused for item b, so the reply field, reply button and star layout must
        // all show b's unreplied state.
        evaluations.getView(1, row, parent);
        assertTrue(row.findViewById(R.id.reply_msg).isEnabled());
        assertEquals("", ((TextView) row.findViewById(R.id.reply_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.reply_button).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.star_layout).getVisibility());
        // a reply to "a", whose row now shows "b", locks nothing
        Handler replies = ReflectionHelpers.getField(evaluations, "_msgHandler");
        // handleMessage is called directly rather than sent, so the handler runs synchronously on
        // the test thread before the check.
        Message accepted = replies.obtainMessage(1);
        accepted.getData().putString("id", "a");
        replies.handleMessage(accepted);
        assertTrue(row.findViewById(R.id.reply_msg).isEnabled());
    }

    @Test
    public void startedServiceIsRecordedAndItsRecordEnds() throws Exception {
        SharePrefsUtil.getInstance().putString("age_id", "e8102");
        Activity sm = start(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class));
        // waitForItem blocks until the service list reply has built the row with this service
        // name.
        BoughtServiceListItem item = waitForItem(sm, "家居保洁");
        assertEquals("立即服务", ((TextView) item.findViewById(R.id.buyservice_opr_but)).getText().toString());
        // The button label shows the service is not started yet; clicking it starts a work sheet
        // and opens WorkSheetActivity.
        item.findViewById(R.id.buyservice_opr_but).performClick();
        Intent sheet = next(sm, WorkSheetActivity.class);
        // The server query shows the start recorded sheet w1004 under the nurse's account u8001.
        assertTrue(post("appWorkrecord/getWorkRecordDataByAccountId", "accountId", "u8001").contains("\"sheetId\":\"w1004\""));

        Activity ws = start(WorkSheetActivity.class, sheet);
        waitFor(() -> !find(ws.getWindow().getDecorView(), WorkSheetRecordItem.class).isEmpty());
        // Only the first record item's end button is pressed; the button turning INVISIBLE marks
        // the end reply as handled.
        View end = find(ws.getWindow().getDecorView(), WorkSheetRecordItem.class).get(0).findViewById(R.id.work_end_button);
        end.performClick();
        waitFor(() -> end.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, ws.findViewById(R.id.work_evalution).getVisibility());
        // After the end, the evaluation widget is shown and the elder's bought service carries the
        // ended status on the server.
        assertTrue(post("appWorkorder/getAlreadyBoughtServiceByUserid.do", "userId", "e8102").contains("\"workorder_status\":\"服务结束\""));
    }

    /**
     * Native graphics mode lets the copied photo decode into a real drawable, which the final wait
     * checks for.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAndPhotoAreStoredAndComeBackAsAttachments() throws Exception {
        SharePrefsUtil.getInstance().putString("age_id", ELDER);
        Activity sm = start(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class));
        waitForItem(sm, "助浴").findViewById(R.id.buyservice_opr_but).performClick();
        Intent sheet = next(sm, WorkSheetActivity.class);

        Activity ws = start(WorkSheetActivity.class, sheet);
        waitFor(() -> !find(ws.getWindow().getDecorView(), WorkSheetRecordItem.class).isEmpty());
        // Checking the first record item's radio button selects the record the text and photo
        // belong to; the server query below reads them under r2001.
        find(ws.getWindow().getDecorView(), WorkSheetRecordItem.class).get(0).getRadioButton().setChecked(true);
        // nanoTime makes the text unique on each run, so the server check cannot match an
        // attachment left by an earlier run.
        String text = "量血压 " + System.nanoTime();
        ((EditText) ws.findViewById(R.id.send_msg_edit)).setText(text);
        ws.findViewById(R.id.send_msg_button).performClick();
        ws.findViewById(R.id.take_picture_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(ws).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT, and that Uri's last path
        // segment is the file name the photo must have in external storage.
        String photo = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // Writing a real image to that file before returning RESULT_OK gives the activity a file
        // to upload.
        Files.copy(new File("stubs/data/files/ftp/r2002_visit.png").toPath(), new File(Environment.getExternalStorageDirectory(), photo).toPath());
        shadowOf(ws).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Two upload_status labels showing the success text means both the text and the photo
        // uploads finished.
        waitFor(() -> texts(ws.getWindow().getDecorView(), R.id.upload_status).stream().filter("提交成功"::equals).count() == 2);
        String stored = post("appEnclosure/findByRecordId.do", "recordId", "r2001");
        assertTrue(stored.contains(text));
        // The stored photo path ends in the same file name the camera intent carried.
        assertTrue(stored.contains("uploadFiles/ftp/" + photo));

        // Opening the sheet again checks that the attachments come back from the server: the text
        // in text_scal and the photo as a visible image with a drawable.
        Activity again = start(WorkSheetActivity.class, sheet);
        waitFor(() -> texts(again.getWindow().getDecorView(), R.id.text_scal).contains(text));
        waitFor(() -> {
            for (WorkSheetMsgItem m : find(again.getWindow().getDecorView(), WorkSheetMsgItem.class)) {
                ImageView image = m.findViewById(R.id.image_scal);
                if (image.getVisibility() == View.VISIBLE && image.getDrawable() != null) return true;
            }
            return false;
        });
    }

    @Test
    public void recordOpensEvaluationsSavedAndReplied() throws Exception {
        FragmentActivity host = host(new WorkRecordFragment());
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_refresh)).getRefreshableView();
        // Waits for sheet GD20261003 to be listed before it uses the header actions and that
        // sheet's row.
        waitFor(() -> rows(list, WorkRecord.class).stream().anyMatch(r -> "GD20261003".equals(r.getSheetNo())));
        // The add-elder button only has to start EntryInformationActivity; next consumes that
        // start.
        host.findViewById(R.id.tv_addAged).performClick();
        next(host, EntryInformationActivity.class);
        host.findViewById(R.id.er_scan_v).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        Bundle scanned = new Bundle();
        scanned.putString("result", "w1001");
        // The scan result is passed straight back as a bundle under the key result, without the
        // capture screen; the server must then hold w1001 for u8001.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtras(scanned));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("扫描成功"));
        assertTrue(post("appWorkrecord/getWorkRecordDataByAccountId", "accountId", "u8001").contains("\"sheetId\":\"w1001\""));

        row(list, r -> "GD20261003".equals(((WorkRecord) r).getSheetNo())).findViewById(R.id.showEvalution).performClick();
        Intent intent = next(host, EvalutionActivity.class);
        // The evaluation screen gets the whole WorkRecord as a serializable extra, and its sheet
        // id w1003 decides which evaluations load.
        assertEquals("w1003", ((WorkRecord) intent.getSerializableExtra("workrecord")).getSheetId());

        Activity ev = start(EvalutionActivity.class, intent);
        ListView his = ev.findViewById(R.id.his_msg_list);
        // The count is taken only after the existing evaluations have loaded, so the +1 check
        // below counts just the new one.
        waitFor(() -> his.getCount() >= 2);
        int before = his.getCount();
        String text = "服务很好 " + System.nanoTime();
        ((EditText) ev.findViewById(R.id.msgEdit)).setText(text);
        ev.findViewById(R.id.saveMsg).performClick();
        waitFor(() -> his.getCount() == before + 1);
        assertTrue(post("appEvaluate/getEvaluationDataByRecordId", "sheetId", "w1003").contains(text));

        String reply = "谢谢 " + System.nanoTime();
        // row rebuilds the view of the new evaluation by its content, and the reply goes through
        // that row's own button.
        View mine = row(his, e -> text.equals(((Evalution) e).getContent()));
        assertTrue("a new evaluation has no reply yet", mine.findViewById(R.id.reply_msg).isEnabled());
        ((EditText) mine.findViewById(R.id.reply_msg)).setText(reply);
        mine.findViewById(R.id.reply_button).performClick();
        // reply_msg is disabled once the reply is accepted, which marks the reply as handled.
        waitFor(() -> !mine.findViewById(R.id.reply_msg).isEnabled());
        assertTrue(post("appEvaluate/getEvaluationDataByRecordId", "sheetId", "w1003").contains(reply));

        // a sheet with no evaluations yet takes a star rating again
        WorkEvalution form = ev.findViewById(R.id.work_evalution);
        // The stars are hidden while w1003's evaluations are shown; switching to w1002, which has
        // none, empties the list and must show them again.
        View stars = ReflectionHelpers.getField(form, "_starLayout");
        assertEquals(View.GONE, stars.getVisibility());
        Service none = new Service();
        none.setSheetId("w1002");
        form.setSelectService(none, new Work());
        waitFor(() -> his.getCount() == 0);
        assertEquals(View.VISIBLE, stars.getVisibility());
    }

    @Test
    public void attachmentRepliesReachTheirRecordsAndRecordTimersEndWithTheWidget() {
        // Two Work items give the widget two record items, x1 and x2, each with a start time.
        WorkSheetMsgWidget widget = new WorkSheetMsgWidget(host(new Fragment()), null);
        List<Work> works = new ArrayList<>();
        for (String id : new String[]{"x1", "x2"}) {
            Work w = new Work();
            w.setRecordId(id);
            w.setStartTime(new Date());
            works.add(w);
        }
        widget.addSheetRecordItem(works);
        // two replies arrive before the widget's handler has run for the first
        BaseJsonHttpResponseHandler<List<WorkAttach>> replies = ReflectionHelpers.getField(widget, "_attachHttpResponse");
        // The replies are delivered by direct calls; idle then runs the queued work, and the texts
        // must come out one per record, in record order.
        replies.onSuccess(200, null, "", Arrays.asList(textAttach("x1", "甲")));
        replies.onSuccess(200, null, "", Arrays.asList(textAttach("x2", "乙")));
        idle();
        assertEquals(Arrays.asList("甲", "乙"), texts(widget, R.id.text_scal));

        // After onDestroy each record item's _progressTime must be cancelled, because
        // Timer.schedule throws IllegalStateException only on a cancelled timer.
        widget.onDestroy();
        for (WorkSheetRecordItem item : find(widget, WorkSheetRecordItem.class)) {
            Timer timer = ReflectionHelpers.getField(item, "_progressTime");
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000));
        }
    }

    @Test
    public void evaluationWithoutDateSortsTheSameWhereverItStands() {
        // Sorting [dated, undated] and [undated, dated] must give the same list, so
        // EvalutionCompare has to place an entry without createDt the same way against a dated
        // one.
        Evalution dated = new Evalution(), undated = new Evalution();
        dated.setCreateDt(new java.util.Date());
        List<Evalution> a = new ArrayList<>(Arrays.asList(dated, undated)), b = new ArrayList<>(Arrays.asList(undated, dated));
        a.sort(new Evalution.EvalutionCompare());
        b.sort(new Evalution.EvalutionCompare());
        assertEquals(a, b);
    }

    @Test
    public void elderRegisteredAndDuplicateRefused() throws Exception {
        Activity entry = start(EntryInformationActivity.class, new Intent(app, EntryInformationActivity.class));
        entry.findViewById(R.id.info_bt_scanIDCard).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(entry).getNextStartedActivityForResult();
        // The OCR CameraActivity is only created, and its result code and intent are handed back
        // as the ID-card scan, which fills the name and account fields.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).create().get();
        shadowOf(entry).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> "王秀英".equals(text(entry, R.id.info_tv_name)));
        assertEquals("HZ12002X", text(entry, R.id.info_tv_account));

        // a number of its own, so the seed's card stays free for the other jobs' tests
        String id = "3301061945" + (System.nanoTime() % 100000000L + 100000000L);
        String account = "HZ" + id.substring(id.length() - 6);
        ((TextView) entry.findViewById(R.id.info_tv_idNumber)).setText(id);
        ((TextView) entry.findViewById(R.id.info_tv_account)).setText(account);
        ((TextView) entry.findViewById(R.id.info_tv_level)).setText("全护");
        ((TextView) entry.findViewById(R.id.info_tv_living_address)).setText("浙江省杭州市上城区解放路50号");
        entry.findViewById(R.id.info_bt_commit).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("添加成功，初始密码："));
        assertTrue(post("elderuser/checkExist.do", "IDENTITY", id).contains("\"code\":200"));
        // the elder logs in with the password shown, which is the account's own
        String password = ShadowToast.getTextOfLatestToast().substring("添加成功，初始密码：".length());
        assertTrue(post("appuser/appLogin?USERNAME=" + account, "PASSWORD", password).contains("\"code\":200"));

        // After the reset, a null toast shows that the second commit with the same account raised
        // only the duplicate dialog.
        ShadowToast.reset();
        entry.findViewById(R.id.info_bt_commit).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0).contains("该登陆账号已存在"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private FragmentActivity host(Fragment f) {
        return hostController(f).get();
    }

    /**
     * Commits the fragment with commitNow so it is attached on return, then pauses and resumes so
     * the fragment also goes through a resume after being added.
     */
    private ActivityController<FragmentActivity> hostController(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        controllers.add(c);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        c.pause().resume();
        return c;
    }

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already in the foreground.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * getNextStartedActivity removes each intent it returns, so starts for other targets are
     * dropped while polling; the one-element array carries the match out of the lambda.
     */
    private static Intent next(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Searches every BoughtServiceListItem under the decor view on each poll and keeps the last
     * one whose service_content matches.
     */
    private static BoughtServiceListItem waitForItem(Activity a, String content) {
        BoughtServiceListItem[] found = new BoughtServiceListItem[1];
        waitFor(() -> {
            for (BoughtServiceListItem i : find(a.getWindow().getDecorView(), BoughtServiceListItem.class))
                if (content.equals(((TextView) i.findViewById(R.id.service_content)).getText().toString())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Keeps only items that are instances of type, so a null item or an item of another class is
     * skipped.
     */
    private static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) if (type.isInstance(list.getItemAtPosition(i))) out.add(type.cast(list.getItemAtPosition(i)));
        return out;
    }

    /** The row the list's adapter makes for the first item that matches. */
    private static View row(ListView list, java.util.function.Predicate<Object> match) {
        // getView is called without a convertView, so a new row is made for the item; clicks on it
        // run the adapter's listeners for that item.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) != null && match.test(list.getItemAtPosition(i))) return list.getAdapter().getView(i, null, list);
        throw new AssertionError("no such row");
    }

    private static WorkAttach textAttach(String recordId, String text) {
        // A type-4 attachment with the text as its annex, which the replies test expects to appear
        // in text_scal.
        WorkAttach a = new WorkAttach();
        a.setRecordId(recordId);
        a.setType(4);
        a.setAnnex(text);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the server holds, asked the way the app asks it (form POST). */
    private static String post(String path, String key, String value) throws Exception {
        // The host comes from the nurse.server property and every path is under /app/; the single
        // form field is URL-encoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("nurse.server") + "/app/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write((key + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
        }
        // The \A delimiter makes a single next() return the whole body, and an empty body gives
        // the empty string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
