package com.torbetix.agentlib;

import android.content.Context;
import android.util.Log;

import com.torbetix.agentlib.internal.DeviceStatus;
import com.torbetix.agentlib.internal.WifiManager;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * The {@code AgentLib} class provides access to the Lyve Agent library. It must be initialized
 * prior to use by calling {@link AgentLib#initialize initialize()}. Use
 * {@link #getInstance()} for subsequent access to library services.
 */
public class AgentLib {
    /** Get the AgentLib singleton.
     *
     * The AgentLib instance should have been previously initialized via
     * {@link AgentLib#initialize initialize()}.
     *
     * @return the AgentLib instance
     */
    public static synchronized AgentLib getInstance() {
        // Returns null before any initialize call and after destroy().
        return sMe;
    }

    /** Get a full version string for the underlying library.
     *
     * @return the version string
     */
    public static String getVersion() {
        // This is static and does not use sMe, so it can be called before initialize().
        return nativeGetVersion();
    }

    /** Get a very full version string for the underlying library.
     *
     * @return the full version string
     */
    public static String getVersionFull() {
        // This is static and does not use sMe, so it can be called before initialize().
        return nativeGetVersionFull();
    }

    /** Get the device WiFi manager.
     *
     * @return a WifiManager instance
     */
    private WifiManager getWifiManager() {
        return mWifiManager;
    }

    public static synchronized AgentLib initialize(Context context, ConfigurationManager.Configuration config) {
        // Delegates with a null InitializationCallback.
        return initialize(context, config,  null);
    }

    public static synchronized AgentLib initialize(Context context,
                                                   ConfigurationManager.Configuration config,
                                                   InitializationCallback callback) {
        // The instance is registered before the native init runs, so getInstance() already returns
        // it while init is in progress. setInstance() expects sMe to be null, so a repeated
        // initialize should follow destroy().
        setInstance(new AgentLib(context));
        // The configuration is passed as parallel key and value arrays.
        nativeInit(config.keys(), config.values(), callback);
        return getInstance();
    }

    public static synchronized void initializeAsync(Context context,
                                     ConfigurationManager.Configuration config,
                                     InitializationCallback callback) {
        // This returns nothing. The instance is registered by the InitCallback constructor before
        // nativeInitAsync starts, and progress arrives through that wrapper.
        nativeInitAsync(config.keys(), config.values(), new InitCallback(context, callback));
    }

    public static synchronized AgentLib initializeForRecovery(Context context, ConfigurationManager.Configuration config, String identity, String certificate, String signature, InitializationCallback callback) {
        // This follows the same order as initialize(): register the instance first, then run the
        // native recovery init with the identity, certificate and signature.
        setInstance(new AgentLib(context));
        nativeInitForRecovery(config.keys(), config.values(), identity, certificate, signature, callback);
        return getInstance();
    }

    public Status addEventContents(long eventId, long[] contentIds) {
        return nativeAddEventContents(eventId, contentIds);
    }

    /** Authorize a remote Agent to join the Mesh.
     *
     * <p>Authorize a remote Agent to join the Agent's Mesh Network.</p>
     *
     * @param info the remoteAdmitAgentInfo necessary to join the Mesh Network
     * @param callback the callback to use for async operations
     * @return the status result
     */
    public Status admitRemoteAgentToMesh(String info, AdmitAgentCallback callback) {
        return nativeAdmitRemoteAgentToMesh(info, callback);
    }

    /** Apply tags to mobjects in the catalog of contents known to Agent.
     *
     * <p>Applies tags to mobjects in the catalog. Both tagIds and mobjectIds are
     * arrays.</p>
     * <p>The set of tags to apply is the cross-product of tagIds X mobjectIds
     *
     * @param tagIds The tags to apply
     * @param mobjectIds The mobjects to which the tags should be applied
     * @see #unapplyTags
     * @return the status
     */
    public Status applyTags(long[] tagIds, long[] mobjectIds) {
        return nativeApplyTags(tagIds, mobjectIds);
    }

    /** Asynchronously start the setup process.
     *
     * <p>Calling this method asynchronously starts the setup process. Subsequent calls to
     * setSetupState() will determine the specific setup flow.</p>
     *
     * @param path the mode of this setup session
     * @param callback the callback to use for async operations
     * @return the status result
     */
    public Status beginSetup(SetupPath path, SetupCallback callback) {
        // The enum is sent to native code as its numeric value. A null path throws
        // NullPointerException on getValue().
        return nativeBeginSetup(path.getValue(), callback);
    }

    /** Cancel an outstanding requestBlobUri call
     *
     * @param id the Id of the outstanding BlobUri request
     * @see #requestBlobUri
     * @return the status result
     */
    public Status cancelBlobUriRequest(Id id) {
        // A null id returns NOT_FOUND without reaching native code.
        return id == null ? Status.NOT_FOUND : nativeCancelBlobUriRequest(id.toLong());
    }

    /** Cancel an outstanding requestEventThumbnailUri call
     *
     * @param requestId the Id of the outstanding request
     * @see #requestEventThumbnailUriAsync
     * @return the status result
     */
    public Status cancelEventThumbnailUriRequest(Id requestId) {
        return nativeCancelEventThumbnailRequest(requestId.toLong());
    }

    /** Cancel a setup operation.
     *
     * <p>Calling this method asynchronously cancels the operation and clears setup from the Agent
     * if successful.</p>
     *
     * @param path the mode of this setup session
     * @return the status result
     */
    public Status cancelSetup(SetupPath path) {
        // The setup path is sent as its numeric value, the same way beginSetup() sends it.
        return nativeCancelSetup(path.getValue());
    }

    /** Cancel an outstanding requestThumbnailUri call
     *
     * @param requestId the Id of the outstanding request
     * @see #requestThumbnailUriAsync
     * @return the status result
     */
    public Status cancelThumbnailUriRequest(Id requestId) {
        // A null request id returns NOT_FOUND without reaching native code.
        return requestId == null ? Status.NOT_FOUND : nativeCancelThumbnailRequest(requestId.toLong());
    }

    /** Indicate that the client does not have (or no longer has) access to thumbnail service
     * over cellular data.
     *
     * @param restricted whether access over cellular data is restricted
     */
    public void cellularTransferRestricted(boolean restricted) {
        nativeCellularTransferRestricted(restricted);
    }

    public void changeEvent(long eventId, String eventName,
                            long startDate,
                            long durationInMillis,
                            String eventLocationName,
                            String eventLocationAddress,
                            double eventLatitude,
                            double eventLongitude,
                            long eventRadiusInMeters,
                            boolean sendEmailsForThisChange,
                            String eventPasscode,
                            EventCallback callback) {
        // The checks run in order, and only the first failure is reported. startDate, latitude,
        // longitude and eventPasscode are not checked here, so eventPasscode may be null.
        if (eventId < 0) {
            throw new IllegalArgumentException("Event id must be >= 0.");
        } else if (eventName == null) {
            throw new IllegalArgumentException("Event name must not be null.");
        } else if (durationInMillis <= 0) {
            throw new IllegalArgumentException("Event duration in milliseconds must be > 0.");
        } else if (eventLocationName == null) {
            throw new IllegalArgumentException("Event location name must not be null.");
        } else if (eventLocationAddress == null) {
            throw new IllegalArgumentException("Event location address must not be null.");
        } else if (eventRadiusInMeters <= 0) {
            throw new IllegalArgumentException("Event location radius in meters must be > 0");
        } else if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeChangeEvent(eventId,
                          eventName,
                          startDate,
                          durationInMillis,
                          eventLocationName,
                          eventLocationAddress,
                          eventLatitude,
                          eventLongitude,
                          eventRadiusInMeters,
                          sendEmailsForThisChange,
                          eventPasscode,
                          callback);
    }

    /** Signal the Agent that a Chromecast device is on the local network. */
    public void chromecastDetected() {
       nativeChromecastDetected();
    }

    /** Clear hidden events for the local user.
     *
     * <p>All hidden events for the current user will be marked as visible.</p>
     *
     * @param callback the callback to use for async operations
     */
    public void clearHiddenEvents(EventCallback callback) {
        nativeClearHiddenEvents(callback);
    }

    public void createEvent(String eventName,
                            String userName,
                            long startDate,
                            long durationInMillis,
                            String eventLocationName,
                            String eventLocationAddress,
                            double eventLatitude,
                            double eventLongitude,
                            long eventRadiusInMeters,
                            String eventPasscode,
                            EventIdCallback callback) {
        // The checks run in order, and only the first failure is reported. Unlike changeEvent(),
        // eventPasscode must be non-null. startDate and the coordinates are not checked.
        if (eventName == null) {
            throw new IllegalArgumentException("Event name must not be null.");
        } else if (userName == null) {
            throw new IllegalArgumentException("Organizer name must not be null.");
        } else if (durationInMillis <= 0) {
            throw new IllegalArgumentException("Duration in milliseconds must be > 0.");
        } else if (eventLocationName == null) {
            throw new IllegalArgumentException("Location name must not be null.");
        } else if (eventLocationAddress == null) {
            throw new IllegalArgumentException("Location address must not be null.");
        } else if (eventRadiusInMeters <= 0) {
            throw new IllegalArgumentException("Radius in meters must be > 0");
        } else if (eventPasscode == null) {
            throw new IllegalArgumentException("Event passcode must not be null.");
        } else if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeCreateEvent(eventName,
                          userName,
                          startDate,
                          durationInMillis,
                          eventLocationName,
                          eventLocationAddress,
                          eventLatitude,
                          eventLongitude,
                          eventRadiusInMeters,
                          eventPasscode,
                          callback);
    }

    /** Create a mesh for the agent.
     *
     * <p>Creates a mesh network with the device acting as administrator.</p>
     *
     * @param name the network name
     * @param adminKey an admin password, or {@code null} for no admin key
     * @param accessKey a public password, or {@code null} for no access key
     * @return the status result
     */
    public Status createMesh(String name,
                             String adminKey,
                             String accessKey,
                             String remoteAdmitAgentInfo,
                             NativeSetupCallback callback) {
        return nativeCreateMesh(name, adminKey, accessKey, remoteAdmitAgentInfo, callback);
    }

    /** Create a new tag.
     *
     * <p>Creates a new tag in the mesh with name given by name. The result contains the catalog
     * identifier for the tag and a status code. If the create fails, the status code will be
     * something other than Status.OK.</p>
     *
     * @param name the name for the tag
     * @return the result
     */
    public NewTagResult createTag(String name) {
        // This one-element array is an out-parameter the native call writes the new tag id into.
        // If nothing is written, the id stays 0.
        final long[] tagId = new long[1];
        final Status status = nativeCreateTag(tagId, name);
        // mTagId is meaningful only when the status is OK.
        return new NewTagResult(status, tagId[0]);
    }

    public void deleteEvent(long eventId, EventCallback callback) {
        // A negative id or a null callback throws before any native work starts.
        if (eventId < 0) {
            throw new IllegalArgumentException("Event id must be >= 0.");
        } else if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeDeleteEvent(eventId, callback);
    }

    public Status deleteEventContents(long eventId, long[] contentIds) {
        return nativeDeleteEventContents(eventId, contentIds);
    }

    /** Delete a mobject in the catalog of contents known to Agent.
     *
     * <p> Deletes a mobject with the given mobjectId. If a no mobject with mobjectId exists
     * then the method should return Status.NOT_FOUND If the mobject has been ingested
     * into mesh, then it's a no-op and Status.CONFLICT is returned. </p>
     *
     * @param mobjectId The mobjectId of the mobject to delete
     * @see #insertMobjectInCatalog
     * @return the status
     */
    public Status deleteMobjectFromCatalog(long mobjectId) {
        return nativeDeleteMobjectFromCatalog(mobjectId);
    }

    /** Delete a set of mobjects in the catalog of contents known to Agent.
     *
     * <p> Deletes a set of mobjects with the given ids. If no mobject with a given id exists
     * or if one is specified more than once, then return Status.BAD_ARGUMENT. If
     * multiple bad arguments are detected, the method is not required to report all or even
     * any of them, but non-deleted identifiers will always result in an ERROR return. If a
     * mobject has been ingested into mesh, then it's excluded and the method returns
     * Status.CONFLICT.</p>
     *
     * @param mobjectIds The mobjectIds of the mobjects to delete
     * @see #insertMobjectInCatalog
     * @return the status result
     * @throws NullPointerException
     */
    public Status deleteMobjectsFromCatalog(long[] mobjectIds) {
        // The null check throws before the array is handed to native code. An empty array is
        // passed through.
        if (mobjectIds == null) {
            throw new NullPointerException();
        }
        return nativeDeleteMobjectsFromCatalog(mobjectIds);
    }

    /** Delete a previously-created tag.
     *
     * <p>Delete the tag with the given tagId. All triples containing the tag will be removed
     * from the mesh.</p>
     *
     * @param tagId The identifier of the tag to delete.
     * @return the status result
     */
    public Status deleteTag(long tagId) {
        return nativeDeleteTag(tagId);
    }

    /**
     * Destroy the library and free all resources.
     *
     * <p>Use this call to release all library resources.</p>
     *
     * @param flush forces removal if {@code true} and returns immediately
     */
    public void destroy(boolean flush) {
        // DeviceStatus is finished before the native side is torn down. It is null only if the
        // constructor failed part way.
        if (mDeviceStatus != null) {
            mDeviceStatus.finish();
        }

        nativeDestroy(flush);
        // sMe is cleared only after native teardown. This lets a later initialize() pass the null
        // check in setInstance(). Callers that still hold this object keep a reference to a
        // destroyed library.
        sMe = null;
        Log.d(TAG, "destroyed.");
    }

    public void endExternalContentRecovery() {
        nativeEndExternalContentRecovery();
    }

    public void endFullIngest() {
        nativeEndFullIngest();
    }

    public Status flushAnyPendingInserts() {
        return nativeFlushAnyPendingInserts();
    }

    /** Generate URIs that the agent may choose, at its discretion, as thumbnail URIs for a given file (path and size class).
     *
     * The intent is to provide a relatively fast mechanism for requesting possible URIs, with those URIs
     * seeded in the cloud service (if necessary) for later use by getEventThumbnailUri (or getThumbnailUri).
     *
     * Separating candidate generation, from asynchronous request/wait for a given URI enables the client to
     * set throttle points for requesting large asynchronous amounts of cloud communication (for URI seeding),
     * and yet present deterministic latency for UI, thumbnail URI selection.
     *
     * @param path
     * @param sizeClass
     * @return list of candidate URIs
     */
    public List generateCandidateThumbnailUris(String path, ThumbnailManager.SizeClass sizeClass) {
        // The size class is sent as its numeric value. The returned List is untyped.
        return nativeGenerateCandidateThumbnailUris(path, sizeClass.getValue());
    }

    public AccountInfoName getAccountName() {
        // The native result is read as [first name, last name]. An array shorter than two elements
        // throws ArrayIndexOutOfBoundsException here.
        String[] name = nativeGetAccountName();
        return new AccountInfoName(name[0], name[1]);
    }

    public List getActiveTransfers(EnumSet<ActiveTransfer.Direction> directions) {
        // Direction values are OR-ed into one bit mask. For example, directions valued 1 and 2
        // give a mask of 3. An empty set gives 0. EnumSet cannot hold duplicates.
        long dir = 0;
        for (ActiveTransfer.Direction d : directions) {
            dir |= d.getValue();
        }

        return nativeGetActiveTransfers(dir);
    }

    public AdmitAgentInfo getAdmitAgentInfo() {
        return nativeGetAdmitAgentInfo();
    }

    public GetChromecastURIsResult getChromecastURIs(String urlpath) {
        return nativeGetChromecastURIs(urlpath);
    }

    public CatalogBrowser getCatalogBrowser() {
        // Returns the CatalogBrowser singleton, which does not depend on this AgentLib instance.
        return CatalogBrowser.getInstance();
    }

    public CloudCredentialsManager getCloudCredentialsManager() {
        // Returns the CloudCredentialsManager singleton, which does not depend on this AgentLib
        // instance.
        return CloudCredentialsManager.getInstance();
    }

    public CloudServiceInfo getCloudServiceInfo() {
        return nativeGetCloudServiceInfo();
    }

    public ConfigurationManager getConfigurationManager() {
        // Returns the ConfigurationManager singleton, which does not depend on this AgentLib
        // instance.
        return ConfigurationManager.getInstance();
    }

    public ContentBrowser getContentBrowser() {
        // Returns the ContentBrowser singleton, which does not depend on this AgentLib instance.
        return ContentBrowser.getInstance();
    }

    public CopyingStatus getCopyingStatus() {
        return nativeGetCopyingStatus();
    }

    public DataCollectionManager getDataCollectionManager() {
        // Returns the DataCollectionManager singleton, which does not depend on this AgentLib
        // instance.
        return DataCollectionManager.getInstance();
    }

    public String getDebugInfo() {
        return nativeGetDebugInfo();
    }

    public String[] getEmailAddresses() {
        return nativeGetEmailAddresses();
    }

    public void getEventPasscode(long eventId, EventPasscodeCallback callback) {
        // A negative id or a null callback throws before the native lookup starts.
        if (eventId < 0) {
            throw new IllegalArgumentException("Event id must be >= 0.");
        } else if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeGetEventPasscode(eventId, callback);
    }

    public EventsContentBrowser getEventsContentBrowser() {
        // Returns the EventsContentBrowser singleton, which does not depend on this AgentLib
        // instance.
        return EventsContentBrowser.getInstance();
    }

    public void getEventsNearbyGeoLocation(double latitude,
                                           double longitude,
                                           EventInfosCallback callback) {
        // Only the callback is checked. Any latitude and longitude values are passed through
        // unchanged.
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeGetEventsNearbyGeoLocation(latitude, longitude, callback);
    }

    /**
     * Gets the Identity string of the sender of the Event.
     * @return the Event Participant Identity
     */
    public String getEventsParticipantIdentity() {
        return nativeGetEventsParticipantIdentity();
    }

    public int getMaxStorageAvailableToMesh() {
        return nativeGetMaxStorageAvailableToMesh();
    }

    public MeshManager getMeshManager() {
        // Returns the MeshManager singleton, which does not depend on this AgentLib instance.
        return MeshManager.getInstance();
    }

    public NotificationManager getNotificationManager() {
        // Returns the NotificationManager singleton, which does not depend on this AgentLib
        // instance.
        return NotificationManager.getInstance();
    }

    public Status getPublicKey(String ownerId, GetPublicKeyCallback callback) {
        return nativeGetPublicKey(ownerId, callback);
    }

    public String getServiceEnvironment() {
        return nativeGetServiceEnvironment();
    }

    public SetupState getSetupState() {
        return nativeGetSetupState();
    }

    public ThumbnailManager getThumbnailManager() {
        // Returns the ThumbnailManager singleton, which does not depend on this AgentLib instance.
        return ThumbnailManager.getInstance();
    }

    public void getUrlForKey(String key, GetUrlForKeyCallback callback) {
        nativeGetUrlForKey(key, callback);
    }

    public void hideEvent(String eventIdentity, EventCallback callback) {
        nativeHideEvent(eventIdentity, callback);
    }

    public Status importEventAllContents(long eventId) {
        return nativeImportEventAllContents(eventId);
    }

    public Status importEventContents(long eventId, long[] contentIds) {
        return nativeImportEventContents(eventId, contentIds);
    }

    /** Insert a mobject in the catalog of contents known to Agent.
     *
     * <p>Inserts a mobject (information about a piece of content) into the catalog.</p>
     *
     * <p>The mobjectKey must be locally-unique among all mobjectKeys passed to Agent.
     * If successful, the mobject is now visible via the mobject catalog and the state is
     * IN_CATALOG.</p>
     *
     * @param mobject information about the piece of content
     * @param mobjectKey a locally-unique key that identifies the content
     * @see #deleteMobjectFromCatalog
     * @see #deleteMobjectsFromCatalog
     * @return the status result
     */
    public Status insertMobjectInCatalog(Mobject mobject, String mobjectKey) {
        // Delegates with null tags.
        return insertMobjectInCatalog(mobject, mobjectKey, null);
    }

    public Status insertMobjectInCatalog(Mobject mobject, String mobjectKey, String[] tags) {
        // The mobject and key are required. tags may be null, which the two-argument overload
        // always passes.
        if (mobject == null || mobjectKey == null) {
            throw new NullPointerException();
        }

        // The mobject is passed by its native pointer, not as a Java object.
        return nativeInsertMobjectInCatalog(mobject.getNativePtr(), mobjectKey, tags);
    }

    public boolean isAccountEmailValid(String emailAddress) {
        return nativeIsAccountEmailValid(emailAddress);
    }

    public boolean isAccountFirstNameValid(String firstName) {
        return nativeIsAccountFirstNameValid(firstName);
    }

    public boolean isAccountLastNameValid(String lastName) {
        return nativeIsAccountLastNameValid(lastName);
    }

    public boolean isAccountPasswordValid(String password) {
        return nativeIsAccountPasswordValid(password);
    }

    public boolean isAlreadyIngested(String location) {
        return nativeIsAlreadyIngested(location);
    }

    public boolean isAlreadyIngestedByProviderInfo(Mobject.ProviderId providerId, String providerAccountId, String providerContentLocalId) {
        // The provider id enum is sent as its numeric value.
        return nativeIsAlreadyIngestedByProviderInfo(providerId.getValue(), providerAccountId, providerContentLocalId);
    }

    public boolean isCellularTransferRestricted() {
        return nativeIsCellularTransferRestricted();
    }

    public boolean isMeshSetupDone() {
        return nativeIsMeshSetupDone();
    }

    public boolean isThumbnailTransferRestrictedOverCellular() {
        return nativeIsThumbnailTransferRestrictedOverCellular();
    }

    public boolean isUseCellularDataAllowed() {
        return nativeIsUseCellularDataAllowed();
    }

    public boolean isUserOptedInToThumbnailService() {
        return nativeIsUserOptedInToThumbnailService();
    }

    public void joinEvent(String eventIdentity,
                          String userName,
                          String eventPasscode,
                          EventIdCallback callback) {
        // All four arguments must be non-null. The first null found decides the exception message.
        if (eventIdentity == null) {
            throw new IllegalArgumentException("Event identity must not be null.");
        } else if (userName == null) {
            throw new IllegalArgumentException("Event participant name must not be null.");
        } else if (eventPasscode == null) {
            throw new IllegalArgumentException("Event passcode must not be null.");
        } else if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        nativeJoinEvent(eventIdentity, userName, eventPasscode, callback);
    }

    /** Join a mesh created by another user (on another Agent).
     *
     * <p> Triggers an asynchronous operation to have the agent join an existing mesh network. </p>
     * 
     * @param accessKey the public password
     * @param remoteAdmitAgentInfo the remote Agent information
     * @param callback
     * @return the status result
     */
    public Status joinMesh(String accessKey, String remoteAdmitAgentInfo, NativeSetupCallback callback) {
        return nativeJoinMesh(accessKey, remoteAdmitAgentInfo, callback);
    }

    public Status markMobjectsAsFavorite(long[] mobjectIds, boolean favorite) {
        // A null array throws before the native call. An empty array is passed through.
        if (mobjectIds == null) {
            throw new NullPointerException();
        }

        return nativeMarkMobjectsAsFavorite(mobjectIds, favorite);
    }

    public boolean meshHasReplicationTarget() {
        return nativeMeshHasReplicationTarget();
    }

    public boolean meshHasVideoReplicationTarget() {
        return nativeMeshHasVideoReplicationTarget();
    }

    public Id newRequestId() {
        // Wraps a fresh native request id. Pass it to the request/cancel overloads that take an
        // Id.
        return new Id(nativeNewRequestId());
    }

    public void pause() {
        nativePause();
    }

    /** Randomize all stored mobjects in the agent.
     *
     * <p>
     * For each stored mobject,
     * 0) The date and time fields are random but valid.
     * 1) The timezoneOffset is either a random valid value, or cleared.
     * 2) The orientation is a random valid value.
     * 3) The bookmark is a random valid value.
     * </p>
     *
     * <p>
     * The time needed to complete this command will generally be proportional to the number of mobjects currently stored
     * by the agent.
     * </p>
     *
     * @return the status result
     */
    public Status randomizeMobjects() {
        return nativeRandomizeMobjects();
    }

    public Status recoverExternalContent(Mobject mobject, String contentLocation) {
        // Both arguments must be non-null before the mobject's native pointer is read.
        if (mobject == null || contentLocation == null) {
            throw new NullPointerException();
        }

        return nativeRecoverExternalContent(mobject.getNativePtr(), contentLocation);
    }

    /** Register this device for push notifications.
     *
     * <p>Register the client for a given push notification service. The notification protocol
     * to use is based on the given type.</p>
     *
     * @param type the type of the registration token for push notifications
     * @param token the push notification registration token
     * @return the status result
     */
    public Status registerForPushNotifications(PushNotificationServiceType type, byte[] token) {
        // The service type is sent as its numeric value. The token bytes are passed through as
        // given.
        return nativeRegisterForPushNotifications(type.getValue(), token);
    }

    /** Rename a previously-created tag.
     *
     * <p>Renames the tag with the given tagId with the given new name. If the rename fails,
     * the result will be something other than Status.OK. The tagId field will be the
     * identifier passed in.</p>
     *
     * @param tagId The identifier of the tag to rename
     * @param newName The new name for the tag
     * @return the result
     */
    public NewTagResult renameTag(long tagId, String newName) {
        final long[] newId = new long[1];
        // mTagId comes from whatever the native call writes into newId, not from the tagId
        // argument. It stays 0 if nothing is written.
        final Status status = nativeRenameTag(newId, tagId, newName);
        return new NewTagResult(status, newId[0]);
    }

    public void renewToken(RenewTokenCallback callback) {
        nativeRenewToken(callback);
    }

    /** Used by the manager to report debugging information.
     *
     * Will also include pending purge and full log information.
     *
     * @param reportText
     * @return the status result
     */
    public Status reportCrashLog(String reportText) {
        return nativeReportCrashLog(reportText);
    }

    public Status requestBlobAssignment() {
        return nativeRequestBlobAssignment();
    }

    /** For a given mobjectId, asynchronously generate a URI to access the full content.
     *
     * @param mobjectId
     * @param callback
     * @return requestId (opaque)
     */
    public Id requestBlobUri(long mobjectId, BlobRequestProgressCallback callback, boolean allowCloudQuery) {
        // A null callback throws before any native request is made, so no request id is allocated.
        if (callback == null) {
            throw new NullPointerException();
        }

        // The raw native request id is wrapped. Pass this Id to cancelBlobUriRequest() to cancel
        // the request.
        return new Id(nativeRequestBlobUriAsync(mobjectId, callback, allowCloudQuery));
    }

    /** For a given mobjectId, asynchronously generate a URI to access the full content.
     *
     * @param requestId a previously-created request id
     * @param mobjectId
     * @param callback
     * @return the status result
     */
    public Status requestBlobUri(Id requestId, long mobjectId, BlobRequestProgressCallback callback, boolean allowCloudQuery) {
        // The callback is checked first, so a null callback throws even when requestId is null.
        if (callback == null) {
            throw new NullPointerException();
        }

        // A null requestId returns NOT_FOUND, and no native request is started.
        return requestId == null ? Status.NOT_FOUND : nativeRequestBlobUriAsync2(requestId.toLong(), mobjectId, callback, allowCloudQuery);
    }

    /** Asynchronously request the agent to generate an applicable URI for an associated Event ThumbnailService request.
     *
     * @param mobjectId         the object of interest
     * @param sizeclass         the size class of interest
     * @param callback
     * @param allowCloudQueries
     */
    public Status requestEventThumbnailUriAsync(Id requestId, long eventID, long mobjectId, ThumbnailManager.SizeClass sizeclass, BlobRequestProgressCallback callback, boolean allowCloudQueries) {
        return nativeRequestEventThumbnailUriAsync(requestId.toLong(), eventID, mobjectId, sizeclass.getValue(), callback, allowCloudQueries);
    }

    /** Initiate a sync operation with the mesh
     *
     * @param requestFullSync If true, indicates to the mesh that a full-sync is optionally desirable.
     * @return Status.ok() only if the client call has been accepted for processing. (success does not apply to the eventual result.)
     */
    public Status requestSync(boolean requestFullSync) {
        return nativeRequestSync(requestFullSync);
    }

    /** Asynchronously request the agent to generate an applicable URI for an associated ThumbnailService request.
     *
     * @param mobjectId         the object of interest
     * @param sizeclass         the size class of interest
     * @param callback
     * @param allowCloudQueries
     */
    public Status requestThumbnailUriAsync(Id requestId, long mobjectId, ThumbnailManager.SizeClass sizeclass, BlobRequestProgressCallback callback, boolean allowCloudQueries) {
        // Unlike the cancel methods, a null request id here throws instead of returning NOT_FOUND.
        if (requestId == null) {
            throw new NullPointerException();
        }

        // The size class is sent as its numeric value, together with the caller's request id.
        return nativeRequestThumbnailUriAsync(requestId.toLong(), mobjectId, sizeclass.getValue(), callback, allowCloudQueries);
    }

    public void resume() {
        nativeResume();
    }

    public Status setAdmitAgentInfo(String admitAgentInfo) {
        return nativeSetAdmitAgentInfo(admitAgentInfo);
    }

    /**
     * The limit is passed to native code unchanged.
     */
    public void setCompletedTransferHistoryLimit(int limit) {
        nativeSetCompletedTransferHistoryLimit(limit);
    }

    /**
     * Both the value set here and the one read back by getMaxStorageAvailableToMesh() are in
     * megabytes.
     */
    public void setMaxStorageAvailableToMesh(int megabytes) {
        nativeSetMaxStorageAvailableToMesh(megabytes);
    }

    public Status setServiceEnvironment(String name) {
        return nativeSetServiceEnvironment(name);
    }

    public Status setSetupState(SetupState state, String key, String value) {
        // The setup state is sent as its numeric value, along with a key and value pair.
        return nativeSetSetupState(state.getValue(), key, value);
    }

    public void setThumbnailTransferRestrictedOverCellular(boolean overCellular) {
        nativeSetThumbnailTransferRestrictedOverCellular(overCellular);
    }

    public void startExternalContentRecovery() {
        nativeStartExternalContentRecovery();
    }

    public void startFullIngest() {
        nativeStartFullIngest();
    }

    public Status unapplyTags(long[] tagIds, long[] mobjectIds) {
        return nativeUnapplyTags(tagIds, mobjectIds);
    }

    public Status unregisterForPushNotifications() {

        return nativeUnregisterForPushNotifications();
    }

    public Status updateMobjectBookmarkInCatalog(long mobjectId, long bookmark) {
        return nativeUpdateMobjectBookmarkInCatalog(mobjectId, bookmark);
    }

    public Status updateMobjectDateTakenInCatalog(long mobjectId, int year, int month, int day) {
        return nativeUpdateMobjectDateTakenInCatalog(mobjectId, year, month, day);
    }

    public Status updateMobjectDateTakenInCatalog(long mobjectId, int year, int month, int day, long timezoneOffsetInSeconds) {
        return nativeUpdateMobjectDateTakenInCatalog(mobjectId, year, month, day, timezoneOffsetInSeconds);
    }

    public Status updateMobjectDateTakenInCatalog(long mobjectId, long dateInSeconds) {
        return nativeUpdateMobjectDateTakenInCatalog(mobjectId, dateInSeconds);
    }

    public Status updateMobjectDateTakenInCatalog(long mobjectId, long dateInSeconds, long timezoneOffsetInSeconds) {
        return nativeUpdateMobjectDateTakenInCatalog(mobjectId, dateInSeconds, timezoneOffsetInSeconds);
    }

    public Status updateMobjectDateTakenTimezoneOffsetInCatalog(long mobjectId, long timezoneOffsetInSeconds) {
        return nativeUpdateMobjectDateTakenTimezoneOffsetInCatalog(mobjectId, timezoneOffsetInSeconds);
    }

    public Status updateMobjectOrientationInCatalog(long mobjectId, Mobject.Orientation orientation) {
        // The null check comes before orientation.getValue() is read. The enum is sent as its
        // numeric value.
        if (orientation == null) {
            throw new NullPointerException();
        }

        return nativeUpdateMobjectOrientationInCatalog(mobjectId, orientation.getValue());
    }

    /** Indicate that the client has (or no longer has) access to push service over cellular data.
     * This is independent of thumbnail service.
     * @param overCellular whether cellular data may be used
     */
    public void useCellularData(boolean overCellular) {
        nativeUseCellularData(overCellular);
    }

    /**
     * Set the singleton AgentLib instance.
     *
     * <b>Note:</b> this is not intended for public use.
     */
    static synchronized void setInstance(AgentLib agentLib) {
        // Java assertions run only when enabled. Without them, a second call silently replaces the
        // current instance.
        assert sMe == null;
        sMe = agentLib;
    }

    /**
     * Internal class constructor.
     */
    AgentLib(Context context) {
        mContext = context;

        // DeviceStatus is started with the instance and finished in destroy().
        mDeviceStatus = new DeviceStatus(mContext);

        // The platform WiFi service is fetched from the given context and wrapped in the library's
        // own WifiManager.
        final android.net.wifi.WifiManager wifiMgr = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager = new WifiManager(wifiMgr);
    }

    private final DeviceStatus mDeviceStatus;
    private static final String TAG = "AgentLib";
    /**
     * Holds the current instance. It is null before initialize and after destroy().
     */
    private static AgentLib sMe;

    private final Context mContext;
    private WifiManager mWifiManager;

    /**
     * All native entry points are static, so they act on library-wide native state, not on a
     * particular AgentLib object.
     */
    private static native Status nativeAddEventContents(long eventId, long[] contentIds);
    private static native Status nativeAdmitRemoteAgentToMesh(String remoteAdmitAgentInfo, AdmitAgentCallback callback);
    private static native Status nativeApplyTags(long[] tagIds, long[] mobjectIds);
    private static native Status nativeBeginSetup(long path, SetupCallback callback);
    private static native Status nativeCancelBlobUriRequest(long requestId);
    private static native Status nativeCancelSetup(long path);
    private static native Status nativeCancelEventThumbnailRequest(long requestId);
    private static native Status nativeCancelThumbnailRequest(long requestId);
    private static native void nativeCellularTransferRestricted(boolean restricted);
    private static native void nativeChangeEvent(long eventId,
                                                 String eventName,
                                                 long startDate,
                                                 long durationInMillis,
                                                 String eventLocationName,
                                                 String eventLocationAddress,
                                                 double eventLatitude,
                                                 double eventLongitude,
                                                 long eventRadiusInMeters,
                                                 boolean sendEmailsForThisChange,
                                                 String eventPasscode,
                                                 EventCallback callback);
    private static native void nativeChromecastDetected();
    private static native void nativeClearHiddenEvents(EventCallback callback);
    private static native void nativeCreateEvent(String eventName,
                                                 String userName,
                                                 long startDate,
                                                 long durationInMillis,
                                                 String eventLocationName,
                                                 String eventLocationAddress,
                                                 double eventLatitude,
                                                 double eventLongitude,
                                                 long eventRadiusInMeters,
                                                 String eventPasscode,
                                                 EventIdCallback callback);
    private static native Status nativeCreateMesh(String name, String adminKey, String accessKey, String remoteAdmitAgentInfo, NativeSetupCallback callback);
    private static native Status nativeCreateTag(long[] newTagId, String name);
    private static native void nativeDeleteEvent(long eventId, EventCallback callback);
    private static native Status nativeDeleteEventContents(long eventId, long[] contentIds);
    private static native Status nativeDeleteMobjectFromCatalog(long mobjectId);
    private static native Status nativeDeleteMobjectsFromCatalog(long[] mobjectIds);
    private static native Status nativeDeleteTag(long tagId);
    private static native void nativeDestroy(boolean flush);
    private static native void nativeEndExternalContentRecovery();
    private static native void nativeEndFullIngest();
    private static native Status nativeFlushAnyPendingInserts();
    private static native List nativeGenerateCandidateThumbnailUris(String path, long sizeClass);
    private static native String[] nativeGetAccountName();
    private static native List nativeGetActiveTransfers(long direction);
    private static native AdmitAgentInfo nativeGetAdmitAgentInfo();
    private static native GetChromecastURIsResult nativeGetChromecastURIs(String urlpath);
    private static native CloudServiceInfo nativeGetCloudServiceInfo();
    private static native CopyingStatus nativeGetCopyingStatus();
    private static native String nativeGetDebugInfo();
    private static native String[] nativeGetEmailAddresses();
    private static native void nativeGetEventPasscode(long eventId, EventPasscodeCallback callback);
    private static native void nativeGetEventsNearbyGeoLocation(double latitude, double longitude, EventInfosCallback callback);
    private static native String nativeGetEventsParticipantIdentity();
    private static native int nativeGetMaxStorageAvailableToMesh();
    private static native Status nativeGetPublicKey(String ownerId, GetPublicKeyCallback callback);
    private static native String nativeGetServiceEnvironment();
    private static native SetupState nativeGetSetupState();
    private static native void nativeGetUrlForKey(String key, GetUrlForKeyCallback callback);
    private static native String nativeGetVersion();
    private static native String nativeGetVersionFull();
    private static native void nativeHideEvent(String eventIdentity, EventCallback callback);
    private static native Status nativeImportEventAllContents(long eventId);
    private static native Status nativeImportEventContents(long eventId, long[] contentIds);
    private static native void nativeInit(String[] keys, String[] values, InitializationCallback callback);
    private static native void nativeInitAsync(String[] keys, String[] values, InitializationCallback callback);
    private static native void nativeInitForRecovery(String[] keys, String[] values, String identity, String certificate, String signature, InitializationCallback callback);
    private static native Status nativeInsertMobjectInCatalog(long mobjectPtr, String key, String[] tags);
    private static native boolean nativeIsAccountEmailValid(String emailAddress);
    private static native boolean nativeIsAccountFirstNameValid(String firstName);
    private static native boolean nativeIsAccountLastNameValid(String lastName);
    private static native boolean nativeIsAccountPasswordValid(String password);
    private static native boolean nativeIsAlreadyIngested(String location);
    private static native boolean nativeIsAlreadyIngestedByProviderInfo(long providerId, String providerAccountId, String providerContentLocalId);
    private static native boolean nativeIsCellularTransferRestricted();
    private static native boolean nativeIsMeshSetupDone();
    private static native boolean nativeIsThumbnailTransferRestrictedOverCellular();
    private static native boolean nativeIsUseCellularDataAllowed();
    private static native boolean nativeIsUserOptedInToThumbnailService();
    private static native void nativeJoinEvent(String eventIdentity,
                                                String userName,
                                                String eventPasscode,
                                                EventIdCallback callback);
    private static native Status nativeJoinMesh(String accessKey, String remoteAdmitAgentInfo, NativeSetupCallback callback);
    private static native Status nativeMarkMobjectsAsFavorite(long[] mobjectIds, boolean isFavorite);
    private static native boolean nativeMeshHasReplicationTarget();
    private static native boolean nativeMeshHasVideoReplicationTarget();
    private static native long nativeNewRequestId();
    private static native void nativePause();
    private static native Status nativeRandomizeMobjects();
    private static native Status nativeRecoverExternalContent(long mobjectPtr, String contentLocation);
    private static native Status nativeRegisterForPushNotifications(long type, byte[] token);
    private static native Status nativeRenameTag(long[] newTagId, long tagId, String newName);
    private static native void nativeRenewToken(RenewTokenCallback callback);
    private static native Status nativeReportCrashLog(String reportText);
    private static native Status nativeRequestBlobAssignment();
    private static native long nativeRequestBlobUriAsync(long mobjectId, BlobRequestProgressCallback callback, boolean allowCloudQuery);
    private static native Status nativeRequestBlobUriAsync2(long requestId, long mobjectId, BlobRequestProgressCallback callback, boolean allowCloudQuery);
    private static native Status nativeRequestEventThumbnailUriAsync(long requestId, long eventID, long mobjectId, long sizeClass, BlobRequestProgressCallback callback, boolean allowCloudQueries);
    private static native Status nativeRequestSync(boolean requestFullSync);
    private static native Status nativeRequestThumbnailUriAsync(long requestId, long mobjectId, long sizeClass, BlobRequestProgressCallback callback, boolean allowCloudQueries);
    private static native void nativeResume();
    private static native Status nativeSetAdmitAgentInfo(String remoteAdmitAgentInfo);
    private static native void nativeSetCompletedTransferHistoryLimit(int limit);
    private static native void nativeSetMaxStorageAvailableToMesh(int megabytes);
    private static native Status nativeSetServiceEnvironment(String name);
    private static native Status nativeSetSetupState(long state, String key, String value);
    private static native void nativeSetThumbnailTransferRestrictedOverCellular(boolean overCellular);
    private static native void nativeStartExternalContentRecovery();
    private static native void nativeStartFullIngest();
    private static native Status nativeUnapplyTags(long[] tagIds, long[] mobjectIds);
    private static native Status nativeUnregisterForPushNotifications();
    private static native Status nativeUpdateMobjectBookmarkInCatalog(long mobjectId, long bookmarkValue);
    private static native Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, int year, int month, int day);
    private static native Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, int year, int month, int day, long timezoneOffsetInSeconds);
    private static native Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, long dateInSeconds);
    private static native Status nativeUpdateMobjectDateTakenInCatalog(long mobjectId, long dateInSeconds, long timezoneOffsetInSeconds);
    private static native Status nativeUpdateMobjectDateTakenTimezoneOffsetInCatalog(long mobjectId, long timezoneOffsetInSeconds);
    private static native Status nativeUpdateMobjectOrientationInCatalog(long mobjectId, long orientationValue);
    private static native void nativeUseCellularData(boolean allowed);

    /**
     * Defines an account name containing first and last name components.
     */
    public static class AccountInfoName {
        /** The first name */
        public final String mFirstName;

        /** The last name */
        public final String mLastName;

        AccountInfoName(String firstName, String lastName) {
            mFirstName = firstName;
            mLastName = lastName;
        }
    }

    /** Interface for callbacks that receive Event status only */
    public interface EventCallback {
        /** Called when an Event is created, deleted or is modified. */
        public void onNotify(Status status);
    }

    /** Interface for callbacks that receive Event status and an Event identifier */
    public interface EventIdCallback {
        /** Called when an Event is created or joined.
            @param status the status of the create/join event operation
            @param eventId the catalog identifier of the created/joined Event
        */
        public void onNotify(Status status, long eventId);
    }

    /** Interface for callbacks that receive Event status, Events IDs and Events info */
    public interface EventInfosCallback {
        /** Called when Event info is being collected.
            @param status the status of the event info operation
            @param eventInfos the collection of events infos matching the search criteria
        */
        public void onNotify(Status status, Collection eventInfos);
    }

    /** Interface for callbacks that receive Event status, as well as a collection of Event participants. */
    public interface EventParticipantCallback {
        /** Called when an Event participant identity information is received.
            @param status the status of the participant identity look-up operation
            @param identity the identity requested.
            @param eventParticipants the collection of participants
            */
        public void onNotify(Status status, String identity, Collection eventParticipants);
    }

    /** Interface for callbacks that receive Event status and an Event passcode */
    public interface EventPasscodeCallback {
        /** Called when an Event's passcode is retrieved.
            @param status the status of the passcode retrieval operation
            @param eventId the catalog identifier of the Event
            @param eventPasscode the specified event's passcode
        */
        public void onNotify(Status status, long eventId, String eventPasscode);
    }

    /** Sets the AgentLib instance on creation and forwards notifications to the client's callback. */
    static class InitCallback implements InitializationCallback {

        InitCallback(Context context, InitializationCallback toCall)
        {
            Log.d(TAG, "InitCallback");
            // The AgentLib instance is created and registered when this wrapper is constructed,
            // not when init finishes. initializeAsync() builds this wrapper before it starts the
            // native init, so getInstance() is non-null from that point on.
            AgentLib.setInstance(new AgentLib(context));
            mCallback = toCall;
        }

        private InitializationCallback mCallback;

        @Override
        public void onNotify(Status status, int nowProgress, int maxProgress,
                int retryCount, int failCount) {
            // Logs the progress as "now/max:retry/fail" and forwards the values unchanged to the
            // client's callback.
            Log.d(TAG, "InitCallback: status " + status + " " + nowProgress + "/" + maxProgress + ":" + retryCount + "/" + failCount);
            mCallback.onNotify(status, nowProgress, maxProgress, retryCount, failCount);
        }
    }

    public interface InitializationCallback {

        /**
         * progress and max give the position within init. retryCount and failCount are passed
         * through from the native side.
         */
        void onNotify(Status status, int progress, int max, int retryCount, int failCount);

    }

    /**
     * Result of a <code>createTag</code> operation.
     */
    public static class NewTagResult {
        /** The status of the operation. If other than {@code OK}, the operation was not successful.
         */
        public final Status mStatus;

        /** Catalog identifier for a new tag. When {@code status} is not {@code OK}, the value should be ignored. */
        public final long mTagId;

        NewTagResult(Status status, long tagId) {
            // Both fields are final, so a result does not change after it is built.
            mStatus = status;
            mTagId = tagId;
        }
    }
}
