package com.norronex.commonview;

/**
 * 手机屏幕数据。用于内部应用本身计算尺寸
 */
public class PhoneScreen {
	/**
	 * Fallback used when KEY_PHONE_WIDTH is not stored; fields are not final.
	 */
	public static int WIDTH=720;//px
	public static int HEIGHT=1280;//px
}
