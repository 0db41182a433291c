/*
 * Stand-in for the Baidu cyberplayer SDK's CyberAudioRecord (its native encoder is not rebuilt here):
 * Android's AudioRecord records 16 kHz mono 16-bit PCM into a raw file in the save path; on stop the
 * output file is that sound as a WAV file (no Ogg encoder here), and the listener gets both.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class CyberAudioRecord {
    public interface OnRecordFinishListener {
        void onRecordFinish(CyberAudioRecord record, File outputFile, File rawFile);
    }

    private static final int RATE = 16000;
    private OnRecordFinishListener listener;
    private String savePath;
    private AudioRecord recorder;
    private Thread worker;
    private File rawFile;
    private volatile int maxAmplitude;

    public CyberAudioRecord(Context context) {
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.listener = listener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void prepareSync() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (SecurityException | IllegalArgumentException e) {
            recorder = null;
        }
        new File(savePath).mkdirs();
        rawFile = new File(savePath, "record_" + System.currentTimeMillis() + ".pcm");
    }

    /** Throws IllegalStateException when the recorder could not be prepared. */
    public void start() {
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("audio recorder not prepared");
        }
        recorder.startRecording();
        worker = new Thread(() -> {
            byte[] buf = new byte[2048];
            try (OutputStream out = new FileOutputStream(rawFile)) {
                while (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    int n = recorder.read(buf, 0, buf.length);
                    if (n <= 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    out.write(buf, 0, n);
                    int max = 0;
                    for (int i = 0; i + 1 < n; i += 2) {
                        max = Math.max(max, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
                    }
                    maxAmplitude = Math.max(maxAmplitude, max);
                }
            } catch (IOException | InterruptedException e) {
                // recording ends with what was written
            }
        });
        worker.start();
    }

    /** The highest sample amplitude since the last call. */
    public int getMaxAmplitude() {
        int max = maxAmplitude;
        maxAmplitude = 0;
        return max;
    }

    public void stop() {
        if (recorder == null || recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new IllegalStateException("not recording");
        }
        recorder.stop();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.release();
        recorder = null;
        File wav = new File(savePath, rawFile.getName().replace(".pcm", ".wav"));
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            byte[] pcm = Files.readAllBytes(rawFile.toPath());
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(pcm.length);
            out.setLength(0);
            out.write(h.array());
            out.write(pcm);
        } catch (IOException e) {
            // the listener still gets the (empty) output file
        }
        if (listener != null) {
            listener.onRecordFinish(this, wav, rawFile);
        }
    }
}
