/*
 * Mutable record for one app row. It holds the package name, label and category, memory, data and
 * cache sizes kept as display strings, a flag string and an icon. ThumbnailLoader sets the icon,
 * label and memory on its own thread, and PackageSizeObserver sets the data and cache sizes when
 * its size query returns.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.graphics.drawable.Drawable;

public final class AppEntry {

    private String 	packageName;
    private Drawable 	icon;
    private String 	label;
    private String 	category;
    private String 	memory;
    private String 	dataSize;
    private String 	cacheSize;
    private String 	flag;

    public AppEntry(String packageName, String label, String category, String memory, String datasize, String cacheSize, String flag) {
	this.packageName = packageName;
	// The icon starts as null until the loader sets it.
	this.icon = null;
	this.label = label;
	this.category = category;
	this.memory = memory;
	this.dataSize = datasize;
	this.cacheSize = cacheSize;
	this.flag = flag;
    }

    public final String getPackageName() {
	return packageName;
    }

    public final void setIcon(Drawable icon) {
	this.icon = icon;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final Drawable getIcon() {
	return icon;
    }

    public final void setMemory(String memory) {
	this.memory = memory;
    }

    public final String getLabel() {
	return label;
    }

    public final void setDataSize(String dataSize) {
	this.dataSize = dataSize;
    }

    public final String getCategory() {
	return category;
    }

    public final void setCacheSize(String cacheSize) {
	this.cacheSize = cacheSize;
    }

    public final String getMemory() {
	return memory;
    }

    public final String getDataSize() {
	return dataSize;
    }

    public final String getCacheSize() {
	return cacheSize;
    }

    /**
     * An empty flag leaves the label as it is; any other value makes ThumbnailLoader append an
     * auto-end suffix.
     */
    public final String getFlag() {
	return flag;
    }
}
