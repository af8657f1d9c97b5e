/*
 * Drives a multi-window video screen: a set of remote video slots sized by the license limit, a
 * local preview and three navigation buttons. Call and media broadcasts push sessions into
 * _callInfos under callMutex, and UpdateUIFromCallRunnable drains that queue on the UI thread. The
 * runnable places each session in the long-pressed slot, in its existing slot or in the first free
 * one, then shows or hides local video. Slot actions (hang up, answer, video on/off) and dialer
 * results reach the SIP service through the ISipService binder, which is bound in onResume,
 * unbound in onPause and guarded by _svcMutex.
 */
package com.renribex.ui.multivideo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renribex.LicenseCheck;
import com.renribex.R;
import com.renribex.api.ISipService;
import com.renribex.api.MediaState;
import com.renribex.api.SipCallSession;
import com.renribex.api.SipProfile;
import com.renribex.service.SipService;
import com.renribex.ui.account.AccountChooser;
import com.renribex.ui.account.SipActivity;
import com.renribex.ui.common.DialpadWithEdit;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.ui.common.LocalVideoWin;
import com.renribex.ui.common.RemoteVideoItem;
import com.renribex.ui.home.SearchActivity;
import com.renribex.utils.CallHandlerPlugin;
import com.renribex.utils.Log;
import com.renribex.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *     多视窗
 * 
 */
public class MultiVideoFragmen extends Fragment implements IOnCallActionTrigger{
	private static final String THIS_FILE = "MultiVideoFragmen";
	
	private View parentView;
	
	private ImageView search_btn;		//搜索按钮
	private ImageView add_btn;			//添加按钮
	private ImageView _nagv_user_v;		//用户按钮
	
	private MultiVideoWin _multiWin;
	private LocalVideoWin _localWin;
	private BroadcastReceiver _callReceiver = null;
	/**
	 * Starts from the use_video preference and is then overwritten by each dialer result (false
	 * for placeCall, true for placeVideoCall); the slot that takes the next call copies it through
	 * setNeedShowVideo.
	 */
	private boolean _useVideo = false; //开启视频
	private PreferencesWrapper _prefsWrapper;
	/**
	 * Set by a long press on a slot; the next CALLING session is placed here and the field is then
	 * cleared, so only one outgoing call lands in it.
	 */
	private RemoteVideoItem _selItem = null;		//选择的条目
	private AccountChooser _accountChooser = null; //用户选择登陆窗口
	
	//定义手机状态锁
	private Object callMutex = new Object();
	//定义手机对象列表
	private List<SipCallSession> _callInfos = new ArrayList<SipCallSession>();
	
	/**
	 * A MEDIA_CHANGED broadcast triggers a UI refresh only when the service reports a state that
	 * does not equal this stored one.
	 */
	private MediaState _lastMediaState = null;
	
	/**
	 * Null until onServiceConnected runs and again after a disconnect; every user reads it under
	 * _svcMutex and checks for null first.
	 */
	private ISipService service = null;
	private Object _svcMutex = new Object();
	//创建服务连接器
	private ServiceConnection connection = new ServiceConnection(){
		public void onServiceConnected(ComponentName name, IBinder binder){
			try{
				synchronized(_svcMutex){
					// Holding _svcMutex while assigning means no caller can see the field change
					// partway through a service call.
					MultiVideoFragmen.this.service = ISipService.Stub.asInterface(binder);
				}
			}catch(Exception e){
				Log.i(THIS_FILE,e.getMessage());
			}
		}
		public void onServiceDisconnected(ComponentName name){
			synchronized (_svcMutex) {
				MultiVideoFragmen.this.service = null;
			}
			
		};
	};
	//登陆版账号宇治更改监听器
	AccountChooser.OnAccountChangeListener accountButtonChangeListener = new AccountChooser.OnAccountChangeListener() {

		@Override
		public void onChooseAccount(SipProfile account) {
			if (account != null) {
				long account_id = account.id;
			}
			
		}
	};
	//按钮事件监听器
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		
		// One listener serves all three navigation buttons and dispatches on the view id: search,
		// add (SipActivity) or the account chooser.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int id = v.getId();
			if(id == R.id.nvg_search_btn){
				intent.setClass(getActivity(), SearchActivity.class);
				startActivity(intent);
			}else if(id == R.id.nvg_add_btn){
				intent.setClass(getActivity(), SipActivity.class);
				startActivity(intent);
			}else if(id == R.id.navg_user){
				showAccountChooser();
			}
		}
	};
	//长按事件监听器，打开拨号按键
	private View.OnLongClickListener _onLongClickListener = new View.OnLongClickListener() {
		
		// Only a RemoteVideoItem whose shouldLongClick() agrees opens the dialer, although the
		// slot is stored in _selItem either way; returning false leaves the long press unconsumed.
		@Override
		public boolean onLongClick(View v) {
			// First if is video
			if (v instanceof RemoteVideoItem) {
				_selItem = (RemoteVideoItem) v;
				if (_selItem.shouldLongClick()) {
					// Open dialer
					Intent dial_intent = new Intent();
					// Open new window
					dial_intent.setClass(getActivity(), DialpadWithEdit.class);
					// The dialer's answer comes back through onActivityResult under
					// DIAL_REQUEST_CODE.
					startActivityForResult(dial_intent, DIAL_REQUEST_CODE);
				}
			}
			return false;
		}
	};
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragmen_multivideo, container, false);
		
		search_btn = (ImageView) parentView.findViewById(R.id.nvg_search_btn);
		search_btn.setOnClickListener(btnOnClickListener);
		add_btn = (ImageView) parentView.findViewById(R.id.nvg_add_btn);
		add_btn.setOnClickListener(btnOnClickListener);
		
		//_nagv_user_v
		_nagv_user_v = (ImageView) parentView.findViewById(R.id.navg_user);
		_nagv_user_v.setOnClickListener(btnOnClickListener);
		
		_multiWin = (MultiVideoWin) parentView.findViewById(R.id.winScroll);
		int limitedNumber = LicenseCheck.getInstance().getLimitedNumber();
		// Creates one remote slot for each call the license allows; slot buttons reach onTrigger
		// and long presses reach _onLongClickListener.
		_multiWin.createVideoWithNumber(limitedNumber);
		_multiWin.setOnTriggerListener(MultiVideoFragmen.this);
		_multiWin.setOnLongClickListener(_onLongClickListener);
		
		_localWin = (LocalVideoWin) parentView.findViewById(R.id.local_video);
		
		// Created only once, so the same wrapper is reused when the view is recreated.
		if(_prefsWrapper == null){
			_prefsWrapper = new PreferencesWrapper(getActivity());
		}
		_useVideo = _prefsWrapper.getPreferenceBooleanValue("use_video");
		
		//初始化登陆窗
		_accountChooser = new AccountChooser(inflater.getContext());
		_accountChooser.setShowExternals(true);
		_accountChooser.setOnAccountChangeListener(accountButtonChangeListener);
		
		
		limitedNumber = LicenseCheck.getInstance().getLimitedNumber();
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view does.
		registerCallReceiver(); //注册电话状态监听器
		
		
		return parentView;
	}
	
	//账户选择器
	public AccountChooser.OnAccountChangeListener getAccountButtonChangeLister(){
		return accountButtonChangeListener;
	}
	
	public void onChooserAccount(){
		if(_accountChooser != null){
			_accountChooser.onClick(getView());
		}
	}
	
	//注册电话状态监听器
	private void registerCallReceiver(){
		// The null guard keeps a second receiver object from being registered while one is already
		// active.
		if(_callReceiver == null){
			_callReceiver = new BroadcastReceiver(){
				public void onReceive(Context context, Intent intent){
					String action = intent.getAction();
					Log.i(THIS_FILE, "Receive action="+action);
					if(action.equals("com.renribex.service.CALL_CHANGED")){
						try{
							SipCallSession callSession = intent.getParcelableExtra("call_info");
							synchronized(callMutex){
								_callInfos.add(callSession);
							}
							// Each broadcast enqueues one session and posts one drain; a drain
							// that finds the queue already empty still re-evaluates local video.
							getActivity().runOnUiThread(new UpdateUIFromCallRunnable());
						}catch(Exception e){
							Log.e(THIS_FILE, "Not able to retrieve calls");
						}
					}
					//有来电的情况
					else if (action.equals("com.renribex.phone.action.INCALL")){
						try{
							SipCallSession callSession = intent.getParcelableExtra("call_info");
							
							synchronized (callMutex) {
								_callInfos.add(callSession);
							}
							getActivity().runOnUiThread(new UpdateUIFromCallRunnable());
						}catch(Exception e){
							Log.e(THIS_FILE, e.getMessage());
						}
					}else if(action.equals("com.renribex.service.MEDIA_CHANGED")){
						// Takes _svcMutex and then callMutex; any new code needing both locks
						// should take them in the same order.
						synchronized(_svcMutex){
							if(service != null){
								try{
									MediaState mediaState = service.getCurrentMediaState();
									Log.i(THIS_FILE,"Media update ...."+mediaState.isSpeakerphoneOn);
									synchronized(callMutex){
										if(!mediaState.equals(_lastMediaState)){
											_lastMediaState = mediaState;
											getActivity().runOnUiThread(new UpdateUIFromCallRunnable());
										}
									}
								}catch(Exception e){
									Log.e(THIS_FILE, "Can't get the media state ", e);
								}
							}
						}
					}else if(action.equals("com.renribex.service.SHOW_SAS")){
					}
				}

				
			};
			// One receiver object is registered once per action, and the single unregisterReceiver
			// call in unRegisterCallReceiver removes all three registrations.
			getActivity().registerReceiver(_callReceiver,new IntentFilter("com.renribex.phone.action.INCALL"));
			getActivity().registerReceiver(_callReceiver, new IntentFilter("com.renribex.service.CALL_CHANGED"));
			getActivity().registerReceiver(_callReceiver, new IntentFilter("com.renribex.service.MEDIA_CHANGED"));
		}
	}
	//注销电话接收器
	private void unRegisterCallReceiver(){
		if(_callReceiver != null){
			// Clearing the field makes a repeated call a no-op and lets registerCallReceiver
			// register again later.
			getActivity().unregisterReceiver(_callReceiver);
			_callReceiver = null;
		}
	}
	//打开本地视频
	private void openLocalVideo(){
		if(_localWin != null){
			// Made visible before the video starts, while closeLocalVideo stops the video before
			// hiding the view.
			_localWin.setVisibility(View.VISIBLE);
			_localWin.startVideo();
		}
	}
	//关闭本地视频
	private void closeLocalVideo(){
		if(_localWin != null){
			_localWin.stopVideo();
			_localWin.setVisibility(View.GONE);
		}
	}
	
	
	//销毁时注销receiver
	public void onDestroyView(){
		// Runs before super so that getActivity() still returns the host when unregistering.
		unRegisterCallReceiver();
		super.onDestroyView();
	}
	
	
	//处理子界面返回的内容
	private static final int DIAL_REQUEST_CODE = 2;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == DIAL_REQUEST_CODE && resultCode == Activity.RESULT_OK && data !=null){
			String action = data.getStringExtra("result");
			String number_to_call = data.getStringExtra("toCall");
			// placeCall passes null options for an audio call, and placeVideoCall sets
			// OPT_CALL_VIDEO in a bundle; any other action value places no call.
			if(action != null && action.equalsIgnoreCase("placeCall")){
				_useVideo = false;
				placeCallWithOption(null,number_to_call);
			}
			if(action != null && action.equalsIgnoreCase("placeVideoCall")){
				_useVideo = true;
				Bundle bundle = new Bundle();
				bundle.putBoolean(SipService.OPT_CALL_VIDEO, true);
				placeCallWithOption(bundle, number_to_call);
			}
		}
	}
	@Override
	public void onResume(){
		//设置用户头像
		showAccount();
		
		try{
			Intent service = new Intent(getActivity(),SipService.class);
			// BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
			// onServiceConnected, so service calls made right after resume may find it null and be
			// skipped.
			getActivity().bindService(service, connection, Context.BIND_AUTO_CREATE);
		}catch(Exception e){
			Log.e(THIS_FILE, e.getMessage());
		}
		super.onResume();
	}
	//页面暂停时解除绑定
	@Override
	public void onPause(){
		// Pairs with the bindService call in onResume, so each resume/pause cycle binds and
		// unbinds once.
		getActivity().unbindService(connection);
		super.onPause();
	}
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	private void showAccountChooser(){
		if(_accountChooser != null){
			_accountChooser.onClick(getView());
		}
	}
	
	
	
	private void showAccount(){
		// Called from onResume; the user icon reflects the selected account's active flag and is
		// left unchanged when no account is selected.
		SipProfile acc = _accountChooser.getSelectedAccount();
		if(acc != null){
			if(acc.active){
				_nagv_user_v.setImageResource(R.drawable.navg_user_reg);
			}else{
				_nagv_user_v.setImageResource(R.drawable.navg_user);
			}
		}
		
	}

	@Override
	public void onTrigger(int triggerType, SipCallSession call) {
		// Holding _svcMutex keeps onServiceDisconnected from nulling the binder between the null
		// check and the call.
		synchronized (_svcMutex) {
			switch (triggerType) {
			//挂断
			case IOnCallActionTrigger.TERMINATE_CALL:
			case IOnCallActionTrigger.DECLINE_CALL:
				try {
					if (service != null) {
						service.hangup(call.getCallId(), 0);
					}
				} catch (Exception e) {
					Log.e(THIS_FILE, e.getMessage());
				}
				break;
			//接听
			case IOnCallActionTrigger.TAKE_CALL:
				try {
					if (service != null) {
						// 200 is the SIP "OK" response code used to accept the call.
						service.answer(call.getCallId(), 200);
					}
				} catch (Exception e) {
					Log.e(THIS_FILE, e.getMessage());
				}
				break;
			//开启/关闭视频
			case IOnCallActionTrigger.START_VIDEO:
			case IOnCallActionTrigger.STOP_VIDEO:
				try {
					if (service != null) {
						Bundle bundle = new Bundle();
						// START_VIDEO yields true and STOP_VIDEO yields false, for the same call
						// id.
						bundle.putBoolean(SipService.OPT_CALL_VIDEO, triggerType == IOnCallActionTrigger.START_VIDEO);
						service.updateCallOptions(call.getCallId(), bundle);
					}
				} catch (Exception e) {
					Log.e(THIS_FILE, e.getMessage());
				}
				break;
			}
		}
	}
	
	/**
	 * @param options options parameters
	 * @param number_to_call number to call
	 */
	private void placeCallWithOption(Bundle options, String number_to_call) {
		Log.d(THIS_FILE, "enter placeCallWithOption()");
		// Find account to place call
		Long account_to_use = SipProfile.INVALID_ID;
		SipProfile acc = _accountChooser.getSelectedAccount();
		if(acc != null){
			account_to_use = acc.id;
		}
		// An empty or null number returns before any service or plugin work.
		if(TextUtils.isEmpty(number_to_call)){ 
			return;
		}
		
		// Ids of 0 or more go straight to the service. Any other id, unless it equals INVALID_ID,
		// goes to CallHandlerPlugin, which loads asynchronously and then calls placePluginCall
		// from onLoad.
		if (account_to_use >= 0L) {

			synchronized (_svcMutex) {

				try {
					if (service != null) {
						service.makeCallWithOptions(number_to_call, account_to_use.intValue(), options);
					}
				} catch (RemoteException e) {
					Log.e(THIS_FILE, "Service can't be called to make the call");
				}
			}
		} else if (account_to_use != SipProfile.INVALID_ID) {
			CallHandlerPlugin ch = new CallHandlerPlugin(getActivity());
			ch.loadFrom(account_to_use, number_to_call, new CallHandlerPlugin.OnLoadListener() {
				
				@Override
				public void onLoad(CallHandlerPlugin ch) {
					placePluginCall(ch);
				}
			});
		}
		Log.d(THIS_FILE, "leave placeCallWithOption()");
		
	}
	private void placePluginCall(CallHandlerPlugin ch){
		synchronized (_svcMutex) {
			try {
				String to_call = ch.getNextExcludeTelNumber();
				if (service != null && to_call != null) {
					try {
						// Registered with the service before pendingIntent.send() runs; a
						// RemoteException here is only logged, so the intent is still sent.
						service.ignoreNextOutgoingCallFor(to_call);
					} catch (RemoteException e) {
						Log.e(THIS_FILE, "Impossible to ignore next outgoing call", e);
					}
				}
				PendingIntent pendingIntent = ch.getIntent();
				// A cancelled PendingIntent throws CanceledException, which is caught below and
				// logged.
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				Log.e(THIS_FILE, e.toString());
			}
				
		}
	}
	
	//更新ui的线程
	private class UpdateUIFromCallRunnable implements Runnable{
		/**
		 * Drains the queued sessions in arrival order, assigns each one to a slot and then decides
		 * whether local video runs.
		 */
		public void run(){
			boolean hasVideo = false;
			synchronized(callMutex){
				while(_callInfos.size()>0){
					SipCallSession call = _callInfos.remove(0);
					if(call != null){
						//本地视频按循环后所有窗口的视频状态决定
						hasVideo = false;
						int mediaStatus = call.getMediaStatus();
						int callState = call.getCallState();
						Log.i(THIS_FILE, "we have a call id="+call.getCallId()+",state="+call.getCallState()+",mediaState="+mediaStatus);

						//放到长按选中的窗口
						if(callState == SipCallSession.InvState.CALLING){
							if(_selItem != null){
								_selItem.setNeedShowVideo(_useVideo);
								_selItem.setCallInfo(call);
								_selItem = null;
							}
						}else{
							//其他状态
							List<RemoteVideoItem> remoteList = _multiWin.getRemoteVideoList();
							RemoteVideoItem freeRemote = null;
							if(remoteList != null && remoteList.size() > 0){
								boolean alreadyInWindow = false;
								// Takes the first unused slot as a candidate and refreshes in
								// place any slot that already holds the same call id.
								for(RemoteVideoItem item:remoteList){
									if(freeRemote == null){
										if(!item.isUsed()){
											freeRemote = item;
										}
									}
									//判断是否已在某个窗口中
									if(item.getCallInfo() != null){
										if(item.getCallInfo().getCallId() == call.getCallId()){
											alreadyInWindow = true;
											item.setCallInfo(call);
										}
									}
									if(item.getCallInfo() != null && !item.getCallInfo().isAfterEnded()
											&& item.getCallInfo().mediaHasVideo()){
										hasVideo = true;
									}
									// Stopping early is harmless because freeRemote is only needed
									// when the call is not already in a window.
									if(hasVideo && alreadyInWindow){
										break;
									}
								}
								// A new call with no free slot is not shown anywhere.
								if(!alreadyInWindow){
									if(freeRemote != null){
										freeRemote.setNeedShowVideo(_useVideo);
										freeRemote.setCallInfo(call);
									}
								}
							}
						}
					}
				}
				// Checks every slot, since the inner loop may have stopped early or never run. For
				// example, with two slots, one ended video call and one live video call give
				// hasVideo = true and local video opens.
				for(RemoteVideoItem item:_multiWin.getRemoteVideoList()){
					if(item.getCallInfo() != null && !item.getCallInfo().isAfterEnded()
							&& item.getCallInfo().mediaHasVideo()){
						hasVideo = true;
					}
				}
				if(hasVideo){
					openLocalVideo();
				}else{
					closeLocalVideo();
				}
			}
		}
	}
	
	
}
