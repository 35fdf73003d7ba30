package com.norronex.activity.common.web;

import com.norronex.activity.mainPage.permission.SetForPermissionDialog;

/**
 * Continue and cancel act the same: they only dismiss the tips dialog when it exists, and nothing
 * else follows.
 */
class WebViewActivity$18$1 implements SetForPermissionDialog.PermissionCallBack {
  final WebViewActivity$18 this$1;

  WebViewActivity$18$1(final WebViewActivity$18 this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onContinue() {
    if (this$1.this$0.permissionTipsDialog != null) {
      this$1.this$0.permissionTipsDialog.dismiss();
    }
  }

  @Override
  public void onCancel() {
    if (this$1.this$0.permissionTipsDialog != null) {
      this$1.this$0.permissionTipsDialog.dismiss();
    }
  }
}
