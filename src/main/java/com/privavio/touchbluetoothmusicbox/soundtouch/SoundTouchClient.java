/*
 * Records and plays on background threads of their own, so the caller is never blocked. start()
 * fills a raw sample file until stop() clears a volatile flag. playbystring copies those samples
 * behind a WAV header, remembers the WAV path and rate, and plays the samples. play() then replays
 * that WAV file at a rate shifted by SoundTouchHelper.RateChange, so pitch and speed change
 * together.
 */
package com.privavio.touchbluetoothmusicbox.soundtouch;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone to a raw file, turns it into a WAV file and plays that. The handler gets
 * message 20 before a clip plays and 30 when it has ended.
 */
public class SoundTouchClient {
    private static final String TAG = SoundTouchClient.class.getSimpleName();
    private static final int RECORD_RATE = 44100;
    private static final int WAV_HEADER_SIZE = 44;
    private final Handler mHandler;
    /**
     * Written by stop() on the caller's thread and read by the recording loop; volatile makes the
     * loop see the change.
     */
    private volatile boolean mRecording;
    private String mWavPath;
    /**
     * Rate of the last converted file, which play() shifts.
     */
    private int mRate = RECORD_RATE;

    public SoundTouchClient(Handler handler) {
        mHandler = handler;
    }

    /**
     * Records 16-bit mono samples at 44100 Hz to pcmPath on its own thread until stop().
     */
    public void start(final String pcmPath, String wavPath) {
        mRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Minimum buffer for this format; it also serves as the read chunk, so each file
                // write is at most one buffer.
                int size = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                byte[] buffer = new byte[size];
                // Opening the stream truncates any earlier recording at that path.
                try (FileOutputStream out = new FileOutputStream(pcmPath)) {
                    recorder.startRecording();
                    while (mRecording) {
                        int n = recorder.read(buffer, 0, buffer.length);
                        // read returns 0 or a negative error code when it gets nothing, and only
                        // positive counts reach the file.
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    recorder.stop();
                } catch (IOException e) {
                    Log.e(TAG, "can't record to " + pcmPath, e);
                } finally {
                    // Released in finally, so the microphone is let go even when the file can't be
                    // opened or written.
                    recorder.release();
                }
            }
        }).start();
    }

    public void stop() {
        // Only clears the flag; the thread sees it after its current read, so the file closes
        // shortly after this returns.
        mRecording = false;
    }

    /**
     * Writes the samples of pcmPath to wavPath as a WAV file at the given rate and plays it.
     * Returns 0, or -1 when pcmPath can't be read or wavPath can't be written.
     */
    public int playbystring(String pcmPath, String wavPath, int rate) {
        byte[] samples;
        try {
            // Offset 0, because the raw file has no header and every byte is a sample.
            samples = readFrom(new File(pcmPath), 0);
            try (FileOutputStream out = new FileOutputStream(wavPath)) {
                // Sizes come from the sample byte count: one second at 44100 Hz is 88200 bytes,
                // giving a RIFF size of 88236.
                out.write(wavHeader(samples.length, rate));
                out.write(samples);
            }
        } catch (IOException e) {
            Log.e(TAG, "can't convert " + pcmPath, e);
            return -1;
        }
        // Set only after a successful write, so play() reads only a file that this method wrote.
        mWavPath = wavPath;
        mRate = rate;
        // Plays the samples already in memory rather than rereading the file.
        play(samples, rate);
        return 0;
    }

    /**
     * Plays the last WAV file, its pitch moved by SoundTouchHelper.RateChange semitones.
     */
    public void play() {
        if (mWavPath == null) {
            return;
        }
        try {
            // Skips the 44 header bytes and scales the rate by 2 to the power semitones/12:
            // RateChange 12 turns 44100 into 88200, -12 into 22050, and the int cast drops any
            // fraction.
            play(readFrom(new File(mWavPath), WAV_HEADER_SIZE), (int) (mRate * Math.pow(2, SoundTouchHelper.RateChange / 12.0)));
        } catch (IOException e) {
            Log.e(TAG, "can't read " + mWavPath, e);
        }
    }

    private static byte[] readFrom(File file, int offset) throws IOException {
        // Length minus offset, clamped at 0 so a file shorter than the header gives an empty
        // array.
        byte[] data = new byte[(int) Math.max(0, file.length() - offset)];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipBytes(offset);
            in.readFully(data);
        }
        return data;
    }

    private void play(final byte[] samples, final int rate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 20 goes out before the track is built and 30 after it is released; the handler's
                // looper delivers both on its own thread.
                mHandler.sendEmptyMessage(20);
                // getMinBufferSize returns a negative error code for a rate it can't take; the max
                // with 2 keeps the size positive.
                int size = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 2);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
                track.play();
                // In stream mode write blocks until every byte is queued, and stop() lets the
                // queued audio finish playing before release.
                track.write(samples, 0, samples.length);
                track.stop();
                track.release();
                mHandler.sendEmptyMessage(30);
            }
        }).start();
    }

    /**
     * The 44-byte RIFF header of 16-bit mono PCM.
     */
    private static byte[] wavHeader(int dataSize, int rate) {
        ByteBuffer b = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the 36 header bytes after this field plus the data.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // A 16-byte fmt chunk: format 1, which is PCM, and 1 channel.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        // Byte rate rate*2 and block align 2 follow from one channel of 2-byte samples; 16 bits
        // per sample.
        b.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }
}
