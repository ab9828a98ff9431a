package com.torbetix.lyve;

import org.junit.rules.TemporaryFolder;

import java.io.File;

/** A temporary folder whose "clouds" folder the cloud stand-in serves while a test runs (`adobe.cloud.root`). */
public class CloudFolder extends TemporaryFolder {
    File cloudRoot;

    @Override
    protected void before() throws Throwable {
        super.before();
        cloudRoot = new File(getRoot(), "clouds");
        System.setProperty("adobe.cloud.root", cloudRoot.getPath());
    }

    @Override
    protected void after() {
        System.clearProperty("adobe.cloud.root");
        super.after();
    }
}
