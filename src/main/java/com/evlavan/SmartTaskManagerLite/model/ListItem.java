package com.evlavan.SmartTaskManagerLite.model;

/**
 * Read-only item. Name and level come only from the constructor, code is always "0" and enabled is
 * always false.
 */
public final class ListItem {

    private boolean enabled;
    private int level;
    private String code;
    private String name;

    public ListItem()
    {
        code = "0";
        enabled = false;
    }

    public ListItem(String s, int i)
    {
        code = "0";
        enabled = false;
        name = s;
        level = i;
    }

    public final String getName()
    {
        return name;
    }

    public final int getLevel()
    {
        return level;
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
