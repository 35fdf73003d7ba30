// Stand-in for BRVAH 3.x's LoadMoreModule: marks an adapter that loads more rows at the end of its list.
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
