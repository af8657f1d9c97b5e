/*
 * Layout that hosts the local camera preview surface created by ViERenderer and registers it with
 * SipService. startVideo creates the surface on first use, adds it and hands it to the service;
 * stopVideo unregisters, removes and drops it. _hasVideo keeps the two calls paired, and onLayout
 * resizes the surface to this layout's size.
 */
package com.renribex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.service.SipService;
import com.renribex.utils.Log;

import org.webrtc.videoengine.ViERenderer;

public class LocalVideoWin extends RelativeLayout {

	private static final String THIS_FILE = "LocalVideoWin";
	
	private SurfaceView _videoView = null;
	private boolean _hasVideo = false;

	 private TextView _descV = null;
	 
	public LocalVideoWin(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Builds a description label in the inflating context's colours.
		RelativeLayout.LayoutParams lprm = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		_descV = new TextView(this.getContext());
		_descV.setLayoutParams(lprm);
		_descV.setTextColor(getResources().getColor(R.color.call_prompt_txt_color));
		_descV.setText(R.string.local_video_desc);
	}


	/**
	 * Creates the renderer surface only when none exists, sized to this layout or to 128x128 while
	 * the layout is not measured yet.
	 */
	private void attachVideoPreview() {
		if (_videoView == null){
			_videoView = ViERenderer.CreateLocalRenderer(getContext());
		
			int w = getWidth();
			int h = getHeight();
			if((w == 0) || (h == 0)){
				w = 128;	
				h = 128;
			}
			RelativeLayout.LayoutParams lprm = new RelativeLayout.LayoutParams(w, h);
			lprm.addRule(15,-1);
			lprm.addRule(13,-1);
			lprm.addRule(14,-1);
			_videoView.setLayoutParams(lprm);
			// Kept hidden until startVideo adds and shows it.
			_videoView.setVisibility(android.view.View.GONE);
		}
	}
	
	public void startVideo() {

		Log.d(THIS_FILE, "enter startVideo() ");
		
		// Repeated starts are no-ops, so the surface is never added twice.
		if (!_hasVideo) {
			// Create sub view for video preview
			attachVideoPreview();

			_videoView.requestLayout();
			_videoView.setVisibility(android.view.View.VISIBLE);
			this.addView(_videoView);
			this.requestLayout();
			// Passes the surface to SipService as the local preview window.
			SipService.setVideoWindow(this.getContext(), -1, _videoView, true);
			_hasVideo = true;
		}
		Log.d(THIS_FILE, "leave startVideo() ");
	}
	
	public void stopVideo() {
		Log.d(THIS_FILE, "enter stopVideo() ");
		if (_hasVideo) {
			// The service is detached from the surface before the view is removed.
			SipService.setVideoWindow(this.getContext(), -1, null, true);
			this.removeView(_videoView);
			
			RelativeLayout.LayoutParams lprm = (RelativeLayout.LayoutParams)_videoView.getLayoutParams();
			lprm.width = 0;
			lprm.height = 0;
			_videoView.setLayoutParams(lprm);
			_videoView.setVisibility(android.view.View.GONE);
			_hasVideo = false;
			// Dropping the reference makes the next startVideo create a fresh surface.
			_videoView = null;
		}
		Log.d(THIS_FILE, "leave stopVideo() ");
	}
	

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left,  top,  right,  bottom);
		
		// Only on size or position changes is the surface resized, using the same 128x128 fallback
		// as attachVideoPreview.
		if(changed){
			if(_videoView != null){
				int w = getWidth();
				int h = getHeight();
				if((w == 0) || (h == 0)){
					w = 128;
					h = 128;
				}
				
				RelativeLayout.LayoutParams lprm = (RelativeLayout.LayoutParams)_videoView.getLayoutParams();
				lprm.width = w;
				lprm.height = h;
				if(_videoView != null){
					_videoView.setLayoutParams(lprm);
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		
		if(_videoView!=null){
			_videoView = null;
		}
		
		super.finalize();
	}

}
