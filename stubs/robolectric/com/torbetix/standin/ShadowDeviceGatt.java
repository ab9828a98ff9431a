package com.torbetix.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Base64;

import com.talratec.config.BluetoothLeService;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * Stands in for the device's Bluetooth LE side (its configuration service): over Robolectric's
 * Bluetooth shadows it offers the service with its in and out characteristics, takes a message in
 * chunks written to "in" (acknowledging each), and answers in chunks notified on "out" (each
 * acknowledged by a write back). Values the app encrypts with the device's public key are
 * decrypted with the private key of an RSA key pair the device makes. The device's state (name,
 * networks in range, users, network joined) is the one ShadowIPMessaging keeps.
 */
@Implements(BluetoothGatt.class)
public class ShadowDeviceGatt extends ShadowBluetoothGatt {

    private static final Map<String, Device> sDevices = new HashMap<>();

    @RealObject private BluetoothGatt mGatt;

    /** Makes the Bluetooth device (named as ShadowIPMessaging.device names it) answer as the device. */
    public static void device(BluetoothDevice device) throws Exception {
        Device standIn = new Device();
        sDevices.put(device.getAddress(), standIn);
        shadowOf(device).setGattConnectionInterceptor(standIn::connected);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        String value = characteristic.getStringValue(0);
        boolean written = super.writeCharacteristic(characteristic);
        Device device = sDevices.get(mGatt.getDevice().getAddress());
        if (written && device != null) {
            // Android's BluetoothGatt sends the written value over the air to the remote device,
            // but here the value goes to the in-process Device registered by device() for this
            // address, on that Device's own radio thread. A device that was never registered gets
            // only what Robolectric's ShadowBluetoothGatt does. The string is read before the
            // super call, so the Device sees the value as the app wrote it.
            device.radio.execute(() -> device.written(mGatt, characteristic, value));
        }
        return written;
    }

    private static final class Device {
        final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "device radio");
            thread.setDaemon(true);
            return thread;
        });
        final KeyPair keys;
        final BluetoothGattCharacteristic in = characteristic(BluetoothLeService.LC_IN_CHAR_UUID);
        final BluetoothGattCharacteristic out = characteristic(BluetoothLeService.LC_OUT_CHAR_UUID);
        String received = "";
        String reply = "";

        Device() throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }

        private static BluetoothGattCharacteristic characteristic(UUID uuid) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BluetoothLeService.CLIENT_CHARACTERISTIC_CONFIG),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            return c;
        }

        /** A phone connects: the link comes up a moment later, offering the configuration service. */
        void connected(BluetoothGatt gatt) {
            BluetoothGattService service = new BluetoothGattService(BluetoothLeService.LC_SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(in);
            service.addCharacteristic(out);
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            radio.schedule(() -> link.notifyConnection(gatt.getDevice().getAddress()), 100, TimeUnit.MILLISECONDS);
        }

        void written(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, String value) {
            if (characteristic.getUuid().equals(BluetoothLeService.LC_OUT_CHAR_UUID)) {
                sendNext(gatt); // the phone has the last chunk of the answer
                return;
            }
            received += value;
            in.setValue("ack");
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, in);
            JSONObject message;
            try {
                message = new JSONObject(received);
            } catch (Exception incomplete) {
                return;
            }
            received = "";
            reply = new JSONObject(answer(message)).toString();
            sendNext(gatt);
        }

        private void sendNext(BluetoothGatt gatt) {
            if (reply.isEmpty()) {
                return;
            }
            int n = Math.min(20, reply.length());
            out.setValue(reply.substring(0, n));
            reply = reply.substring(n);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, out);
        }

        private String decrypt(JSONObject message, String key) {
            String value = message.optString(key, "");
            if (value.isEmpty()) {
                return "";
            }
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                return new String(rsa.doFinal(Base64.decode(value, Base64.DEFAULT)));
            } catch (Exception e) {
                return null; // not sealed with this device's key
            }
        }

        private Map<String, String> answer(JSONObject message) {
            Map<String, String> a = new HashMap<>();
            String serial = ShadowIPMessaging.sName.replaceAll("[^0-9]", "");
            boolean ok = true;
            switch (message.optString("LYVE_MSG_TYPE_KEY")) {
                case "LYVE_MSG_TYPE_GET_SERIAL_NUMBER":
                    a.put("LYVE_SERIAL_NUMBER_KEY", serial);
                    break;
                case "LYVE_MSG_TYPE_GET_PUBLIC_KEY":
                    a.put("LYVE_PUBLIC_KEY_KEY", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
                    break;
                case "LYVE_MSG_TYPE_GET_STATUS":
                case "LYVE_MSG_TYPE_GET_WIFI_STATUS":
                    a.put("LYVE_STATE_STATUS_KEY", "0");
                    a.put("LYVE_ETHERNET_STATUS_KEY", "0");
                    a.put("LYVE_WIFI_STATUS_KEY", ShadowIPMessaging.sJoined == null ? "0" : "1");
                    a.put("LYVE_WIFI_MODE_KEY", ShadowIPMessaging.sJoined == null ? "LYVE_WIFI_MODE_AP" : "LYVE_WIFI_MODE_STA");
                    if (ShadowIPMessaging.sJoined != null) {
                        a.put("LYVE_WIFI_SSID_", ShadowIPMessaging.sJoined);
                        a.put("LYVE_WIFI_IP_KEY", ShadowIPMessaging.sAddress);
                    }
                    a.put("LYVE_AL_INIT_STATUS_KEY", "1");
                    a.put("LYVE_AL_CONNECT_STATUS_KEY", ShadowIPMessaging.sSignedIn == null ? "0" : "1");
                    a.put("LYVE_AL_MESH_STATUS_KEY", ShadowIPMessaging.sSignedIn == null ? "0" : "1");
                    a.put("LYVE_DEVICEID_KEY", ShadowIPMessaging.sName);
                    if (ShadowIPMessaging.sSignedIn != null) {
                        a.put("LYVE_MESHID_KEY", ShadowIPMessaging.sSignedIn);
                    }
                    break;
                case "LYVE_MSG_TYPE_GET_WIFI_NETWORKS":
                    int i = 0;
                    for (Iterator<Map.Entry<String, String[]>> it = ShadowIPMessaging.sInRange.entrySet().iterator(); it.hasNext(); i += 2) {
                        Map.Entry<String, String[]> network = it.next();
                        a.put("LYVE_WIFI_SSID_" + i, network.getKey());
                        a.put("LYVE_WIFI_SECURITY_" + (i + 1), network.getValue()[0]);
                    }
                    a.put("LYVEWIFI_NETWORKS_CNT_KEY", Integer.toString(i));
                    break;
                case "LYVE_MSG_TYPE_CONFIG_WIFI":
                    String ssid = decrypt(message, "LYVE_WIFI_SSID_");
                    String key = decrypt(message, "LYVE_WIFI_PASSWORD_");
                    if ("LYVE_WIFI_MODE_AP".equals(message.optString("LYVE_WIFI_MODE_KEY"))) {
                        // its own access point, keyed with its serial number
                        ok = ShadowIPMessaging.sName.equals(ssid) && serial.equals(key);
                    } else {
                        String[] network = ShadowIPMessaging.sInRange.get(ssid);
                        ok = network != null && network[1].equals(key);
                        if (ok) {
                            ShadowIPMessaging.sJoined = ssid;
                        }
                    }
                    break;
                case "LYVE_MSG_TYPE_LOGIN":
                    String user = decrypt(message, "LYVE_USER_KEY");
                    String password = decrypt(message, "LYVE_PASS_KEY");
                    ok = password != null && !password.isEmpty() && password.equals(ShadowIPMessaging.sUsers.get(user));
                    if (ok) {
                        ShadowIPMessaging.sSignedIn = user;
                    }
                    break;
                case "LYVE_MSG_TYPE_CREATE":
                    String email = decrypt(message, "LYVE_USER_KEY");
                    ok = email != null && !ShadowIPMessaging.sUsers.containsKey(email);
                    if (ok) {
                        ShadowIPMessaging.sUsers.put(email, decrypt(message, "LYVE_PASS_KEY"));
                    }
                    break;
                case "LYVE_MSG_TYPE_WIFI_FORGET":
                    if (message.optString("LYVE_WIFI_SSID_").equals(ShadowIPMessaging.sJoined)) {
                        ShadowIPMessaging.sJoined = null;
                    }
                    break;
                default:
                    ok = false;
            }
            a.put("LYVE_OK_KEY", ok ? "LYVE_OK" : "LYVE_FAILED");
            return a;
        }
    }
}
