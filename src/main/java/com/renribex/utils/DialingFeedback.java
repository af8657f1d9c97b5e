package com.renribex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the DTMF tone of a dial pad key while the ringer is in normal mode.
 */
public class DialingFeedback {

	private static final String THIS_FILE = "DialingFeedback";
	private static final int TONE_LENGTH_MS = 150;
	private static final int TONE_RELATIVE_VOLUME = 80;

	private final Context _context;
	private final boolean _inCall;
	private final Object _toneLock = new Object();
	private ToneGenerator _toneGenerator = null;

	/**
	 * @param inCall true on an in-call pad: tones go to the voice call stream, else to the DTMF one.
	 */
	public DialingFeedback(Context context, boolean inCall) {
		_context = context;
		_inCall = inCall;
	}

	public void resume() {
		synchronized (_toneLock) {
			if (_toneGenerator == null) {
				try {
					_toneGenerator = new ToneGenerator(_inCall ? AudioManager.STREAM_VOICE_CALL
							: AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
				} catch (RuntimeException e) {
					Log.w(THIS_FILE, "Exception caught while creating local tone generator", e);
					_toneGenerator = null;
				}
			}
		}
	}

	public void pause() {
		synchronized (_toneLock) {
			if (_toneGenerator != null) {
				_toneGenerator.release();
				_toneGenerator = null;
			}
		}
	}

	/**
	 * @param tone a ToneGenerator tone, such as ToneGenerator.TONE_DTMF_1
	 */
	public void giveFeedback(int tone) {
		AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			return;
		}
		synchronized (_toneLock) {
			if (_toneGenerator == null) {
				Log.w(THIS_FILE, "giveFeedback: mToneGenerator == null, tone: " + tone, null);
				return;
			}
			_toneGenerator.startTone(tone, TONE_LENGTH_MS);
		}
	}
}
