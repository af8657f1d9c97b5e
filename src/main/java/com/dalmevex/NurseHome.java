/*
 * Hosts the logged-in home screen: a TabView of fragments whose set depends on the account role,
 * plus the SIP phone lifecycle through MySipMgr. onCreate builds tabs at once when NurseApp
 * reports a login, or else starts LoginActivity with request code 1. onActivityResult then either
 * finishes or posts message 1 to _handler, which calls initTabs. Tab clicks and onPostResume
 * signal the selected fragment if it implements ViewPagerVisibilityListener. On API 28 and above
 * _isAndroidQ is set, and every SIP step (context, binding, phone init and teardown) is skipped.
 */
package com.dalmevex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldevan.fragment.CompanyFragment;
import com.renribex.MeetingApp;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.widgets.CallCardLayout;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.fragment.AgedPersonFragment;
import com.dalmevex.fragment.BaiduMapFragment;
import com.dalmevex.fragment.ProfileFragment;
import com.dalmevex.fragment.SheetFragment;
import com.dalmevex.fragment.WorkPersonFragment;
import com.dalmevex.fragment.WorkRecordFragment;
import com.dalmevex.pojo.Account;
import com.dalmevex.sipphone.MySipMgr;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.Utils;
import com.dalmevex.widget.NurseInCallCard;
import com.dalmevex.widget.NurseVideoInCard;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with NurseApp as the in-call card factory only when _isAndroidQ is false.
 */
public class NurseHome extends AppCompatActivity implements MeetingApp.InCallCardInterface {
	private static final String THIS_FILE = "NurseHome";
	@BindView(R.id.tabView)
	TabView _tabView;
	/**
	 * Filled once by initTabs; its order defines tab positions, so index 0 is always the map tab
	 * and getFragmentAt indexes straight into it.
	 */
	private List<TabViewChild> _lstTabViews = new ArrayList<>();

	private BaiduMapFragment _mapFragment;


	private CompanyFragment _companyFragment;
	private SheetFragment _sheetFragment;
	private WorkRecordFragment _recordFragment;
	private ProfileFragment _profileFragment;
	private WorkPersonFragment _workPersonFragment;

	//sip ui
	private AccountListUtils.AccountStatusDisplay _accountStatus;

	/**
	 * Currently selected tab position; starts at 0 to match the default position set in initTabs.
	 */
	private int _tabPos = 0;

	/**
	 * Lets initTabs build tabs and start the SIP phone only once, although it is reached from
	 * onCreate, loginServer and the handler.
	 */
	private boolean _hasInitTab = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int flags = getIntent().getFlags();
		// When the launching intent only brought an existing task to the front, this new instance
		// is finished before any layout or SIP setup runs.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		Utils.setStatusColor(this);
		setContentView(R.layout.activity_nurse_home);
		ButterKnife.bind(this);

		// Must run before the SIP block below, because the flag set here decides whether MySipMgr
		// and the NurseApp callbacks get wired.
		if (Build.VERSION.SDK_INT >= 28) {
			closeAndroidPDialog();
			_isAndroidQ = true;
		}

		NurseApp mainApp = ((NurseApp)getApplication());
		if(!_isAndroidQ) {
			MySipMgr.ins().setContext(this);

			mainApp.setInCallCardInterface(this);
			mainApp.setNurseHome(this);
		}

		if(mainApp.isLogin()) {
			initTabs();
		} else {
			loginServer();
		}

	}

	private void initTabs() {
		if(!_hasInitTab) {
			if(!_isAndroidQ) {
				MySipMgr.ins().initPhone();
				MySipMgr.ins().getSipControl().bindService();
			}

			_mapFragment = new BaiduMapFragment();
			_sheetFragment = new SheetFragment();
			_recordFragment = new WorkRecordFragment();
			_profileFragment = new ProfileFragment();
			_workPersonFragment = new WorkPersonFragment();

			String sheetName = getBaseContext().getResources().getString(R.string.sheet_fragment_title);
			String recordName = getBaseContext().getResources().getString(R.string.record_fragment_title);
			String personName = getBaseContext().getResources().getString(R.string.person_fragment_title);

			Account account = ((NurseApp)getApplication()).getLoginAccount();
			// Role is compared as an exact string; a null account or null role falls to the
			// four-tab layout. Example: role "客服" gives map, WorkPersonFragment,
			// AgedPersonFragment, profile, so position 1 is WorkPersonFragment instead of
			// SheetFragment.
			if(account != null && account.getRole() != null && account.getRole().equals("客服")) {
				_lstTabViews.add(new TabViewChild(R.mipmap.select_map, R.mipmap.unselect_map, "地图",_mapFragment));
				_lstTabViews.add(new TabViewChild(R.mipmap.select_sheet, R.mipmap.unselect_sheet, "工作人员",_workPersonFragment));
				_lstTabViews.add(new TabViewChild(R.mipmap.select_record, R.mipmap.unselect_record, "老人",new AgedPersonFragment()));
				_lstTabViews.add(new TabViewChild(R.mipmap.sel_person, R.mipmap.unsel_person, personName,_profileFragment));
			} else {
				_lstTabViews.add(new TabViewChild(R.mipmap.select_map, R.mipmap.unselect_map, "地图",_mapFragment));
				_lstTabViews.add(new TabViewChild(R.mipmap.select_sheet, R.mipmap.unselect_sheet, sheetName,_sheetFragment));
				_lstTabViews.add(new TabViewChild(R.mipmap.select_record, R.mipmap.unselect_record, recordName,_recordFragment));
				_lstTabViews.add(new TabViewChild(R.mipmap.sel_person, R.mipmap.unsel_person, personName,_profileFragment));
			}


			_tabView.setTabViewChild(_lstTabViews, getSupportFragmentManager());
			_tabView.setTabViewDefaultPosition(0);

			_tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
				@Override
				public void onTabChildClick(int position, ImageView imageView, TextView textView) {
					// Clicking the already selected tab sends nothing; only the newly selected
					// fragment is told true, and the previously selected one never receives false.
					if(_tabPos != position) {
						_tabPos = position;
						sendFragmentVisibilityChange(_tabPos, true);
					}
				}
			});
			_hasInitTab = true;
		}
		// Runs on every call, even when tabs already exist, so the fragment at position 0 is
		// notified visible while _tabPos keeps its value.
		sendFragmentVisibilityChange(0, true);
	}

	/**
	 * Set for SDK 28 and up; when true, every MySipMgr call in this class is skipped.
	 */
	private boolean _isAndroidQ = false;

	/**
	 * Works by reflection on internal framework classes; the two try blocks are independent, so a
	 * failure in the constructor lookup still lets the second block fetch the current
	 * ActivityThread and set its mHiddenApiWarningShown field to true. Any exception is only
	 * printed.
	 */
	private void closeAndroidPDialog(){
		try {
			Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Either opens LoginActivity for request code 1 or, when already logged in, builds the tabs
	 * directly.
	 */
	public void loginServer() {
		if(!((NurseApp)getApplication()).isLogin()) {
			// 未登录， 打开登录界面
			Intent intent =new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			initTabs();
		}
	}

	/**
	 * Created on the main thread, so initTabs runs on a later main-loop pass after login returns
	 * rather than inside onActivityResult.
	 */
	Handler _handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					initTabs();
					break;
			}
		};

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// Login state is read from NurseApp, not from resultCode, so whatever
				// LoginActivity returns, the home screen continues only if NurseApp now reports a
				// login and closes otherwise.
				if(!((NurseApp)getApplication()).isLogin()) {
					finish();
				} else {
					Message message = new Message();
					message.what = 1;
					_handler.sendMessage(message);
				}
				break;

			default:
				break;


		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null before any tabs exist; afterwards pos must lie within the tab count for the
	 * list lookup.
	 */
	private Fragment getFragmentAt(int pos) {
		if(_lstTabViews.size() == 0) {
			return null;
		}
		return _lstTabViews.get(pos).getmFragment();
	}

	/*
	 * @see com.renribex.MeetingApp.InCallCardInterface#onCreateAudioInCallCard()
	 */
	@Override
	public CallCardLayout onCreateAudioInCallCard() {
		// A new card is made on every call, with null passed as the second argument.
		return new NurseInCallCard(this, null);

	}

	/*
	 * @see com.renribex.MeetingApp.InCallCardInterface#onCreateVideoInCallCard()
	 */
	@Override
	public CallCardLayout onCreateVideoInCallCard() {
		return new NurseVideoInCard(this, null);
	}


	/**
	 * Implemented by tab fragments that need to know when their tab is shown; this class only ever
	 * sends true.
	 */
	public interface ViewPagerVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	public void sendFragmentVisibilityChange(int position, boolean isVisible) {

		try {
			Fragment frag = getFragmentAt(position);
			if(frag != null && frag instanceof ViewPagerVisibilityListener) {
				((ViewPagerVisibilityListener) frag).onVisibilityChanged(isVisible);
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException raised while reaching a fragment that is no longer managed
			// is logged and swallowed.
			LogUtils.e(THIS_FILE, "Fragment not anymore managed");
		}

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Re-notifies the current tab each time the activity resumes, using the last clicked
		// position.
		sendFragmentVisibilityChange(_tabPos, true);
		if(!_isAndroidQ) {
			MySipMgr.ins().setContext(this);
			// Unbinding before binding re-establishes the SIP service connection after every
			// resume with this activity as the context.
			MySipMgr.ins().getSipControl().unbindService();
			MySipMgr.ins().getSipControl().bindService();
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown mirrors initTabs: the phone and its binding are set up only after login, when
		// _isAndroidQ is false and by an instance that ran initTabs (not one finished early in onCreate).
		if(_hasInitTab && ((NurseApp)getApplication()).isLogin() && !_isAndroidQ) {
			MySipMgr.ins().getSipControl().unbindService();

			MySipMgr.ins().uniniPhone();
		}
		super.onDestroy();
	}



}
