/*
 * Builds a filter screen for payment reminders. onCreate reads from the launching Intent a list of
 * projects with nested grids, three lists of selectable tags and two min/max ranges, then
 * viewsInit binds each list to a RecyclerView adapter. Selections are stored as flags on the
 * passed-in objects, and selectedProjectIndex and selectedGridIndex track the one chosen project
 * and grid. Confirm copies the typed ranges into MaxMin holders and returns every list under the
 * keys it arrived with, using RESULT_OK. The extras must be read before viewsInit, because
 * viewsInit falls back to defaults only when that data is missing or empty.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.payment.FilterPaymentColorAdapter;
import com.norronex.adapter.payment.FilterPaymentGridAdapter;
import com.norronex.adapter.payment.FilterPaymentProjectAdapter;
import com.norronex.adapter.payment.FilterPaymentStateAdapter;
import com.norronex.adapter.payment.FilterPaymentTimeAdapter;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.util.keyboard.KeyboardChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选催缴
 */
public class FilterPaymentActivity extends BaseActivity {

    private RecyclerView mProjectRecyclerView = null;
    private FilterPaymentProjectAdapter projectListAdapter;
    /**
     * Index into paymentGridResults of the selected project. It starts at 0 and viewsInit replaces
     * it with the first project whose isProjectSelected flag is set.
     */
    private int selectedProjectIndex = 0;

    private RecyclerView mGridRecyclerView = null;
    private FilterPaymentGridAdapter gridListAdapter;
    /**
     * Backing list for gridListAdapter holding the current project's grids. It is cleared and
     * refilled, never reassigned, so the adapter keeps pointing at the same list object.
     */
    private List<PaymentGridResult.GridsBean> gridsBeanList = new ArrayList<>();
    /**
     * Index of the selected grid within the selected project's grids; picking another project
     * resets it to 0.
     */
    private int selectedGridIndex = 0;

    private RecyclerView mPaymentStatusRecyclerView = null;
    private FilterPaymentStateAdapter paymentStatusListAdapter;
    /**
     * Status tags taken from the Intent, or four default labels when the Intent supplies none;
     * each bean's flag marks it chosen, so several can be chosen at once.
     */
    private ArrayList<FilterBean> paymentStatusListdata = new ArrayList<>();

    private RecyclerView mColorTagRecyclerView = null;
    private FilterPaymentColorAdapter colorTagListAdapter;
    private ArrayList<FilterBean> colorTagListdata = new ArrayList<>();

    private RecyclerView mTimeTagRecyclerView = null;
    private FilterPaymentTimeAdapter timeTagListAdapter;
    private ArrayList<FilterBean> timeTagListdata = new ArrayList<>();

    private EditText timeMinTv;
    private EditText timeMaxTv;
    private EditText moneyMinTv;
    private EditText moneyMaxTv;

    private TextView show_more_project;
    private TextView gridListMore;
    private ImageView paymentStatusMore;
    private ImageView colorTagListMore;
    private ImageView timeTagListMore;

    /**
     * Time and money ranges kept as raw strings. They are null when the Intent lacks them, until
     * viewsInit creates empty holders.
     */
    private MaxMin timeMaxMin;
    private MaxMin moneyMaxMin;

    /**
     * Projects with their grids; project and grid selection flags live on these objects, and the
     * same list reference is put back into the result on confirm.
     */
    private ArrayList<PaymentGridResult> paymentGridResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_payment);


        // The confirm handler writes results under these same extra keys, so the caller reads back
        // exactly the structures it sent.
        paymentGridResults = getIntent().getParcelableArrayListExtra("paymentGridResults");
        paymentStatusListdata.addAll(getIntent().getParcelableArrayListExtra("paymentStatusListdata"));
        timeTagListdata.addAll(getIntent().getParcelableArrayListExtra("timeTagListdata"));
        colorTagListdata.addAll(getIntent().getParcelableArrayListExtra("colorTagListdata"));
        timeMaxMin = getIntent().getParcelableExtra("timeMaxMin");
        moneyMaxMin = getIntent().getParcelableExtra("moneyMaxMin");


        // viewsInit depends on every field assigned above, both for prefilling the views and for
        // choosing defaults.
        viewsInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("reminder_page"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the four field texts into the MaxMin holders. Then, for each range with both ends
     * filled, it swaps the ends when max is numerically below min and writes them back to the
     * fields. Example: time min "6" and max "2" give 2 < 6, so swip makes min "2" and max "6" and
     * the fields show 2 and 6. Non-integer text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void disposeScope() {
        timeMaxMin.setMin(timeMinTv.getText().toString());
        timeMaxMin.setMax(timeMaxTv.getText().toString());
        moneyMaxMin.setMin(moneyMinTv.getText().toString());
        moneyMaxMin.setMax(moneyMaxTv.getText().toString());
        // The ends are compared only when both are filled; a range with one empty end stays open
        // on that side and is left unchanged.
        if (!TextUtils.isEmpty(timeMinTv.getText().toString()) && !TextUtils.isEmpty(timeMaxTv.getText().toString())) {
            if (Integer.parseInt(timeMaxTv.getText().toString()) < Integer.parseInt(timeMinTv.getText().toString())) {
                timeMaxMin.swip();
                timeMinTv.setText(timeMaxMin.getMin());
                timeMaxTv.setText(timeMaxMin.getMax());
            }
        }
        if (!TextUtils.isEmpty(moneyMinTv.getText().toString()) && !TextUtils.isEmpty(moneyMaxTv.getText().toString())) {
            // Reads the values back from moneyMaxMin, which holds exactly the field text copied
            // just above, so the result matches comparing the fields directly.
            if (Integer.parseInt(moneyMaxMin.getMax()) < Integer.parseInt(moneyMaxMin.getMin())) {
                moneyMaxMin.swip();
                moneyMinTv.setText(moneyMaxMin.getMin());
                moneyMaxTv.setText(moneyMaxMin.getMax());
            }
        }
    }

    private void viewsInit() {

        // Hides console_layout while the soft keyboard is up. When the keyboard goes away,
        // disposeScope normalises the typed ranges before the layout is shown again.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    ((LinearLayout) findViewById(R.id.console_layout)).setVisibility(View.GONE);
                } else {
                    disposeScope();
                    ((LinearLayout) findViewById(R.id.console_layout)).setVisibility(View.VISIBLE);
                }
            }
        });

        ((TextView) findViewById(R.id.empty_view)).setOnClickListener((view) -> {
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED and none
            // of the edits.
            finish();
        });


        timeMaxTv = (EditText) findViewById(R.id.timeMax);
        timeMinTv = (EditText) findViewById(R.id.timeMin);
        // Focusing either time field clears every time-tag flag, so a typed range and a preset
        // duration are not both active. The time-tag click handler clears these fields for the
        // same reason.
        timeMaxTv.setOnFocusChangeListener((View view, boolean hasFocus) -> {
            if (hasFocus) {
                for (FilterBean bean : timeTagListdata) {
                    bean.setSelected(false);
                }
                timeTagListAdapter.notifyDataSetChanged();
            }
        });
        timeMinTv.setOnFocusChangeListener((View view, boolean hasFocus) -> {
            if (hasFocus) {
                for (FilterBean bean : timeTagListdata) {
                    bean.setSelected(false);
                }
                timeTagListAdapter.notifyDataSetChanged();
            }
        });

        // Prefill the fields from a passed range; otherwise create an empty holder so the later
        // setMin and setMax calls have an object to write to.
        if (timeMaxMin != null) {
            timeMaxTv.setText(timeMaxMin.getMax());
            timeMinTv.setText(timeMaxMin.getMin());
        } else {
            timeMaxMin = new MaxMin();
        }
        moneyMaxTv = (EditText) findViewById(R.id.moneyMax);
        moneyMinTv = (EditText) findViewById(R.id.moneyMin);
        if (moneyMaxMin != null) {
            moneyMaxTv.setText(moneyMaxMin.getMax());
            moneyMinTv.setText(moneyMaxMin.getMin());
        } else {
            moneyMaxMin = new MaxMin();
        }
        ((TextView) findViewById(R.id.confirm)).setOnClickListener((View view) -> {
            // The lists go back as the same objects whose flags the click handlers toggled in
            // place.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("paymentGridResults", paymentGridResults);
            intent.putParcelableArrayListExtra("paymentStatusListdata", paymentStatusListdata);
            intent.putParcelableArrayListExtra("timeTagListdata", timeTagListdata);
            intent.putParcelableArrayListExtra("colorTagListdata", colorTagListdata);

            // The ranges are copied from the fields again so the latest text is sent even if the
            // keyboard never closed; disposeScope's swap is not applied here.
            timeMaxMin.setMin(timeMinTv.getText().toString());
            timeMaxMin.setMax(timeMaxTv.getText().toString());
            moneyMaxMin.setMin(moneyMinTv.getText().toString());
            moneyMaxMin.setMax(moneyMaxTv.getText().toString());

            intent.putExtra("timeMaxMin", timeMaxMin);
            intent.putExtra("moneyMaxMin", moneyMaxMin);

            setResult(RESULT_OK, intent);
            finish();
        });
        ((TextView) findViewById(R.id.reset)).setOnClickListener((View view) -> {
            // Clears the flags on all three tag lists and empties the four range fields. The
            // project and grid selection is left as it is.
            for (FilterBean filterBean : paymentStatusListdata) {
                filterBean.setSelected(false);
            }
            paymentStatusListAdapter.notifyDataSetChanged();

            for (FilterBean filterBean : colorTagListdata) {
                filterBean.setSelected(false);
            }
            colorTagListAdapter.notifyDataSetChanged();


            for (FilterBean filterBean : timeTagListdata) {
                filterBean.setSelected(false);
            }
            timeTagListAdapter.notifyDataSetChanged();

            timeMinTv.setText("");
            timeMaxTv.setText("");
            moneyMinTv.setText("");
            moneyMaxTv.setText("");
        });

        // 项目列表
        /*****************region*********************/
        mProjectRecyclerView = (RecyclerView) findViewById(R.id.projectList);
        // The adapter gets the same paymentGridResults list, so flag changes made in the click
        // handler appear after notifyDataSetChanged.
        projectListAdapter = new FilterPaymentProjectAdapter(this, paymentGridResults);
        mProjectRecyclerView.setAdapter(projectListAdapter);

        // Flexbox wraps the project chips onto new rows, left-aligned, so chips of different
        // widths flow like text.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP); // 按正常方向换行
        layoutManager.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向，起点在左端
        layoutManager.setAlignItems(AlignItems.CENTER); //交叉轴居中
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); // 沿主轴起点对齐
        mProjectRecyclerView.setLayoutManager(layoutManager);

        // 假定默认一行三个tab
        show_more_project = (TextView) findViewById(R.id.show_more_project);
        //setBounds(左,上,右,下)
        Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_down);
        // setCompoundDrawables draws only a drawable whose bounds are already set, so the arrow is
        // given a fixed 33 by 30 pixel box first.
        draw.setBounds(0, 0, 33, 30);
        show_more_project.setCompoundDrawables(null, null, draw, null);

        show_more_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter's expanded flag and rebinds. The label and arrow then switch
                // to "收起" with an up arrow, or back to "更多" with a down arrow.
                projectListAdapter.setShowMore(!projectListAdapter.isShowMore());
                projectListAdapter.notifyDataSetChanged();
                if (projectListAdapter.isShowMore()) {
                    show_more_project.setText("收起");
                    Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_up);
                    draw.setBounds(0, 0, 33, 30);
                    show_more_project.setCompoundDrawables(null, null, draw, null);
                } else {
                    show_more_project.setText("更多");
                    Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    draw.setBounds(0, 0, 33, 30);
                    show_more_project.setCompoundDrawables(null, null, draw, null);
                }
            }
        });
        // With 4 projects the toggle is shown. With 3 or fewer, or a null list, it is GONE and
        // takes no space.
        if (paymentGridResults != null && paymentGridResults.size() > 3) {
            show_more_project.setVisibility(View.VISIBLE);
        } else {
            show_more_project.setVisibility(View.GONE);
        }

        projectListAdapter.setOnItemClickListener(new FilterPaymentProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unflags the old project and its selected grid before the indexes move, then
                // flags the new project and its first grid, keeping the flags in step with the two
                // indexes. Example: moving from project 0 with grid 2 to project 1 clears project
                // 0 and its grid 2, then sets project 1 and its grid 0. The new project needs at
                // least one grid, because get(0) is called.
                paymentGridResults.get(selectedProjectIndex).setProjectSelected(false);
                paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(false);
                selectedProjectIndex = position;
                selectedGridIndex = 0;
                paymentGridResults.get(selectedProjectIndex).setProjectSelected(true);
                paymentGridResults.get(selectedProjectIndex).getGrids().get(0).setSelected(true);
                projectListAdapter.notifyDataSetChanged();
                // 点击项目 展示网格图
                gridsBeanList.clear();
                // Refills the shared grid list from the new project. Above three grids, the more
                // toggle returns to its collapsed state with a down arrow; otherwise it becomes
                // INVISIBLE, so it still keeps its space.
                gridsBeanList.addAll(paymentGridResults.get(selectedProjectIndex).getGrids());
                if (gridsBeanList.size() > 3) {
                    gridListAdapter.setShowMore(false);
                    gridListMore.setVisibility(View.VISIBLE);
                    gridListMore.setText("更多");
                    //setBounds(左,上,右,下)
                    Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    draw.setBounds(0, 0, 33, 30);
                    gridListMore.setCompoundDrawables(null, null, draw, null);
                } else {
                    gridListMore.setVisibility(View.INVISIBLE);
                }
                gridListAdapter.notifyDataSetChanged();
            }
        });
        /*****************endregion*********************/

        // 网格列表
        /*****************region*********************/
        for (int i = 0; i < paymentGridResults.size(); i++) {
            if (paymentGridResults.get(i).isProjectSelected()) {
                selectedProjectIndex = i;
                break;
            }
        }

        // Does the same for that project's grids; when none is flagged, or the list is null or
        // empty, selectedGridIndex stays 0.
        List<PaymentGridResult.GridsBean> grids = paymentGridResults.get(selectedProjectIndex).getGrids();
        if (grids != null && grids.size() > 0) {
            for (int i = 0; i < grids.size(); i++) {
                if (grids.get(i).getSelected()) {
                    selectedGridIndex = i;
                    break;
                }
            }
        }

        mGridRecyclerView = (RecyclerView) findViewById(R.id.gridlist);
        // Filled only after the project index is settled, so the first rendering shows the chosen
        // project's grids.
        gridsBeanList.addAll(paymentGridResults.get(selectedProjectIndex).getGrids());
        gridListAdapter = new FilterPaymentGridAdapter(this, gridsBeanList);
        mGridRecyclerView.setAdapter(gridListAdapter);

        FlexboxLayoutManager gridLayoutManager = new FlexboxLayoutManager(this);
        gridLayoutManager.setFlexWrap(FlexWrap.WRAP); // 按正常方向换行
        gridLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向，起点在左端
        gridLayoutManager.setAlignItems(AlignItems.CENTER); //交叉轴居中
        gridLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 沿主轴起点对齐
        mGridRecyclerView.setLayoutManager(gridLayoutManager);


        // 假定默认一行三个tab
        gridListAdapter.setOnItemClickListener((view, position) -> {
            // Single selection within the current project: the previous grid is unflagged before
            // the new one is flagged. gridsBeanList holds the same bean references, because addAll
            // copies references, so the adapter sees the change.
            paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(false);
            selectedGridIndex = position;
            paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(true);
            gridListAdapter.notifyDataSetChanged();
        });
        // Assigned after the project click handler was registered. That handler reads the field
        // only when clicked, so by then it holds this view.
        gridListMore = (TextView) findViewById(R.id.show_more_grid);
        if (gridsBeanList.size() > 3) {
            gridListMore.setVisibility(View.VISIBLE);
        } else {
            gridListMore.setVisibility(View.INVISIBLE);
        }

        gridListMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse toggle as the project list, with the label and arrow
                // switched to match the new state.
                gridListAdapter.setShowMore(!gridListAdapter.isShowMore());
                gridListAdapter.notifyDataSetChanged();
                if (gridListAdapter.isShowMore()) {
                    gridListMore.setText("收起");
                    //setBounds(左,上,右,下)
                    Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_up);
                    draw.setBounds(0, 0, 33, 30);
                    gridListMore.setCompoundDrawables(null, null, draw, null);
                } else {
                    gridListMore.setText("更多");
                    //setBounds(左,上,右,下)
                    Drawable draw = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    draw.setBounds(0, 0, 33, 30);
                    gridListMore.setCompoundDrawables(null, null, draw, null);
                }
            }
        });
        /*****************endregion*********************/

        if (paymentStatusListdata == null || paymentStatusListdata.size() == 0) {
            paymentStatusListdata = new ArrayList<>();
            paymentStatusListdata.add(new FilterBean("应发催缴通知书"));
            paymentStatusListdata.add(new FilterBean("可发律师函"));
            paymentStatusListdata.add(new FilterBean("应发律师函"));
            paymentStatusListdata.add(new FilterBean("应起诉"));
        }

        mPaymentStatusRecyclerView = (RecyclerView) findViewById(R.id.payment_status_list);
        // The adapter is built after the defaults are chosen, so it binds to whichever list the
        // field now refers to.
        paymentStatusListAdapter = new FilterPaymentStateAdapter(this, paymentStatusListdata);
        mPaymentStatusRecyclerView.setAdapter(paymentStatusListAdapter);

        FlexboxLayoutManager statusLayoutManager = new FlexboxLayoutManager(this);
        statusLayoutManager.setFlexWrap(FlexWrap.WRAP); // 按正常方向换行
        statusLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向，起点在左端
        statusLayoutManager.setAlignItems(AlignItems.CENTER); //交叉轴居中
        statusLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 沿主轴起点对齐
        mPaymentStatusRecyclerView.setLayoutManager(statusLayoutManager);

        // 假定默认一行三个tab
        paymentStatusListAdapter.setOnItemClickListener(new FilterPaymentStateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status tags allow several choices: each tap flips only the tapped item's flag.
                paymentStatusListdata.get(position).setSelected(!paymentStatusListdata.get(position).isSelected());
                paymentStatusListAdapter.notifyDataSetChanged();
            }
        });
        paymentStatusMore = (ImageView) findViewById(R.id.payment_status_more);
        paymentStatusMore.setOnClickListener((view) -> {
            gridListAdapter.notifyDataSetChanged();
        });

        if (colorTagListdata == null || colorTagListdata.size() == 0) {
            // The three defaults are hex colour strings handed to the colour adapter, each
            // unselected.
            colorTagListdata.add(new FilterBean("#FFFF8880"));
            colorTagListdata.add(new FilterBean("#FFFFE269"));
            colorTagListdata.add(new FilterBean("#FF79D06E"));
        }

        mColorTagRecyclerView = (RecyclerView) findViewById(R.id.color_tag_list);
        colorTagListAdapter = new FilterPaymentColorAdapter(this, colorTagListdata);
        mColorTagRecyclerView.setAdapter(colorTagListAdapter);

        // Colour and time tags use a fixed three-column grid instead of flexbox, which fits the
        // three defaults in one row.
        GridLayoutManager colorTagLayoutManager = new GridLayoutManager(this, 3);
        mColorTagRecyclerView.setLayoutManager(colorTagLayoutManager);


        // 假定默认一行三个tab
        colorTagListAdapter.setOnItemClickListener(new FilterPaymentColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap flips only the tapped colour tag, so several colours can be chosen at
                // once.
                colorTagListdata.get(position).setSelected(!colorTagListdata.get(position).isSelected());
                colorTagListAdapter.notifyDataSetChanged();
            }
        });
        colorTagListMore = (ImageView) findViewById(R.id.color_tag_more);
        colorTagListMore.setOnClickListener((view) -> {
            colorTagListAdapter.notifyDataSetChanged();
        });

        if (timeTagListdata == null || timeTagListdata.size() == 0) {
            timeTagListdata = new ArrayList<>();
            // Three default duration labels are used when the caller supplied none.
            timeTagListdata.add(new FilterBean("1-3个月"));
            timeTagListdata.add(new FilterBean("4-6个月"));
            timeTagListdata.add(new FilterBean("7个月以上"));
        }

        mTimeTagRecyclerView = (RecyclerView) findViewById(R.id.time_tag_list);
        timeTagListAdapter = new FilterPaymentTimeAdapter(this, timeTagListdata);
        mTimeTagRecyclerView.setAdapter(timeTagListAdapter);

        GridLayoutManager timeTagLayoutManager = new GridLayoutManager(this, 3);
        mTimeTagRecyclerView.setLayoutManager(timeTagLayoutManager);


        // 假定默认一行三个tab
        timeTagListAdapter.setOnItemClickListener(new FilterPaymentTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //取消时长筛选框里的输入 避免多选项同时应用
                timeMinTv.setText("");
                timeMaxTv.setText("");
                // Focus is cleared after the text. The focus listener acts only when a field gains
                // focus, so losing it here does not undo the flag flip that follows.
                timeMaxTv.clearFocus();
                timeMinTv.clearFocus();

                // Time tags allow several choices; each tap flips only the tapped item's flag.
                timeTagListdata.get(position).setSelected(!timeTagListdata.get(position).isSelected());
                timeTagListAdapter.notifyDataSetChanged();
            }
        });
        timeTagListMore = (ImageView) findViewById(R.id.time_tag_more);
        timeTagListMore.setOnClickListener((view) -> {
            timeTagListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * A display string plus a selection flag, made Parcelable so the tag lists survive the Intent
     * round trip. writeToParcel and the Parcel constructor must keep the same order: the string,
     * then the byte.
     */
    public static class FilterBean implements Parcelable {
        private String showStr;
        private boolean isSelected = false;

        protected FilterBean(Parcel in) {
            showStr = in.readString();
            // The flag travels as a byte, 1 or 0; any nonzero byte reads back as true.
            isSelected = in.readByte() != 0;
        }

        public FilterBean(String showStr) {
            this.showStr = showStr;
        }

        public String getShowStr() {
            return showStr;
        }

        public void setShowStr(String showStr) {
            this.showStr = showStr;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(showStr);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        /**
         * Android looks up this static CREATOR to rebuild beans, and arrays of beans, from a
         * Parcel.
         */
        public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
            @Override
            public FilterBean createFromParcel(Parcel in) {
                return new FilterBean(in);
            }

            @Override
            public FilterBean[] newArray(int size) {
                return new FilterBean[size];
            }
        };
    }

    /**
     * Holds the two ends of a range as strings, which may be empty or null, so an unset end
     * round-trips as text; disposeScope does the only numeric comparison.
     */
    public static class MaxMin implements Parcelable {

        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        /**
         * Exchanges the two ends without checking them: min "9" and max "3" become min "3" and max
         * "9".
         */
        public void swip() {
            String temp = min;
            min = max;
            max = temp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes min, then max; the Parcel constructor reads them back in that same order.
            parcel.writeString(this.min);
            parcel.writeString(this.max);
        }

        /**
         * An empty holder whose ends stay null until setMin and setMax are called.
         */
        public MaxMin() {
        }

        protected MaxMin(Parcel in) {
            this.min = in.readString();
            this.max = in.readString();
        }

        /**
         * Rebuilds MaxMin from a Parcel through the protected constructor, so getParcelableExtra
         * can recreate the passed ranges.
         */
        public static final Creator<MaxMin> CREATOR = new Creator<MaxMin>() {
            @Override
            public MaxMin createFromParcel(Parcel source) {
                return new MaxMin(source);
            }

            @Override
            public MaxMin[] newArray(int size) {
                return new MaxMin[size];
            }
        };
    }
}
