package com.torvato.sdk.confuse.tools;

/**
 * Debug switch of the confuse layer.
 */
public class DebugSwitch {
    public static boolean enabled = false;
}
