package com.dalmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.activity.*;
import com.dalmevex.fragment.*;
import com.dalmevex.pojo.Account;
import com.dalmevex.service.UploadService;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class H8ScratchShots extends AppTest {
    NurseApp app;

    void login() {
        app = (NurseApp) RuntimeEnvironment.getApplication();
        Account a = new Account("u8001", "nurse");
        a.setUsername("王丽");
        app.setLogin(true, a);
        SharePrefsUtil.getInstance().putString("current_user_type", "user_type_nurse");
        SharePrefsUtil.getInstance().putString("sp_station_pre", "HZ");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                Robolectric.setupService(UploadService.class).onBind(null));
    }

    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 40; i++) { idleFor(50); Thread.sleep(50); }
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("/tmp/h8/shots").mkdirs();
        try (FileOutputStream o = new FileOutputStream("/tmp/h8/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void shots() throws Exception {
        login();
        shot(host(new SheetFragment()), "sheet");
        shot(host(new WorkRecordFragment()), "records");
        SharePrefsUtil.getInstance().putString("age_id", "9d27ce3fde6b4b88a7358e414aed8b8e");
        Activity sm = Robolectric.buildActivity(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class)).setup().get();
        shot(sm, "console");
        String detail = "{\"code\":200,\"data\":{\"ELDERUSER_ID\":\"9d27ce3fde6b4b88a7358e414aed8b8e\",\"NAME\":\"张建国\"}}";
        Activity sm2 = Robolectric.buildActivity(ServiceMainActivity.class, new Intent(app, ServiceMainActivity.class).putExtra("AgedDetail", detail)).setup().get();
        shot(sm2, "console_detail");
        Activity ev = Robolectric.buildActivity(EvalutionActivity.class, new Intent(app, EvalutionActivity.class).putExtra("workrecord", rec())).setup().get();
        shot(ev, "evalution");
        shot(Robolectric.buildActivity(EntryInformationActivity.class).setup().get(), "entry");
        shot(Robolectric.buildActivity(MipcaActivityCapture.class).setup().get(), "capture");
        com.dalmevex.pojo.Service s = new com.dalmevex.pojo.Service();
        org.json.JSONObject j = new org.json.JSONObject("{\"SERVICES_ID\":\"s103\",\"WORKORDER_ID\":\"w1003\",\"consumeId\":\"x3003\",\"content\":\"陪同就医\",\"DURATION\":180,\"workorder_status\":\"服务结束\",\"preorderdt\":\"2026-12-01 08:30 ~ 2026-12-01 11:30\",\"assigndt\":\"2026-11-30 10:00\"}");
        s.fromJson(j);
        Activity ws = Robolectric.buildActivity(WorkSheetActivity.class, new Intent(app, WorkSheetActivity.class).putExtra("service", s)).setup().get();
        shot(ws, "worksheet_ended");
        org.json.JSONObject j2 = new org.json.JSONObject("{\"SERVICES_ID\":\"s102\",\"WORKORDER_ID\":\"w1002\",\"consumeId\":\"x3002\",\"content\":\"助浴\",\"DURATION\":60,\"workorder_status\":\"服务中\"}");
        com.dalmevex.pojo.Service s2 = new com.dalmevex.pojo.Service(); s2.fromJson(j2);
        Activity ws2 = Robolectric.buildActivity(WorkSheetActivity.class, new Intent(app, WorkSheetActivity.class).putExtra("service", s2)).setup().get();
        ws2.findViewById(R.id.add_button).performClick();
        shot(ws2, "worksheet_running");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((WorkSheetActivity) ws2).audioRecordClick();
        ws2.findViewById(R.id.record_button).performClick();
        shot(ws2, "worksheet_record");
        java.util.List<WorkSheetRecordItem> recs = new java.util.ArrayList<>();
        collect(ws2.getWindow().getDecorView(), recs, WorkSheetRecordItem.class);
        recs.get(0).getRadioButton().setChecked(true);
        ws2.findViewById(R.id.record_button).performClick();
        for (int i = 0; i < 100; i++) { idleFor(50); Thread.sleep(50); }
        java.util.List<WorkSheetMsgItem> items = new java.util.ArrayList<>();
        collect(ws2.getWindow().getDecorView(), items, WorkSheetMsgItem.class);
        WorkSheetMsgItem last = items.get(items.size() - 1);
        System.out.println("H8 AUDIO status=" + ((TextView) last.findViewById(R.id.upload_status)).getText());
        last.findViewById(R.id.image_scal).performClick();
        for (int i = 0; i < 20; i++) { idleFor(50); Thread.sleep(50); }
        shot(ws2, "worksheet_audio");
    }

    static <T> void collect(View v, java.util.List<T> out, Class<T> c) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, c);
    }

    static com.dalmevex.pojo.WorkRecord rec() throws Exception {
        com.dalmevex.pojo.WorkRecord r = new com.dalmevex.pojo.WorkRecord();
        r.fromJson(new org.json.JSONObject("{\"recordId\":\"r2002\",\"sheetId\":\"w1003\",\"sheetno\":\"GD20261003\",\"yhry\":\"王丽\",\"fwlr\":\"陪同就医\",\"lrxm\":\"张建国\",\"svcAddress\":\"浙江省杭州市西湖区文三路100号\",\"startTime\":\"2026-12-01 08:40:00\",\"endtime\":\"2026-12-01 11:20:00\"}"));
        return r;
    }
}
