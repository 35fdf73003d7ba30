/*
 * Integer ids for bindable properties and binding variables; _all (0) stands for every property,
 * and the binding classes match these ids in setVariable and onFieldChange.
 */
package com.aldemex.wyguide;

public class BR {
  public static final int _all = 0;

  public static final int countDownMin = 1;

  public static final int countDownSec = 2;

  public static final int modeValue = 3;

  public static final int question = 4;

  public static final int rating = 5;

  public static final int startTime = 6;

  public static final int status = 7;

  public static final int taskCount = 8;

  public static final int tips = 9;

  public static final int topic = 10;

  public static final int viewModel = 11;
}
