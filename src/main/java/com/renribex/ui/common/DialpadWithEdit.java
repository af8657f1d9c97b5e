/*
 * Activity that shows a dialpad above a digit field and returns the dialled number to whoever
 * started it. Dialpad keys play a tone and are replayed into the field as key-down events; the
 * call bar deletes text or places a voice or video call. Placing a call sets the launching intent
 * as an OK result with the call kind and number, then finishes. The field's cursor is hidden while
 * it is empty and appears after a tap once it holds text.
 */
package com.renribex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.utils.DialingFeedback;
import com.renribex.utils.Log;
import com.renribex.utils.PreferencesWrapper;
import com.renribex.utils.PromptMessage;
import com.renribex.widgets.DialerCallBar;
import com.renribex.widgets.Dialpad;
import com.renribex.widgets.DigitsEditText;

public class DialpadWithEdit extends FragmentActivity implements Dialpad.OnDialKeyListener, TextWatcher ,DialerCallBar.OnDialActionListener, View.OnClickListener{

	private static final String THIS_FILE = "DialpadWithEdit";
	
	private Dialpad 						_dialpad;
	private DialerCallBar				_dialCallBar;
	private DigitsEditText				_digitEdit;
	private ImageView           _delNumber;
	private DialingFeedback	_dialFeedback;
	private PreferencesWrapper _prefsWrapper;
	/**
	 * Overwritten in onCreate from the "use_video" preference, which decides whether the call bar
	 * enables video calling.
	 */
	private boolean _useVideo = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialpad_with_edit);
		
		_dialpad = (Dialpad) findViewById(R.id.dialpad);
		_dialpad.setOnDialKeyListener(this);
		
		_dialCallBar = (DialerCallBar) findViewById(R.id.dialerCallBar);
		_digitEdit = (DigitsEditText) findViewById(R.id.numbenr_txt);
		// The soft keyboard's Go action places a voice call.
		_digitEdit.setOnEditorActionListener(keyboardActionListener);
		// The cursor stays hidden until the user taps a non-empty field.
		_digitEdit.setCursorVisible(false);  
		_digitEdit.setOnClickListener(this);
		// Called directly once so the empty-field cursor rule applies to the starting text.
		afterTextChanged(_digitEdit.getText());
		_dialCallBar.setOnDialActionListener(this);
		if(_prefsWrapper == null) {
			_prefsWrapper = new PreferencesWrapper(DialpadWithEdit.this);
		}
		
		
		_useVideo = _prefsWrapper.getPreferenceBooleanValue("use_video");
		
		_dialCallBar.setVideoEnabled(_useVideo); 

	      _delNumber  = (ImageView) this.findViewById(R.id.number_del_btn);
	      _delNumber.setOnClickListener(this);
	      
		if(_dialFeedback == null) {
			_dialFeedback = new DialingFeedback(DialpadWithEdit.this, false);
		}
		// Feedback is resumed here and paused only in onDestroy, so it stays active for the
		// activity's whole life.
		_dialFeedback.resume();
	}
	
	@Override
	protected void onDestroy() {
		_dialFeedback.pause();
		
		super.onDestroy();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// Once the field is emptied, the cursor is hidden again until the next tap on text.
		boolean dialable = (_digitEdit.length() != 0);
		
		if(!dialable) {
			_digitEdit.setCursorVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	

	
	@Override
	public void onTrigger(int keyCode, int dialTone) {
		Log.d(THIS_FILE, "onTrigger(), keyCode:"+keyCode+",dialTone:"+dialTone);
		// The tone plays before the digit is inserted.
		_dialFeedback.giveFeedback(dialTone);

		// Handle key sending
		keyPressed(keyCode);
	}
	
	private void keyPressed(int keyCode) {
		// A synthetic key-down makes the field insert or delete at its cursor the same way a
		// hardware key would.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		_digitEdit.onKeyDown(keyCode, event);
	}

	
	
	private TextView.OnEditorActionListener keyboardActionListener = new TextView.OnEditorActionListener() {
		/**
		 * Called when the user presses the "dial" button or hit return.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_GO) {
				placeCall();
				return true;
			}
			return false;
		}
	};
	
	


	@Override
	public void placeCall() {
		
		if(_digitEdit.getText().length()>0){
			String number = _digitEdit.getText().toString();
			
			// The launching intent is reused as the result; the caller reads "result" to tell a
			// voice call from "placeVideoCall" and "toCall" for the number.
			Intent intent = getIntent();
			intent.putExtra("result", "placeCall");
			intent.putExtra("toCall",number);
			DialpadWithEdit.this.setResult(RESULT_OK, intent);
			finish();
		}else{
			// With an empty field the activity stays open and only shows a hint.
			PromptMessage.displayToast(this, R.string.contact_number_hint);
		}
	}

	@Override
	public void placeVideoCall(){
		if(_digitEdit.getText().length()>0){
			String number = _digitEdit.getText().toString();
			Intent intent = getIntent();
			intent.putExtra("result", "placeVideoCall");
			intent.putExtra("toCall",number);
			DialpadWithEdit.this.setResult(RESULT_OK, intent);
			finish();
		}else{
			PromptMessage.displayToast(this, R.string.contact_number_hint);
		}
	}

	@Override
	public void deleteChar() {
		// Sent as a DEL key, so it removes the character before the cursor and not always the last
		// one.
		keyPressed(KeyEvent.KEYCODE_DEL);
		
	}

	@Override
	public void deleteAll() {
		_digitEdit.getText().clear();
		
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == _digitEdit.getId()) {
			// Tapping an empty field leaves the cursor hidden.
			if( _digitEdit.length() != 0 ) {
				_digitEdit.setCursorVisible(true);
			}
		}else if( id == _delNumber.getId() ){
			
		}
	}
}
