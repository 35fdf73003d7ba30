/*
 * Two handover reason kinds, fix and input, carrying no data.
 */
package com.norronex.activity.handover;

public enum  HandoverReasonType {
    fix,
    input
}
