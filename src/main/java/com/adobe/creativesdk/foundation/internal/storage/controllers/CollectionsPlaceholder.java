/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

class CollectionsPlaceholder {
}
