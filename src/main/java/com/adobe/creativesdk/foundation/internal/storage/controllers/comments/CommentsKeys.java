/*
 * Map keys under which the add-comment result carries its status and URL.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

public class CommentsKeys
{
     public static String statusKey = "ADOBE_ASSET_VIEW_ADD_COMMENTS_STATUS";
     public static String urlKey = "ADOBE_ASSET_VIEW_ADD_COMMENTS_URL";
}
