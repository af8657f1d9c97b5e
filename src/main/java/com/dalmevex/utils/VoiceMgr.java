/*
 * Loads a whole PCM buffer, either read from a Uri or synthesised as a tone, and streams it to an
 * AudioTrack on a worker thread. startPlay creates the thread, play writes the data in chunks
 * while watching the stop flag and interrupts, and releaseTrack frees the track when the thread
 * ends. The track is shared between the caller's thread and the worker, so every access to it is
 * synchronized on this object.
 */
package com.dalmevex.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Plays 16 kHz mono 16-bit PCM (the format RecordWidget records) through AudioTrack: either a
 * recording given by Uri (content/file, or http for files on the server), or, without a Uri, the
 * built-in reminder tone. Each startPlay runs on its own thread, so it can be started again after
 * it ended or was stopped; all methods may be called from any thread.
 */
public class VoiceMgr {
    public static final int SAMPLE_RATE = 16000;

    private final Context _context;
    private final Uri _uri;
    private Thread _playThread;
    private AudioTrack _track;
    private volatile boolean _playing = false;
    private volatile boolean _stop = false;

    /**
     * 服务到时提醒音
     */
    public VoiceMgr(Context context) {
        this(context, null);
    }

    /**
     * 播放录音
     */
    public VoiceMgr(Context context, Uri uri) {
        _context = context.getApplicationContext();
        _uri = uri;
    }

    public boolean isPlay() {
        return _playing;
    }

    public synchronized void startPlay() {
        if (_playing) {
            return;
        }
        _playing = true;
        _stop = false;
        _playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    play(_uri == null ? reminderTone() : readAll(_uri));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success, error and stop alike, so the track is freed before
                    // isPlay turns false and a new start can follow.
                    releaseTrack();
                    _playing = false;
                }
            }
        }, "VoiceMgr");
        _playThread.start();
    }

    public synchronized void stopPlay() {
        _stop = true;
        if (_track != null) {
            try {
                // Pause plus flush drops audio still queued in the track; the track itself is
                // released by the worker's finally block, not here.
                _track.pause();
                _track.flush();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback; with mayInterruptIfRunning the playing thread is interrupted as well.
     *
     * @return true when something was playing
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasPlaying = _playing;
        stopPlay();
        if (mayInterruptIfRunning && _playThread != null) {
            _playThread.interrupt();
        }
        return wasPlaying;
    }

    private void play(byte[] pcm) {
        int minBuf = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuf, 4096), AudioTrack.MODE_STREAM);
        // The flag check and the publishing of the track share stopPlay's lock, so a stop either
        // finds the track to pause or is seen here before playback begins.
        synchronized (this) {
            if (_stop) {
                track.release();
                return;
            }
            _track = track;
            track.play();
        }
        int chunk = 4096;
        // Writes 4096-byte chunks and checks stop and interrupt between them; a 43200-byte tone,
        // for example, goes out as ten full chunks and one of 2240 bytes.
        for (int off = 0; off < pcm.length && !_stop && !Thread.currentThread().isInterrupted(); off += chunk) {
            int len = Math.min(chunk, pcm.length - off);
            if (track.write(pcm, off, len) < 0) {
                break;
            }
        }
        if (!_stop) {
            // let the buffered tail play out
            try {
                // This is the buffer's length in ms at 2 bytes per sample: a 4096-byte buffer
                // gives 128 ms, and 100 ms is the floor.
                Thread.sleep(Math.max(100, minBuf * 1000L / (SAMPLE_RATE * 2)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized void releaseTrack() {
        if (_track != null) {
            try {
                _track.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            _track.release();
            _track = null;
        }
    }

    private byte[] readAll(Uri uri) throws Exception {
        InputStream in;
        String scheme = uri.getScheme();
        // Web schemes are opened straight over the network and any other scheme goes through the
        // content resolver; the whole stream is held in memory before it plays.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            in = new URL(uri.toString()).openStream();
        } else {
            in = _context.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Three short 880 Hz beeps with pauses, about 1.5 s.
     */
    private static byte[] reminderTone() {
        // Each beep is 3200 samples of tone (0.2 s) and 4000 of silence (0.25 s), so three give
        // 21600 samples or 43200 bytes.
        int beep = SAMPLE_RATE / 5;
        int pause = SAMPLE_RATE / 4;
        int samples = 3 * (beep + pause);
        byte[] pcm = new byte[samples * 2];
        int pos = 0;
        for (int n = 0; n < 3; n++) {
            for (int i = 0; i < beep; i++) {
                // A linear fade over the first and last 200 samples (12.5 ms) keeps the beep edges
                // from clicking.
                double env = Math.min(1.0, Math.min(i, beep - i) / 200.0);
                short s = (short) (Math.sin(2 * Math.PI * 880 * i / SAMPLE_RATE) * 12000 * env);
                // Samples are stored little-endian in 16 bits; the pause bytes are skipped and
                // stay zero, which is silence.
                pcm[pos++] = (byte) (s & 0xff);
                pcm[pos++] = (byte) ((s >> 8) & 0xff);
            }
            pos += pause * 2;
        }
        return pcm;
    }
}
