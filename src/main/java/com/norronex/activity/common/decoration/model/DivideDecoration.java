/*
 * Divider item whose view type is its public type field, 0 by default.
 */
package com.norronex.activity.common.decoration.model;

public class DivideDecoration implements BaseDecorationResponse {
    @Override
    public int getItemType() {
        return type;
    }

    public int type = 0;
}
