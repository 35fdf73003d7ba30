package com.norronex.activity.receipt.materialPrice;

import com.norronex.activity.receipt.CashierInputFilter;

/**
 * Lets a meter reading field take digits with at most the given number of decimal places.
 */
public class MeterInputFilter extends CashierInputFilter {

    public MeterInputFilter(int decimals) {
        super(decimals);
    }
}
