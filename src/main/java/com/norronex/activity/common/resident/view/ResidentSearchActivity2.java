/*
 * Search screen that looks up houses and residents with one text query. Each edit of the search
 * field sends the text to the presenter, and the contract methods showResidents and showHouses
 * refill in-memory lists that two RecyclerView adapters display in place. Residents are
 * de-duplicated before display, and a repeated resident is flagged as having several houses and
 * moved to the end. The house list shows at most five entries until the more row is tapped, which
 * switches between the capped list and the full list kept in gridHouseListAll. Tapping a row opens
 * a house or resident detail screen, passing that item's codes as extras.
 */
package com.norronex.activity.common.resident.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.resident.contract.ResidentsHouseSearchContract;
import com.norronex.activity.common.resident.model.source.HousesRepository;
import com.norronex.activity.common.resident.model.source.ResidentRepository;
import com.norronex.activity.common.resident.presenter.HousesResidentPresenter;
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
    /**
     * Assigned only in setPresenter, so it stays null until the presenter calls back; the text
     * watcher dereferences it on the first non-empty edit.
     */
    private ResidentsHouseSearchContract.Presenter presenter;
    /**
     * Cap on house rows shown while collapsed: with 8 results the first 5 are shown and the more
     * row appears; with 5 or fewer all are shown and the row is hidden.
     */
    final int showHouseItemSize = 5;
    /**
     * True while the full house list is displayed; the more-row click handler reads it to decide
     * whether to collapse or expand.
     */
    boolean isShowMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_search2);
        ButterKnife.bind(this);
        // The new presenter is not stored here; the presenter field is filled only through
        // setPresenter.
        new HousesResidentPresenter(this, HousesRepository.getInstance(), ResidentRepository.getInstance());
        initViews();

    }

    HouseAdapter houseAdapter;
    ResidentAdapter residentAdapter;
    /**
     * Full house result of the last search, kept so the more row can expand without searching
     * again.
     */
    List<GridHouse> gridHouseListAll = new ArrayList<>();
    /**
     * The list the house adapter actually displays. The adapters are built over these same list
     * objects, so the code clears and refills them in place and then calls notifyDataSetChanged.
     */
    List<GridHouse> gridHouseList5Limit = new ArrayList<>();
    List<Customer> customerList = new ArrayList<>();

    private void initViews() {
        houseAdapter = new HouseAdapter(gridHouseList5Limit);
        residentAdapter = new ResidentAdapter(customerList);
        houseRecyclerView.setAdapter(houseAdapter);
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view scrolls them together.
        houseRecyclerView.setNestedScrollingEnabled(false);
        residentRecyclerView.setAdapter(residentAdapter);
        residentRecyclerView.setNestedScrollingEnabled(false);
        // Divider 3 px thick, inset 16 dp on the left and 0 on the right.
        houseRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_color).size(3).margin(DensityUtil.dip2px(16), 0).build());
        residentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_color).size(3).margin(DensityUtil.dip2px(16), 0).build());
        btnRight.setVisibility(View.GONE);
        etSearch.setHint("搜索房屋和住户");
        scrollView.setOnTouchListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query clears both displayed lists instead of searching. INVISIBLE keeps
                // the result area's space in the layout. The tip views keep whatever visibility
                // they last had.
                if (TextUtils.isEmpty(editable.toString())) {
                    customerList.clear();
                    residentAdapter.notifyDataSetChanged();
                    gridHouseList5Limit.clear();
                    houseAdapter.notifyDataSetChanged();
                    dataShowLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Runs on every edit, sending both searches with the same text; results come
                    // back through showResidents and showHouses.
                    presenter.searchResidents(editable.toString());
                    presenter.searchHouses(editable.toString());
                    dataShowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void showResidents(List<Customer> residents) {
        // De-duplicates in place before the emptiness check, so the tip and the list reflect the
        // merged entries.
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
     * Keeps the first occurrence of each customer, as judged by Customer's equals and hashCode. On
     * a repeat, it drops the earlier equal entry, flags the later object as multi-house and
     * appends it. Example [A, B, A] becomes [B, A], where the second A is flagged. The result is
     * written back into the caller's list.
     */
    private void removeDuplicate(List<Customer> list) {
        long time = System.currentTimeMillis();

        //去重可以使用，但set不能保证去重后的顺序
        HashSet<Customer> h = new HashSet<Customer>(list.size());
        List<Customer> listNew = new ArrayList<Customer>(list.size());
        for (Customer thisNode : list) {
            //重复的住户标记为多房屋并移到末尾
            if (h.add(thisNode)) {
                listNew.add(thisNode);
            } else {
                // remove(Object) removes the first element equal to this one, which is the copy
                // added earlier, so only one entry per customer remains.
                listNew.remove(thisNode);
                thisNode.setIsMultiHouse(true);
                listNew.add(thisNode);
            }
        }


        LogUtil.d("TimeP", "  -  " + (System.currentTimeMillis() - time));
        // Copies the result back so the caller's list reference now holds the de-duplicated order.
        list.clear();
        list.addAll(listNew);
    }

    /**
     * Gives the same result as removeDuplicate but detects repeats with List.contains, scanning
     * listNew for each element instead of using a hash set.
     */
    private void removeDuplicate2(List<Customer> list) {
        long time = System.currentTimeMillis();
        List<Customer> listNew = new ArrayList<Customer>(list.size());
        for (Customer thisNode : list) {
            //过滤相同元素
            if (!listNew.contains(thisNode)) {
                listNew.add(thisNode);
            } else {
                listNew.remove(thisNode);
                thisNode.setIsMultiHouse(true);
                listNew.add(thisNode);
            }
        }


        LogUtil.d("TimeP", "  -  " + (System.currentTimeMillis() - time));
        list.clear();
        list.addAll(listNew);
    }


    @Override
    public void showHouses(List<GridHouse> houses) {
        if (houses != null && houses.size() > 0) {
            houseSearchTips.setVisibility(View.GONE);
        } else {
            houseSearchTips.setVisibility(View.VISIBLE);
        }
        gridHouseListAll.clear();
        gridHouseListAll.addAll(houses);
        gridHouseList5Limit.clear();
        // Fills the capped list and resets to the collapsed state for every new result, so a
        // previously expanded list collapses on the next search.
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
        return mContext;
    }

    @OnClick(R.id.more_layout)
    public void onViewClicked() {
        // Collapsing only acts when there are more than five houses; expanding copies the whole of
        // gridHouseListAll. The arrow icon follows the state: down when collapsed, up when
        // expanded.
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


        @Override
        protected void convert(BaseViewHolder helper, GridHouse item) {
            // The VIP label is hidden when the house has no VIP status name.
            helper.setText(R.id.text, item.getHouseName()).setText(R.id.vipTv, item.getVipStatusName());
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ResidentHouseActivity.class);
                    // The detail screen receives the house code and name under these extra keys.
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
        protected void convert(BaseViewHolder helper, Customer item) {
            helper.setText(R.id.vipTv, item.getVipStatusName())
                    .setText(R.id.nameTv, item.getFullname()).setText(R.id.houseTv, item.getHouseName());
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            // Shows the multi-house marker only for residents that removeDuplicate flagged.
            helper.getView(R.id.multiHouseTv).setVisibility(item.getIsMultiHouse() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(item.getAvatar())) {
                Glide.with(getApplicationContext()).asBitmap().load(item.getAvatar()).error(R.drawable.head_default)
                        .into((ImageView) helper.getView(R.id.headIv));
            } else {
                // Without an avatar URL, a text bitmap is drawn from the last character of the
                // pinyin, falling back to 'a' when pinyin is empty, together with the full name.
                char mainCharAtEnd = 'a';
                if (!TextUtils.isEmpty(item.getPinyin())) {
                    mainCharAtEnd = item.getPinyin().charAt(item.getPinyin().length() - 1);
                }
                // Cancels any Glide load still pending for this recycled view, so it cannot later
                // overwrite the drawn bitmap.
                Glide.with(getApplicationContext()).clear(helper.<ImageView>getView(R.id.headIv));
                ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(mainCharAtEnd, item.getFullname()));
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ResidentActivity.class);
                    // The resident screen receives the customer code and user id under these extra
                    // keys.
                    intent.putExtra("CUSTOMER_CODE", item.getCustomerCode());
                    intent.putExtra("USER_ID", item.getUserId());
                    startActivity(intent);
                }
            });
        }
    }


}
