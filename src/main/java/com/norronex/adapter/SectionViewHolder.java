/*
 * Holds the header TextView that the section-list adapters store as a row's tag.
 */
package com.norronex.adapter;

import android.widget.TextView;

public class SectionViewHolder {
    public TextView sectionTv;
}
