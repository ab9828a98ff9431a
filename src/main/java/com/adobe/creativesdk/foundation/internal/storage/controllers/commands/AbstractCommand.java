/*
 * Empty abstract subclass of CommandBase that adds no members.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

public abstract class AbstractCommand extends CommandBase {
}
