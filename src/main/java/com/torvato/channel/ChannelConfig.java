/*
 * Stores the fully qualified class name of the channel platform implementation as a private static
 * string.
 */
package com.torvato.channel;

public class ChannelConfig {
    private static String platformClass = "com.torvato.channel.m4399.M4399Sdk";
}
