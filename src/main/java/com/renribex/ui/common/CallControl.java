/*
 * Compound call-control bar that inflates four icon buttons and turns speaker, mic-mute and
 * Bluetooth taps into toggled states. Each tap flips its flag, reports the new state with the
 * current call to an IOnCallActionTrigger listener, and then swaps the icon. The call passed along
 * is whatever setCallState stored last.
 */
package com.renribex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renribex.R;
import com.renribex.api.SipCallSession;
import com.renribex.utils.Log;

public class CallControl extends LinearLayout implements View.OnClickListener {
	/**
	 * Receives every toggle; when it is null, toggles only change local state and icons.
	 */
	private IOnCallActionTrigger 	_onActionTrigger = null;
	private final static String THIS_FILE = "CallControl";
	/**
	 * Null until setCallState is called, so earlier triggers report a null call.
	 */
	private SipCallSession	_currentCall = null;
	/**
	 * Starting states: speaker off, mic unmuted, Bluetooth on; the layout's initial icons must
	 * match these.
	 */
	private boolean 				_is_sound_speaker = false;
	private boolean         _is_mic_mute = false;
	private boolean         _is_bluetooth_on = true;

	private    ImageView 				_sound_speaker_v;
	private    ImageView         _mic_mute_v;
	private    ImageView         _sound_bluetooth_v;
	private    ImageView         _full_screen_v;

	public CallControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//Inflate our UI from its XML layout description.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this LinearLayout and
		// findViewById below finds them.
		inflater.inflate(R.layout.dial_call_control, this, true);
	      _sound_speaker_v = (ImageView)findViewById(R.id.sound_speaker);
	      _mic_mute_v = (ImageView)findViewById(R.id.mic_mute);
	      _sound_bluetooth_v = (ImageView)findViewById(R.id.sound_bluetooth);
	      _full_screen_v = (ImageView)findViewById(R.id.full_screen);

	      _sound_speaker_v.setOnClickListener(this);
	      _mic_mute_v.setOnClickListener(this);
	      _sound_bluetooth_v.setOnClickListener(this);
	      _full_screen_v.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// Action codes: 8/9 speaker on/off, 4/5 mic mute on/off, 6/7 bluetooth on/off
		if( id == R.id.sound_speaker){
          if(_is_sound_speaker){
           	_is_sound_speaker = false;
          }else{
          	_is_sound_speaker = true;
          }
          // The listener receives the state after the flip: a first tap from the initial off state
          // sends SPEAKER_ON.
          dispatchTriggerEvent(_is_sound_speaker ? IOnCallActionTrigger.SPEAKER_ON : IOnCallActionTrigger.SPEAKER_OFF);
          _sound_speaker_v.setImageResource( _is_sound_speaker ? R.drawable.shengying : R.drawable.no_shengying);
		}else if( id == R.id.mic_mute ){
			if(_is_mic_mute){
        	_is_mic_mute = false;
			}else{
				_is_mic_mute = true;
			}
			dispatchTriggerEvent(_is_mic_mute ? IOnCallActionTrigger.MUTE_ON : IOnCallActionTrigger.MUTE_OFF);
			_mic_mute_v.setImageResource( _is_mic_mute ? R.drawable.maikefeng : R.drawable.no_maikefeng);
		}else if( id == R.id.sound_bluetooth ){
			if(_is_bluetooth_on){
        	_is_bluetooth_on = false;
			}else{
				_is_bluetooth_on = true;
			}
			// Because Bluetooth starts on, the first tap sends BLUETOOTH_OFF.
			dispatchTriggerEvent(_is_bluetooth_on ? IOnCallActionTrigger.BLUETOOTH_ON : IOnCallActionTrigger.BLUETOOTH_OFF);
			_sound_bluetooth_v.setImageResource( _is_bluetooth_on ? R.drawable.lanya : R.drawable.no_lanya);
		}else if( id == R.id.full_screen ){
			
		}
		
	}

	
	
	/**
	 * Set the current call state.
	 * @param call Sip Call Session
	 */
	public void setCallState(SipCallSession call) {
		
		// Stored before the null check, so passing null clears the call sent with later triggers.
		_currentCall = call;
		if (_currentCall == null) {
			return;
		}
		Log.d(THIS_FILE, "setCallState(), callstate=" + call.getCallState()+",mediaHasVideo="+call.mediaHasVideo());
		switch (_currentCall.getCallState()) {
		default:
			return;
		}

	}

	
	public void setOnTriggerListener(IOnCallActionTrigger listener) {
		_onActionTrigger = listener;
	}
	
	/**
	 * Single path for all toggles, so every event carries the same stored call.
	 */
	private void dispatchTriggerEvent(int whichAction) {
		if(_onActionTrigger != null) {
			_onActionTrigger.onTrigger(whichAction, _currentCall);
		}
	}
}
