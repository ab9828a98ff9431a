package com.torbetix.standin;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.CloudServiceInfo;
import com.torbetix.agentlib.ActiveTransfer;
import com.torbetix.agentlib.CopyingStatus;
import com.torbetix.agentlib.EventInfo;
import com.torbetix.agentlib.GetChromecastURIsResult;
import com.torbetix.agentlib.GetUrlForKeyCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.NativeSetupCallback;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.RenewTokenCallback;
import com.torbetix.agentlib.SetupCallback;
import com.torbetix.agentlib.SetupPath;
import com.torbetix.agentlib.SetupState;
import com.torbetix.agentlib.Status;

import android.util.Patterns;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the native half of {@link AgentLib}: life cycle, setup, account, catalog edits,
 * tags, thumbnails and blobs, events, copy status and push registration, answered by
 * {@link AgentBackend} and its {@link Catalog}. Asynchronous answers come on the backend's
 * callback thread. There is no server: server lookups answer NOT_AVAILABLE.
 */
@Implements(AgentLib.class)
public class ShadowAgentLib {

    @Resetter
    public static void reset() {
        AgentBackend.reset();
    }

    private static AgentBackend backend() {
        return AgentBackend.get();
    }

    private static Catalog catalog() {
        return AgentBackend.get().catalog;
    }

    // ---- life cycle

    @Implementation
    protected static void nativeInitAsync(String[] keys, String[] values,
                                          final AgentLib.InitializationCallback callback) {
        final AgentBackend backend = AgentBackend.get();
        backend.init(keys, values);
        backend.openDatabase(callback);
    }

    @Implementation
    protected static void nativeInit(String[] keys, String[] values,
                                     final AgentLib.InitializationCallback callback) {
        AgentBackend.get().init(keys, values);
        if (callback != null) {
            callback.onNotify(Status.OK, 1, 1, 0, 0);
        }
    }

    @Implementation
    protected static void nativeDestroy(boolean flush) {
        AgentBackend.get().destroy();
    }

    @Implementation
    protected static void nativePause() {
        AgentBackend.get().setPaused(true);
    }

    @Implementation
    protected static void nativeResume() {
        AgentBackend.get().setPaused(false);
    }

    @Implementation
    protected static String nativeGetVersion() {
        return AgentBackend.VERSION;
    }

    @Implementation
    protected static String nativeGetVersionFull() {
        return AgentBackend.VERSION + " (java stand-in)";
    }

    @Implementation
    protected static String nativeGetDebugInfo() {
        return backend().debugInfo();
    }

    @Implementation
    protected static String nativeGetServiceEnvironment() {
        return backend().getServiceEnvironment();
    }

    @Implementation
    protected static Status nativeSetServiceEnvironment(String name) {
        backend().setServiceEnvironment(name);
        return Status.OK;
    }

    // ---- setup: with no server, creating or joining a mesh makes a mesh of this device alone

    @Implementation
    protected static SetupState nativeGetSetupState() {
        long value = AgentBackend.get().getSetupState();
        for (SetupState state : SetupState.values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        return SetupState.NOT_SETUP;
    }

    @Implementation
    protected static Status nativeSetSetupState(long state, String key, String value) {
        backend().putAccount(key, value);
        if (state == SetupState.DONE.getValue()) {
            backend().completeSetup(null, false);
        } else {
            backend().setSetupState(state);
        }
        return Status.OK;
    }

    @Implementation
    protected static boolean nativeIsMeshSetupDone() {
        return AgentBackend.get().getSetupState() == SetupState.DONE.getValue();
    }

    /** Opens a setup session: the account comes through setSetupState, then createMesh or joinMesh. */
    @Implementation
    protected static Status nativeBeginSetup(final long path, final SetupCallback callback) {
        final String meshId = backend().getMeshId();
        if (callback != null) {
            backend().post(() -> callback.onNotify(Status.OK,
                    path == SetupPath.MESH_SIGNIN.getValue() ? SetupPath.MESH_SIGNIN : SetupPath.MESH_CREATE,
                    meshId == null ? "" : meshId, 0));
        }
        return Status.OK;
    }

    @Implementation
    protected static Status nativeCancelSetup(long path) {
        backend().setSetupState(SetupState.NOT_SETUP.getValue());
        return Status.OK;
    }

    @Implementation
    protected static Status nativeCreateMesh(String name, String adminKey, String accessKey,
                                             String remoteAdmitAgentInfo, NativeSetupCallback callback) {
        backend().completeSetup(name, false);
        answer(callback);
        return Status.OK;
    }

    @Implementation
    protected static Status nativeJoinMesh(String accessKey, String remoteAdmitAgentInfo,
                                           NativeSetupCallback callback) {
        backend().completeSetup(null, true);
        answer(callback);
        return Status.OK;
    }

    private static void answer(final NativeSetupCallback callback) {
        if (callback != null) {
            backend().post(() -> callback.onNotify(Status.OK));
        }
    }

    @Implementation
    protected static boolean nativeIsAccountEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Implementation
    protected static boolean nativeIsAccountFirstNameValid(String name) {
        return name != null && !name.trim().isEmpty();
    }

    @Implementation
    protected static boolean nativeIsAccountLastNameValid(String name) {
        return name != null && !name.trim().isEmpty();
    }

    @Implementation
    protected static boolean nativeIsAccountPasswordValid(String password) {
        return password != null && password.length() >= 6;
    }

    // ---- account, settings, push

    @Implementation
    protected static String[] nativeGetAccountName() {
        return backend().getAccountName();
    }

    @Implementation
    protected static String[] nativeGetEmailAddresses() {
        return backend().getEmailAddresses();
    }

    @Implementation
    protected static void nativeUseCellularData(boolean allowed) {
        backend().setUseCellularData(allowed);
    }

    @Implementation
    protected static boolean nativeIsUseCellularDataAllowed() {
        return backend().useCellularData();
    }

    @Implementation
    protected static void nativeCellularTransferRestricted(boolean restricted) {
        backend().setCellularTransferRestricted(restricted);
    }

    @Implementation
    protected static boolean nativeIsCellularTransferRestricted() {
        return backend().cellularTransferRestricted();
    }

    @Implementation
    protected static void nativeSetThumbnailTransferRestrictedOverCellular(boolean restricted) {
        backend().setThumbnailCellularRestricted(restricted);
    }

    @Implementation
    protected static boolean nativeIsThumbnailTransferRestrictedOverCellular() {
        return backend().thumbnailCellularRestricted();
    }

    /** URLs are configured on the server, and there is none: callers fall back to their own. */
    @Implementation
    protected static void nativeGetUrlForKey(final String key, final GetUrlForKeyCallback callback) {
        backend().post(() -> callback.onNotify(key, Status.NOT_AVAILABLE, ""));
    }

    @Implementation
    protected static Status nativeRegisterForPushNotifications(long type, byte[] token) {
        backend().setPush(type, token);
        return Status.OK;
    }

    @Implementation
    protected static Status nativeUnregisterForPushNotifications() {
        backend().setPush(0, null);
        return Status.OK;
    }

    /** A device set up in a mesh holds a token of the mesh to renew; before setup there is none. */
    @Implementation
    protected static void nativeRenewToken(final RenewTokenCallback callback) {
        final boolean setUp = backend().getSetupState() == SetupState.DONE.getValue();
        backend().post(() -> callback.onNotify(setUp ? Status.OK : Status.NOT_AVAILABLE));
    }

    // ---- catalog

    @Implementation
    protected static boolean nativeIsAlreadyIngested(String location) {
        return catalog().isIngested(location);
    }

    @Implementation
    protected static Status nativeInsertMobjectInCatalog(long mobjectPtr, String key, String[] tags) {
        Map<String, Object> mobject = backend().handle(mobjectPtr);
        return mobject == null ? Status.INVALID_PARAM : catalog().insert(mobject, key, tags);
    }

    @Implementation
    protected static void nativeStartFullIngest() {
        catalog().startFullIngest();
    }

    @Implementation
    protected static void nativeEndFullIngest() {
        catalog().endFullIngest();
    }

    /** Inserts are visible at once, so there is nothing left to commit. */
    @Implementation
    protected static Status nativeFlushAnyPendingInserts() {
        return Status.OK;
    }

    @Implementation
    protected static Status nativeDeleteMobjectsFromCatalog(long[] mobjectIds) {
        return catalog().delete(mobjectIds);
    }

    @Implementation
    protected static Status nativeMarkMobjectsAsFavorite(long[] mobjectIds, boolean isFavorite) {
        return catalog().edit(mobjectIds, Catalog.FAVORITED, isFavorite ? System.currentTimeMillis() : 0);
    }

    /** The callers pass milliseconds. */
    @Implementation
    protected static Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, long dateInSeconds) {
        return catalog().edit(new long[] {mobjectId}, Catalog.DATE_TAKEN, dateInSeconds);
    }

    /** Moves the date (month from 1, January being 1, as DateAction sends it) and keeps the time of day in UTC. */
    @Implementation
    protected static Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, int year, int month, int day) {
        Map<String, Object> r = catalog().record(mobjectId);
        if (r == null) {
            return Status.INVALID_PARAM;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(AgentBackend.toLong(r.get(r.containsKey(Catalog.DATE_TAKEN) ? Catalog.DATE_TAKEN : Catalog.EXPERIENCE)));
        cal.set(year, month - 1, day);
        return catalog().edit(new long[] {mobjectId}, Catalog.DATE_TAKEN, cal.getTimeInMillis());
    }

    @Implementation
    protected static Status nativeUpdateMobjectBookmarkInCatalog(long mobjectId, long bookmarkValue) {
        return catalog().edit(new long[] {mobjectId}, "BOOKMARK", bookmarkValue);
    }

    // ---- tags

    @Implementation
    protected static Status nativeCreateTag(long[] newTagId, String name) {
        if (name == null || name.trim().isEmpty()) {
            return Status.INVALID_PARAM;
        }
        newTagId[0] = catalog().createTag(name.trim());
        return Status.OK;
    }

    @Implementation
    protected static Status nativeRenameTag(long[] newTagId, long tagId, String newName) {
        Status status = catalog().renameTag(tagId, newName);
        newTagId[0] = tagId;
        return status;
    }

    @Implementation
    protected static Status nativeDeleteTag(long tagId) {
        return catalog().deleteTag(tagId);
    }

    @Implementation
    protected static Status nativeApplyTags(long[] tagIds, long[] mobjectIds) {
        return catalog().applyTags(tagIds, mobjectIds, true);
    }

    @Implementation
    protected static Status nativeUnapplyTags(long[] tagIds, long[] mobjectIds) {
        return catalog().applyTags(tagIds, mobjectIds, false);
    }

    // ---- thumbnails and blobs

    @Implementation
    protected static long nativeNewRequestId() {
        return backend().newRequestId();
    }

    /**
     * Answers a request on the callback thread: the file made (a thumbnail) or found (the
     * original), OK with all bytes transferred and the path in the last argument; else the error.
     */
    static void send(final long requestId, final long mobjectId, final BlobRequestProgressCallback callback,
                     final int thumbnailPixels) {
        final Id id = new Id(requestId);
        backend().request(requestId, () -> {
            Catalog c = catalog();
            Status status = Status.NOT_FOUND;
            File file = null;
            if (thumbnailPixels > 0) {
                status = c.thumbnail(mobjectId, thumbnailPixels);
                file = c.thumbnailFile(mobjectId, thumbnailPixels);
            } else if (c.record(mobjectId) != null) {
                file = new File(AgentBackend.str(c.record(mobjectId), Catalog.LOCAL_URI));
                status = file.isFile() ? Status.OK : Status.NOT_FOUND;
            }
            long size = status == Status.OK ? file.length() : 0;
            callback.notifyLocalUri(id, mobjectId, status, backend().agentIdentity, size, size,
                    status == Status.OK ? file.getPath() : "");
        }, () -> callback.notifyLocalUri(id, mobjectId, Status.CANCELLED, backend().agentIdentity, 0, 0, ""));
    }

    @Implementation
    protected static Status nativeRequestThumbnailUriAsync(long requestId, long mobjectId, long sizeClass,
                                                           BlobRequestProgressCallback callback,
                                                           boolean allowCloudQueries) {
        send(requestId, mobjectId, callback, Catalog.pixels(sizeClass));
        return Status.OK;
    }

    /** Event contents are mobjects of this catalog, so their thumbnails are made the same way. */
    @Implementation
    protected static Status nativeRequestEventThumbnailUriAsync(long requestId, long eventId, long mobjectId,
                                                                long sizeClass, BlobRequestProgressCallback callback,
                                                                boolean allowCloudQueries) {
        send(requestId, mobjectId, callback, Catalog.pixels(sizeClass));
        return Status.OK;
    }

    @Implementation
    protected static Status nativeCancelThumbnailRequest(long requestId) {
        return backend().cancel(requestId);
    }

    @Implementation
    protected static Status nativeCancelEventThumbnailRequest(long requestId) {
        return backend().cancel(requestId);
    }

    @Implementation
    protected static long nativeRequestBlobUriAsync(long mobjectId, BlobRequestProgressCallback callback,
                                                    boolean allowCloudQuery) {
        long requestId = backend().newRequestId();
        send(requestId, mobjectId, callback, 0);
        return requestId;
    }

    @Implementation
    protected static Status nativeRequestBlobUriAsync2(long requestId, long mobjectId,
                                                       BlobRequestProgressCallback callback, boolean allowCloudQuery) {
        send(requestId, mobjectId, callback, 0);
        return Status.OK;
    }

    @Implementation
    protected static Status nativeCancelBlobUriRequest(long requestId) {
        return backend().cancel(requestId);
    }

    /** The original's path and its largest thumbnail, for the cast receiver. */
    @Implementation
    protected static GetChromecastURIsResult nativeGetChromecastURIs(String mobjectIdentity) {
        Map<String, Object> r = catalog().byIdentity(mobjectIdentity);
        long id = AgentBackend.toLong(r == null ? null : r.get(Catalog.ID));
        Status status = r == null ? Status.NOT_FOUND : catalog().thumbnail(id, Catalog.pixels(80));
        return ReflectionHelpers.callStaticMethod(GetChromecastURIsResult.class, "fromValue",
                ClassParameter.from(Status.class, status),
                ClassParameter.from(String.class, status == Status.OK ? catalog().thumbnailFile(id, Catalog.pixels(80)).getPath() : ""),
                ClassParameter.from(String.class, AgentBackend.str(r, Catalog.LOCAL_URI)));
    }

    // ---- mesh, copying, cloud: this device alone, nothing to copy, no cloud service

    @Implementation
    protected static boolean nativeMeshHasReplicationTarget() {
        return backend().meshHasReplicationTarget();
    }

    @Implementation
    protected static boolean nativeMeshHasVideoReplicationTarget() {
        return backend().meshHasReplicationTarget();
    }

    /** The copy to the mesh's replication target: idle, with every count left 0, when none runs. */
    @Implementation
    protected static CopyingStatus nativeGetCopyingStatus() {
        return backend().wrap(CopyingStatus.class, backend().replicator.status());
    }

    /** The transfers under way in the directions of the mask: the copy to the replication target. */
    @Implementation
    protected static List nativeGetActiveTransfers(long direction) {
        List<ActiveTransfer> list = new ArrayList<>();
        for (Map<String, Object> t : backend().replicator.transfers()) {
            if ((AgentBackend.toLong(t.get("getDirection")) & direction) != 0) {
                list.add(backend().wrap(ActiveTransfer.class, t));
            }
        }
        return list;
    }

    @Implementation
    protected static Status nativeRequestSync(boolean requestFullSync) {
        backend().notify(NotificationType.SYNC_STARTED);
        backend().notify(NotificationType.SYNC_COMPLETE);
        return Status.OK;
    }

    /** No replication target, so there is nothing to assign. */
    @Implementation
    protected static Status nativeRequestBlobAssignment() {
        return Status.OK;
    }

    @Implementation
    protected static CloudServiceInfo nativeGetCloudServiceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("Level", CloudServiceInfo.CloudServiceLevel.NONE.getValue());
        return backend().wrap(CloudServiceInfo.class, info);
    }

    // ---- events

    @Implementation
    protected static void nativeCreateEvent(String eventName, String userName, long startDate, long durationInMillis,
                                            String eventLocationName, String eventLocationAddress,
                                            double eventLatitude, double eventLongitude, long eventRadiusInMeters,
                                            String eventPasscode, final AgentLib.EventIdCallback callback) {
        final long id = catalog().createEvent(eventName, userName, startDate, durationInMillis, eventLocationName,
                eventLocationAddress, eventLatitude, eventLongitude, eventRadiusInMeters, eventPasscode);
        backend().post(() -> callback.onNotify(Status.OK, id));
    }

    @Implementation
    protected static void nativeJoinEvent(String eventIdentity, String userName, String eventPasscode,
                                          final AgentLib.EventIdCallback callback) {
        final long[] id = new long[1];
        final Status status = catalog().joinEvent(eventIdentity, userName, eventPasscode, id);
        backend().post(() -> callback.onNotify(status, id[0]));
    }

    @Implementation
    protected static void nativeChangeEvent(long eventId, String eventName, long startDate, long durationInMillis,
                                            String eventLocationName, String eventLocationAddress,
                                            double eventLatitude, double eventLongitude, long eventRadiusInMeters,
                                            boolean sendEmailsForThisChange, String eventPasscode,
                                            AgentLib.EventCallback callback) {
        done(callback, catalog().changeEvent(eventId, eventName, startDate, durationInMillis, eventLocationName,
                eventLocationAddress, eventLatitude, eventLongitude, eventRadiusInMeters, eventPasscode));
    }

    @Implementation
    protected static void nativeDeleteEvent(long eventId, AgentLib.EventCallback callback) {
        done(callback, catalog().deleteEvent(eventId));
    }

    @Implementation
    protected static void nativeHideEvent(String eventIdentity, AgentLib.EventCallback callback) {
        done(callback, eventIdentity == null ? Status.INVALID_PARAM : catalog().hideEvent(eventIdentity));
    }

    @Implementation
    protected static void nativeClearHiddenEvents(AgentLib.EventCallback callback) {
        done(callback, catalog().hideEvent(null));
    }

    private static void done(final AgentLib.EventCallback callback, final Status status) {
        backend().post(() -> callback.onNotify(status));
    }

    @Implementation
    protected static Status nativeAddEventContents(long eventId, long[] contentIds) {
        return catalog().eventContents(eventId, contentIds, true);
    }

    @Implementation
    protected static Status nativeDeleteEventContents(long eventId, long[] contentIds) {
        return catalog().eventContents(eventId, contentIds, false);
    }

    @Implementation
    protected static Status nativeImportEventContents(long eventId, long[] contentIds) {
        return catalog().importEventContents(eventId, contentIds);
    }

    @Implementation
    protected static void nativeGetEventsNearbyGeoLocation(double latitude, double longitude,
                                                           final AgentLib.EventInfosCallback callback) {
        final List<EventInfo> infos = new ArrayList<>();
        for (Map<String, Object> e : catalog().eventsNear(latitude, longitude)) {
            long start = (Long) e.get("BeginTimestamp");
            infos.add(ReflectionHelpers.callConstructor(EventInfo.class,
                    ClassParameter.from(String.class, e.get("Identity")),
                    ClassParameter.from(String.class, e.get("Label")),
                    ClassParameter.from(String.class, catalog().organizerAlias(e)),
                    ClassParameter.from(long.class, start),
                    ClassParameter.from(long.class, start + (Long) e.get("DurationJoin")),
                    ClassParameter.from(long.class, e.get("BeginTimezoneOffset")),
                    ClassParameter.from(long.class, start + (Long) e.get("DurationContribution")),
                    ClassParameter.from(long.class, start + (Long) e.get("DurationExistence")),
                    ClassParameter.from(double.class, e.get("Latitude")),
                    ClassParameter.from(double.class, e.get("Longitude")),
                    ClassParameter.from(long.class, e.get("Radius")),
                    ClassParameter.from(boolean.class, AgentBackend.toLong(e.get("PasswordRequired")) != 0)));
        }
        backend().post(() -> callback.onNotify(Status.OK, infos));
    }

    @Implementation
    protected static String nativeGetEventsParticipantIdentity() {
        return backend().userIdentity;
    }

    /** The thumbnail service is a cloud service, and there is none to opt in to. */
    @Implementation
    protected static boolean nativeIsUserOptedInToThumbnailService() {
        return false;
    }
}
