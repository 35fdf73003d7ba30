package com.norronex.util;

import androidx.core.content.FileProvider;

/**
 * 判断文件路径是否已经为限定的uri路径，
 * 只有符合的路径才能通过provider生成Uri
 */
public class IMFileProviderUtils extends FileProvider {
}
