package com.torbetix.standin;

import com.torbetix.agentlib.ActiveTransfer;
import com.torbetix.agentlib.CopyingStatus.CopyingState;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.NotificationManager.NotificationType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native agent's replication: when the mesh has an online replication target,
 * the originals of the catalog that the target does not hold yet are copied to it, one at a time,
 * into the app's files under standin-mesh/(target name)/, over a link of the speed that the system
 * property "standin.mesh.bytesPerSecond" gives (8000 when unset). The copying status and the
 * active transfer follow the copy, with COPYING_STATUS_CHANGED and ACTIVE_TRANSFER_CHANGED told as
 * they change; a transfer whose bytes are all sent is told before it leaves the list. A mobject
 * copied counts as replicated from then on, told by REMOTE_BLOB_LOCATION_INFO_CHANGED (a target
 * holds its blob now). When the target goes offline the copy waits (WAITING, with what is left),
 * and starts again with what is left when it is back.
 */
final class Replicator {

    private static final int CHUNK = 256;

    private final AgentBackend mBackend;
    private final Map<String, Set<Long>> mCopied = new HashMap<>();
    private Map<String, Object> mStatus = idle();
    private Map<String, Object> mTransfer;
    private Thread mCopying;

    Replicator(AgentBackend backend) {
        mBackend = backend;
    }

    private static Map<String, Object> idle() {
        Map<String, Object> status = new HashMap<>();
        status.put("CopyingState", CopyingState.IDLE.getValue());
        return status;
    }

    static long value(Enum<?> constant) {
        return (Long) ReflectionHelpers.callInstanceMethod(constant, "getValue");
    }

    /** The copying status now: state, blobs and bytes left of this run and in all. */
    synchronized Map<String, Object> status() {
        return new HashMap<>(mStatus);
    }

    /** The transfer under way, if any. */
    synchronized List<Map<String, Object>> transfers() {
        List<Map<String, Object>> list = new ArrayList<>();
        if (mTransfer != null) {
            list.add(new HashMap<>(mTransfer));
        }
        return list;
    }

    /** The online replication target of the mesh, or null. */
    private Map<String, Object> target() {
        for (Map<String, Object> a : mBackend.otherAgents()) {
            if (Boolean.TRUE.equals(a.get("isReplicationTarget")) && Boolean.TRUE.equals(a.get("isReachable"))) {
                return a;
            }
        }
        return null;
    }

    /** Starts copying to the target what it does not hold yet, unless a copy is under way. */
    synchronized void check() {
        if (mCopying != null && mCopying.isAlive()) {
            return;
        }
        final Map<String, Object> target = target();
        if (target == null) {
            return;
        }
        final String name = (String) target.get("getDisplayName");
        Set<Long> copied = mCopied.computeIfAbsent(name, k -> new HashSet<>());
        final List<Map<String, Object>> pending = new ArrayList<>();
        long bytes = 0;
        long images = 0;
        long videos = 0;
        for (Map<String, Object> r : mBackend.catalog.find(0, 0, 0, null, null, null, -1)) {
            if (!copied.contains(AgentBackend.toLong(r.get(Catalog.ID)))) {
                pending.add(r);
                bytes += new File(AgentBackend.str(r, Catalog.LOCAL_URI)).length();
                if (AgentBackend.toLong(r.get(Catalog.CATEGORY)) == Mobject.CategoryFlags.VIDEO.getValue()) {
                    videos++;
                } else {
                    images++;
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        mStatus = idle();
        mStatus.put("CopyingState", CopyingState.TRANSFERRING.getValue());
        mStatus.put("LastMaxNumBlobs", (long) pending.size());
        mStatus.put("NumBlobs", (long) pending.size());
        mStatus.put("LastMaxBytesLeftToCopy", bytes);
        mStatus.put("BytesLeftToCopy", bytes);
        mStatus.put("ImagesLeftToCopy", images);
        mStatus.put("VideosLeftToCopy", videos);
        mBackend.notify(NotificationType.COPYING_STATUS_CHANGED);
        final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "standin-mesh/" + name);
        mCopying = new Thread(() -> copy(pending, folder, name), "agentlib-standin-copy");
        mCopying.setDaemon(true);
        mCopying.start();
    }

    private void copy(List<Map<String, Object>> pending, File folder, String target) {
        long rate = Long.getLong("standin.mesh.bytesPerSecond", 8000);
        folder.mkdirs();
        for (Map<String, Object> r : pending) {
            File source = new File(AgentBackend.str(r, Catalog.LOCAL_URI));
            long id = AgentBackend.toLong(r.get(Catalog.ID));
            synchronized (this) {
                mTransfer = new HashMap<>();
                mTransfer.put("getDirection", value(ActiveTransfer.Direction.UPLOAD));
                mTransfer.put("getCatalogId", id);
                mTransfer.put("getThumbnailUri", source.toURI().toString());
                mTransfer.put("getBytesTotal", source.length());
                mTransfer.put("getBytesTransferred", 0L);
                mTransfer.put("getPurpose", value(ActiveTransfer.Purpose.REPLICATION));
                mTransfer.put("getRepresentation", Mobject.Representation.ORIGINAL.getValue());
                mTransfer.put("getRemoteIdentifier", target);
            }
            mBackend.notify(NotificationType.ACTIVE_TRANSFER_CHANGED);
            try (FileInputStream in = new FileInputStream(source);
                 FileOutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
                byte[] chunk = new byte[CHUNK];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    if (target() == null) {
                        throw new InterruptedException("the target went offline");
                    }
                    out.write(chunk, 0, n);
                    Thread.sleep(n * 1000L / rate);
                    synchronized (this) {
                        mTransfer.put("getBytesTransferred", AgentBackend.toLong(mTransfer.get("getBytesTransferred")) + n);
                        mStatus.put("BytesLeftToCopy", AgentBackend.toLong(mStatus.get("BytesLeftToCopy")) - n);
                    }
                    mBackend.notify(NotificationType.COPYING_STATUS_CHANGED);
                }
                // the finished transfer is told before it leaves the list, as the agent does
                mBackend.notify(NotificationType.ACTIVE_TRANSFER_CHANGED);
                mBackend.drain();
            } catch (IOException | InterruptedException e) {
                synchronized (this) {
                    mTransfer = null;
                    mStatus.put("CopyingState", CopyingState.WAITING.getValue());
                }
                mBackend.notify(NotificationType.ACTIVE_TRANSFER_CHANGED);
                mBackend.notify(NotificationType.COPYING_STATUS_CHANGED);
                return;
            }
            String left = AgentBackend.toLong(r.get(Catalog.CATEGORY)) == Mobject.CategoryFlags.VIDEO.getValue()
                    ? "VideosLeftToCopy" : "ImagesLeftToCopy";
            synchronized (this) {
                mCopied.get(target).add(id);
                mBackend.catalog.replicated(id);
                mTransfer = null;
                mStatus.put("NumBlobs", AgentBackend.toLong(mStatus.get("NumBlobs")) - 1);
                mStatus.put(left, AgentBackend.toLong(mStatus.get(left)) - 1);
            }
            mBackend.notify(NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED);
            mBackend.notify(NotificationType.ACTIVE_TRANSFER_CHANGED);
            mBackend.notify(NotificationType.COPYING_STATUS_CHANGED);
        }
        synchronized (this) {
            mStatus.put("CopyingState", CopyingState.DONE.getValue());
        }
        mBackend.notify(NotificationType.COPYING_STATUS_CHANGED);
    }
}
