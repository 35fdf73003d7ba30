/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.aldemex.wyguide;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.aldemex.wyguide.permission.MIPUSH_RECEIVE";

    public static final String JPUSH_MESSAGE = "com.aldemex.wyguide.permission.JPUSH_MESSAGE";
  }

}
