/*
 * Displays one remote call as a tile: the caller's name, a call-state label, a prompt line, an
 * elapsed-time chronometer and, once media is live, a WebRTC renderer surface inserted beneath
 * them. setCallInfo is the entry point. It maps each call state onto the labels and starts video
 * when the call is confirmed. stopVideo returns the tile to its idle look and forgets the call, so
 * a later setCallInfo can reuse the tile. Tapping the tile opens a pickup or hangup dialog and
 * reports the choice through IOnCallActionTrigger, while a nested Looper.loop keeps the click
 * handler waiting until a dialog button sends a message to _msgHandler.
 */
package com.renribex.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.api.SipCallSession;
import com.renribex.api.SipUri;
import com.renribex.service.SipService;
import com.renribex.utils.Log;
import com.renribex.utils.PromptMessage;

import org.webrtc.videoengine.ViERenderer;

public class RemoteVideoItem extends RelativeLayout
									implements View.OnClickListener{

	private static final String THIS_FILE = "RemoteVideoItem";
	
	private SurfaceView _videoView = null;
	private SipCallSession _callInfo = null;
	/**
	 * True only after startVideo has attached the renderer to the call; it keeps startVideo from
	 * attaching twice and stopVideo from detaching a surface that was never attached.
	 */
	private boolean _hasVideo = false;
	
	//UI
	private TextView _callStatus = null;
	private TextView _callUser = null;
	private TextView _callPrompt = null;
	private Chronometer _elapsedTime;
	
	private boolean _showDial = false;
	private boolean _needShowVideo = false;
	private boolean _needShowButtons = false;
	private IOnCallActionTrigger 		_onCallActionTrigger = null;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the tile; the nested loop in onClick is only ended by it when onClick runs on that
	 * same thread.
	 */
	private Handler _msgHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Throwing here breaks out of the nested Looper.loop() started in onClick
			throw new RuntimeException();
		}		
	};
	/**
	 * Compared case-insensitively against each new contact, so the contact is parsed again only
	 * when it changes.
	 */
	private String _cachedRemoteUri = "";
	private String _remoteName = null;
	
	
	
	public RemoteVideoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.remote_video_item, this, true);
		
		_callStatus = (TextView)findViewById(R.id.call_status);
		_elapsedTime = (Chronometer) findViewById(R.id.elapsedTime);
		_callUser = (TextView)findViewById(R.id.call_user);
		_callPrompt = (TextView)findViewById(R.id.call_prompt);
		_callPrompt.setText(R.string.want_calling_prompt);
		setBackgroundResource(R.color.blank);
		setOnClickListener(this);
	}
	
	//Public methods
	public synchronized void setCallInfo(SipCallSession callInfo) {
		// A null session only clears the stored call and leaves the labels as they were; otherwise
		// the name is refreshed first and then the state picks the labels, and states not listed
		// in the switch change only the name.
		Log.i(THIS_FILE, "enter setCallInfo()");
		
		_callInfo = callInfo;
		if (_callInfo == null) {
			Log.i(THIS_FILE, "leave setCallInfo(), and callInfo is null");
			return;
		}
			
		setCallUser(getRemoteName());
		
		int state = _callInfo.getCallState();
		Log.i(THIS_FILE, "state of callinfo: " + state);
		switch (state) {
		case SipCallSession.InvState.NULL:
		case SipCallSession.InvState.DISCONNECTED:
			stopVideo();
			break;
		case SipCallSession.InvState.CALLING:
			setCallStatus(R.string.calling);
			_callPrompt.setText(R.string.confirm_pickup_prompt);
			// The pickup prompt is shown only when the tile accepts taps, since onClick ignores
			// them while _needShowButtons is false.
			_callPrompt.setVisibility((getNeedShowButton() ? View.VISIBLE : View.GONE));
			break;
		case SipCallSession.InvState.INCOMING:
			setCallStatus(R.string.incoming);
			_callPrompt.setText(R.string.confirm_pickup_prompt);
			_callPrompt.setVisibility((getNeedShowButton() ? View.VISIBLE : View.GONE));
			break;
		case SipCallSession.InvState.EARLY:
		case SipCallSession.InvState.CONNECTING:
			setCallStatus(R.string.connecting);
			_callPrompt.setText(R.string.confirm_pickup_prompt);
			_callPrompt.setVisibility((getNeedShowButton() ? View.VISIBLE : View.GONE));
			break;			
		case SipCallSession.InvState.CONFIRMED:
			setCallStatus(R.string.ongoing_call);
			// On local hold the timer stops but the video surface stays attached, so on resume
			// the timer is started again here, as startVideo is a no-op while _hasVideo is true.
			if (_callInfo.isLocalHeld()) {
				_elapsedTime.stop();
			}else {
				if (_hasVideo)
					_elapsedTime.start();
				// Video starts when the caller asked for it or when the negotiated media carries
				// video.
				if (_needShowVideo || _callInfo.mediaHasVideo())
					startVideo();
			}
			break;
		}
		
		Log.i(THIS_FILE, "leave setCallInfo()");
	}
	
	public SipCallSession getCallInfo() {
		return _callInfo;
	}
	
	public void setNeedShowVideo(boolean need) {
		_needShowVideo = need;
	}
	
	public void setShowDial(boolean isShow) {
		_showDial = isShow;
		if (!_showDial) 
			_callPrompt.setVisibility(View.GONE);
	}
	
	public boolean getShowDial() {
		return _showDial;
	}
	
	public void setNeedShowButtons(boolean neet) {
		_needShowButtons = neet;
	}
	
	public boolean getNeedShowButton() {
		return _needShowButtons;
	}
	
	public synchronized void startVideo() {
		Log.i(THIS_FILE, "enter startVideo() ");
		// Nothing happens without a call; a second call while _hasVideo is true leaves the
		// existing surface untouched.
		if (!_hasVideo && _callInfo != null) {
			try {
				// The surface is created once and kept: if setVideoWindow throws below, _hasVideo
				// stays false but _videoView remains added, so the next startVideo goes straight
				// to attaching it.
				if (_videoView == null) {
					_videoView = ViERenderer.CreateRenderer(getContext(), true);	
					// Sized to the tile's current pixel size, which is zero in both directions if
					// the tile has not been laid out yet.
					int w = getWidth();
					int h = getHeight();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
					lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					_videoView.setLayoutParams(lp);
					// Index 0 puts the surface behind the inflated labels so they stay drawn over
					// the video.
					addView(_videoView, 0);
				}
				SipService.setVideoWindow(getContext(), _callInfo.getCallId(), _videoView, false);
				// The chronometer counts from the call's connect time rather than from now, so a
				// tile attached mid-call shows the whole duration.
				_elapsedTime.setBase(_callInfo.getConnectStart());
				_elapsedTime.start();
				
				_callPrompt.setVisibility(View.GONE);
				_hasVideo = true;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		Log.i(THIS_FILE, "leave startVideo() ");
	}

	public synchronized void stopVideo() {
		// Only detaches the video when it was started; the tile is reset and freed either way.
		if (_hasVideo) {
			_elapsedTime.stop();
			// Passing null unbinds the renderer from this call id before the surface leaves the
			// layout.
			SipService.setVideoWindow(getContext(), _callInfo.getCallId(), null, false);
			removeView(_videoView);
		}
			
			setBackgroundResource(R.color.blank);
			setCallUser(null);
			setCallStatus(R.string.idel);
			_callPrompt.setText(R.string.want_calling_prompt);
			_callPrompt.setVisibility(View.VISIBLE);
			
			_hasVideo = false;
			// Clearing the call makes isUsed false and, when the dial is shown, makes
			// shouldLongClick true, marking the tile as free.
			_callInfo = null;
			_videoView = null;
	}
	
	public boolean hasVideo() {
		return _hasVideo;
	}
	
	public boolean isUsed() {
		// A tile counts as occupied while it holds a call in any state except INVALID.
		return (_callInfo != null && _callInfo.getCallState() != SipCallSession.InvState.INVALID);
	}
	
	public void setCallStatus(int statusRes) {
		_callStatus.setText(statusRes);
	}
	
	public void setCallUser(String user) {
		_callUser.setText(user);
		if (user == null)
			_callUser.setVisibility(View.GONE);
		else 
			_callUser.setVisibility(View.VISIBLE);
	}
	
	public void setOnCallActionTrigger(IOnCallActionTrigger trigger) {
		_onCallActionTrigger = trigger;
	}

	public boolean shouldLongClick() {
		// For example, with the dial shown, a call with running video gives false, and the same
		// tile after stopVideo gives true.
		return  (_showDial && (!_hasVideo || _callInfo == null));
	}
	
	
	@Override
	public void onClick(View v) {
		if (!_needShowButtons)
			return;
		
		// Copied into a final local so the dialog listeners act on the call that was tapped, even
		// though stopVideo later sets _callInfo to null.
		final SipCallSession callInfo = _callInfo;
		int id = getId();
		if (v.getId() == id && callInfo != null && callInfo.isActive()) {

			 // An incoming call that has not been answered yet gets the pickup or decline dialog;
			 // any other active call gets the hangup dialog.
			 if (callInfo.isIncoming() && !callInfo.isOngoing()){
				PromptMessage.showPickupMessageDlg(getContext(), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (_onCallActionTrigger != null) {
										_onCallActionTrigger.onTrigger(IOnCallActionTrigger.TAKE_CALL,
												callInfo);
										_msgHandler.sendEmptyMessage(1);
									}
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (_onCallActionTrigger != null) {
										_onCallActionTrigger.onTrigger(IOnCallActionTrigger.DECLINE_CALL,
												callInfo);
										// Declining also frees the tile; taking the call leaves it
										// to the next setCallInfo with CONFIRMED to start video.
										stopVideo();
										_msgHandler.sendEmptyMessage(1);
									}
								}
							});
			 }else {
				PromptMessage.showHangupMessageDlg(getContext(), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (_onCallActionTrigger != null) {
									_onCallActionTrigger.onTrigger(IOnCallActionTrigger.DECLINE_CALL,
											callInfo);
									stopVideo();
									_msgHandler.sendEmptyMessage(1);
								}
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only ends the wait, with no action reported.
								_msgHandler.sendEmptyMessage(1);
							}
						});
			 }
			//block the monitor thread, or multi-dialog will be generated
			try {
				Looper.loop();
			}catch(Exception e) {}
		}
	}	
	
    public String getRemoteName() {
    	if (_callInfo != null) {
	    	String remoteContact = _callInfo.getRemoteContact();
	    	// A null contact keeps the previously cached name.
	    	if (remoteContact != null && !remoteContact.equalsIgnoreCase(_cachedRemoteUri)) {
		    		_cachedRemoteUri = remoteContact;
		    		
		           SipUri.ParsedSipContactInfos contactInfos = SipUri.parseSipContact(_cachedRemoteUri);
		           StringBuffer nameBuf = new StringBuffer();
		           // The remote party's display name when the contact has one, else the user part of
		           // the contact.
		           if (contactInfos.displayName.length() > 0) {
			       		nameBuf.append(contactInfos.displayName);
		       		
		           }else {
							nameBuf.append(contactInfos.userName);
		           }
		           _remoteName = nameBuf.toString();	    		
	    	}
    	}

    	// Returns null until a call with a non-null contact has been seen.
    	return _remoteName;
    }
	
}
