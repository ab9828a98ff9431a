package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

/**
 * The fragment class of a browser tab and the arguments it is created with.
 */
class FragmentInfo {
    Class fragmentClass;
    Bundle args;

    FragmentInfo(Class fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
