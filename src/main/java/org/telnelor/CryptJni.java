/*
 * Java entry point to native licence code: init and unInit around an export call and a license
 * check, each taking output and input byte buffers with explicit lengths.
 */
package org.telnelor;

import com.renribex.utils.Log;

public class CryptJni {
	
	private static final String THIS_FILE = "CryptJni";

    public native int init();
    public native void unInit();
    public native int exportCryptData(byte[] lpszOut, int dwOutLen, byte[] lpszIn, int dwInLen);
    public native boolean verifyLicense(byte[] lpszOut, int dwOutLen, byte[] lpszIn, int dwInLen);
    
    static {
    	// As in MediaJni, a load failure is logged and swallowed, so the native methods fail only
    	// when they are called.
    	try {
    		System.loadLibrary("gnustl_shared");
            System.loadLibrary("crypto");
            System.loadLibrary("mylibs");
	        System.loadLibrary("licenseapi");
	        System.loadLibrary("CryptJni");
		} catch (UnsatisfiedLinkError e) {
			Log.e(THIS_FILE, "Native code library failed to load", e);
			System.err.println("Native code library failed to load." + e);
		}
    }

}
