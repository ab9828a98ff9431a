package com.telvono.sdk;

import java.io.File;

/**
 * Options for publishing one file as a work in progress.
 */
public class PublishWIPOptions extends PublishOptions {
    private final File file;

    public PublishWIPOptions(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
