/*
 * Lets the user choose payment filters (one project and one of its grids, status tags, colour
 * tags, time tags, and typed time and money ranges), then hands them back to the caller as an
 * activity result. The caller passes every list and both ranges as Parcelable extras. onCreate
 * copies them into fields, and viewsInit binds each list to a RecyclerView adapter whose click
 * listeners flip the selected flags on those same objects. Confirm writes the edited lists and the
 * MaxMin ranges back under the same extra keys with RESULT_OK. Project and grid choice is
 * single-select and tracked by two indices; the tag lists are multi-select toggles.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class FilterPaymentActivity extends BaseActivity {

    /**
     * Projects, each holding its grids. The selection flags live on these objects, and the list is
     * returned as-is on confirm.
     */
    private ArrayList<PaymentGridResult> paymentGridResults;
    private RecyclerView mProjectRecyclerView = null;
    private FilterPaymentProjectAdapter projectListAdapter;
    private TextView show_more_project;
    /**
     * Index into paymentGridResults of the one selected project. The project click handler keeps
     * it in step with the isProjectSelected flags.
     */
    private int selectedProjectIndex = 0;
    private RecyclerView mGridRecyclerView = null;
    private FilterPaymentGridAdapter gridListAdapter;
    private TextView gridListMore;
    /**
     * Grids of the selected project that back the grid adapter. It is cleared and refilled in
     * place when the project changes.
     */
    private List<PaymentGridResult.GridsBean> gridsBeanList = new ArrayList<>();
    /**
     * Index of the selected grid within the selected project's grids. It resets to 0 whenever a
     * different project is clicked.
     */
    private int selectedGridIndex = 0;
    private ArrayList<FilterBean> paymentStatusListdata;
    private RecyclerView mPaymentStatusRecyclerView = null;
    private FilterPaymentStateAdapter paymentStatusListAdapter;
    private ImageView paymentStatusMore;
    private ArrayList<FilterBean> colorTagListdata;
    private RecyclerView mColorTagRecyclerView = null;
    private FilterPaymentColorAdapter colorTagListAdapter;
    private ImageView colorTagListMore;
    private ArrayList<FilterBean> timeTagListdata;
    private RecyclerView mTimeTagRecyclerView = null;
    private FilterPaymentTimeAdapter timeTagListAdapter;
    private ImageView timeTagListMore;
    /**
     * Typed time range. viewsInit creates an empty one when the caller sent none; moneyMaxMin
     * below is handled the same way.
     */
    private MaxMin timeMaxMin;
    private MaxMin moneyMaxMin;
    private EditText timeMaxTv;
    private EditText timeMinTv;
    private EditText moneyMaxTv;
    private EditText moneyMinTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_payment);
        paymentGridResults = getIntent().getParcelableArrayListExtra("paymentGridResults");
        // Each tag list is read under the same key that confirm later writes it back with.
        paymentStatusListdata = new ArrayList<>();
        paymentStatusListdata.addAll(getIntent().getParcelableArrayListExtra("paymentStatusListdata"));
        timeTagListdata = new ArrayList<>();
        timeTagListdata.addAll(getIntent().getParcelableArrayListExtra("timeTagListdata"));
        colorTagListdata = new ArrayList<>();
        colorTagListdata.addAll(getIntent().getParcelableArrayListExtra("colorTagListdata"));

        // Either range extra may be absent, in which case the field is null until viewsInit
        // replaces it.
        timeMaxMin = getIntent().getParcelableExtra("timeMaxMin");
        moneyMaxMin = getIntent().getParcelableExtra("moneyMaxMin");

        // Views are bound only after the fields above are filled, because the adapters are built
        // directly on these lists.
        viewsInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("reminder_page");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the four range fields into the MaxMin objects. When both ends of a range are filled
     * and max is below min, it swaps them and writes them back to the fields. Example: time min 6
     * and max 2 parse as 2 < 6, so the range becomes min 2, max 6. Time is compared as int and
     * money as float, e.g. 99.5 against 100. Only the keyboard-hidden callback calls it.
     */
    private void disposeScope(){

        // Storing first lets the money check below read from moneyMaxMin, which now holds the same
        // text as the fields.
        timeMaxMin.setMin(timeMinTv.getText().toString());
        timeMaxMin.setMax(timeMaxTv.getText().toString());
        moneyMaxMin.setMin(moneyMinTv.getText().toString());
        moneyMaxMin.setMax(moneyMaxTv.getText().toString());

        if (!TextUtils.isEmpty(timeMinTv.getText().toString()) && !TextUtils.isEmpty(timeMaxTv.getText().toString())) {
            if (Integer.parseInt(timeMaxTv.getText().toString()) < Integer.parseInt(timeMinTv.getText().toString())) {
                // Swapping the model and then rewriting both fields keeps the text boxes and the
                // MaxMin in agreement.
                timeMaxMin.swip();
                timeMinTv.setText(timeMaxMin.getMin());
                timeMaxTv.setText(timeMaxMin.getMax());
            }
        }

        if (!TextUtils.isEmpty(moneyMinTv.getText().toString()) && !TextUtils.isEmpty(moneyMaxTv.getText().toString())) {
            if (Float.parseFloat(moneyMaxMin.getMax()) < Float.parseFloat(moneyMaxMin.getMin())) {
                moneyMaxMin.swip();
                moneyMinTv.setText(moneyMaxMin.getMin());
                moneyMaxTv.setText(moneyMaxMin.getMax());
            }
        }

    }

    /**
     * Binds every view and adapter and installs all listeners. Order matters here.
     * selectedProjectIndex and selectedGridIndex are recovered from the incoming flags before
     * gridsBeanList is filled. The grid adapter and gridListMore are assigned within this method,
     * before any project click can reach them.
     */
    private void viewsInit() {

        // While the keyboard is up, the bottom console row is hidden. When the keyboard goes down,
        // the ranges are normalised through disposeScope and the row is shown again.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    LinearLayout console_layout = findViewById(R.id.console_layout);
                    console_layout.setVisibility(View.GONE);
                } else {
                    disposeScope();
                    LinearLayout console_layout = findViewById(R.id.console_layout);
                    console_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the empty area closes the screen without calling setResult.
        TextView empty_view = findViewById(R.id.empty_view);
        empty_view.setOnClickListener(view -> {
            finish();
        });

        timeMaxTv = findViewById(R.id.timeMax);
        timeMinTv = findViewById(R.id.timeMin);
        // Focusing either typed time field deselects every time tag. The tag click handler further
        // down clears the typed range in the other direction.
        timeMaxTv.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
                for (FilterBean filterBean: timeTagListdata){
                    filterBean.setSelected(false);
                }
                timeTagListAdapter.notifyDataSetChanged();
            }
        });

        timeMinTv.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
                for (FilterBean filterBean: timeTagListdata){
                    filterBean.setSelected(false);
                }
                timeTagListAdapter.notifyDataSetChanged();
            }
        });

        // Pre-fills the fields from the incoming range, or creates an empty one so that later
        // setMin/setMax calls have a target.
        if (timeMaxMin != null){
            timeMaxTv.setText(timeMaxMin.getMax());
            timeMinTv.setText(timeMaxMin.getMin());
        }else {
            timeMaxMin = new MaxMin();
        }

        moneyMaxTv = findViewById(R.id.moneyMax);
        moneyMinTv = findViewById(R.id.moneyMin);
        if (moneyMaxMin != null){
            moneyMaxTv.setText(moneyMaxMin.getMax());
            moneyMinTv.setText(moneyMaxMin.getMin());
        }else {
            moneyMaxMin = new MaxMin();
        }

        TextView confirm = findViewById(R.id.confirm);
        // Returns every list under the key it arrived with, plus both ranges read fresh from the
        // fields. The fields are copied as typed, without the swap that disposeScope applies.
        confirm.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("paymentGridResults", paymentGridResults);
            intent.putParcelableArrayListExtra("paymentStatusListdata", paymentStatusListdata);
            intent.putParcelableArrayListExtra("timeTagListdata", timeTagListdata);
            intent.putParcelableArrayListExtra("colorTagListdata", colorTagListdata);

            timeMaxMin.setMin(timeMinTv.getText().toString());
            timeMaxMin.setMax(timeMaxTv.getText().toString());
            moneyMaxMin.setMin(moneyMinTv.getText().toString());
            moneyMaxMin.setMax(moneyMaxTv.getText().toString());
            intent.putExtra("timeMaxMin", timeMaxMin);
            intent.putExtra("moneyMaxMin", moneyMaxMin);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        TextView reset = findViewById(R.id.reset);
        // Clears the status, colour and time tags and empties the four range fields. Project and
        // grid selections are left as they are.
        reset.setOnClickListener(view -> {
            for (FilterBean filterBean: paymentStatusListdata){
                filterBean.setSelected(false);
            }
            paymentStatusListAdapter.notifyDataSetChanged();

            for (FilterBean filterBean: colorTagListdata){
                filterBean.setSelected(false);
            }
            colorTagListAdapter.notifyDataSetChanged();

            for (FilterBean filterBean: timeTagListdata){
                filterBean.setSelected(false);
            }
            timeTagListAdapter.notifyDataSetChanged();

            timeMinTv.setText("");
            timeMaxTv.setText("");
            moneyMinTv.setText("");
            moneyMaxTv.setText("");
        });

        // Projects wrap left to right into rows through Flexbox, centred vertically in each row.
        mProjectRecyclerView = (RecyclerView) findViewById(R.id.projectList);
        projectListAdapter = new FilterPaymentProjectAdapter(this, paymentGridResults);
        mProjectRecyclerView.setAdapter(projectListAdapter);
        FlexboxLayoutManager projectListLayout = new FlexboxLayoutManager(this);
        projectListLayout.setFlexWrap(FlexWrap.WRAP);
        projectListLayout.setFlexDirection(FlexDirection.ROW);
        projectListLayout.setAlignItems(AlignItems.CENTER);
        projectListLayout.setJustifyContent(JustifyContent.FLEX_START);
        mProjectRecyclerView.setLayoutManager(projectListLayout);

        show_more_project = findViewById(R.id.show_more_project);

        // The project toggle starts with the down arrow.
        Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_down);
        right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
        show_more_project.setCompoundDrawables(null, null, right, null);

        show_more_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter's expand flag and redraws. The label and arrow then follow the
                // new flag: the first label and up arrow when expanded, the second label and down
                // arrow when collapsed.
                projectListAdapter.setShowMore(!projectListAdapter.isShowMore());
                projectListAdapter.notifyDataSetChanged();

                if (projectListAdapter.isShowMore()){
                    show_more_project.setText("收起");
                    Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_up);
                    right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
                    show_more_project.setCompoundDrawables(null, null, right, null);
                }else{
                    show_more_project.setText("更多");
                    Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
                    show_more_project.setCompoundDrawables(null, null, right, null);
                }
            }
        });

        // The toggle appears only for more than three projects: 4 projects show it, 3 hide it.
        // GONE removes its space.
        if (paymentGridResults != null && paymentGridResults.size() > 3){
            show_more_project.setVisibility(View.VISIBLE);
        }else{
            show_more_project.setVisibility(View.GONE);
        }

        projectListAdapter.setOnItemClickListener(new FilterPaymentProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice. The old project and its selected grid are unflagged before the
                // clicked project and its first grid are flagged, so one project and one grid stay
                // marked. This needs the clicked project to have at least one grid.
                paymentGridResults.get(selectedProjectIndex).setProjectSelected(false);
                paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(false);
                selectedProjectIndex = position;
                selectedGridIndex = 0;
                paymentGridResults.get(selectedProjectIndex).setProjectSelected(true);
                paymentGridResults.get(selectedProjectIndex).getGrids().get(0).setSelected(true);
                projectListAdapter.notifyDataSetChanged();

                // Refills the grid list in place with the new project's grids; the adapter is
                // notified at the end of this handler.
                gridsBeanList.clear();
                gridsBeanList.addAll(paymentGridResults.get(selectedProjectIndex).getGrids());

                // A newly chosen project starts collapsed. The expand flag is reset and the toggle
                // shows the second label with the down arrow. With three or fewer grids the toggle
                // is hidden but keeps its space.
                if (gridsBeanList.size() > 3){
                    gridListAdapter.setShowMore(false);
                    gridListMore.setVisibility(View.VISIBLE);
                    gridListMore.setText("更多");
                    Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
                    gridListMore.setCompoundDrawables(null, null, right, null);
                }else{
                    gridListMore.setVisibility(View.INVISIBLE);
                }

                gridListAdapter.notifyDataSetChanged();
            }
        });

        // Recovers the selected project from the incoming flags. If none is flagged, the index
        // stays 0, which is the first project.
        for (int i = 0; i < paymentGridResults.size(); i ++){
            if (paymentGridResults.get(i).isProjectSelected()){
                selectedProjectIndex = i;
                break;
            }
        }

        // Does the same for the grid inside that project. The index stays 0 when no grid is
        // flagged or the list is null or empty.
        List<PaymentGridResult.GridsBean> gridsBeans = paymentGridResults.get(selectedProjectIndex).getGrids();
        if (gridsBeans != null && gridsBeans.size() > 0){
            for (int i = 0; i < gridsBeans.size(); i ++){
                if (gridsBeans.get(i).getSelected()){
                    selectedGridIndex = i;
                    break;
                }
            }
        }

        mGridRecyclerView = (RecyclerView) findViewById(R.id.gridlist);
        // gridsBeanList is filled before the adapter is built on it.
        gridsBeanList.addAll(paymentGridResults.get(selectedProjectIndex).getGrids());
        gridListAdapter = new FilterPaymentGridAdapter(this, gridsBeanList);
        mGridRecyclerView.setAdapter(gridListAdapter);
        FlexboxLayoutManager gridListLayout = new FlexboxLayoutManager(this);
        gridListLayout.setFlexWrap(FlexWrap.WRAP);
        gridListLayout.setFlexDirection(FlexDirection.ROW);
        gridListLayout.setAlignItems(AlignItems.CENTER);
        gridListLayout.setJustifyContent(JustifyContent.FLEX_START);
        mGridRecyclerView.setLayoutManager(gridListLayout);

        // Single choice within the selected project: the previous grid is unflagged and the
        // clicked one flagged.
        gridListAdapter.setOnItemClickListener((view, position) -> {
            paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(false);
            selectedGridIndex = position;
            paymentGridResults.get(selectedProjectIndex).getGrids().get(selectedGridIndex).setSelected(true);
            gridListAdapter.notifyDataSetChanged();
        });

        gridListMore = findViewById(R.id.show_more_grid);
        // The grid toggle shows only for more than three grids. It uses INVISIBLE, unlike the
        // project toggle's GONE, so its space is kept.
        if (gridsBeanList.size() > 3){
            gridListMore.setVisibility(View.VISIBLE);
        }else{
            gridListMore.setVisibility(View.INVISIBLE);
        }

        gridListMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse toggle as the project list, applied to the grid
                // adapter.
                gridListAdapter.setShowMore(!gridListAdapter.isShowMore());
                gridListAdapter.notifyDataSetChanged();

                if (gridListAdapter.isShowMore()){
                    gridListMore.setText("收起");
                    Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_up);
                    right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
                    gridListMore.setCompoundDrawables(null, null, right, null);
                }else{
                    gridListMore.setText("更多");
                    Drawable right = getResources().getDrawable(R.drawable.ic_triangle_green_down);
                    right.setBounds(0, 0, 33, 30);//必须设置图片大小，否则不显示
                    gridListMore.setCompoundDrawables(null, null, right, null);
                }
            }
        });

        // Without incoming status tags, four default labels are created, all unselected.
        if (paymentStatusListdata == null || paymentStatusListdata.size() == 0){
            paymentStatusListdata = new ArrayList<>();
            paymentStatusListdata.add(new FilterBean("应发催缴通知书"));
            paymentStatusListdata.add(new FilterBean("可发律师函"));
            paymentStatusListdata.add(new FilterBean("应发律师函"));
            paymentStatusListdata.add(new FilterBean("应起诉"));
        }
        mPaymentStatusRecyclerView = findViewById(R.id.payment_status_list);
        paymentStatusListAdapter = new FilterPaymentStateAdapter(this, paymentStatusListdata);
        mPaymentStatusRecyclerView.setAdapter(paymentStatusListAdapter);
        FlexboxLayoutManager statusLayout = new FlexboxLayoutManager(this);
        statusLayout.setFlexWrap(FlexWrap.WRAP);
        statusLayout.setFlexDirection(FlexDirection.ROW);
        statusLayout.setAlignItems(AlignItems.CENTER);
        statusLayout.setJustifyContent(JustifyContent.FLEX_START);
        mPaymentStatusRecyclerView.setLayoutManager(statusLayout);
        paymentStatusListAdapter.setOnItemClickListener(new FilterPaymentStateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status tags are multi-choice, so each click flips only that item.
                paymentStatusListdata.get(position).setSelected(!paymentStatusListdata.get(position).isSelected());
                paymentStatusListAdapter.notifyDataSetChanged();
            }
        });

        paymentStatusMore = findViewById(R.id.payment_status_more);
        paymentStatusMore.setOnClickListener(view -> gridListAdapter.notifyDataSetChanged());

        // The default colour tags hold hex colour strings.
        if (colorTagListdata == null || colorTagListdata.size() == 0){
            colorTagListdata.add(new FilterBean("#FFFF8880"));
            colorTagListdata.add(new FilterBean("#FFFFE269"));
            colorTagListdata.add(new FilterBean("#FF79D06E"));
        }
        mColorTagRecyclerView = findViewById(R.id.color_tag_list);
        colorTagListAdapter = new FilterPaymentColorAdapter(this, colorTagListdata);
        mColorTagRecyclerView.setAdapter(colorTagListAdapter);
        // Three columns, so the three default colour tags fill one row.
        GridLayoutManager colorTagLayout = new GridLayoutManager(FilterPaymentActivity.this, 3);
        mColorTagRecyclerView.setLayoutManager(colorTagLayout);
        colorTagListAdapter.setOnItemClickListener(new FilterPaymentColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Colour tags toggle independently, like the status tags.
                colorTagListdata.get(position).setSelected(!colorTagListdata.get(position).isSelected());
                colorTagListAdapter.notifyDataSetChanged();
            }
        });

        colorTagListMore = findViewById(R.id.color_tag_more);
        // This button only redraws the colour list; it changes no state.
        colorTagListMore.setOnClickListener(view -> colorTagListAdapter.notifyDataSetChanged());

        // Three default time labels are created when none arrive.
        if (timeTagListdata == null || timeTagListdata.size() == 0){
            timeTagListdata = new ArrayList<>();
            timeTagListdata.add(new FilterBean("1-3个月"));
            timeTagListdata.add(new FilterBean("4-6个月"));
            timeTagListdata.add(new FilterBean("7个月以上"));
        }
        mTimeTagRecyclerView = findViewById(R.id.time_tag_list);
        timeTagListAdapter = new FilterPaymentTimeAdapter(this, timeTagListdata);
        mTimeTagRecyclerView.setAdapter(timeTagListAdapter);
        GridLayoutManager timeTagLayout = new GridLayoutManager(FilterPaymentActivity.this, 3);
        mTimeTagRecyclerView.setLayoutManager(timeTagLayout);
        timeTagListAdapter.setOnItemClickListener(new FilterPaymentTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a time tag empties and unfocuses both typed time fields. Clearing focus
                // does not run the tag-clearing listeners, because they act only on gaining focus.
                timeMinTv.setText("");
                timeMaxTv.setText("");

                timeMaxTv.clearFocus();
                timeMinTv.clearFocus();
                // Time tags toggle independently, so several can be selected at once.
                timeTagListdata.get(position).setSelected(!timeTagListdata.get(position).isSelected());
                timeTagListAdapter.notifyDataSetChanged();
            }
        });

        timeTagListMore = findViewById(R.id.time_tag_more);
        // This button only redraws the time tag list.
        timeTagListMore.setOnClickListener(view -> timeTagListAdapter.notifyDataSetChanged());
    }

    /**
     * A label plus a selected flag, parcelled as a string followed by one byte. The Parcel
     * constructor must read them in that same order.
     */
    public static class FilterBean implements Parcelable {
        private String showStr;
        private boolean isSelected = false;

        protected FilterBean(Parcel in) {
            showStr = in.readString();
            // Any nonzero byte reads as selected; writeToParcel writes only 1 or 0.
            isSelected = in.readByte() != 0;
        }

        /**
         * New beans start unselected.
         */
        public FilterBean(String showStr){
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

        public static final Parcelable.Creator<FilterBean> CREATOR = new Parcelable.Creator<FilterBean>() {
            @Override
            public FilterBean createFromParcel(Parcel source) {
                return new FilterBean(source);
            }

            @Override
            public FilterBean[] newArray(int size) {
                return new FilterBean[size];
            }
        };
    }

    /**
     * Holds a range as the raw text of two input fields. Values are parsed only in disposeScope,
     * and either end may be null or empty.
     */
    public static class MaxMin implements Parcelable{
        private String min;
        private String max;

        public MaxMin(){

        }

        /**
         * Reads min then max, the same order writeToParcel writes them.
         */
        protected MaxMin(Parcel in) {
            min = in.readString();
            max = in.readString();
        }

        public static final Creator<MaxMin> CREATOR = new Creator<MaxMin>() {
            @Override
            public MaxMin createFromParcel(Parcel in) {
                return new MaxMin(in);
            }

            @Override
            public MaxMin[] newArray(int size) {
                return new MaxMin[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Exchanges min and max. disposeScope calls it when max parses below min.
         */
        public void swip(){
            String temp = min;
            min = max;
            max = temp;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(min);
            dest.writeString(max);
        }
    }
}
