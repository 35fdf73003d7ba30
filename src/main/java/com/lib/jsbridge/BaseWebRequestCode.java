/*
 * Request codes that link a broadcast request to the JS callback stored for it.
 */
package com.lib.jsbridge;

public class BaseWebRequestCode {

  public static final int GET_NOTICE_IMG_REQUEST_CODE = 100;

}
