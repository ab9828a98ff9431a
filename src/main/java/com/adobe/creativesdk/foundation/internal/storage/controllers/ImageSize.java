package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Pixel size of the image a page shows.
 */
class ImageSize {
    int width;
    int height;
}
