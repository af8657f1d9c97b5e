/*
 * Collects group members in memory while the screen is open and writes nothing until save.
 * saveGroup inserts the MyGroup with its member count, then inserts each GroupMember tagged with
 * the group name. Members are added together to _members and, as display strings, to the adapter.
 * Back discards everything, and a saved group returns RESULT_OK.
 */
package com.renribex.ui.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmevex.widget.searchbar.Trans2PinYinUtil;
import com.renribex.R;
import com.renribex.models.GroupMember;
import com.renribex.models.MyGroup;
import com.renribex.utils.PromptMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a group: its name and the members added to it (name and number) are stored as a MyGroup
 * and one GroupMember per member.
 */
public class AddGroupActivity extends Activity implements View.OnClickListener {

	private EditText _groupName;
	private EditText _memberName;
	private EditText _memberNumber;
	private ArrayAdapter<String> _memberAdapter;
	private final List<GroupMember> _members = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);

		_groupName = (EditText) findViewById(R.id.group_name_edt);
		_memberName = (EditText) findViewById(R.id.member_name_edt);
		_memberNumber = (EditText) findViewById(R.id.member_number_edt);
		_memberAdapter = new ArrayAdapter<String>(this, R.layout.group_member_item, R.id.group_member_txt);
		((ListView) findViewById(R.id.member_list)).setAdapter(_memberAdapter);

		findViewById(R.id.add_group_back_btn).setOnClickListener(this);
		findViewById(R.id.add_group_save).setOnClickListener(this);
		findViewById(R.id.add_member_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_group_back_btn) {
			finish();
		} else if (id == R.id.add_member_btn) {
			addMember();
		} else if (id == R.id.add_group_save) {
			saveGroup();
		}
	}

	/**
	 * A number is required and the name falls back to it, so a member with number 100 and no name
	 * is listed as "100  100". The pinyin is made from whichever name is kept.
	 */
	private void addMember() {
		String number = _memberNumber.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			PromptMessage.displayToast(this, R.string.contact_number_hint);
			return;
		}
		String name = _memberName.getText().toString().trim();
		GroupMember member = new GroupMember(this);
		member.setName(TextUtils.isEmpty(name) ? number : name);
		member.setNamePinyin(Trans2PinYinUtil.trans2PinYin(member.getName()));
		member.setPhoneNumber1(number);
		_members.add(member);
		_memberAdapter.add(member.getName() + "  " + number);
		// Both fields are cleared for the next member only after this one is added.
		_memberName.getText().clear();
		_memberNumber.getText().clear();
	}

	/**
	 * Only the group name is required, so a group with no members is saved with count 0. Members
	 * are linked to the group by its name, which is set on each one just before its insert.
	 */
	private void saveGroup() {
		String name = _groupName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			PromptMessage.displayToast(this, R.string.group_name_hint);
			return;
		}
		MyGroup group = new MyGroup(this);
		group.setName(name);
		group.setCount(_members.size());
		group.insert();
		for (GroupMember member : _members) {
			member.setGroupName(name);
			member.insert();
		}
		setResult(RESULT_OK);
		finish();
	}
}
