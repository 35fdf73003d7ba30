// Stand-in for ConvenientBanner's OnItemClickListener: a click on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
