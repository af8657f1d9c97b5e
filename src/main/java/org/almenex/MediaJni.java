/*
 * Java entry point to native media code: loads its shared libraries and declares native methods to
 * open and close the library, create and release video codecs, encode NV21 frames and convert,
 * scale or rotate NV21, YUV420P and YUV422 buffers. createVideoCodec returns an int, and
 * releaseVideoCodec and every frame method take an int id. Callers supply the destination arrays,
 * with explicit lengths and sizes.
 */
package org.almenex;

import com.renribex.utils.Log;

public class MediaJni {

	private static final String THIS_FILE = "MediaJni";

	static {
		// Loading stops at the first library that fails; the error is logged and not rethrown, so
		// the class still initialises and a later native call fails with UnsatisfiedLinkError
		// instead.
		try {
			System.loadLibrary("c++_shared");
			System.loadLibrary("mylibs");
			System.loadLibrary("mymedia");
			System.loadLibrary("MediaJni");
		} catch (UnsatisfiedLinkError e) {
			Log.e(THIS_FILE, "Native code library failed to load", e);
			System.err.println("Native code library failed to load." + e);
		}
	}

	public native int open();

	public native void close();

	public native int createVideoCodec(int in_w, int in_h, int out_w, int out_h, int fps, int bitRate, int hw);

	public native void releaseVideoCodec(int id);

	public native void nv21_rotate90(int id, byte[] nv21Data, int width, int height, byte[] dstData);

	public native int encode_from_nv21(int id, byte[] nv21Data, int len, int width, int height, byte[] h264Data);

	public native int nv21_to_420p(int id, byte[] srcData, int len, int src_w, int src_h,
			byte[] dstData, int dst_w, int dst_h, int mode);

	public native int nv21_to_nv21(int id, byte[] srcData, int len, int src_w, int src_h,
			byte[] dstData, int dst_w, int dst_h, int mode);

	public native void yuv420p_rotate90(int id, byte[] yuvData, int width, int height, byte[] dstData);

	public native int yuv420p_to_nv21(int id, byte[] srcData, int len, int src_w, int src_h,
			byte[] dstData, int dst_w, int dst_h, int mode);

	public native int yuv422_to_420p(int id, byte[] srcData, int len, int src_w, int src_h,
			byte[] dstData, int dst_w, int dst_h, int mode);

}
