/*
 * Declares an empty public class with no fields or methods.
 */
package com.norronex.activity.happynewyear;

public class ThemeUIBean_$$ExternalSynthetic0 {
}
