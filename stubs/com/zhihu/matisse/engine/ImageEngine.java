// Stand-in for Matisse's ImageEngine: the image loader a picker uses.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
