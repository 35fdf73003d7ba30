package com.norronex.activity.newRegister;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.Map;

/**
 * Forwards a child click to a static handler in MyJobsActivity$getMyJobs$1.
 */
public final class MyJobsItemChildClickListener implements OnItemChildClickListener {
    public final MyJobsActivity activity;
    public final Map map;
    public final String text;
    public final int index;
    public final MyJobsActivity.MySkillAdapter skillAdapter;

    public MyJobsItemChildClickListener(MyJobsActivity myJobsActivity, Map map, String str, int i, MyJobsActivity.MySkillAdapter mySkillAdapter) {
        this.activity = myJobsActivity;
        this.map = map;
        this.text = str;
        this.index = i;
        this.skillAdapter = mySkillAdapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The handler receives the values captured at construction, plus the adapter, view and
        // position of the click.
        MyJobsActivity$getMyJobs$1._lambda$O1vF2WFhrNPkYR2GZXpqVte_s_4(this.activity, this.map, this.text, this.index, this.skillAdapter, baseQuickAdapter, view, i);
    }
}
