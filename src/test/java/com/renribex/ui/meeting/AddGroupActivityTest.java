/*
 * Adds a group by filling AddGroupActivity's fields and clicking its buttons, then reads the
 * stored rows back through the content resolver at SipManager.GROUP_URI and CONTACTS_URI. A second
 * test saves with nothing typed and expects hint toasts and no stored group. A third sends a
 * GroupMember and a MyContacts through a Parcel and checks that each keeps its photo bitmap. The
 * helpers member and type set the EditTexts by id before the click that reads them.
 */
package com.renribex.ui.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.widget.EditText;

import com.renribex.R;
import com.renribex.api.SipManager;
import com.renribex.models.GroupMember;
import com.renribex.models.MyContacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** J25: a group made in AddGroupActivity is stored with its members. */
public class AddGroupActivityTest extends AppTest {

    @Test
    public void groupIsStoredWithItsMembers() {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        // Each member call fills both member fields and clicks the add button; the second member
        // is given an empty name.
        member(add, "张护士", "8001");
        member(add, "", "8101");
        type(add, R.id.group_name_edt, "护理组");
        // Save is clicked only after both members were added, so the stored group must hold both,
        // and a successful save finishes the activity.
        add.findViewById(R.id.add_group_save).performClick();
        assertTrue(add.isFinishing());

        ContentResolver cr = add.getContentResolver();
        try (Cursor g = cr.query(SipManager.GROUP_URI, null, "group_name=?", new String[] { "护理组" }, null)) {
            assertTrue(g.moveToFirst());
            // The group row's member_count counts the two members added above.
            assertEquals(2, g.getInt(g.getColumnIndex("member_count")));
        }
        // Sorted by phone_number1, so the 8001 member's row comes before the 8101 member's.
        try (Cursor m = cr.query(SipManager.CONTACTS_URI, null, "group_name=?", new String[] { "护理组" },
                "phone_number1")) {
            assertEquals(2, m.getCount());
            m.moveToFirst();
            assertEquals("张护士", m.getString(m.getColumnIndex("name")));
            m.moveToNext();
            // The member added with an empty name is expected in the name column under its number,
            // 8101.
            assertEquals("8101", m.getString(m.getColumnIndex("name")));
        }
    }

    @Test
    public void groupWithoutNameIsNotStored() {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        add.findViewById(R.id.add_member_btn).performClick();
        // With no number typed, the add button only shows the number hint toast.
        assertEquals(add.getString(R.string.contact_number_hint), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.add_group_save).performClick();
        // Saving without a group name shows the name hint, keeps the activity open and stores no
        // group row at all.
        assertEquals(add.getString(R.string.group_name_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        try (Cursor g = add.getContentResolver().query(SipManager.GROUP_URI, null, null, null, null)) {
            assertEquals(0, g.getCount());
        }
    }

    @Test
    public void memberAndContactKeepTheirPhotoThroughAParcel() {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        GroupMember member = new GroupMember(add);
        member.setPhotoBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Parcel p = Parcel.obtain();
        member.writeToParcel(p, 0);
        // Reading has to start where writing began, hence the rewind to position 0 before
        // createFromParcel.
        p.setDataPosition(0);
        assertNotNull(GroupMember.CREATOR.createFromParcel(p).getPhotoBitmap());

        MyContacts contact = new MyContacts(add);
        contact.setPhotoBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A fresh Parcel, so the contact is read back only from its own bytes.
        p = Parcel.obtain();
        contact.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertNotNull(MyContacts.CREATOR.createFromParcel(p).getPhotoBitmap());
    }

    /**
     * The fields are set before the click, since the add button reads them at click time.
     */
    private static void member(AddGroupActivity add, String name, String number) {
        type(add, R.id.member_name_edt, name);
        type(add, R.id.member_number_edt, number);
        add.findViewById(R.id.add_member_btn).performClick();
    }

    private static void type(AddGroupActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }
}
