// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse.engine;

/**
 * Loads the pictures the picker shows.
 */
public interface ImageEngine {
}
