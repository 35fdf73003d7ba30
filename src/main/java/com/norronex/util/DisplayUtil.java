package com.norronex.util;

/**
 * The app's name for the library's DisplayUtil: dp, sp and px conversions and the screen size.
 */
public class DisplayUtil extends com.aldemex.libvanke.util.DisplayUtil {
}
