/*
 * Lets the user pick buildings in a three-column grid and toggle a customer type between 1 and 2,
 * then saves both to the server. onCreate starts loading the building list and the saved
 * selection, then builds the views. The response fills filterBeanList, which the adapter shares,
 * and appends a "全部" entry that is always last and acts as select-all. Confirm posts the selected
 * names with customer_type and closes the screen whether the post succeeds or fails.
 */
package com.norronex.activity.welcomeHome;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterWelcomeHomeActivity extends BaseActivity {
    private RecyclerView mGridRecyclerView = null;
    private FilterWelcomeBuildingAdapter gridListAdapter;
    private TextView onlySeeOwner;

    /**
     * Empty until the response arrives; afterwards its last element is the "全部" item, which the
     * click handler relies on.
     */
    private List<FilterBean> filterBeanList = new ArrayList<>();

    /**
     * Stays 0 until the server answers; the button only switches between 1 and 2, so any other
     * value leaves the button inert.
     */
    int customer_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_welcome_home);

        // The response handler uses onlySeeOwner and gridListAdapter, which viewsInit assigns, so
        // it relies on the response arriving after onCreate has finished.
        getHttpData();

        viewsInit();


    }

    private void postHttpData() {
        // Collects the names of selected items; for example, with A and 全部 selected the list
        // becomes [A, 全部], which the next step turns into ["all"].
        List<String> all_house_lists = new ArrayList<>();
        for (FilterBean filterBean : filterBeanList) {
            if (filterBean.isSelected) {
                all_house_lists.add(filterBean.getShowStr());
            }
        }
        // Any selection that includes "全部" is sent as the single token "all"; with nothing
        // selected, an empty list is posted.
        if (all_house_lists.contains("全部")) {
            all_house_lists.clear();
            all_house_lists.add("all");
        }
        FilterHouseBean filterHouseBean = new FilterHouseBean();
        filterHouseBean.setSelected_house_lists(all_house_lists);
        filterHouseBean.setCustomer_type(customer_type);
        HttpCall.getApiService().postReturnHomeBuildList(filterHouseBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this, true) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // BaseObserver's failure handling runs first, then the screen closes just
                        // as on success.
                        finish();
                    }
                });
    }

    private void getHttpData() {
        HttpCall.getApiService().getReturnHomeBuildList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<WelcomeHomeHouseResult>(this, true) {
                    @Override
                    public void onSuccess(WelcomeHomeHouseResult welcomeHomeHouseResult) {
                        if (welcomeHomeHouseResult != null) {
                            // Stored before the branch so later button taps toggle from the
                            // server's value; for values other than 1 or 2 only the layout's
                            // default background stays.
                            customer_type = welcomeHomeHouseResult.getCustomer_type();
                            if (welcomeHomeHouseResult.getCustomer_type() == 2) {
                                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
                            } else if (welcomeHomeHouseResult.getCustomer_type() == 1) {
                                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
                            }

                            List<String> all_house_lists = welcomeHomeHouseResult.getHouse_lists();
                            if (all_house_lists != null && all_house_lists.size() > 0) {
                                for (String house : all_house_lists) {
                                    // Every building starts unselected; the saved selection is
                                    // matched against them below.
                                    filterBeanList.add(new FilterBean(house));
                                }

                                List<String> selected_house_lists = welcomeHomeHouseResult.getSelected_house_lists();
                                if (selected_house_lists != null && selected_house_lists.size() > 0) {
                                    for (String house : selected_house_lists) {
                                        int index = -1;
                                        // The loop does not stop at the first match, so with
                                        // duplicate names only the last one is marked, and names
                                        // not in the list are ignored.
                                        for (int i = 0; i < filterBeanList.size(); i++) {
                                            if (filterBeanList.get(i).getShowStr().equals(house)) {
                                                index = i;
                                            }
                                        }

                                        if (-1 != index) {
                                            filterBeanList.get(index).setSelected(true);
                                        }
                                    }
                                }
                                // Appended after matching so it is always last; it is only
                                // preselected when the saved list contains "all", which then
                                // selects every item.
                                filterBeanList.add(new FilterBean("全部"));
                                if (selected_house_lists != null && selected_house_lists.contains("all")) {
                                    for (FilterBean filterBean : filterBeanList) {
                                        filterBean.setSelected(true);
                                    }
                                }
                                gridListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing house list adds no items, not even "全部", so
                                // the grid stays empty.
                                ToastUtil.toastFail("获取数据失败");
                            }

                        } else {
                            ToastUtil.toastFail("获取数据失败");
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });

    }

    private void viewsInit() {
        onlySeeOwner = findViewById(R.id.only_see_owner);
        // Flips between 2 and 1 and updates the colours to match.
        onlySeeOwner.setOnClickListener(view -> {
            if (customer_type == 2) {
                customer_type = 1;
                onlySeeOwner.setTextColor(mContext.getResources().getColor(R.color.white));
                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
            } else if (customer_type == 1) {
                customer_type = 2;
                onlySeeOwner.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
            }
        });

        findViewById(R.id.empty_view).setOnClickListener((View view) -> {
            finish();
        });
        findViewById(R.id.confirm).setOnClickListener((View view) -> {
            postHttpData();
        });

        mGridRecyclerView = (RecyclerView) findViewById(R.id.gridlist);
        gridListAdapter = new FilterWelcomeBuildingAdapter(this, filterBeanList);
        mGridRecyclerView.setAdapter(gridListAdapter);
        // Three cells per row.
        GridLayoutManager layoutManage2 = new GridLayoutManager(this, 3);
        mGridRecyclerView.setLayoutManager(layoutManage2);
        mGridRecyclerView.setNestedScrollingEnabled(false);
        mGridRecyclerView.setHasFixedSize(true);

        gridListAdapter.setOnItemClickListener((view, position) -> {
            // Deselecting a regular item also clears "全部", since not everything is selected
            // anymore.
            if (filterBeanList.get(position).isSelected() && position != filterBeanList.size() - 1) {
                filterBeanList.get(filterBeanList.size() - 1).setSelected(false);
            }
            // Tapping "全部" sets every item to the opposite of its current state: with 全部 selected,
            // all items clear; otherwise all become selected. Selecting every regular item by hand
            // does not select 全部.
            if (position == filterBeanList.size() - 1) { // 是 全部
                boolean lastStatus = filterBeanList.get(position).isSelected(); // 全部的当前状态
                for (FilterBean filterBean : filterBeanList) { // 反转selected
                    filterBean.setSelected(!lastStatus);
                }
            } else {
                filterBeanList.get(position).setSelected(!filterBeanList.get(position).isSelected ? true : false);
            }
            gridListAdapter.notifyDataSetChanged();
        });


    }

    /**
     * Parcelable form of one grid cell: the name, then the selection flag written as byte 1 or 0.
     */
    public static class FilterBean implements Parcelable {
        private String showStr;
        private boolean isSelected = false;

        /**
         * Reads in the same order writeToParcel writes; changing one order without the other would
         * mix up fields.
         */
        protected FilterBean(Parcel in) {
            showStr = in.readString();
            isSelected = in.readByte() != 0;
        }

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

        public FilterBean(String str) {
            this.showStr = str;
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
    }


}
