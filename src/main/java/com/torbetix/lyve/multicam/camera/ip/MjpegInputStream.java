package com.torbetix.lyve.multicam.camera.ip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the JPEG frames of an MJPEG (multipart) HTTP stream, one by one.
 */
public class MjpegInputStream extends DataInputStream {
    private static final String TAG = MjpegInputStream.class.getName();
    private static final int MAX_FRAME_LENGTH = 8 * 1024 * 1024;

    public MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in, 64 * 1024));
    }

    /**
     * Opens the stream at url, or returns null when it cannot be opened.
     */
    public static MjpegInputStream read(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(IpLyveCam.TIME_WAIT_TO_CONNECT_MS);
            return new MjpegInputStream(conn.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the next frame, from its start-of-image marker (FF D8) to its end-of-image marker
     * (FF D9), and decodes it. Returns null when the frame does not decode; throws at the end of
     * the stream.
     */
    public Bitmap readMjpegFrame() throws IOException {
        int prev = 0;
        int cur;
        while (!((cur = readUnsignedByte()) == 0xD8 && prev == 0xFF)) {
            prev = cur;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream(64 * 1024);
        frame.write(0xFF);
        frame.write(0xD8);
        prev = 0xD8;
        while (true) {
            cur = readUnsignedByte();
            frame.write(cur);
            if (frame.size() > MAX_FRAME_LENGTH) {
                throw new IOException("MJPEG frame longer than " + MAX_FRAME_LENGTH + " bytes");
            }
            if (cur == 0xD9 && prev == 0xFF) {
                break;
            }
            prev = cur;
        }
        return BitmapFactory.decodeByteArray(frame.toByteArray(), 0, frame.size());
    }
}
