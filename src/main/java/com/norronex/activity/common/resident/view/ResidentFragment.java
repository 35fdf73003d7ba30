/*
 * Shows a resident list grouped into sections, with a letter side bar that jumps to the matching
 * section. The presenter pushes customers into showResidents, which rebuilds the section list in
 * place and refreshes the adapter. The adapter and the fragment share that one list, so rebuilding
 * it changes what the RecyclerView shows. Row clicks go back to the presenter, which can then call
 * toResidentDetail to open the detail screen.
 */
package com.norronex.activity.common.resident.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.resident.contract.ResidentsContract;
import com.norronex.commonview.LoadingDialog;
import com.norronex.commonview.sidebar.PinnedHeaderDecoration;
import com.norronex.commonview.sidebar.WaveSideBarView;
import com.norronex.entity.Customer;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResidentFragment extends BaseFragment implements ResidentsContract.View {



    /**
     * Section titles for VIP residents; MySection maps them to the single-symbol sort keys below.
     * The side bar lookup compares those keys, not these titles.
     */
    public static final String VIP_MARK = "★ VIP住户";
    public static final String VIP_MARK2 = "☆ 空巢老人";
    public static final String STAR = "★";
    public static final String STAR2 = "☆";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ResidentAdapter mAdapter;
    /**
     * Backing list handed to ResidentAdapter at creation; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the same instance.
     */
    private List<Customer> customers = new ArrayList<>();
    private List<MySection> customersDatas = new ArrayList<>();

    private ResidentsContract.Presenter mPresenter;
    Unbinder unbinder;

    public static ResidentFragment newInstance() {
        return new ResidentFragment();
    }

    private void viewsInit(View rootView) {

        mAdapter = new ResidentAdapter(customersDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 1))
                .build());
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // The creator returns true for every position, so each item of the registered view type
        // stays pinned while its section scrolls.
        decoration.registerTypePinnedHeader(1092, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        mRecyclerView.addItemDecoration(decoration);
        // Turns off the pull-to-refresh gesture only; setLoadingIndicator can still show the
        // spinner in code.
        swipeLayout.setEnabled(false);


        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                // Returns -1 when no header has this key, for example a letter no resident's
                // pinyin starts with, which retainAll in showResidents removed; the touch is then
                // ignored.
                int position = mAdapter.getLetterPosition(letter);
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                    // scrollToPositionWithOffset with offset 0 puts the header at the very top,
                    // which scrollToPosition alone does not do when the item is already visible.
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

    }


    @Override
    public void setSyncIndicator(boolean syncing) {
        BaseActivity activity = (BaseActivity) getActivity();
        // The presenter can call back after the fragment leaves its activity; in that case there
        // is no dialog to show or cancel.
        if (activity == null) {
            return;
        }
        LoadingDialog dialog = activity.getLoadingDialog();
        if (syncing) {
            dialog.show("同步住户数据");
        } else {
            dialog.cancel();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Guards against calls after onDestroyView, when the bound views are no longer valid.
        if (getView() != null && getActivity() != null) {
            swipeLayout.setRefreshing(active);
        }
    }

    @Override
    public void showResidents(List<Customer> customers) {

        // Cleared before the isAdded check, so a detached fragment ends up with an empty list.
        customersDatas.clear();
        if (!isAdded()) {
            return;
        }

        List<String> letterList = Arrays.asList(getContext().getResources().getStringArray(R.array.waveSideBarLetters));
        List<String> remainingLetters = new ArrayList<>(letterList);
        // The first two resource entries are replaced by the VIP titles. retainAll then keeps only
        // titles that have at least one resident, in resource order.
        remainingLetters.set(0, VIP_MARK2);
        remainingLetters.set(1, VIP_MARK);
        Set<String> letterSet = new HashSet<>();
        List<MySection> customersList = new ArrayList<>();
        for (Customer customer : customers) {

            // Picks one header key per customer: any VIP status gives a VIP title, otherwise the
            // upper-cased first pinyin letter, or # for a non A–Z first character. A customer with
            // neither a VIP status nor pinyin adds no key but is still listed.
            if (!TextUtils.isEmpty(customer.getVipStatusName())) {
                if (customer.getVipStatusName().contains("空巢")) {
                    letterSet.add(VIP_MARK2);
                } else {
                    letterSet.add(VIP_MARK);
                }
            } else if (!TextUtils.isEmpty(customer.getPinyin())) {
                String s = customer.getPinyin().substring(0, 1).toUpperCase();
                if (s.charAt(0) >= 'A' && s.charAt(0) <= 'Z') {
                    letterSet.add(s);
                } else {
                    letterSet.add("#");
                }
            }
            customersList.add(new MySection(customer));
        }
        remainingLetters.retainAll(letterSet);
        for (String item : remainingLetters) {
            customersDatas.add(new MySection(true, item));
        }
        customersDatas.addAll(customersList);
        // Headers and rows are sorted together by their pinyin keys. A header key such as B is a
        // prefix of the keys of its residents.
        Collections.sort(customersDatas, new ComparatorLetter2());//排序
        List<MySection> headerLists = new ArrayList<>();
        if (customersDatas != null && customersDatas.size() > 0) {
            // Moves every entry whose key starts with ☆ (the empty-nest header and its residents)
            // into headerLists. The i-- undoes the index step so the element that slid into slot i
            // is not skipped.
            for (int i = 0; i < customersDatas.size(); i++) {
                if (!TextUtils.isEmpty(customersDatas.get(i).pinyin) && customersDatas.get(i).pinyin.startsWith(STAR2)) {
                    headerLists.add(customersDatas.remove(i));
                    i--;
                }
            }
        }
        Collections.sort(customersDatas, new ComparatorLetter());//排序
        // The empty-nest group goes back in at the front, keeping the order it had after the first
        // sort.
        customersDatas.addAll(0, headerLists);
        mAdapter.notifyDataSetChanged();

        LogUtil.d(TAG + " size", customersDatas.size() + "");
    }

    @Override
    public void toResidentDetail(Customer resident) {

        Intent intent = new Intent(getContext(), ResidentActivity.class);
        // Passes the customer code and user id as extras under these keys for ResidentActivity.
        intent.putExtra("CUSTOMER_CODE", resident.getCustomerCode());
        intent.putExtra("USER_ID", resident.getUserId());
        startActivity(intent);
    }

    @Override
    public void setPresenter(ResidentsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_resident, container, false);

        unbinder = ButterKnife.bind(this, root);
        viewsInit(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the view fields must not be
        // used after this point.
        unbinder.unbind();
    }

    class ResidentAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

        ResidentAdapter(List<MySection> results) {
            // Uses the letter layout for header rows and the resident layout for normal rows.
            super(R.layout.adapter_item_resident_letter, results);
            setNormalLayout(R.layout.adapter_item_resident2);
        }

        public int getLetterPosition(String letter) {

            for (int i = 0; i < getData().size(); i++) {
                // Compares header keys, so a VIP section is found with ★ or ☆, not with its full
                // title.
                if (getData().get(i).isHeader && getData().get(i).pinyin.equals(letter)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void convert(BaseViewHolder helper, MySection mySection) {
            final Customer item = mySection.customer;
            helper.setText(R.id.vipTv, item.getVipStatusName())
                    .setText(R.id.nameTv, item.getFullname())
                    .setText(R.id.houseTv, item.getHouseName());
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            helper.getView(R.id.multiHouseTv).setVisibility(item.getIsMultiHouse() ? View.VISIBLE : View.GONE);
            // With no avatar URL, a generated bitmap is drawn. It is seeded by the last character
            // of the customer code, or 'a' when there is no code, plus the full name.
            if (TextUtils.isEmpty(item.getAvatar())) {
                char randomNum;
                if (!TextUtils.isEmpty(item.getCustomerCode())) {
                    randomNum = item.getCustomerCode().charAt(item.getCustomerCode().length() - 1);
                } else {
                    randomNum = 'a';
                }
                // Cancels any Glide load still pending for this recycled view, so an old avatar
                // cannot arrive and replace the bitmap set next.
                Glide.with(getContext()).clear(helper.<ImageView>getView(R.id.headIv));
                ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(randomNum, item.getFullname()));
            } else {
                Glide.with(getContext()).asBitmap().load(item.getAvatar()).into(((ImageView) helper.getView(R.id.headIv)));
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the detail screen is left to the presenter.
                    mPresenter.openResidentDetails(item);
                }
            });
        }

        @Override
        protected void convertHeader(BaseViewHolder baseViewHolder, MySection myHeader) {
            baseViewHolder.setText(R.id.text, myHeader.header);
        }
    }

    class MySection extends JSectionEntity {
        private boolean isHeader;
        private String header;
        private Customer customer;
        String pinyin;

        public MySection(boolean isHeader, String header) {
            this.isHeader = isHeader;
            this.header = header;
            // Header keys: the VIP titles become just their star symbol, and letter titles stay as
            // they are.
            if (VIP_MARK2.equals(header)) {
                pinyin = STAR2;
            } else if (VIP_MARK.equals(header)) {
                pinyin = STAR;
            } else {
                pinyin = header;
            }
        }

        public MySection(Customer customer) {
            this.customer = customer;
            // VIP residents get the star, then the status name, then the pinyin as their key. They
            // sort under their star header, and the ☆ prefix marks them for the empty-nest
            // grouping in showResidents. A resident with no status uses plain pinyin, which may be
            // null.
            if (!TextUtils.isEmpty(customer.getVipStatusName())) {
                if (customer.getVipStatusName().contains("空巢")) {
                    pinyin = STAR2 + customer.getVipStatusName() + customer.getPinyin();
                } else {
                    pinyin = STAR + customer.getVipStatusName() + customer.getPinyin();
                }
            } else {
                pinyin = customer.getPinyin();
            }
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }
    }
}
