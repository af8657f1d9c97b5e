/*
 * Robolectric tests that fill RegisterStepActivity's volunteer, aged and nurse forms, each opened
 * by user type. They then check what the server stored, which toast or dialog appeared, or that an
 * empty required field stops submission. Helpers wrap the repeated steps: open starts a form,
 * click taps and idles, takePicture runs the camera round trip through the activity result, and
 * pickFirst chooses the first row of the latest popup list. Stored data is read back from
 * Servers.start().data(), and replies that arrive later are awaited with waitFor.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalmevex.R;
import com.dalmevex.config.Constants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Servers;

/** J6: the register forms of RegisterStepActivity against the server replacement. */
public class RegisterStepActivityTest extends AppTest {

    /**
     * The user type extra picks which form the activity shows. setup() brings it to resumed before
     * any field is filled.
     */
    private static RegisterStepActivity open(String userType) {
        return Robolectric.buildActivity(RegisterStepActivity.class,
                new Intent().putExtra(Constants.REGISTER_USER_TYPE, userType)).setup().get();
    }

    /**
     * Used for every tap whose effect is checked afterwards, so no tap arrives while the previous
     * one is still being debounced.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(); // lets ButterKnife's debouncing take the next click
    }

    /**
     * Sets text directly, and works on the picker text views too, as the nurse case below relies
     * on.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, lets the camera stand-in take its picture and hands the result back. */
    private static void takePicture(Activity activity, int id) {
        click(activity, id);
        // Takes the intent that was started for a result; its content type is what the result must
        // carry back.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Runs CameraActivity through setup with the request intent before any result is
        // delivered.
        Robolectric.buildActivity(CameraActivity.class, camera).setup();
        // The result data holds only the content type copied from the request, together with
        // RESULT_OK.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, camera.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)));
        // Runs whatever the result handler posted before the caller moves on.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void volunteerFormUploadsAndShowsReply() {
        RegisterStepActivity activity = open(Constants.USER_TYPE_VOLUNTEER);
        takePicture(activity, R.id.info_iv_portrait);
        type(activity, R.id.volunteer_rg_tv_name, "周志远");
        type(activity, R.id.volunteer_rg_ed_idCardNumber, "330106199001011234");
        type(activity, R.id.volunteer_rg_ed_idCardAddress, "浙江省杭州市西湖区文三路1号");
        type(activity, R.id.volunteer_rg_ed_occupation, "教师");
        type(activity, R.id.volunteer_rg_tv_address, "浙江省杭州市西湖区");
        type(activity, R.id.volunteer_rg_ed_tel, "13800000000");
        click(activity, R.id.volunteer_rg_tv_serviceSide);
        pickFirst();
        click(activity, R.id.volunteer_rg_bt_register);
        // The reply comes back asynchronously, so the test polls until a dialog exists instead of
        // asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply.isShowing());
        assertEquals("申请已提交，请等待审核", ((TextView) reply.findViewById(R.id.txt_msg)).getText().toString());
        // The server stored the application with its portrait.
        JsonObject stored = null;
        // The application is found by its ID number among all stored applications. If none
        // matches, stored stays null and the next assertion throws.
        for (JsonElement e : Servers.start().data().getAsJsonArray("volunteerApplies")) {
            if ("330106199001011234".equals(e.getAsJsonObject().get("IDENTITY").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals("周志远", stored.get("NAME").getAsString());
        assertEquals("教师", stored.get("PROFESSION").getAsString());
        assertEquals("浙江省杭州市西湖区文三路1号", stored.get("IDADDRESS").getAsString());
        // The first service-side row picked earlier must be stored under SERVICESITE.
        assertEquals("公益活动", stored.get("SERVICESITE").getAsString());
        // The portrait is stored under a generated file name, and only its suffix is fixed.
        assertTrue(stored.get("HEADPIC").getAsString().endsWith("_HEADPIC.jpg"));
    }

    @Test
    public void serviceTimeRowShownAgainKeepsItsTick() {
        RegisterStepActivity activity = open(Constants.USER_TYPE_VOLUNTEER);
        click(activity, R.id.volunteer_rg_tv_serviceTime);
        // The time picker's list is taken from the latest popup window the application has shown.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_lv);
        // Calling getView with a null convertView builds a new row view, and clicking its item
        // acts like tapping row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pop_spinner_item).performClick();
        assertEquals("周一", text(activity, R.id.volunteer_rg_tv_serviceTime));
        View again = list.getAdapter().getView(0, null, list); // the row scrolled back into view
        // The new row view must show the tick from the earlier click. So the tick has to be kept
        // outside the first row's view.
        assertTrue(((CheckBox) again.findViewById(R.id.pop_item_cb)).isChecked());
        again.findViewById(R.id.pop_spinner_item).performClick();
        // A second tap on the same row removes the tick and empties the field again.
        assertEquals("", text(activity, R.id.volunteer_rg_tv_serviceTime));
    }

    @Test
    public void agedFormPicksScansAndRegistersTheElder() {
        RegisterStepActivity activity = open(Constants.USER_TYPE_AGED);
        click(activity, R.id.aged_rg_tv_serviceCenter);
        pickFirst();
        click(activity, R.id.aged_rg_tv_level);
        pickFirst();
        takePicture(activity, R.id.info_bt_scanIDCard);
        // The card scan fills name and birthday later, so the test polls until both are non-empty
        // before reading them.
        waitFor(() -> !text(activity, R.id.aged_rg_ed_name).isEmpty() && !text(activity, R.id.aged_rg_ed_birthday).isEmpty());
        takePicture(activity, R.id.info_iv_leftSide);
        takePicture(activity, R.id.info_iv_portrait);
        // The account uses the low six digits of nanoTime; for example 123456789012 gives
        // "HZ789012". This keeps repeated runs against the same stored users from clashing.
        String account = "HZ" + System.nanoTime() % 1000000;
        type(activity, R.id.aged_rg_ed_account, account);
        type(activity, R.id.aged_rg_ed_tel, "13900000000");
        type(activity, R.id.aged_rg_ed_address, "浙江省杭州市西湖区文三路100号");

        assertEquals("信丰县大塘埠镇居家养老服务中心", text(activity, R.id.aged_rg_tv_serviceCenter));
        assertEquals("自理", text(activity, R.id.aged_rg_tv_level));
        assertEquals("王秀英", text(activity, R.id.aged_rg_ed_name));
        // These three values come from the card scan, not from typing.
        assertEquals("33010619450312002X", text(activity, R.id.aged_rg_ed_idCardNumber));
        assertEquals("1945-03-12", text(activity, R.id.aged_rg_ed_birthday));

        // Other runs in this JVM may have registered the sample card already.
        type(activity, R.id.aged_rg_ed_idCardNumber, "3301061945" + account.substring(2) + "X");
        // The ID number typed just above reuses the account's digits, so account HZ789012 gives
        // 3301061945789012X, and the number is unique per run like the account.
        click(activity, R.id.aged_rg_bt_commit);
        // Success is reported by a toast, so the test polls the latest toast text.
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject elder = null;
        for (JsonElement e : Servers.start().data().getAsJsonArray("users")) {
            if (account.equals(e.getAsJsonObject().get("ACCOUNT").getAsString())) {
                elder = e.getAsJsonObject();
            }
        }
        assertEquals("王秀英", elder.get("NAME").getAsString());
        // The level chosen as the first row is stored as "1".
        assertEquals("1", elder.get("LEVEL").getAsString());
        assertTrue(elder.get("FACEPIC").getAsString().endsWith("_FACEPIC.jpg"));
    }

    private static void pickFirst() {
        // This is always the most recent popup, so pickFirst must directly follow the click that
        // opened the list.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.pop_lv);
        // Passing a null view with position 0 and id 0 runs the list's item click listener for the
        // first row without needing a row view.
        list.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void emptyRequiredFieldStopsEachForm() {
        // Each row holds a user type, the submit button id as a string, and the expected toast.
        // Storing the id as a string lets one String[][] hold all three.
        String[][] cases = {
                {Constants.USER_TYPE_VOLUNTEER, String.valueOf(R.id.volunteer_rg_bt_register), "请添加头像"},
                {Constants.USER_TYPE_AGED, String.valueOf(R.id.aged_rg_bt_commit), "请选择所属服务中心"},
                {Constants.USER_TYPE_NURSE, String.valueOf(R.id.nurse_rg_bt_commit), "请选择所属服务中心"},
        };
        for (String[] c : cases) {
            RegisterStepActivity activity = open(c[0]);
            click(activity, Integer.parseInt(c[1]));
            // The user type is used as the assertion message, so a failure names the form.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            // No dialog must appear, which means the form stopped at the toast instead of reaching
            // a reply.
            assertTrue(ShadowDialog.getLatestDialog() == null);
        }
        // A nurse form filled but for the password check stops there.
        RegisterStepActivity nurse = open(Constants.USER_TYPE_NURSE);
        // The picker fields are typed directly rather than picked, leaving only the password pair
        // to fail.
        type(nurse, R.id.nurse_rg_tv_service_center, "信丰县日间照料中心");
        type(nurse, R.id.nurse_rg_tv_type, "护士");
        type(nurse, R.id.nurse_rg_ed_account, "nurse9");
        type(nurse, R.id.nurse_rg_ed_pwd, "abc123");
        // The confirmation differs only in its last character, so the mismatch check is what stops
        // the form.
        type(nurse, R.id.nurse_rg_ed_pwd_confirm, "abc124");
        click(nurse, R.id.nurse_rg_bt_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
