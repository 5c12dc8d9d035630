package com.torvato.sdk.m.utils;

/**
 * Debug switch of the channel layer.
 */
public class DebugMode {
    public static boolean enabled = false;
}
