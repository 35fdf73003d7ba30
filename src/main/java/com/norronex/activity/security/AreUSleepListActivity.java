package com.norronex.activity.security;

import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

/**
 * The night-school questions of the staff member (/security/qa/list); a tap opens the question.
 */
public class AreUSleepListActivity extends BaseActivity {
    /**
     * The list segment of the night-school path, api/norronex/night_school/&lt;type&gt;.
     */
    public static final String TYPE_LIST = "list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_are_usleep_list);
        setTitle(getString(R.string.learning_title_are_u_sleep));
        setRightBtnText("");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, AreUSleepFragmentList.newInstance(TYPE_LIST))
                    .commit();
        }
    }
}
