package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

/**
 * Root of the payloads that travel with a browser command. It carries no data itself; each
 * subclass adds the fields its receivers read.
 */
public abstract class CommandBase {
}
