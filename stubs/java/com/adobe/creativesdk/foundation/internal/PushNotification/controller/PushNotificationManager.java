// Stand-in for the asset-browser SDK's push notification manager under its other package (not in the
// first commit): the same manager.
package com.adobe.creativesdk.foundation.internal.PushNotification.controller;

public class PushNotificationManager extends com.adobe.creativesdk.foundation.internal.PushNotification.manager.PushNotificationManager {
}
