// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse.internal.entity;

/**
 * Where camera captures are stored: publicly or not, shared through the given FileProvider
 * authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
