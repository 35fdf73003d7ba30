/*
 * Shows residents in a list grouped by initial letter, with a letter sidebar, and serves as the
 * view half of ResidentsContract. showResidents turns the customers into header entries, one per
 * sidebar letter that has residents, plus one entry per resident. It sorts them all into
 * customersDatas and refreshes the adapter, which holds that same list. A sidebar touch finds a
 * header by its pinyin key and scrolls it to the top. A row tap goes to the presenter, which is
 * expected to call back toResidentDetail. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.norronex.activity.resident.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.resident.contract.ResidentsContract;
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
   * Replaces the first sidebar letter and is the text of the VIP header; that header's sort and
   * lookup key is STAR, not this text.
   */
  public static final String VIP_MARK = "★ VIP住户";
  public static final String STAR = "★";
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.sideView)
  WaveSideBarView mSideBarView;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;
  private ResidentsContract.Presenter mPresenter;
  Unbinder unbinder;
  private List<Customer> customers = new ArrayList<>();
  /**
   * The adapter gets this exact list, so showResidents must change it in place and then notify;
   * assigning a new list would leave the adapter on the old one.
   */
  private List<MySection> customersDatas = new ArrayList<>();
  private ResidentAdapter mAdapter;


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
    // 1092 is the section header view type of BaseSectionQuickAdapter
    decoration.registerTypePinnedHeader(1092, new PinnedHeaderDecoration.PinnedHeaderCreator() {
      // Returning true for every position pins every header of the registered type.
      @Override
      public boolean create(RecyclerView parent, int adapterPosition) {
        return true;
      }
    });
    mRecyclerView.addItemDecoration(decoration);

    // Disables pulling to refresh by hand, but setLoadingIndicator can still show the spinner from
    // code.
    swipeLayout.setEnabled(false);
    mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
      @Override
      public void onLetterChange(String letter) {
        // The sidebar letter is compared with header pinyin keys. For the VIP header that key is
        // STAR, so only a "★" letter finds it.
        int pos = mAdapter.getLetterPosition(letter);
        if (pos != -1) {
          mRecyclerView.scrollToPosition(pos);
          LinearLayoutManager mLayoutManager =
                  (LinearLayoutManager) mRecyclerView.getLayoutManager();
          // scrollToPosition alone only brings the header into view; the zero offset puts it at
          // the very top. The cast assumes a LinearLayoutManager.
          mLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
      }
    });
  }

  @Override
  public void setSyncIndicator(boolean active) {
    // Assumes the host activity is a BaseActivity.
    LoadingDialog loadingDialog = ((BaseActivity) getActivity()).getLoadingDialog();
    if (active) {
      loadingDialog.show("同步住户数据");
    } else {
      loadingDialog.cancel();
    }
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    // After onDestroyView the bound swipeLayout is cleared, so calls that arrive later are ignored
    // here.
    if (getView() == null)
      return;

    if (getActivity() == null) return;

    swipeLayout.setRefreshing(active);
  }


  @Override
  public void showResidents(List<Customer> residents) {
    // Cleared before the isAdded check, so a detached fragment still drops its old rows.
    customersDatas.clear();
    if (!isAdded()) return;
    List<String> lettersArray = Arrays.asList(getContext().getResources().getStringArray(R.array.waveSideBarLetters));
    List<String> letters = new ArrayList<>(lettersArray);
    // Only the list order changes here; the final row order comes from the sort below.
    letters.set(0, VIP_MARK);
    Set<String> pinyinSet = new HashSet<>();
    List<MySection> customersData = new ArrayList<>();
    for (Customer resident : residents) {
      // Any VIP status puts a resident under the VIP key, whatever their pinyin.
      if (!TextUtils.isEmpty(resident.getVipStatusName())) {
        pinyinSet.add(VIP_MARK);
      } else if (!TextUtils.isEmpty(resident.getPinyin())) {
        // The first character is upper-cased, so "zhang" gives "Z" and "3a" gives "#". A resident
        // with empty pinyin and no VIP status adds no key but still gets a row.
        String pinyinIndex = resident.getPinyin().substring(0, 1).toUpperCase();
        if (pinyinIndex.charAt(0) >= 'A' && pinyinIndex.charAt(0) <= 'Z') {
          pinyinSet.add(pinyinIndex);
        } else {
          pinyinSet.add("#");
        }
      }
      customersData.add(new MySection(resident));
    }
    // Keeps only the sidebar letters that some resident uses, in array order. A key that is not in
    // the array gets no header.
    letters.retainAll(pinyinSet);
    for (String letter : letters) {
      customersDatas.add(new MySection(true, letter));
    }
    customersDatas.addAll(customersData);
    // Headers were added before residents; the final order of headers and rows comes from
    // ComparatorLetter.
    Collections.sort(customersDatas, new ComparatorLetter());
    mAdapter.notifyDataSetChanged();
    LogUtil.d(TAG + " size", customersDatas.size() + "");
  }


  @Override
  public void toResidentDetail(Customer resident) {
    Intent intent = new Intent(getContext(), ResidentActivity.class);
    // Uses the same extra keys as ResidentHouseActivity's list clicks.
    intent.putExtra("CUSTOMER_CODE", resident.getCustomerCode());
    intent.putExtra("USER_ID", resident.getUserId());
    startActivity(intent);
  }


  @Override
  public void setPresenter(ResidentsContract.Presenter presenter) {
    mPresenter = presenter;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_resident, container, false);
    // Kept so that onDestroyView can clear the bound views.
    unbinder = ButterKnife.bind(this, rootView);
    viewsInit(rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }


  /**
   * Adds a pinyin key to each entry for sorting and for the sidebar lookup.
   */
  class MySection extends SectionEntity<Customer> {
    String pinyin;

    public MySection(boolean isHeader, String header) {
      super(isHeader, header);
      if (VIP_MARK.equals(header)) {
        pinyin = STAR;
      } else {
        pinyin = header;
      }

    }

    public MySection(Customer t) {
      super(t);
      if (!TextUtils.isEmpty(t.getVipStatusName())) {
        // A VIP resident's key starts with STAR, like the VIP header, for example "★Gold" plus
        // "li" gives "★Goldli".
        pinyin = STAR + t.getVipStatusName() + t.getPinyin();
      } else {
        pinyin = t.getPinyin();
      }
    }
  }

  class ResidentAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    ResidentAdapter(List<MySection> results) {
      // The first layout is for resident rows and the second for letter headers.
      super(R.layout.adapter_item_resident2, R.layout.adapter_item_resident_letter, results);
    }

    /**
     * A linear scan that returns the first matching header's adapter position, or -1 when no
     * header matches.
     */
    public int getLetterPosition(String letter) {
      for (int i = 0; i < getData().size(); i++) {
        if (getData().get(i).isHeader && getData().get(i).pinyin.equals(letter)) {
          return i;
        }
      }
      return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection mySection) {
      // t is set only on resident entries, and this method is called only for those.
      final Customer item = mySection.t;
      helper.setText(R.id.vipTv, item.getVipStatusName())
              .setText(R.id.nameTv, item.getFullname())
              .setText(R.id.houseTv, item.getHouseName());
      helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
      helper.getView(R.id.multiHouseTv).setVisibility(item.getIsMultiHouse() ? View.VISIBLE : View.GONE);
      if (!TextUtils.isEmpty(item.getAvatar())) {
        Glide.with(ResidentFragment.this.getContext()).load(item.getAvatar()).asBitmap().into((ImageView) helper.getView(R.id.headIv));
      } else {
        // When there is no avatar, a text image is drawn from the customer code's last character,
        // for example "C1027" gives '7'. An empty code falls back to 'a'.
        char c = 'a';
        if (!TextUtils.isEmpty(item.getCustomerCode()))
          c = item.getCustomerCode().charAt(item.getCustomerCode().length() - 1);
        // Cancels any image load still pending on this recycled view, so it cannot overwrite the
        // drawn bitmap.
        Glide.clear(helper.<ImageView>getView(R.id.headIv));
        ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(c, item.getFullname()));
      }

      // Set again on every bind so the click captures the resident now shown in this row.
      helper.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mPresenter.openResidentDetails(item);
        }
      });
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection head) {
      // Header rows show the raw header text, which is VIP_MARK or a letter.
      helper.setText(R.id.text, head.header);
    }
  }

}
