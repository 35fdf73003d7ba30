// Stand-in for Matisse's MimeType: the media types a picker may list.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> ofOnlyImage() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }
}
