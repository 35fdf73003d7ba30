/*
 * Builds disk-cache file names from MD5Util.packetMD5 of the image URI, followed by "_cach".
 */
package com.norronex.cache;

import com.norronex.util.MD5Util;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 文件保存名称生成器
 */
@Deprecated
public class MyFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		return MD5Util.packetMD5(imageUri) + "_cach";
	}
}
