package com.norronex.activity.common.web;

import com.norronex.widget.CommonDialog;

/**
 * Both button callbacks return without doing anything.
 */
class WebViewActivity$23$1 implements CommonDialog.OnClickBottomListener {
  final WebViewActivity$23 this$1;

  WebViewActivity$23$1(final WebViewActivity$23 this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onPositiveClick() {
    return;
  }

  @Override
  public void onNegtiveClick() {
    return;
  }
}
