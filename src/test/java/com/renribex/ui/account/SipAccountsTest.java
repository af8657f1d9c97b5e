/*
 * Exercises the SIP account screens. SipActivity lists the stored accounts and toggles each
 * through its row's indicator. EditSIPActivity builds an account from four fields and saves it to
 * the content provider. AccMgr has to watch the account status URI again after it has been torn
 * down and set up once more. The list fills asynchronously, so every check on it waits through
 * waitFor, and stored values are read back through SipProfile.
 */
package com.renribex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevex.R;
import com.renribex.api.SipProfile;
import com.renribex.service.SipTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import testsupport.AppTest;

public class SipAccountsTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listKeepsItsAccountsAndTogglesAfterRecreation() throws Exception {
        // The account is stored before the activity starts, so the list's first load must already
        // include it.
        long id = SipTestSupport.addAccount("8000", "sip8000");
        ActivityController<SipActivity> list = Robolectric.buildActivity(SipActivity.class).setup();
        waitFor(() -> ((ListView) list.get().findViewById(R.id.sip_list)).getAdapter().getCount() == 1);
        // Recreating before the click checks that the new instance reloads the account and that
        // its indicator still writes to the database.
        list.recreate();
        ListView listView = (ListView) list.get().findViewById(R.id.sip_list);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.indicator).performClick();
        // The indicator turns active off for the stored id, and the wait reads it back from the
        // provider.
        waitFor(() -> !SipProfile.getProfileFromDbId(RuntimeEnvironment.getApplication(), id, null).active);
    }

    @Test
    public void accountManagerWatchesStatusAgainAfterUninit() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AccMgr.ins().initData(app);
        AccMgr.ins().uniniData(app);
        // The pattern is init, uninit, init. After the second init, an observer on
        // ACCOUNT_STATUS_URI must be registered again.
        AccMgr.ins().initData(app);
        assertFalse(shadowOf(app.getContentResolver()).getContentObservers(SipProfile.ACCOUNT_STATUS_URI).isEmpty());
        // Tears the manager down again before the next test.
        AccMgr.ins().uniniData(app);
    }

    @Test
    public void accountAddedInEditorIsListedAndSwitchedOff() {
        ActivityController<SipActivity> list = Robolectric.buildActivity(SipActivity.class).setup();
        SipActivity sip = list.get();
        sip.findViewById(R.id.sip_add_btn).performClick();
        // The add button starts the editor for a result. The recorded intent is used both to build
        // the editor and to deliver the result.
        Intent toEditor = shadowOf(sip).getNextStartedActivityForResult().intent;

        EditSIPActivity editor = Robolectric.buildActivity(EditSIPActivity.class, toEditor).setup().get();
        type(editor, R.id.sip_name_edt, "王丽");
        type(editor, R.id.sip_number_edt, "8000");
        type(editor, R.id.sip_pwd_edt, "sip8000");
        // The server includes a port. The stored acc_id keeps only the host, while reg_uri keeps
        // host and port.
        type(editor, R.id.sip_server_edt, "127.0.0.1:5070");
        editor.findViewById(R.id.sip_save).performClick();
        assertTrue(editor.isFinishing());
        // The editor and the list run as separate controllers, so the OK result is handed to the
        // list by hand.
        shadowOf(sip).receiveResult(toEditor, Activity.RESULT_OK, new Intent());

        ListView listView = (ListView) sip.findViewById(R.id.sip_list);
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        ListAdapter adapter = listView.getAdapter();
        View row = adapter.getView(0, null, listView);
        assertEquals("王丽", ((TextView) row.findViewById(R.id.account_name)).getText().toString());

        // Only one account has been stored, so entry 0 is the one just saved.
        List<SipProfile> stored = SipProfile.getAllProfiles(RuntimeEnvironment.getApplication(), false,
                SipProfile.LISTABLE_PROJECTION);
        assertEquals("<sip:8000@127.0.0.1>", stored.get(0).acc_id);
        assertEquals("sip:127.0.0.1:5070", stored.get(0).reg_uri);
        assertEquals("sip8000", stored.get(0).data);
        assertTrue(stored.get(0).active);

        row.findViewById(R.id.indicator).performClick();
        waitFor(() -> !SipProfile.getAllProfiles(RuntimeEnvironment.getApplication(), false, null).get(0).active);
        // Each poll inflates a new row, so it reads the adapter's current data instead of the row
        // inflated earlier.
        waitFor(() -> "未启用".equals(((TextView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.status)).getText().toString()));

        // the editor shows the stored account again, password included
        Intent edit = new Intent().putExtra("AccountId", stored.get(0).id);
        EditSIPActivity again = Robolectric.buildActivity(EditSIPActivity.class, edit).setup().get();
        assertEquals("8000", ((EditText) again.findViewById(R.id.sip_number_edt)).getText().toString());
        assertEquals("127.0.0.1:5070", ((EditText) again.findViewById(R.id.sip_server_edt)).getText().toString());
        assertEquals("sip8000", ((EditText) again.findViewById(R.id.sip_pwd_edt)).getText().toString());
    }
}
