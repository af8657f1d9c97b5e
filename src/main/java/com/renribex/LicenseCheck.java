package com.renribex;

import com.renribex.utils.Log;

import org.telnelor.CryptJni;

/**
 * Licence of the multi-video wall: asks the native licence library (through CryptJni) how many
 * video windows this installation may open. Without a valid licence, or without the library, the
 * answer is 0 and the wall gets no windows.
 */
public class LicenseCheck {

	private static final String THIS_FILE = "LicenseCheck";

	private static LicenseCheck _instance = null;

	private int _limitedNumber = 0;

	private LicenseCheck() {
		_limitedNumber = queryLimitedNumber();
	}

	public static synchronized LicenseCheck getInstance() {
		if (_instance == null) {
			_instance = new LicenseCheck();
		}
		return _instance;
	}

	/**
	 * Number of video windows the licence allows; 0 or less means none.
	 */
	public int getLimitedNumber() {
		return _limitedNumber;
	}

	private static int queryLimitedNumber() {
		CryptJni jni = new CryptJni();
		try {
			if (jni.init() != 0) {
				return 0;
			}
			try {
				// The library fills the answer with the licensed window count as decimal text.
				byte[] request = "video_windows".getBytes("UTF-8");
				byte[] answer = new byte[16];
				if (!jni.verifyLicense(answer, answer.length, request, request.length)) {
					return 0;
				}
				int len = 0;
				while (len < answer.length && answer[len] != 0) {
					len++;
				}
				return Integer.parseInt(new String(answer, 0, len, "UTF-8").trim());
			} finally {
				jni.unInit();
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(THIS_FILE, "Licence library not available", e);
		} catch (Exception e) {
			Log.e(THIS_FILE, "Licence not valid", e);
		}
		return 0;
	}
}
