/*
 * Builds the module path the hybrid page loads from the intent's functionName, appending "/" and
 * the idValue when one is given.
 */
package com.norronex.activity.cordova;

import android.text.TextUtils;

import com.plugin.HybridActivity;

/**
 * BU2 的 Cordova 页面（/common/cdv/main）：functionName 是网页里的功能路径，idValue 是要打开的单据 id
 */
public class CdvMainActivity extends HybridActivity {

    @Override
    protected String getModule() {
        String functionName = getIntent().getStringExtra("functionName");
        String idValue = getIntent().getStringExtra("idValue");
        // For example, functionName "a/b" with idValue "7" gives "a/b/7"; with no idValue it gives
        // "a/b".
        return TextUtils.isEmpty(idValue) ? functionName : functionName + "/" + idValue;
    }
}
