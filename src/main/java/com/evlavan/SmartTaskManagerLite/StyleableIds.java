/*
 * Groups fixed integer values into public static arrays, one per name, with no methods or other
 * state. Every array lists its entries in ascending order with no repeats. An entry's meaning to a
 * reader is its index, so inserting a value shifts every later index in that array.
 */
package com.evlavan.SmartTaskManagerLite;

public final class StyleableIds {

    /**
     * Nineteen consecutive values, 2130772005 through 2130772023 (2023 − 2005 + 1 = 19).
     */
    public static final int[] themeAttrs = {
        2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
        2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
        2130772021, 2130772022, 2130772023
    };
    public static final int[] androidGravityAttr = {
        16842931
    };
    public static final int[] substrateAttrs = {
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974
    };
    public static final int[] androidSizeAttr = {
        16843071
    };
    /**
     * A zero-length array rather than null, so it can be passed or iterated without a null check.
     */
    public static final int[] emptyAttrs = new int[0];
    /**
     * All five values also appear in themeAttrs, so changing one of them means checking both
     * arrays.
     */
    public static final int[] sliderAttrs = {
        2130772006, 2130772010, 2130772011, 2130772015, 2130772017
    };
    public static final int[] pairAttrs = {
        2130772074, 2130772075
    };
    public static final int[] tripleAttrs = {
        2130772078, 2130772079, 2130772080
    };
    public static final int[] largeAttrs = {
        2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130,
        2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139,
        2130772140, 2130772141, 2130772142, 2130772143, 2130772144
    };
    public static final int[] singleAttr = {
        2130772077
    };
    /**
     * The first value, 2130772014, also sits in themeAttrs; the other two lie outside that run.
     */
    public static final int[] triAttrs = {
        2130772014, 2130772053, 2130772054
    };
    /**
     * Fourteen consecutive values, 2130772081 through 2130772094 (2094 − 2081 + 1 = 14).
     */
    public static final int[] fourteenAttrs = {
        2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087,
        2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094
    };
    /**
     * Shares five values with fullAttrs, but not 16843232, which fullAttrs skips.
     */
    public static final int[] colorAttrs = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Seventeen values: thirteen smaller ones followed by the four-value run 2130772045 to
     * 2130772048, so ascending order holds across both groups.
     */
    public static final int[] fullAttrs = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237, 16843375, 2130772045, 2130772046, 2130772047, 2130772048
    };
    public static final int[] textAttrs = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843829
    };
    public static final int[] fontAttrs = {
        2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116,
        2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123
    };
    public static final int[] shadowAttrs = {
        16843039, 16843296, 16843364, 2130772058, 2130772059
    };
    /**
     * Ten values: six smaller ones followed by the consecutive run 2130772049 to 2130772052.
     */
    public static final int[] paddingAttrs = {
        16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772049, 2130772050,
        2130772051, 2130772052
    };
    public static final int[] groupAttrs = {
        2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044
    };
    public static final int[] boundsAttrs = {
        16842970, 2130772024, 2130772025
    };
    public static final int[] iconAttrs = {
        2130772095, 2130772096, 2130772097, 2130772098
    };
    public static final int[] extraAttrs = {
        2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105,
        2130772106, 2130772107, 2130772108, 2130772109
    };
}
