package com.norronex.activity.common.web;

/**
 * Both face-match outcomes report through param.success. Success sends "10000", and failure sends
 * the error code as text.
 */
class WebViewActivity$11$1 implements FaceMatchCallBack {
  final WebViewActivity$11 this$1;

  WebViewActivity$11$1(final WebViewActivity$11 this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onFail(int errorcode, String message) {
    this$1.this$0.onNativeSuccess(this$1.this$0.param.success, "" + errorcode);
  }

  @Override
  public void onSucc(String imageSrc) {
    this$1.this$0.onNativeSuccess(this$1.this$0.param.success, "" + 10000);
  }
}
