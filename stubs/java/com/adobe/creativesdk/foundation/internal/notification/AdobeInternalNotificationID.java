// Stand-in for the asset-browser SDK's notification ids (notification layer, not in the first commit).
package com.adobe.creativesdk.foundation.internal.notification;

public enum AdobeInternalNotificationID {
    AdobeAppOrientationConfigurationChanged,
    AdobeAssetEditProgressChanged,
    AdobeAssetViewNavigateToCollectionNotification,
    AdobeAuthLoginNotification,
    AdobeAuthLoginExternalNotification,
    AdobeAuthLogoutNotification,
    AdobeCCFilesCollaborationChangeTitleToCollaborator,
    AdobeCCFilesCollaborationChangeTitleToTargetAsset,
    AdobeCCFilesForceRefreshAssetsList,
    AdobeCCFilesNotificationRefreshComment,
    AdobeCCFilesRefreshNotificationCount,
    AdobeCCFilesUploadSessionStarted,
    AdobeCCFilesUploadSessionComplete,
    AdobeCCFilesUploadSessionCancelled,
    AdobeDataSourceReady,
    AdobeLibraryOneUpControllerInitialized,
    AdobeMobilePackageOneUpControllerInitialized,
    AdobeNetworkStatusChangeNotification,
    AdobeStorageDataSourceDidLoadNewPageNotification,
    AdobeStorageSelectedAssetAssetCountChangeNotification,
    AdobeStorageSelectedAssetMultiselectModeDidChangeNotification,
    AdobeStorageServiceDisconnectedNotification,
    AdobeStorageUxAssetBrowserGlobalSearchBarOpened,
    AdobeStorageUxAssetBrowserGlobalSearchBarClosed,
    AdobeUxTabDataSourceChanged,
    CCContainerViewControllerEndRefreshNotification
}
