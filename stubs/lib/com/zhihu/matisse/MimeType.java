// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the picker may offer.
 */
public enum MimeType {
    /**
     * Only JPEG; Matisse lists many more.
     */
    JPEG("image/jpeg");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> set = EnumSet.of(type);
        Collections.addAll(set, rest);
        return set;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
