/*
 * Declares an empty public class with no fields or methods.
 */
package com.norronex.activity.keeper;

public class Test {
}
