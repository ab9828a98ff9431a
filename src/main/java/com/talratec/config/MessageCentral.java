/*
 * Turns a stream of text fragments into a queue of messages, and sends outgoing messages as JSON
 * text through a BluetoothLeService. receivedData appends fragments to a buffer, takes each
 * complete JSON object off its front as a Map of string values, and queues it. getMessage waits
 * for the next queued Map. postMessage needs setService to be called first. init accepts its
 * arguments and returns true without using them.
 */
package com.talratec.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageCentral
{

    /**
     * Seconds that getMessage waits; poll returns null when nothing arrives in that time.
     */
    private static final int MAX_RESPONSE_TIMEOUT = 120;
    LinkedBlockingQueue mMessages;

    String mMessageAccumulator;

    BluetoothLeService mService;


    public MessageCentral()
    {
        mMessages = new LinkedBlockingQueue();
        mMessageAccumulator = "";
    }

    public void setService(BluetoothLeService aService)
    {
        mService = aService;
    }

    public boolean init(String serverIP, int port, boolean wantApi)
    {
        return true;
    }

    public Map getMessage() throws InterruptedException
    {
        return (Map) mMessages.poll(MAX_RESPONSE_TIMEOUT, TimeUnit.SECONDS);
    }

    public boolean postMessage(Map aMessage)
    {
        JSONObject json = new JSONObject(aMessage);
        String string = json.toString();
        mService.sendData(string);
        return true;
    }

    /**
     * Example: the buffer '{"a":"1"}{"b"' yields the Map a=1 and leaves '{"b"' as the buffer. That
     * text is reparsed at once through the empty-fragment call. The parse hits the end of the
     * text, so the partial object is kept for the next fragment.
     */
    public void receivedData(String aMessageFragment)
    {
        mMessageAccumulator += aMessageFragment;
        JSONTokener tokener = new JSONTokener(mMessageAccumulator);
        try
        {
            System.err.println("Bluetooth BLE: [" + mMessageAccumulator + "]");
            JSONObject json = (JSONObject) tokener.nextValue();

            System.err.println("Bluetooth BLE: " + mMessageAccumulator);

            // Only the first value is read; any text after it stays buffered for the next message.
            StringBuilder rest = new StringBuilder();
            while (tokener.more())
            {
                rest.append(tokener.next());
            }
            mMessageAccumulator = rest.toString();
            Map message = new HashMap();
            Iterator i = json.keys();
            while (i.hasNext())
            {
                String key = (String) i.next();
                // Each value is taken through getString, so the queued Map pairs every key with a
                // String value.
                String value = json.getString(key);
                message.put(key, value);
            }

            mMessages.add(message);
            if (mMessageAccumulator.length() > 0)
            {
                receivedData("");
            }
        }
        catch (JSONException e)
        {
            // parsing stopped before the end of the buffer: bad JSON, drop it;
            // otherwise the text is incomplete, keep accumulating
            if (tokener.more())
            {
                mMessageAccumulator = "";
            }
        }
        catch (java.lang.ClassCastException e)
        {
            // not a dictionary return value, drop
            mMessageAccumulator = "";
        }
    }

    public interface MessageCentralCallback
    {
        public void newMessage(Map aMessage);
        public void stateChanged(String aState);
    }
}
