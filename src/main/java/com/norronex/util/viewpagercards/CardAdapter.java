/*
 * Contract for card pagers: the item count and the CardView at each position.
 */
package com.norronex.util.viewpagercards;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

  int MAX_ELEVATION_FACTOR = 4;

  int getCount();
  CardView getCardViewAt(int position);
}
