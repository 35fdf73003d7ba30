/*
 * Single callback that receives a failure for user-facing handling.
 */
package com.aldemex.libvanke.net;

public interface OnHandleException {

  void onHandle(Throwable e);

}
