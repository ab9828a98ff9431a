/*
 * Declares no members beyond the implicit default constructor.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

public class CommandStub {

		
}
