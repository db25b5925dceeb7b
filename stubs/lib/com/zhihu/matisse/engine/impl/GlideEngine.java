// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * ImageEngine backed by Glide.
 */
public class GlideEngine implements ImageEngine {
}
