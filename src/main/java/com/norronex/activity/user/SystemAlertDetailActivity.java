package com.norronex.activity.user;

import com.norronex.activity.common.web.WebViewActivity;

/**
 * The page a system alert links to ("url"), with its title bar for "titleVisible": the web container.
 */
public class SystemAlertDetailActivity extends WebViewActivity {
}
