package com.torvato.open.utils;

/**
 * Global switches of the SDK.
 */
public class Constants {
    /** Prints stack traces and request details when set. */
    public static boolean isDebug = false;
}
