/*
 * Provides the dial-pad screen: digits come from the Dialpad widget, the hardware keyboard's Go
 * action or the delete button, and the call bar turns them into voice or video calls. Calls go
 * through the SIP service, which onAttach binds and onDetach unbinds; the service field is only
 * usable once onServiceConnected has run. AccountChooser picks the account, and its id decides the
 * route: a normal SIP call for ids of zero or more, or a CallHandlerPlugin for other ids that are
 * not INVALID_ID. onAttach creates the preferences and dial-tone feedback objects before
 * onCreateView reads them.
 */
package com.renribex.ui.home;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.renribex.MeetingApp;
import com.renribex.R;
import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.service.SipService;
import com.renribex.ui.account.AccountChooser;
import com.renribex.ui.account.SipActivity;
import com.renribex.utils.CallHandlerPlugin;
import com.renribex.utils.DialingFeedback;
import com.renribex.utils.Log;
import com.renribex.utils.PermissionUtil;
import com.renribex.utils.PreferencesWrapper;
import com.renribex.widgets.DialerCallBar;
import com.renribex.widgets.Dialpad;
import com.renribex.widgets.DigitsEditText;

public class HomeFragmen extends Fragment 
implements Dialpad.OnDialKeyListener,TextWatcher, View.OnClickListener,View.OnLongClickListener,
	DialerCallBar.OnDialActionListener
	  {
	
	 private View parentView;
	 private ImageView search_btn;
	 private ImageView add_btn;
	 private ImageView _nagv_user_v;
	 private ImageView _delBtn;
	
	 private DigitsEditText _digits;
	 private Dialpad _dialpad;
	 private DialerCallBar _dialCallBar;
	 private DialingFeedback _dialFeedback;
	 private PreferencesWrapper _prefsWrapper;
	 
	 private AccountChooser _accountChooser=null;
	 private static final String THIS_FILE = "HomeFragmen";
	 
	 private boolean _useVideo = true;

	
	 /**
	  * Fills the service field once binding completes and clears it on disconnect. Until then,
	  * placeCallWithOption returns without calling, so a call placed too early does nothing.
	  */
	 private ServiceConnection connection= new ServiceConnection() {
		 public void onServiceConnected(ComponentName name, IBinder binder) {
			 service= ISipService.Stub.asInterface(binder);
		 }
		 
		 public void onServiceDisconnected(ComponentName name) {
			 service = null;
		 }
	 };
	
	 private ISipService service = null;
	
	 AccountChooser.OnAccountChangeListener accountButtonChangeListener = new AccountChooser.OnAccountChangeListener() {
			@Override
			public void onChooseAccount(SipProfile account) {
				if (account != null) {
					long accountId = account.id;
				}
			}
	};
	 
	 
	 
	 /**
	  * Exposes the same listener instance that onCreateView registers on the chooser, so a host
	  * can attach it to another chooser.
	  */
	 public AccountChooser.OnAccountChangeListener getAccountButtonChangeLister(){
		 return accountButtonChangeListener;
	 }
	 
	 
	 
	 /**
	  * Opens the account chooser anchored to the fragment's root view; before onCreateView the
	  * chooser is null and this does nothing.
	  */
	 public void onChooserAccount(){
		 if(_accountChooser != null) {
			 _accountChooser.onClick(getView());
		 }
	 
	 }
	   
	
	 /**
	  * The keyboard's Go action places a voice call exactly like the call bar's plain call button.
	  * Returning true consumes the action so the editor does not handle it further.
	  */
	 private TextView.OnEditorActionListener keyboardActionListener=new TextView.OnEditorActionListener() {
       @Override
       public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
           if (actionId == EditorInfo.IME_ACTION_GO) {
               placeCall();
               return true;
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
	
		 parentView=inflater.inflate(R.layout.fragmen_dial_call,container,false);
		 
		 search_btn=(ImageView) parentView.findViewById(R.id.nvg_search_btn);
		 search_btn.setOnClickListener(btnOnClickListener);
		 
				 
		 add_btn=(ImageView) parentView.findViewById(R.id.nvg_add_btn);
		 add_btn.setOnClickListener(btnOnClickListener);
			 
		 _delBtn= (ImageView) parentView.findViewById(R.id.number_del_btn);
		 _delBtn.setOnClickListener(btnOnClickListener);
		 	 
		 _nagv_user_v=(ImageView) parentView.findViewById(R.id.navg_user);
		 _nagv_user_v.setOnClickListener(btnOnClickListener);
		 
		 _dialpad=(Dialpad) parentView.findViewById(R.id.dialpad);
		 _dialpad.setOnDialKeyListener(this);
		
		 _dialCallBar = (DialerCallBar) parentView.findViewById(R.id.dialerCallBar);
	        
		 _digits = (DigitsEditText) parentView.findViewById(R.id.numbenr_txt);
		
		 
		 _digits.setOnEditorActionListener(keyboardActionListener);
		 _digits.setCursorVisible(false);
		 // Runs the empty-field check once on the initial text, so an empty field starts with its
		 // cursor hidden.
		 afterTextChanged(_digits.getText());
		
	
		 // 监听   呼出界面的   呼叫   动作
		 _dialCallBar.setOnDialActionListener(this);
		 // Relies on _prefsWrapper having been created in onAttach, which the fragment lifecycle
		 // runs before onCreateView.
		 _useVideo = _prefsWrapper.getPreferenceBooleanValue("use_video");
	        
		 _dialCallBar.setVideoEnabled(_useVideo);
	        
		 _accountChooser = new AccountChooser(inflater.getContext());
		 _accountChooser.setShowExternals(true);
		 _accountChooser.setOnAccountChangeListener(accountButtonChangeListener);

		return parentView;
	}

	
	/**
	 * Routes the four header and delete buttons by view id; ids not listed fall through with no
	 * effect. The Intent created up front is used only by the add branch.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		int i = v.getId();
    		Intent intent = new Intent();
    		if (i == R.id.nvg_search_btn) {
               
    			Intent in = new Intent();
    			in.setClass(getActivity(), SearchActivity.class);
    			startActivity(in);
    			
    		}else if(i== R.id.nvg_add_btn){
    			
    			
    			intent.setClass(getActivity(), SipActivity.class);
    			startActivity(intent);
    		}else if(i == R.id.navg_user){
    		
    			showAccountChooser();
    			
    		}else if(i == R.id.number_del_btn){
    			delCallNumber();
            }
    	}
    };
	
	
    public  void onStart() {
        super.onStart();
        

    }

 
    public  void onStop() {
        super.onStop();
        
    }

    
	@Override
	public void onResume() {
		// Uses _accountChooser from onCreateView, which always runs before onResume. The video
		// flag is re-applied here because it was read only once, at view creation.
		showAccount();
		 if (_dialCallBar != null) {
	            _dialCallBar.setVideoEnabled(_useVideo);
	        }
		 super.onResume();
	}
	 
	 
	 
	    public void onDestroy() {
	        super.onDestroy();
	 
	    }


	 
	    // 显示帐号选择
	    private void showAccountChooser(){
	    	 if(_accountChooser != null) {
				 _accountChooser.onClick(getView());
			 }
	    }
	    
	 //显示当前账号 用户和上线状态
	 private void showAccount(){
		 
		 // The user icon changes only when an account is selected; with no selection, whatever
		 // icon was shown before stays.
		 SipProfile acc= _accountChooser.getSelectedAccount();
		 if(acc!=null){
			 if(acc.active){
				 _nagv_user_v.setImageResource(R.drawable.navg_user_reg);
			 }else{
				 _nagv_user_v.setImageResource(R.drawable.navg_user);
			 }
			 
		 }
		 
	 }
	 
	 
	 
	     
		//点击 删号按钮
	    private void   delCallNumber(){
	    	// Deletes through a synthetic DEL key, so the field removes one character just as a
	    	// backspace would, instead of editing the text directly.
	    	keyPressed(KeyEvent.KEYCODE_DEL);
	    }
	 
	 
	
	 @Override
		public void onTrigger(int keyCode, int dialTone) {
		 Log.d(THIS_FILE, "onTrigger(), keyCode:"+keyCode+",dialTone:"+dialTone);
	        // The dial tone is played before the digit reaches the field, so the feedback does not
	        // wait on the text update.
	        _dialFeedback.giveFeedback(dialTone);
	        keyPressed(keyCode);
		}

		@Override
		public void onClick(View v) {
		
			 // The cursor is shown only when the tapped view is the digits field and it already
			 // holds at least one character.
			 if (v.getId() == _digits.getId() && _digits.length() != 0) {
			            _digits.setCursorVisible(true);
			 }

		}
	 
		// 号码输入框   监听 内容变化
		@Override
		public void afterTextChanged(Editable s) {
			// Hides the cursor once the field is empty; onClick shows it again when the user taps
			// a non-empty field.
			if(_digits.length() == 0) {
			    	_digits.setCursorVisible(false);
			}

		}

		@Override
		 public void beforeTextChanged(CharSequence s, int start, int count,
	                int after) {
	        }

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			
		}

		@Override
		public boolean onLongClick(View v) {
			
			return false;
		}
		
        
	   
		// 发送按键事件到 文本框
	    private void keyPressed(int keyCode) {
	    	// Only a key-down event is built; the field's onKeyDown inserts the digit or, for
	    	// KEYCODE_DEL, removes a character.
	    	KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			_digits.onKeyDown(keyCode, event);
	    }
	    
	 
	  @Override
	 	public void onAttach(Activity activity) {
	 		super.onAttach(activity);
	 		// BIND_AUTO_CREATE starts SipService if it is not running; the connection's callbacks
	 		// then fill or clear the service field.
	 		Intent servIntent = new Intent(getActivity(), SipService.class);
	 		getActivity().bindService(servIntent, connection, Context.BIND_AUTO_CREATE);
	 		// The null checks keep existing objects if the fragment is attached again. The
	 		// feedback is resumed on every attach and paused in onDetach, so the two stay paired.
	 		if(_prefsWrapper==null)
	 			 _prefsWrapper= new PreferencesWrapper(getActivity());
	        
	        if(_dialFeedback == null) {
	            _dialFeedback = new DialingFeedback(getActivity(), false);
	        }
	        _dialFeedback.resume();
	        
	  }    
		
	    @Override
		public void onDetach() {
		    
	            try {
	                // Unbinding a connection that is not bound throws, so the exception is caught
	                // and only logged and detaching goes on.
	                getActivity().unbindService(connection);
	            } catch (Exception e) {
	                // Just ignore that
	                Log.w(THIS_FILE, "Unable to un bind", e);
	            }
		       
			_dialFeedback.pause();
				
			super.onDetach();
	 	}  
	 
		
	// 响应  通话界面的 按钮  视频通话  和普通通话
	@Override
	public void placeCall() {
		 ((MeetingApp)getActivity().getApplication()).setIsVideoCall(false);
		// Marks the app-wide call as voice before dialing; a null options bundle means no extra
		// call options.
		placeCallWithOption(null);
	}


	@Override
	public void placeVideoCall() {
		 ((MeetingApp)getActivity().getApplication()).setIsVideoCall(true);
		// The video flag travels to the service under SipService.OPT_CALL_VIDEO, while the
		// app-wide flag set above records the same choice for other screens.
		Bundle b=new Bundle();
		b.putBoolean(SipService.OPT_CALL_VIDEO, true);
		
		placeCallWithOption(b);
	
	}


	@Override
	public void deleteChar() {
		
		keyPressed(KeyEvent.KEYCODE_DEL);
		
	}


	@Override
	public void deleteAll() {
	
		// Clears the Editable directly, with no key events, so no per-character deletion takes
		// place.
		_digits.getText().clear();
		
	}
	
	 /**
	  * Nothing happens while the service is unbound or the number is empty; the field is cleared
	  * only after both checks pass, and the number is put back when a permission is missing.
	  */
	 private void placeCallWithOption(Bundle b) {
		 Log.d(THIS_FILE, "enter placeCallWithOption()");
		 
	        if (service == null) {
	            return;
	        }
	        
	        // With no selected account, the id stays INVALID_ID, so neither branch below runs
	        // after the field is cleared.
	        Long accountToUse = SipProfile.INVALID_ID;
	        
	        
	        //通过账号管理器  获取 使用的  网络帐号  accountToUse 
	        SipProfile acc = _accountChooser.getSelectedAccount();
	        if (acc != null) {
	            accountToUse = acc.id;
	        }

	        String toCall = _digits.getText().toString();
	        
	        if (TextUtils.isEmpty(toCall)) {
	            return;
	        }
	        //清楚数字输入框
	        _digits.getText().clear();
	       
	        
	        //判断是正常拨号还是 通过插件  虚拟拨号  转发
	        if (accountToUse >= 0) {
	            try {
	            	 // All three permissions must be granted. Otherwise the cleared number is
	            	 // written back and the permission dialog is shown, so the user can retry with
	            	 // the same number once permission is granted.
	            	 if(PermissionUtil.checkPermission(getActivity(), android.Manifest.permission.USE_SIP)
	            			 && PermissionUtil.checkPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) 
	         	        		&&PermissionUtil.checkPermission(getActivity(), android.Manifest.permission.READ_CONTACTS)  ){
	    	            	  service.makeCallWithOptions(toCall, accountToUse.intValue(), b);
	            	 }else{
	            		 //没有权限时保留号码并重新申请权限
	            		 _digits.setText(toCall);
	            		 PermissionUtil.showPermissionGroupDialog(getActivity(), new String[] { android.Manifest.permission.USE_SIP,
	            				 android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_CONTACTS });
	            	 }
	            } catch (RemoteException e) {
	                Log.e(THIS_FILE, "Service can't be called to make the call");
	            }
	        }else if (accountToUse != SipProfile.INVALID_ID) {
	        	//添加  由 插件转发的  拨号指令
	            new CallHandlerPlugin(getActivity()).loadFrom(accountToUse, toCall, new CallHandlerPlugin.OnLoadListener() {
	                @Override
	                public void onLoad(CallHandlerPlugin ch) {
	                    placePluginCall(ch);
	                }
	            });
	        }
	        Log.d(THIS_FILE, "leave placeCallWithOption()");
	    }

	 private void placePluginCall(CallHandlerPlugin ch) {
	        
	        
	        try {
	            // If the plugin names a number to exclude and the service is bound, the service is
	            // told to ignore the next outgoing call for it before the plugin's intent is sent.
	            // A failure there is logged, and the intent is still sent.
	            String number = ch.getNextExcludeTelNumber();
	            if(service != null && number!=null) {
	                try {
	                    service.ignoreNextOutgoingCallFor(number);
	                } catch (RemoteException e) {
	                    Log.e(THIS_FILE, "Impossible to ignore next outgoing call", e);
	                }
	            }
	            PendingIntent pendingIntent = ch.getIntent();
				// send throws CanceledException when the pending intent has been cancelled; that
				// case is only logged.
				pendingIntent.send();
	        } catch (PendingIntent.CanceledException e) {
	            Log.e(THIS_FILE, "Pending intent cancelled", e);
	        }
	    }
	    
	    
	    

}
