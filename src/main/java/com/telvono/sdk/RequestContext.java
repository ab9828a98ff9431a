package com.telvono.sdk;

/**
 * Settings a server request is made with, handed to the task that runs the request.
 */
public class RequestContext {
}
