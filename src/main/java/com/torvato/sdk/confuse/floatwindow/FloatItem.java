package com.torvato.sdk.confuse.floatwindow;

/**
 * One entry of the float menu, from the config's "conf" array.
 */
public class FloatItem {
    public boolean enabled;
    public String desc;
    public String url;
    public String iconUrl;
    public String sort;
    public String flag;
    /** Shows a red dot on the icon. */
    public boolean red;
}
