/*
 * Declares an empty package-private class with no members.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

class EditPlaceholder {
}
