/*
 * Plays one video from the "url" extra in a VideoView with the standard media controls. If the
 * extra is empty, the screen finishes at once. Playback is paused in onPause and stopped in
 * onDestroy.
 */
package com.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmevex.R;

import java.io.File;

/**
 * 视频播放: plays the "url" extra, an http URL or a path relative to external storage.
 */
public class VideoPlayActivity extends AppCompatActivity {

    private VideoView _videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ((TextView) findViewById(R.id.header_tv_title)).setText("视频播放");
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _videoView = findViewById(R.id.video_play_view);
        String url = getIntent().getStringExtra("url");
        // An empty or missing url ends the screen before any playback is set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Uri uri;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            uri = Uri.parse(url);
        } else {
            // Anything else is a path under external storage: "Movies/a.mp4" becomes a file URI in
            // that directory.
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
        }
        _videoView.setMediaController(new MediaController(this));
        _videoView.setVideoURI(uri);
        _videoView.requestFocus();
        _videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a running video. Nothing in this class restarts it afterwards.
        if (_videoView != null && _videoView.isPlaying()) {
            _videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (_videoView != null) {
            // Stops playback and releases the player before the activity is torn down.
            _videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
