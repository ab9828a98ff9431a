package com.torbetix.lyve.mesh;

/**
 * Names are lowercase because the StorageAgent constructor maps the agent's platform string with
 * valueOf. "add" marks the Add list item.
 */
public enum StorageAgent$DevicePlatform {
    ios, android, macos, winos, add, cloud
}
