/*
 * Shows one staff member's phone-binding history as a pull-to-refresh list. onCreate reads the
 * "type" and "id" extras, and these decide the title, whether the warning line shows and whether
 * the toolbar menu appears; initViews then builds the list and starts the first refresh. refresh
 * empties the shared list, and getHttpData asks the server for records using type and id. Both the
 * success path and the failure path end in showHandyLifeData, which stops the spinner and appends
 * the returned items to the list the adapter displays. The menu action opens this same screen
 * again with type "0" and the same id.
 */
package com.norronex.activity.common.checkin;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.BindPhoneRecordResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneRecordsActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.warn)
  TextView warn;
  private RecyclerView mRecyclerView;

  private SwipeRefreshLayout mSwipeRefreshLayout;


  /**
   * The adapter is built over this same list, so rows change only by editing this list and then
   * calling notifyDataSetChanged; refresh clears it before each request so that results are not
   * appended twice.
   */
  private List<BindPhoneRecordResult.BindListBean> bindListBean = new ArrayList<>();
  /**
   * A null or empty type selects the default view, with the menu and the warning line. Any other
   * value, such as the "0" the menu passes, selects the full-record view. Both type and id are
   * sent as request parameters.
   */
  private String type = null;
  private String id = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_bind_phone_records);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setOnMenuItemClickListener(onMenuItemClick);
    type = getIntent().getStringExtra("type");
    id = getIntent().getStringExtra("id");
    if (TextUtils.isEmpty(type)) {
      getSupportActionBar().setTitle(R.string.title_bind_phone_record);
    } else {
      getSupportActionBar().setTitle("完整绑定记录");
      warn.setVisibility(View.GONE);
    }

    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu is inflated only in the default view, so the full-record screen offers no way to
    // open itself again.
    if (TextUtils.isEmpty(type)) {
      getMenuInflater().inflate(R.menu.all_bind_phone_exception_menu, menu);

    }
    return true;
  }

  /**
   * The item id is not checked, so any menu item opens a new instance with type "0", which then
   * hides its warning and menu.
   */
  private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
    //点击事件在这里
    Intent intent = new Intent(this, BindPhoneRecordsActivity.class);
    intent.putExtra("type", "0");
    intent.putExtra("id", id);
    startActivity(intent);
    return true;
  };

  private void getHttpData() {
    String urlPath = HttpApiConfig.getRmHost() + "rm/api/app/staffs/getBindRecords";
    // The request runs on the io scheduler and its result is delivered on the main thread, because
    // showHandyLifeData updates views.
    HttpCall.getApiService().getBindPhoneRecords(urlPath, type, id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BindPhoneRecordResult>(this) {
          @Override
          public void onSuccess(BindPhoneRecordResult bindPhoneRecordResult) {
            showHandyLifeData(bindPhoneRecordResult);
          }

          @Override
          public void onFailure(int code, String message) {
            super.onFailure(code, message);
            // Passing null on failure still stops the spinner and re-enables load-more, but it
            // adds no rows, so the list that refresh cleared stays empty.
            showHandyLifeData(null);
          }
        });


  }

  public void showHandyLifeData(BindPhoneRecordResult bindPhoneRecordResult) {
    bindPhoneRecordsAdapter.setEnableLoadMore(true);
    mSwipeRefreshLayout.setRefreshing(false);
    if (bindPhoneRecordResult != null) {
      name.setText(bindPhoneRecordResult.getName() + " - " + bindPhoneRecordResult.getJob());
      // The warning text is shown only in the default view and only when the server sends a
      // non-empty description; in every other case the line is hidden.
      if (TextUtils.isEmpty(type) && !TextUtils
          .isEmpty(bindPhoneRecordResult.getWarningDesc())) {
        warn.setText(bindPhoneRecordResult.getWarningDesc());
      } else {
        warn.setVisibility(View.GONE);
      }
      bindListBean.addAll(bindPhoneRecordResult.getBindList());
      bindPhoneRecordsAdapter.notifyDataSetChanged();
    }

  }

  /**
   * Stale rows are cleared and redrawn first, then the spinner is shown and load-more is switched
   * off while the request is pending; showHandyLifeData undoes the last two steps.
   */
  private void refresh() {
    bindListBean.clear();
    bindPhoneRecordsAdapter.notifyDataSetChanged();
    mSwipeRefreshLayout.setRefreshing(true);
    bindPhoneRecordsAdapter.setEnableLoadMore(false);
    getHttpData();
  }

  /**
   * The adapter and swipe-layout fields are null until this method assigns them, so it must run
   * before refresh or showHandyLifeData. It ends by calling refresh, which fires the first
   * request.
   */
  protected void initViews() {
    bindPhoneRecordsAdapter = new BindPhoneRecordsAdapter(bindListBean);
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .colorResId(R.color.divider_color).size(DensityUtil.dip2px(8.0F)).build());
    mRecyclerView.setAdapter(bindPhoneRecordsAdapter);
    bindPhoneRecordsAdapter.setPreLoadNumber(3);
    bindPhoneRecordsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    refresh();
  }

  private BindPhoneRecordsAdapter bindPhoneRecordsAdapter;

  public class BindPhoneRecordsAdapter extends
      BaseQuickAdapter<BindPhoneRecordResult.BindListBean, BaseViewHolder> {

    public BindPhoneRecordsAdapter(List<BindPhoneRecordResult.BindListBean> data) {
      super(R.layout.bind_phone_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindPhoneRecordResult.BindListBean item) {

      helper.setText(R.id.bind_times_index, item.getBindText());//第几次绑定
      helper.setText(R.id.bind_time, item.getBindDate());//绑定时间
      helper.setText(R.id.phone_model, item.getDeviceModel());//手机型号
      helper.setText(R.id.phone_SN, item.getDeviceID());//手机序列号
      helper.setText(R.id.change_phone, item.getBindDesc());//更换理由
      // The row that holds the change reason is hidden when the description is empty, so no blank
      // label is shown.
      helper.getView(R.id.change_phone_layout)
          .setVisibility(TextUtils.isEmpty(item.getBindDesc()) ? View.GONE : View.VISIBLE);
    }
  }


}
