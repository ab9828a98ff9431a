package com.telvono.sdk;

import java.io.File;

/**
 * Options for publishing one file as a work in progress.
 */
public class f_2 extends b_2 {
    private final File file;

    public f_2(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
