package com.evlavan.SmartTaskManagerLite.model;

/**
 * Read-only item. Name and icon come only from the constructor, code is always "0" and enabled is
 * always false.
 */
public final class ListItem {

    private boolean enabled;
    private int icon;
    private String code;
    private String name;

    public ListItem()
    {
        code = "0";
        enabled = false;
    }

    public ListItem(String name, int icon)
    {
        code = "0";
        enabled = false;
        this.name = name;
        this.icon = icon;
    }

    public final String getName()
    {
        return name;
    }

    public final int getIcon()
    {
        return icon;
    }

    public final String getCode()
    {
        return code;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }
}
