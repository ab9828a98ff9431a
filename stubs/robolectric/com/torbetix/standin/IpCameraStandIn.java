package com.torbetix.standin;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for a Wi-Fi camera on this machine (127.0.0.1): its control protocol, flat JSON
 * messages over TCP on port 1101, and its preview, an MJPEG stream at http://host:9090/test.mjpeg.
 * It keeps its state (idle 0, preview started 3, recording 4) and its storage, a folder where each
 * picture and recording it takes is written; storage and counts are read from that folder. It
 * tells its serial number and the firmware it runs, which has no update pending, and its video
 * size, that of what it sees.
 */
public class IpCameraStandIn implements AutoCloseable {

    private final ServerSocket mControl;
    private final ServerSocket mPreview;
    private final File mStorage;
    private final String mSerial;
    private final byte[] mFrame;
    private volatile int mState;

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** The firmware this camera runs. */
    public static final String FIRMWARE = "1.0";

    /** Starts the camera, seeing the given colour, keeping what it takes in storage. */
    public IpCameraStandIn(File storage, int scene, String serial) throws IOException {
        mStorage = storage;
        mSerial = serial;
        storage.mkdirs();
        Bitmap view = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.eraseColor(scene);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        view.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        mFrame = jpeg.toByteArray();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        mControl = new ServerSocket(1101, 4, local);
        mPreview = new ServerSocket(9090, 4, local);
        serve(mControl, true);
        serve(mPreview, false);
    }

    /** The files the camera holds. */
    public File[] taken() {
        File[] files = mStorage.listFiles();
        return files == null ? new File[0] : files;
    }

    private void serve(ServerSocket server, boolean control) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread session = new Thread(() -> {
                        try (Socket s = client) {
                            if (control) {
                                control(s.getInputStream(), s.getOutputStream());
                            } else {
                                stream(s.getInputStream(), s.getOutputStream());
                            }
                        } catch (IOException | JSONException | InterruptedException e) {
                            // the app hung up
                        }
                    });
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void control(InputStream in, OutputStream out) throws IOException, JSONException {
        StringBuilder message = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            message.append((char) c);
            if (c != '}') {
                continue;
            }
            JSONObject request = new JSONObject(message.substring(message.indexOf("{")));
            message.setLength(0);
            JSONObject reply = new JSONObject();
            String command = request.getString("command");
            reply.put("request", request.optString("request"));
            reply.put("executed", command);
            reply.put("error", "1");
            answer(command, request.optString("params"), reply);
            out.write(reply.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private synchronized void answer(String command, String params, JSONObject reply) throws IOException, JSONException {
        switch (command) {
            case "getState":
                reply.put("params", Integer.toString(mState));
                break;
            case "startPreview":
                mState = 3;
                break;
            case "stopPreview":
                mState = 0;
                break;
            case "startStream":
                reply.put("uri", "http://127.0.0.1:9090/test.mjpeg");
                break;
            case "takePicture":
                reply.put("uri", write("IMG_", ".jpg", mFrame));
                break;
            case "startRecording":
                mState = 4;
                break;
            case "stopRecording":
                mState = 3;
                // The recording written here is that same single still frame, however long
                // recording ran since startRecording, where a real camera's recording holds the
                // footage taken in between.
                reply.put("uri", write("VID_", ".mjpeg", mFrame));
                break;
            case "getParameters":
                if (params.contains("video-size")) { // it records what it sees, at its size
                    reply.put("params", "video-size=" + WIDTH + "x" + HEIGHT);
                }
                break;
            case "getSerialNo":
                reply.put("serial", mSerial);
                break;
            case "getFirmwareVersion":
                reply.put("version", FIRMWARE);
                break;
            case "OTAStatus":
                reply.put("status", "idle");
                break;
            case "getStorageInfo":
                long used = 0;
                for (File file : taken()) {
                    used += file.length();
                }
                // These figures come from whatever disk holds the storage folder on this machine,
                // not from a camera's own memory card, so they change with other files written to
                // that disk.
                reply.put("available", Long.toString(mStorage.getUsableSpace()));
                reply.put("free", Long.toString(mStorage.getFreeSpace()));
                reply.put("total", Long.toString(mStorage.getTotalSpace()));
                reply.put("used", Long.toString(used));
                break;
            case "getImageCount":
            case "getVideoCount":
                int count = 0;
                for (File file : taken()) {
                    count += file.getName().startsWith(command.equals("getImageCount") ? "IMG_" : "VID_") ? 1 : 0;
                }
                reply.put("count", Integer.toString(count));
                break;
            default:
                // other commands (parameters, event identity, bursts) are taken as they come
                break;
        }
    }

    private String write(String prefix, String suffix, byte[] data) throws IOException {
        File file = new File(mStorage, prefix + (taken().length + 1) + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return "/" + file.getName();
    }

    private void stream(InputStream in, OutputStream out) throws IOException, InterruptedException {
        int last = 0;
        for (int c = in.read(); c != -1; c = in.read()) { // the request, up to the blank line
            last = (last << 8 | c) & 0xffffffff;
            if (last == 0x0d0a0d0a) {
                break;
            }
        }
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        while (true) {
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + mFrame.length + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            // Every part of this stream is the same still frame, sent about every 100 ms, where a
            // real camera's preview carries live, changing images.
            out.write(mFrame);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread.sleep(100);
        }
    }

    @Override
    public void close() throws IOException {
        mControl.close();
        mPreview.close();
    }
}
