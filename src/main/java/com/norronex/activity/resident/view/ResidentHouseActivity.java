/*
 * Shows one house: its name, the people who live there, and menu entries for its tasks, complaints
 * and payments. onCreate reads the house code and name from the intent and starts three separate
 * requests tied to the activity's lifecycle. Results arrive on the main thread and update the
 * views. getService sets the menu states and arrearId, which onPayment passes on. Menu taps go
 * through onViewClicked, and resident taps open ResidentActivity.
 */
package com.norronex.activity.resident.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.paymentNotice.PaymentDetailsActivity;
import com.norronex.activity.resident.ResidentComplainListActivity;
import com.norronex.activity.resident.ResidentTaskListActivityV2;
import com.norronex.activity.resident.model.HouseResidentResult;
import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.entity.CustomResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.BitMapUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ResidentHouseActivity extends BaseActivity implements IActivityToolbar {
  @BindView(R.id.houseNameTv)
  TextView houseNameTv;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.menuTask)
  BlockMenuItem menuTask;
  @BindView(R.id.menuComplain)
  BlockMenuItem menuComplain;
  @BindView(R.id.menuPayment)
  BlockMenuItem menuPayment;
  public static final String HOUSE_CODE = "HOUSE_CODE";
  public static final String HOUSE_NAME = "HOUSE_NAME";
  private String houseCode;
  /**
   * Stays 0 until the service result arrives, so a payment tap before then sends "0".
   */
  private int arrearId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set and bound before super.onCreate, so the bound fields exist while the base
    // class's onCreate runs.
    setContentView(R.layout.act_resident_house2);
    ButterKnife.bind(this);
    super.onCreate(savedInstanceState);
    houseCode = getIntent().getStringExtra(HOUSE_CODE);
    String houseName = getIntent().getStringExtra(HOUSE_NAME);
    // The name from the intent shows first and is replaced by the server's name when the residents
    // arrive.
    houseNameTv.setText(houseName);
    getHouse();
    getService();
    getHouseResidents();
  }


  public void onTask() {
    Intent intent = new Intent(this, ResidentTaskListActivityV2.class);
    intent.putExtra(HOUSE_CODE, houseCode);
    startActivity(intent);
  }

  public void onComplain() {
    Intent intent = new Intent(this, ResidentComplainListActivity.class);
    intent.putExtra(HOUSE_CODE, houseCode);
    startActivity(intent);
  }

  private void onPayment() {
    Intent intent = new Intent(this, PaymentDetailsActivity.class);
    // The arrear id is sent under the HOUSE_CODE key as text, for example 57 gives "57".
    intent.putExtra(HOUSE_CODE, String.valueOf(arrearId));
    startActivity(intent);
  }

  /**
   * 根据HouseCode查询所有customer
   */
  @Deprecated
  private List<CustomResult> getUserByHouseCode() {
    // Reads from the local database session, not from the network like the other lookups here.
    return AppInstance.getInstance().getDaoSession().getCustomResultDao().queryBuilder()
            .where(CustomResultDao.Properties.House_code.eq(houseCode))
            .list();
  }

  private void getService() {
    // bindToLifecycle ends the request with the activity's lifecycle. The request runs on the io
    // scheduler, and its callbacks run on the main thread, where views may be changed.
    HttpCall.getApiService().getResidentHouseService(houseCode)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<ResidentServiceResult>(this) {
              @Override
              public void onSuccess(ResidentServiceResult serviceResult) {
                // Each entry is matched by its code. Codes other than the three below are ignored.
                for (ResidentServiceResult.ServicesBean servicesBean : serviceResult.getServices()) {
                  if ("arrear".equals(servicesBean.getCode())) {
                    menuPayment.setExtendText(servicesBean.getStatus());
                    arrearId = servicesBean.getId();
                    // An id of -1 disables the payment entry and hides its extend icon, but the
                    // status text set above stays.
                    if (servicesBean.getId() == -1) {
                      menuPayment.setEnabled(false);
                      menuPayment.setExtendIconGone();
                    }
                  }
                  if ("task".equals(servicesBean.getCode())) {
                    // A positive count shows, for example, 3 as "3单". A count of zero or less
                    // disables the entry and shows "无".
                    if (servicesBean.getCount() > 0) {
                      menuTask.setExtendText(servicesBean.getCount() + "单");
                    } else {
                      menuTask.setEnabled(false);
                      menuTask.setExtendIconGone();
                      menuTask.setExtendText("无");
                    }
                  }
                  if ("complaint_tasks".equals(servicesBean.getCode())) {
                    if (servicesBean.getCount() > 0) {
                      menuComplain.setExtendText(servicesBean.getCount() + "次");
                    } else {
                      menuComplain.setEnabled(false);
                      menuComplain.setExtendIconGone();
                      menuComplain.setExtendText("无");
                    }
                  }
                }
              }
            });
  }

  private void getHouse() {
    HttpCall.getApiService().getHouse(houseCode)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<EasyResult>(null) {
              @Override
              public void onSuccess(EasyResult easyResult) {

              }
            });
  }

  private void getHouseResidents() {
    HttpCall.getApiService().getHouseResidents(houseCode)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<HouseResidentResult>(null) {
              @Override
              public void onSuccess(final HouseResidentResult houseResidentResult) {
                houseNameTv.setText(houseResidentResult.getHouseName());
                // A new adapter is built for each response, with the server's customer list as its
                // data.
                QuickAdapter adapter = new QuickAdapter(houseResidentResult.getCustomers());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                  @Override
                  public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    Intent intent = new Intent(ResidentHouseActivity.this, ResidentActivity.class);
                    // Position i indexes the same customers list the adapter shows. The extra keys
                    // match ResidentFragment.toResidentDetail.
                    intent.putExtra("USER_ID", houseResidentResult.getCustomers().get(i).getUserId());
                    intent.putExtra("CUSTOMER_CODE", houseResidentResult.getCustomers().get(i).getCustomerCode());
                    startActivity(intent);
                  }
                });
                // The empty layout appears when the house has no customers.
                adapter.setEmptyView(R.layout.block_empty_textview, recyclerView);

              }
            });
  }


  /**
   * Handles only these three menu ids; the chat icon and other views are not routed here.
   */
  @OnClick({R.id.menuComplain, R.id.menuPayment, R.id.menuTask})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.menuComplain:
        onComplain();
        break;
      case R.id.menuPayment:
        onPayment();
        break;
      case R.id.menuTask:
        onTask();
        break;
    }
  }


  public class QuickAdapter extends BaseQuickAdapter<ResidentResult.CustomerBean, BaseViewHolder> {

    public QuickAdapter(List<ResidentResult.CustomerBean> data) {
      super(R.layout.adapter_item_resident_house_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResidentResult.CustomerBean item) {
      helper.setText(R.id.vipTv, item.getVipStatusName())
              .setText(R.id.nameTv, item.getName())
              .setText(R.id.statusTv, "(" + item.getStatus() + ")");
      helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
      helper.getView(R.id.statusTv).setVisibility(TextUtils.isEmpty(item.getStatus()) ? View.GONE : View.VISIBLE);
      if (!TextUtils.isEmpty(item.getAvatar())) {
        // Loads through the application context, so the image request is not tied to this
        // activity.
        Glide.with(getApplicationContext()).load(item.getAvatar()).asBitmap().into((ImageView) helper.getView(R.id.headIv));
      } else {
        // When there is no avatar, a text image is drawn from the mobile number's last character,
        // for example "5550199" gives '9'. An empty number falls back to 'a'.
        char c = 'a';
        if (!TextUtils.isEmpty(item.getMobile()))
          c = item.getMobile().charAt(item.getMobile().length() - 1);
        // Cancels any image load still pending on this recycled row before the drawn bitmap is
        // set.
        Glide.clear(helper.<ImageView>getView(R.id.headIv));
        ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(c, item.getName()));
      }

    }
  }
}
