/*
 * Tells a GridLayoutManager how many spans each adapter position takes, asking the adapter whether
 * the position is a header or footer.
 */
package com.common.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private XRecyclerViewAdapter adapter;

    public HeaderSpanSizeLookup(XRecyclerViewAdapter adapter,int spanSize){
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

	@Override
	public int getSpanSize(int position) {
		boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
		// Header and footer rows get the configured span size, all other rows one span; with
		// spanSize 3, a header fills three spans.
		return isHeaderOrFooter ? mSpanSize : 1;
	}

}
