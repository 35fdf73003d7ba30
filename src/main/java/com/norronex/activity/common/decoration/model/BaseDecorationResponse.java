/*
 * Shared item type for decoration lists, with four negative view-type codes for getItemType to
 * return.
 */
package com.norronex.activity.common.decoration.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface BaseDecorationResponse extends MultiItemEntity{


     int HEAD_REPORT = -1;

     int HEAD_RECORD = -2;

     int RECORD = -3;

     int REPORT = -4;
}
