package com.torvato.sdk.m.controller;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The channel's settings, read from the properties file shipped in the assets.
 */
public class PlatformConfig {
    private static final String FILE = "torvato_platform.properties";

    private final Properties props = new Properties();

    public PlatformConfig(Context context) {
        try {
            InputStream in = context.getAssets().open(FILE);
            props.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The setting's value, or "" when it is not set. */
    public String getPropValue(String key) {
        return props.getProperty(key, "");
    }

    /** 1 for landscape, 0 for portrait. */
    public int getGameLand() {
        return Integer.parseInt(getPropValue("gameLand"));
    }
}
