/*
 * Lets the user type one query and see matching houses and residents together, in two stacked
 * lists inside a scroll view. Each text change either clears both lists or asks the presenter to
 * run a resident search and a house search. The presenter answers through showResidents and
 * showHouses. Resident results are de-duplicated, and anyone who appears more than once is tagged
 * as holding several houses. House results are capped at five rows until the user expands them
 * with the more row, and tapping a row in either list opens that house's or that resident's detail
 * screen.
 */
package com.norronex.activity.resident.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.resident.contract.ResidentsHouseSearchContract;
import com.norronex.activity.resident.model.source.HousesRepository;
import com.norronex.activity.resident.model.source.ResidentRepository;
import com.norronex.activity.resident.presenter.HousesResidentPresenter;
import com.norronex.commonview.ClearableEditText;
import com.norronex.entity.Customer;
import com.norronex.entity.GridHouse;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ResidentSearchActivity2 extends BaseActivity implements ResidentsHouseSearchContract.View {

    @BindView(R.id.et_search)
    ClearableEditText etSearch;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.houseRecyclerView)
    RecyclerView houseRecyclerView;
    @BindView(R.id.residentRecyclerView)
    RecyclerView residentRecyclerView;
    @BindView(R.id.more_layout)
    ConstraintLayout moreLayout;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    @BindView(R.id.dataShowLayout)
    LinearLayout dataShowLayout;
    @BindView(R.id.house_search_tips)
    TextView houseSearchTips;
    @BindView(R.id.custom_search_tips)
    TextView customSearchTips;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    HouseAdapter houseAdapter;
    ResidentAdapter residentAdapter;
    /**
     * Number of house rows shown while the list is collapsed.
     */
    final int showHouseItemSize = 5;
    /**
     * True while the house list is expanded to show every result; showHouses resets it to false.
     */
    boolean isShowMore = false;
    /**
     * Complete house results from the last search. gridHouseList5Limit is what houseAdapter
     * actually displays: either the first five of these or all of them.
     */
    List<GridHouse> gridHouseListAll = new ArrayList<>();
    List<GridHouse> gridHouseList5Limit = new ArrayList<>();
    /**
     * Backing list of residentAdapter. Like gridHouseList5Limit, it is cleared and refilled in
     * place so the adapter keeps the same list object.
     */
    List<Customer> customerList = new ArrayList<>();
    private ResidentsHouseSearchContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_search2);
        ButterKnife.bind(this);

        // The presenter object is not stored here; the presenter field is assigned only through
        // setPresenter.
        new HousesResidentPresenter(this, HousesRepository.getInstance(), ResidentRepository.getInstance());
        initViews();

    }

    private void initViews() {
        houseAdapter = new HouseAdapter(gridHouseList5Limit);
        residentAdapter = new ResidentAdapter(customerList);
        houseRecyclerView.setAdapter(houseAdapter);
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view does the scrolling.
        houseRecyclerView.setNestedScrollingEnabled(false);
        residentRecyclerView.setAdapter(residentAdapter);
        residentRecyclerView.setNestedScrollingEnabled(false);
        houseRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.divider_color)
                        .size(3)
                        .margin(DensityUtil.dip2px(16),0)
                        .build());
        residentRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.divider_color)
                        .size(3)
                        .margin(DensityUtil.dip2px(16),0)
                        .build());
        btnRight.setVisibility(View.GONE);
        etSearch.setHint("搜索房屋和住户");
        scrollView.setOnTouchListener(this);


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                // An empty query clears both displayed lists and hides the result area with
                // INVISIBLE, which keeps its layout space.
                if (TextUtils.isEmpty(key)) {
                    customerList.clear();
                    residentAdapter.notifyDataSetChanged();
                    gridHouseList5Limit.clear();
                    houseAdapter.notifyDataSetChanged();
                    dataShowLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Both searches start on every non-empty change, and their results arrive
                    // later through showResidents and showHouses.
                    presenter.searchResidents(editable.toString());
                    presenter.searchHouses(editable.toString());
                    dataShowLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void showResidents(List<Customer> residents) {
        // De-duplicates the passed list in place before it is copied into customerList.
        removeDuplicate(residents);
        if (residents != null && residents.size() > 0) {
            customSearchTips.setVisibility(View.GONE);
        } else {
            customSearchTips.setVisibility(View.VISIBLE);
        }
        customerList.clear();
        customerList.addAll(residents);
        residentAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps one entry per equal Customer, using equals and hashCode, and moves each repeated
     * customer to the position of its last occurrence with the multi-house flag set. For [A, B,
     * A2] where A2 equals A, A and B are added first. A2 then fails set.add, so A is removed from
     * result and A2 is flagged and appended, giving [B, A2]. The flag is set on the later object,
     * not on the first one added. Elapsed milliseconds are logged under the TimeP tag.
     */
    private void removeDuplicate(List<Customer> list) {
        long startTime = System.currentTimeMillis();
        //hashSet去重
        //去重后的结果
        final HashSet<Customer> set = new HashSet<>(list.size());
        final List<Customer> result = new ArrayList<>(list.size());
        //判断set集合中是否已经存在，重复的住户标记为多房屋
        for (final Customer custom : list) {
            if (set.add(custom)) {
                result.add(custom);
            }else {
                result.remove(custom);
                custom.setIsMultiHouse(true);
                result.add(custom);
            }
        }
        LogUtil.d("TimeP","  -  "+(System.currentTimeMillis()-startTime));
        list.clear();
        list.addAll(result);
    }

    /**
     * Gives the same result as removeDuplicate, but finds repeats with List.contains. It therefore
     * relies only on equals and scans result once for each element.
     */
    private void removeDuplicate2(List<Customer> list) {
        long startTime = System.currentTimeMillis();
        //去重后的结果
        final List<Customer> result = new ArrayList<>(list.size());
        //判断result集合中是否已经存在，
        for (final Customer custom : list) {
            if (!result.contains(custom)) {
                result.add(custom);
            } else {
                result.remove(custom);
                custom.setIsMultiHouse(true);
                result.add(custom);
            }
        }


        LogUtil.d("TimeP", "  -  " + (System.currentTimeMillis() - startTime));
        list.clear();
        list.addAll(result);
    }

    @Override
    public void showHouses(List<GridHouse> houses) {
        if (houses != null && houses.size() > 0) {
            houseSearchTips.setVisibility(View.GONE);
        } else {
            houseSearchTips.setVisibility(View.VISIBLE);
        }
        // The full list is copied into gridHouseListAll so the more row can expand to it later.
        gridHouseListAll.clear();
        gridHouseListAll.addAll(houses);
        gridHouseList5Limit.clear();
        // For 8 houses, rows 0 to 4 are shown and the more row appears; for 3 houses, all 3 are
        // shown and the more row is hidden. Either way the list starts out collapsed.
        if (houses.size() > showHouseItemSize) {
            gridHouseList5Limit.addAll(houses.subList(0, showHouseItemSize));
            moreLayout.setVisibility(View.VISIBLE);
            isShowMore = false;
        } else {
            gridHouseList5Limit.addAll(houses);
            isShowMore = false;
            moreLayout.setVisibility(View.GONE);
        }
        houseAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ResidentsHouseSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // mContext is inherited from BaseActivity.
        return mContext;
    }

    @OnClick(R.id.more_layout)
    public void onViewClicked() {

        // Toggles the house list. When expanded, it collapses back to five rows, but only if there
        // are more than five results; when collapsed, it shows all results. The arrow icon points
        // down while collapsed and up while expanded.
        if (isShowMore) {
            if (gridHouseListAll.size() > showHouseItemSize) {
                gridHouseList5Limit.clear();
                gridHouseList5Limit.addAll(gridHouseListAll.subList(0, showHouseItemSize));
                houseAdapter.notifyDataSetChanged();
                isShowMore = false;
                moreIcon.setBackgroundResource(R.drawable.ic_triangle_green_down);
            }
        } else {
            gridHouseList5Limit.clear();
            gridHouseList5Limit.addAll(gridHouseListAll);
            houseAdapter.notifyDataSetChanged();
            isShowMore = true;
            moreIcon.setBackgroundResource(R.drawable.ic_triangle_green_up);

        }

    }


    class HouseAdapter extends BaseQuickAdapter<GridHouse, BaseViewHolder> {


        public HouseAdapter(List<GridHouse> results) {
            super(R.layout.adapter_item_resident_house2, results);
        }

        /**
         * Shows the house name and VIP status, and hides the VIP tag when the status is empty. The
         * click listener is set on every bind, so a recycled row always opens the house it
         * currently shows, passing HOUSE_CODE and HOUSE_NAME to ResidentHouseActivity.
         */
        @Override
        protected void convert(BaseViewHolder helper, final GridHouse item) {
            helper.setText(R.id.text, item.getHouseName()).setText(R.id.vipTv, item.getVipStatusName());
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResidentSearchActivity2.this.getContext(), ResidentHouseActivity.class);
                    intent.putExtra("HOUSE_CODE", item.getHouseCode());
                    intent.putExtra("HOUSE_NAME", item.getHouseName());
                    startActivity(intent);
                }
            });
        }


    }

    class ResidentAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

        public ResidentAdapter(List<Customer> results) {
            super(R.layout.adapter_item_resident2, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Customer item) {
            helper.setText(R.id.vipTv, item.getVipStatusName()).setText(R.id.nameTv, item.getFullname()).setText(R.id.houseTv, item.getHouseName());
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            final View multiHouseTV = helper.getView(R.id.multiHouseTv);
            // The multi-house tag reflects the flag set by removeDuplicate.
            multiHouseTV.setVisibility(item.getIsMultiHouse()?View.VISIBLE : View.GONE);
            // When there is an avatar URL, Glide loads it and falls back to head_default on error.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                Glide.with(getApplicationContext()).load(item.getAvatar()).asBitmap().error(R.drawable.head_default).into((ImageView) helper.getView(R.id.headIv));
            } else {
                // Without an avatar, a text bitmap is drawn from the full name and the last
                // character of the pinyin, or 'a' when the pinyin is empty.
                char ch = 'a';
                if (!TextUtils.isEmpty(item.getPinyin()))
                    ch = item.getPinyin().charAt(item.getPinyin().length() - 1);
                // Clearing Glide first cancels any load still pending for this recycled view, so
                // that load cannot overwrite the drawn bitmap.
                Glide.clear(helper.<ImageView>getView(R.id.headIv));
                ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(ch, item.getFullname()));
            }

            // Opens ResidentActivity for this resident with its customer code and user id.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResidentSearchActivity2.this.getContext(), ResidentActivity.class);
                    intent.putExtra("CUSTOMER_CODE", item.getCustomerCode());
                    intent.putExtra("USER_ID", item.getUserId());
                    startActivity(intent);
                }
            });
        }


    }
}
