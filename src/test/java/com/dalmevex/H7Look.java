package com.dalmevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.mapapi.map.MapView;
import com.dalmevex.activity.AgedPersonalInfoActivity;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.activity.ProfileInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H7Look extends NurseSession {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 20; i++) { idleFor(50); Thread.sleep(50); }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/h7shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": " + texts(root));
    }

    static void tab(NurseHome home, String title) {
        find(home.findViewById(R.id.tabView), title).performClick();
    }

    @Test
    public void look() throws Exception {
        login("nurse");
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        MapView map = home.findViewById(R.id.baiduMap);
        waitFor(() -> map.getMap().getOverlays().size() >= 4);
        shot(home, "map");
        for (int i = 0; i < map.getChildCount(); i++)
            if ("张建国".contentEquals(map.getChildAt(i).getContentDescription())) map.getChildAt(i).performClick();
        shot(home, "map_card");
        ((EditText) home.findViewById(R.id.main_search)).setText("l");
        shot(home, "map_suggest");
        tab(home, "派单");
        shot(home, "sheet");
        tab(home, "我的");
        shot(home, "profile");
        shot(Robolectric.buildActivity(ProfileInfoActivity.class).setup().get(), "profile_info");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapLocationActivity.class).putExtra("address", "浙江省杭州市西湖区文三路100号");
        shot(Robolectric.buildActivity(MapLocationActivity.class, i).setup().get(), "map_location");
        i = new Intent(RuntimeEnvironment.getApplication(), AgedPersonalInfoActivity.class).putExtra("age_id", "9d27ce3fde6b4b88a7358e414aed8b8e");
        AgedPersonalInfoActivity d = Robolectric.buildActivity(AgedPersonalInfoActivity.class, i).setup().get();
        waitFor(() -> d.findViewById(R.id.aged_info_tv_name) != null);
        shot(d, "aged_info");
        ((RadioButton) d.findViewById(R.id.cb_contact_info)).setChecked(true);
        shot(d, "aged_contacts");
    }

    @Test
    public void lookKefu() throws Exception {
        login("kefu");
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        tab(home, "工作人员");
        shot(home, "kefu_staff");
        tab(home, "老人");
        shot(home, "kefu_elders");
    }
}
