/*
 * List entry for a picker widget that pairs an integer key with the text the picker displays.
 */
package com.norronex.reactnative.model;

import com.contrarywind.interfaces.IPickerViewData;

public class PickerItem implements IPickerViewData {

    public int key;
    public String desc;

    @Override
    public String getPickerViewText() {
        return desc;
    }
}
