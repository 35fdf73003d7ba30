/*
 * Callback that BusinessBaseEdit.setListener fires whenever an edit view's input changes.
 */
package com.norronex.activity.keeper.businessChance.model;

public interface BusinessInfoChangeListener {

    void infoChanged();
}
