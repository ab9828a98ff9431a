package com.telvono.sdk;

/**
 * Base of the options a publish is started with.
 */
public class PublishOptions {
}
