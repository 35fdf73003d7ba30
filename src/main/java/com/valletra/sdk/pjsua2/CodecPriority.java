package com.valletra.sdk.pjsua2;

/**
 * Codec priorities of the stack, from 0 (disabled) to PRIORITY_MAX.
 */
public class CodecPriority {
    public static final int PRIORITY_MAX = 255;
}
