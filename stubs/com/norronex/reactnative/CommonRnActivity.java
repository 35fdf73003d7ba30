// Stand-in for the app's React Native page (/common/reactnative): React Native, the host, is not rebuilt; the page says so.
package com.norronex.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CommonRnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("React Native 页面不可用");
        setContentView(text);
    }
}
