package com.torbetix.standin;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the device's video encoder: Robolectric's recorder writes no file. On stop this
 * writes to the output file an MP4 header (file type and movie header boxes) with the time
 * recorded between start and stop, in milliseconds; there are no frames to hold.
 */
@Implements(MediaRecorder.class)
public class ShadowVideoRecorder extends ShadowMediaRecorder {

    private long mStarted;

    @Implementation
    @Override
    protected void start() {
        super.start();
        mStarted = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long duration = System.currentTimeMillis() - mStarted;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(getOutputPath()))) {
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version, flags
            out.writeInt(0); // created
            out.writeInt(0); // modified
            out.writeInt(1000); // time scale
            out.writeInt((int) duration);
            out.write(new byte[108 - 28]); // rate, volume, matrix and the rest left zero
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
