/*
 * Declares an empty result type with no fields, so parsing any JSON into it keeps nothing.
 */
package com.norronex.retrofit.result;

public class LBInfo {
}
