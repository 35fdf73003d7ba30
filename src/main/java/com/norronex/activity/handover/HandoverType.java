/*
 * Three handover kinds, approve, create and cc, with no behaviour.
 */
package com.norronex.activity.handover;

public enum HandoverType {
    approve,
    create,
    cc
}
