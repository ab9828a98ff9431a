package com.torbetix.standin;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mail-check server that the mail service polls, on 127.0.0.1: a mailbox of
 * messages, each from an address, with the time it was received and its attachments. A check
 * ({@code GET /api?from=a,b,&received=N}) answers, as a JSON array, the messages from any of
 * those addresses received after N, each as {@code {"received": time, "attachmentUrls": [...]}};
 * each URL serves its attachment's bytes.
 */
public final class MailCheckServer extends NanoHTTPD {
    private static final class Message {
        final String from;
        final long received;
        final List<Integer> attachments = new ArrayList<>();

        Message(String from, long received) {
            this.from = from;
            this.received = received;
        }
    }

    private final List<Message> mMessages = new ArrayList<>();
    private final List<byte[]> mAttachments = new ArrayList<>();
    private int mChecks;
    private int mAnswered;

    public MailCheckServer() throws IOException {
        super("127.0.0.1", 0);
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** The address of the check API, for the app's mail-check setting. */
    public String api() {
        return "http://127.0.0.1:" + getListeningPort() + "/api";
    }

    public synchronized void deliver(String from, long received, byte[]... attachments) {
        Message message = new Message(from, received);
        for (byte[] attachment : attachments) {
            message.attachments.add(mAttachments.size());
            mAttachments.add(attachment);
        }
        mMessages.add(message);
    }

    /** How many checks were answered. */
    public synchronized int checks() {
        return mChecks;
    }

    /** How many messages the checks answered, in all. */
    public synchronized int answered() {
        return mAnswered;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> params = session.getParms();
        if ("/api".equals(session.getUri())) {
            mChecks++;
            List<String> from = Arrays.asList(params.getOrDefault("from", "").split(","));
            long after = Long.parseLong(params.getOrDefault("received", "0"));
            JSONArray answer = new JSONArray();
            try {
                for (Message message : mMessages) {
                    if (from.contains(message.from) && message.received > after) {
                        JSONArray urls = new JSONArray();
                        for (int index : message.attachments) {
                            urls.put("http://127.0.0.1:" + getListeningPort() + "/attachment/" + index);
                        }
                        answer.put(new JSONObject().put("received", message.received).put("attachmentUrls", urls));
                    }
                }
            } catch (JSONException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
            }
            mAnswered += answer.length();
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
        }
        if (session.getUri().startsWith("/attachment/")) {
            int index = Integer.parseInt(session.getUri().substring("/attachment/".length()));
            if (index < mAttachments.size()) {
                byte[] bytes = mAttachments.get(index);
                return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(bytes), bytes.length);
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
    }
}
