package com.norronex.activity.user;

import com.norronex.activity.common.web.WebViewActivity;

/**
 * The web container on a translucent window (its theme in the manifest), for pages such as the
 * mood check-in that float over the screen below.
 */
public class TransparentWebViewActivity extends WebViewActivity {
}
