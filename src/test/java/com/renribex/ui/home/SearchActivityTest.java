/*
 * Saves three members through AddGroupActivity, registers two SIP accounts and opens
 * SearchActivity. The list starts with all three members, then narrows by a number fragment, by a
 * Chinese name and by its pinyin. Each entry shows the name, two spaces and the number. Clicking
 * the first result places a SIP call that reaches the 8101 account as an incoming call from 8000.
 */
package com.renribex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.renribex.R;
import com.renribex.SipRig;
import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.service.SipTestSupport;
import com.renribex.ui.meeting.AddGroupActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import testsupport.AppTest;

/** J25 contact search: saved members are found by name, pinyin or number, and one picked is dialled. */
public class SearchActivityTest extends AppTest {

    private ServiceController<SipService> service;

    @After
    public void stopService() throws Exception {
        // Every test here starts the service, so it is stopped after each one.
        SipTestSupport.stopService(service);
    }

    @Test
    public void contactIsFoundAndDialled() throws Exception {
        contact("王大爷", "8101");
        contact("李阿姨", "8102");
        contact("志愿者小陈", "8201");
        final long caller = SipTestSupport.addAccount("8000", "sip8000");
        final long callee = SipTestSupport.addAccount("8101", "sip8101");
        service = SipTestSupport.startService();
        waitFor(() -> SipRig.registered(caller) && SipRig.registered(callee));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // With an empty search all three saved members are listed.
        assertEquals(3, list.getAdapter().getCount());
        EditText text = (EditText) search.findViewById(R.id.search_edt);
        text.setText("81");
        // "81" occurs in 8101 and 8102 but not in 8201, so two rows remain.
        assertEquals(2, list.getAdapter().getCount());
        text.setText("王");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王大爷  8101", list.getAdapter().getItem(0));
        // "wang" is the pinyin of the surname, so it matches the same member as the character
        // does.
        text.setText("wang");
        assertEquals("王大爷  8101", list.getAdapter().getItem(0));

        // populateItems lays out the rows so that performItemClick finds a child at position 0.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        waitFor(() -> SipRig.callOf(callee) != null
                && SipRig.callOf(callee).getCallState() == SipCallSession.InvState.INCOMING);
        assertEquals("8000", SipRig.callOf(callee).getRemoteNumber());
    }

    /** A member saved as AddGroupActivity saves it. */
    private static void contact(String name, String number) {
        // Each member gets a new AddGroupActivity. The member is added first, then the group is
        // named and saved.
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.member_name_edt)).setText(name);
        ((EditText) add.findViewById(R.id.member_number_edt)).setText(number);
        add.findViewById(R.id.add_member_btn).performClick();
        ((EditText) add.findViewById(R.id.group_name_edt)).setText("护理组");
        add.findViewById(R.id.add_group_save).performClick();
    }
}
