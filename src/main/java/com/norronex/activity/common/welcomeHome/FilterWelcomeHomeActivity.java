/*
 * Screen that lets the user choose which houses to include. onCreate requests the house list and
 * the saved selection. The response fills filterBeanList, and a "全部" entry is appended last. The
 * same list backs a three-column grid, where clicks flip the selection flags. Confirm posts the
 * chosen names and customer_type, then closes the screen whether the post succeeds or fails.
 * Tapping the empty area closes it without posting.
 */
package com.norronex.activity.common.welcomeHome;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
    private TextView onlySeeOwner;
    private RecyclerView mGridRecyclerView = null;
    /**
     * Shared with the adapter. After a successful load, its last element is always the "全部" entry,
     * and the click handler depends on that order.
     */
    private List<FilterBean> filterBeanList =new ArrayList<FilterBean>();
    private FilterWelcomeBuildingAdapter gridListAdapter;
    /**
     * Stays 0 until the server responds. The toggle acts only on 1 or 2, so taps before the load
     * finish do nothing.
     */
    int customer_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_welcome_home);
        // The response callback uses onlySeeOwner and gridListAdapter, which viewsInit assigns.
        // Both must therefore be set before that callback runs.
        getHttpData();
        viewsInit();
    }

    /**
     * Collects the names of selected entries and sends them with customer_type.
     */
    private void postHttpData() {
        List<String> data = new ArrayList<>();
        for (FilterBean bean : filterBeanList) {
            if (bean.isSelected) {
                data.add(bean.getShowStr());
            }
        }
        // When "全部" is selected, the list collapses to the single value "all". For example, [A, B,
        // 全部] is sent as ["all"].
        if (data.contains("全部")) {
            data.clear();
            data.add("all");
        }
        FilterHouseBean bean =new FilterHouseBean();
        bean.setSelected_house_lists(data);
        bean.setCustomer_type(customer_type);
        // Success and failure both call finish(), so the screen closes after any reply.
        HttpCall.getApiService().postReturnHomeBuildList(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this, true) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String source) {
                        super.onFailure(errorCode, source);
                        finish();
                    }
                });
    }

    private void getHttpData() {
        HttpCall.getApiService().getReturnHomeBuildList().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<WelcomeHomeHouseResult>(this, true) {
                    @Override
                    public void onSuccess(WelcomeHomeHouseResult welcomeHomeHouseResult) {
                        // A null body or an empty house list shows a failure toast and leaves the
                        // grid empty.
                        if (welcomeHomeHouseResult != null) {
                            customer_type = welcomeHomeHouseResult.getCustomer_type();
                            // Only the values 2 and 1 change the button background here. Its text
                            // colour is left as the layout sets it.
                            if (welcomeHomeHouseResult.getCustomer_type() == 2) {
                                //不选中仅看我的
                                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
                            } else if (welcomeHomeHouseResult.getCustomer_type() == 1) {
                                //选中仅看我的
                                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
                            }
                            List<String> house_lists = welcomeHomeHouseResult.getHouse_lists();
                            if (null != house_lists && house_lists.size() > 0) {
                                for (String s : house_lists) {
                                    filterBeanList.add(new FilterBean(s));
                                }
                                //已经选择的
                                List<String> selected_house_lists = welcomeHomeHouseResult.getSelected_house_lists();
                                if (selected_house_lists != null && selected_house_lists.size() > 0) {
                                    for (String s : selected_house_lists) {
                                        int index = -1;
                                        // The scan does not break, so if two entries share a name,
                                        // only the last match is marked. A selected name that
                                        // matches no entry is ignored.
                                        for (int i = 0; i < filterBeanList.size(); i++) {
                                            if(filterBeanList.get(i).getShowStr().equals(s)){
                                                index =i;
                                            }
                                        }
                                        if(-1!=index){
                                            filterBeanList.get(index).setSelected(true);
                                        }
                                    }
                                }
                                // Appended after the real houses so it takes the last index, which
                                // the click handler treats as the all-toggle.
                                filterBeanList.add(new FilterBean("全部"));
                                // A saved "all" marks every entry, including the "全部" entry just
                                // added.
                                if (selected_house_lists != null && selected_house_lists.contains("all")) {
                                    //如果选择了全部,那么全部都选中
                                    for (FilterBean bean : filterBeanList) {
                                        bean.setSelected(true);
                                    }
                                }
                                // The adapter already holds filterBeanList, so a full refresh is
                                // enough to show the new entries.
                                gridListAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.toastFail("获取数据失败");
                            }
                        } else {
                            ToastUtil.toastFail("获取数据失败");
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String source) {
                        // Only the base handling runs. The list stays empty, and the screen stays
                        // open.
                        super.onFailure(errorCode, source);
                    }
                });
    }

    private void viewsInit() {
        onlySeeOwner = (TextView) findViewById(R.id.only_see_owner);
        // Flips customer_type between 2 and 1 and restyles the button to match. Any other value
        // leaves everything unchanged.
        onlySeeOwner.setOnClickListener(view -> {
            if (customer_type == 2) {

                customer_type = 1;
                //选中仅看我的
                onlySeeOwner.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));

                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_normal);

            } else if (customer_type == 1) {
                customer_type = 2;

                //不选中仅看我的
                onlySeeOwner.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
                onlySeeOwner.setBackgroundResource(R.drawable.shape_btn_green_style_disable);


            }
        });
        // Closes the screen without sending the selection.
        findViewById(R.id.empty_view).setOnClickListener(view -> finish());
        findViewById(R.id.confirm).setOnClickListener(view -> {
            postHttpData();
        });
        mGridRecyclerView = (RecyclerView) findViewById(io.rong.imkit.R.id.gridlist);

        // The adapter gets the same list object, so the flag changes below show after a notify
        // call.
        gridListAdapter = new FilterWelcomeBuildingAdapter(this,filterBeanList);
        mGridRecyclerView.setAdapter(gridListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FilterWelcomeHomeActivity.this , 3);
        mGridRecyclerView.setLayoutManager(gridLayoutManager);
        mGridRecyclerView.setNestedScrollingEnabled(false);
        mGridRecyclerView.setHasFixedSize(true);

        gridListAdapter.setOnItemClickListener((view, position) -> {

            // Tapping a selected house that is not the last entry also clears the "全部" flag. For
            // example, with [A, B, 全部] all on, tapping A leaves A off, B on and 全部 off.
            if (filterBeanList.get(position).isSelected()&&position!=filterBeanList.size()-1) {
                //点击的是选中状态的筛选项,那么全部置为不选中
                filterBeanList.get(filterBeanList.size()-1).setSelected(false);
            }
            // Tapping "全部" copies the inverse of its current flag to every entry. When it is off,
            // all entries turn on, and when it is on, all entries turn off.
            if(position==filterBeanList.size()-1){
                boolean isAll=filterBeanList.get(position).isSelected();
                for (FilterBean bean : filterBeanList) {
                    bean.setSelected(!isAll);
                }
            }else {
                filterBeanList.get(position).setSelected(!filterBeanList.get(position).isSelected);
            }


           // Several rows may change on one tap, so the whole grid is refreshed.
           gridListAdapter.notifyDataSetChanged();

        });

    }

    /**
     * One grid entry: its display name and whether it is selected. It is Parcelable, so it can be
     * written to and rebuilt from a Parcel.
     */
    public static class FilterBean implements Parcelable {
        protected FilterBean(Parcel in) {
            showStr = in.readString();
            // Reads fields in the order writeToParcel writes them, the string first and then one
            // byte where any non-zero value means selected.
            isSelected = in.readByte() != 0;
        }

        public FilterBean(String showStr) {
            this.showStr = showStr;
        }

        /**
         * Parcelable requires a static CREATOR field to rebuild instances from a Parcel.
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

        public String getShowStr() {
            return showStr;
        }

        public void setShowStr(String showStr) {
            this.showStr = showStr;
        }

        private String showStr;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private boolean isSelected=false;



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(showStr);
            // The flag is stored as a single byte, 1 for selected and 0 otherwise, because it is
            // written as a byte instead of a boolean.
            parcel.writeByte((byte) (isSelected ? 1 : 0));
        }
    }
}
