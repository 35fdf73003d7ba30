/*
 * Package-private single-method callback taking pivot coordinates and a rotation as floats.
 */
package com.norronex.activity.common.viewImage;

interface OnRotateListener {

    void onRotate(float pivotX, float pivotY, float rotation);
}
