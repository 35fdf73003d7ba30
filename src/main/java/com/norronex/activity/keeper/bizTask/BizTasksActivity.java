/*
 * Hosts three BizTasksFragment tabs for pending, handled and self-initiated business tasks in a
 * tab layout with a pager, beneath a centred toolbar title. When the shared static new-task tag
 * exists, creation also sets its business-task update flag and saves it through the DAO.
 */
package com.norronex.activity.keeper.bizTask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BizTasksActivity extends BaseActivity {

    /**
     * Filter values passed to BizTasksFragment.newInstance, one per tab.
     */
    public static final String ME = "me";
    public static final String DONE = "done";
    public static final String WAIT = "wait";

    private List<Fragment> listFragment;
    private List<String> listTitle;
    private TabCommonAdapter fAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_tasks);

        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        initControls();
        setToolBarCenterTitle();
        // newTaskTag is a static field of CombineTaskFragment and may be null; insertOrReplace
        // writes the changed tag back over any stored row with the same key.
        if (CombineTaskFragment.newTaskTag != null) {
            CombineTaskFragment.newTaskTag.setUpdateBusinessTask(true);
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag);
        }
    }

    /**
     * A TextView with centre gravity is added to the toolbar so the title sits in the middle
     * rather than beside the up arrow.
     */
    private void setToolBarCenterTitle() {
        TextView title = new TextView(this);
        title.setTextColor(ContextCompat.getColor(this, R.color.color_de000000));
        title.setText("商业任务");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        title.setLayoutParams(params);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.addView(title);
    }

    private void initControls() {
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listFragment = new ArrayList<>();
        // Fragment order must match the title order below: index 0 pairs with the first title, and
        // so on.
        listFragment.add(BizTasksFragment.newInstance(WAIT));
        listFragment.add(BizTasksFragment.newInstance(DONE));
        listFragment.add(BizTasksFragment.newInstance(ME));

        listTitle = new ArrayList<>();
        listTitle.add("待处理");
        listTitle.add("处理过");
        listTitle.add("我发起");

        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle);
        // The offscreen limit equals the tab count, 3, so every tab's fragment stays alive while
        // switching.
        new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager, fAdapter).setOffscreenPageLimit(listFragment.size());
    }

}
