// Stand-in for Matisse's GlideEngine: names Glide as the picker's image loader.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
