package com.dalmevex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalmevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Picture helpers: a round face picture for map markers, and Glide loading into an ImageView.
 */
public class ImageUtil {

    /**
     * Downloads the picture at url and cuts the largest centred circle out of it. Blocks on the
     * network, so it must not run on the main thread.
     *
     * @throws IOException when the picture cannot be read or decoded
     */
    public static Bitmap getRoundBitmap(URL url) throws IOException {
        Bitmap src;
        InputStream in = url.openStream();
        try {
            src = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (src == null) {
            throw new IOException("not a picture: " + url);
        }
        return toRoundBitmap(src);
    }

    static Bitmap toRoundBitmap(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return out;
    }

    /**
     * Loads the picture at url into view, showing the default portrait while loading and when
     * it fails.
     */
    public static void loadImg(Context context, String url, ImageView view) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.acc_img).fallback(R.mipmap.acc_img).error(R.mipmap.acc_img);
        Glide.with(context).load(url).apply(options).into(view);
    }
}
