/*
 * Empty class with no fields or methods.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

class UploadMarker
{
}
