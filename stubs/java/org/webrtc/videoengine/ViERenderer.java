// Stand-in for org.webrtc.videoengine.ViERenderer (legacy WebRTC video engine): plain SurfaceViews
// instead of the native video renderer, with only the members the app calls.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }

    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }
}
