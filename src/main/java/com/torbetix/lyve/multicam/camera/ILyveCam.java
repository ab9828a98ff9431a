/*
 * Declares the operations a LYVE camera handle offers: connecting, starting and stopping, sending
 * commands, reading and setting parameters, and controlling preview, recording and pictures, with
 * results reported to added LyveCamListener objects.
 */
package com.torbetix.lyve.multicam.camera;

public interface ILyveCam {
    void addListener(LyveCamListener cl);

    void connect();

    void disconnect();

    String getAddress();

    String getName();

    void getParameters(String name);

    void getState();

    boolean isConnected();

    void removeListener(LyveCamListener cl);

    void sendAgentCommand(String actor, String command);

    boolean sendCommand(String command, String replyAgent);

    void setEventIdentity(String identity);

    void setParameters(String params);

    void setPreviewStreaming(boolean enable);

    void setRecording(boolean enable);

    void start();

    void stop();

    void takePicture();
}
