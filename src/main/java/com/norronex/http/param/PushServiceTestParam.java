/*
 * JSON body type that adds nothing to BasePostJsonParam.
 */
package com.norronex.http.param;

public class PushServiceTestParam extends BasePostJsonParam {
}
