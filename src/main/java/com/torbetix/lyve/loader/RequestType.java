/*
 * Kind of work a RequestInfo describes, set by each ContentLoader request method.
 */
package com.torbetix.lyve.loader;

enum RequestType {
    MetaData,
    LocalThumbnail,
    Thumbnail,
    Blob
}
