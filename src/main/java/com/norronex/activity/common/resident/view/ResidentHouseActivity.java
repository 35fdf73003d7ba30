/*
 * Shows one house: it reads the house code and name from the launching Intent, then starts four
 * independent server requests. Their callbacks fill the attribute labels, the payment, task and
 * complaint menu rows, and the resident list. The requests are tied to the activity lifecycle and
 * may finish in any order, so the title set from the Intent can later be replaced by the name in
 * the residents response. Menu taps go through onViewClicked to the payment, task or complaint
 * screens. The payment screen is given arrearId, which the service response stores in a shared
 * field.
 */
package com.norronex.activity.common.resident.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.common.paymentNotice.PaymentDetailsActivity;
import com.norronex.activity.common.resident.ResidentComplainListActivity;
import com.norronex.activity.common.resident.ResidentTaskListActivityV2;
import com.norronex.activity.common.resident.model.HouseDetailResult;
import com.norronex.activity.common.resident.model.HouseResidentResult;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.entity.CustomResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BitMapUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 房屋信息
 */
public class ResidentHouseActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Placeholder shown when a value is zero, null, the wrong length or an unrecognised code.
     */
    private static final String DEFAULT_EMPTY = "暂无数据";
    /**
     * Intent extra key for the house code. onPayment reuses this key to pass arrearId instead.
     */
    public static final String HOUSE_CODE = "HOUSE_CODE";
    public static final String HOUSE_NAME = "HOUSE_NAME";
    @BindView(R.id.houseNameTv)
    TextView houseNameTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.menuPayment)
    BlockMenuItem menuPayment;
    @BindView(R.id.menuTask)
    BlockMenuItem menuTask;
    @BindView(R.id.menuComplain)
    BlockMenuItem menuComplain;
    private String houseCode;
    private String houseName;
    /**
     * Taken from the "arrear" service entry in getService. It stays 0 until that response arrives,
     * so an earlier payment tap sends "0".
     */
    private int arrearId;

    @BindView(R.id.text_area_value)
    TextView textArea;
    @BindView(R.id.text_direction_value)
    TextView textDirection;
    @BindView(R.id.text_floor_value)
    TextView textFloor;
    @BindView(R.id.text_apartment_value)
    TextView textApartment;
    @BindView(R.id.text_decoration_value)
    TextView textDecoration;
    @BindView(R.id.text_house_type_value)
    TextView textHouseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set and views are bound before super.onCreate, so the bound fields are already
        // assigned when the base class's onCreate runs.
        setContentView(R.layout.act_resident_house2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        houseCode = getIntent().getStringExtra(HOUSE_CODE);
        houseName = getIntent().getStringExtra(HOUSE_NAME);
        // The title shows the Intent's name at once. getHouseResidents may later overwrite it with
        // the server's name.
        houseNameTv.setText(houseName);

        // The four requests run at the same time. Each callback updates only its own views, so no
        // call depends on another having finished.
        getHouse();
        getService();
        getHouseResidents();
        getHouseDetail();
    }

    private void getHouseDetail() {
        // Absolute URL on the RM host, with the house code as the single biz_codes value.
        String url = HttpApiConfig.getRmHost() + "innerapi/libra/resource/v1/get_by_biz_codes?biz_codes=" + houseCode;
        HttpCall.getApiService().obtainHouseDetail(url)
                .compose(bindToLifecycle())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<HouseDetailResult>() {

                    @Override
                    public void onSuccess(HouseDetailResult houseDetailResult) {
                        fillBaseDetail(houseDetailResult);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Defers to ThirdObserver's default handling. No label is touched, so they
                        // keep their layout defaults.
                        super.onFailure(errorCode, message);
                    }
                });
    }

    private void fillBaseDetail(HouseDetailResult houseDetailResult) {
        // A null result, an empty data list or a null first entry leaves every label unchanged.
        // Only the first entry is ever read.
        if (houseDetailResult == null || houseDetailResult.getData().size() == 0 || houseDetailResult.getData().get(0) == null) {
            return;
        }
        HouseDetailResult.DataBean.BasicAttrsBean.HouseBean house = houseDetailResult.getData().get(0).getBasic_attrs().getHouse();
        if (house != null) {
            // An area of exactly 0.0 counts as missing. Otherwise the number is followed by the
            // unit, e.g. 89.5 becomes "89.5㎡".
            if (house.getGross_floor_area() == 0.0) {
                textArea.setText(DEFAULT_EMPTY);
            } else {
                textArea.setText(String.format("%s㎡", house.getGross_floor_area()));
            }
            fillDirection(house);
            // A floor value of 12 shows as "12层". A null floor shows the placeholder.
            if (house.getFloor() == null) {
                textFloor.setText(DEFAULT_EMPTY);
            } else {
                textFloor.setText(String.format("%s层", house.getFloor()));
            }
            fillApartment(house);
            fillHouseType(house);
        }

        // Decoration is filled from the extend attributes even when the basic house block is null.
        HouseDetailResult.DataBean.ExtendAttrsBean extendAttrs = houseDetailResult.getData().get(0).getExtend_attrs();
        fillDecoration(extendAttrs);
    }

    /**
     * A null property type leaves the label as it was. A code outside 01–05 shows the placeholder.
     */
    private void fillHouseType(HouseDetailResult.DataBean.BasicAttrsBean.HouseBean house) {
        if (house.getProperty_type() == null) {
            return;
        }
//        01: 配套 , 02: 商住, 03: 住宅, 04: 其他, 05: 未知
        String text;
        switch (house.getProperty_type()) {
            case "01":
                text = "配套";
                break;
            case "02":
                text = "商住";
                break;
            case "03":
                text = "住宅";
                break;
            case "04":
                text = "其他";
                break;
            case "05":
                text = "未知";
                break;
            default:
                text = DEFAULT_EMPTY;
                break;
        }
        textHouseType.setText(text);
    }

    /**
     * Same mapping pattern for finish condition: null leaves the label unchanged, and a code other
     * than 0, 1 or 2 shows the placeholder.
     */
    private void fillDecoration(HouseDetailResult.DataBean.ExtendAttrsBean extendAttrs) {
        if (extendAttrs.getFinish_condition() == null) {
            return;
        }
/*        0毛坯
        1简装
        2精装*/
        String text;
        switch (extendAttrs.getFinish_condition()) {
            case "0":
                text = "毛坯";
                break;
            case "1":
                text = "简装";
                break;
            case "2":
                text = "精装";
                break;
            default:
                text = DEFAULT_EMPTY;
                break;
        }
        textDecoration.setText(text);
    }

    /**
     * Layout must be exactly five characters. Each character is printed in order before the room,
     * hall, kitchen, balcony and bathroom units, so "32111" becomes "3房2厅1厨1阳1卫". Any other length
     * shows the placeholder.
     */
    private void fillApartment(HouseDetailResult.DataBean.BasicAttrsBean.HouseBean house) {
        String layout = house.getLayout();
        if (layout == null || layout.length() != 5) {
            textApartment.setText(DEFAULT_EMPTY);
        } else {
            textApartment.setText(String.format("%s房%s厅%s厨%s阳%s卫",
                    layout.charAt(0),
                    layout.charAt(1),
                    layout.charAt(2),
                    layout.charAt(3),
                    layout.charAt(4)
            ));
        }
    }


    /**
     * A null orientation leaves the label unchanged. The two-letter codes follow the mapping in
     * the comment below.
     */
    private void fillDirection(HouseDetailResult.DataBean.BasicAttrsBean.HouseBean house) {
        if (house.getOrientation() == null) {
            return;
        }
//        东:E,南:S,西:W,北:N,东南:ES,东北:EN,东西:EW,南北:SN,西南:WS,西北:WN,其它:OT，未知: UN
        String text;
        switch (house.getOrientation()) {
            case "E":
                text = "东";
                break;
            case "S":
                text = "南";
                break;
            case "W":
                text = "西";
                break;
            case "N":
                text = "北";
                break;
            case "ES":
                text = "东南";
                break;
            case "EN":
                text = "东北";
                break;
            case "WS":
                text = "西南";
                break;
            case "WN":
                text = "西北";
                break;
            case "SN":
                text = "南北";
                break;
            case "EW":
                text = "东西";
                break;
            case "OT":
                text = "其它";
                break;
            case "UN":
                text = "未知";
                break;
            default:
                // Last branch of the switch, so control leaves the switch without a break.
                text = DEFAULT_EMPTY;

        }
        textDirection.setText(text);
    }


    /**
     * The key is the literal "HOUSE_CODE", which equals the HOUSE_CODE constant.
     */
    public void onTask() {
        Intent intent = new Intent(this, ResidentTaskListActivityV2.class);
        intent.putExtra("HOUSE_CODE", houseCode);
        startActivity(intent);
    }

    public void onComplain() {
        Intent intent = new Intent(this, ResidentComplainListActivity.class);
        intent.putExtra("HOUSE_CODE", houseCode);
        startActivity(intent);
    }


    /**
     * Sends arrearId, converted to a string, under the HOUSE_CODE key. The target screen receives
     * the arrear id, not the house code.
     */
    private void onPayment() {
        Intent intent = new Intent(this, PaymentDetailsActivity.class);
        intent.putExtra(HOUSE_CODE, "" + arrearId);
        startActivity(intent);
    }

    @Deprecated
    private List<CustomResult> getUserByHouseCode() {
        return AppInstance.getInstance().getDaoSession()
                .getCustomResultDao()
                .queryBuilder()
                .where(CustomResultDao.Properties.House_code.eq(houseCode))
                .list();
    }

    private void getService() {
        HttpCall.getApiService()
                .getResidentHouseService(houseCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResidentServiceResult>(this) {
                    @Override
                    public void onSuccess(ResidentServiceResult serviceResult) {
                        // Each service entry is matched by code to one menu row. If two entries
                        // share a code, the later one's values win.
                        for (ResidentServiceResult.ServicesBean servicesBean : serviceResult.getServices()) {
                            if ("arrear".equals(servicesBean.getCode())) {
                                menuPayment.setExtendText(servicesBean.getStatus());
                                arrearId = servicesBean.getId();
                                // Id -1 keeps the status text but disables the row and hides its
                                // arrow. arrearId is still stored as -1.
                                if (servicesBean.getId() == -1) {
                                    menuPayment.setEnabled(false);
                                    menuPayment.setExtendIconGone();
                                }
                            }
                            if ("task".equals(servicesBean.getCode())) {
                                // A count of 3 shows "3单". A count of 0 or less disables the row,
                                // hides its arrow and shows "无".
                                if (servicesBean.getCount() > 0) {
                                    menuTask.setExtendText(servicesBean.getCount() + "单");
                                } else {
                                    menuTask.setEnabled(false);
                                    menuTask.setExtendIconGone();
                                    menuTask.setExtendText("无");
                                }
                            }
                            if ("complaint_tasks".equals(servicesBean.getCode())) {
                                // Same rule as tasks, with "次" as the unit, e.g. 2 shows "2次".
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
        HttpCall.getApiService()
                .getHouse(houseCode)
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
        HttpCall.getApiService()
                .getHouseResidents(houseCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HouseResidentResult>(null) {
                    @Override
                    public void onSuccess(HouseResidentResult houseResidentResult) {
                        houseNameTv.setText(houseResidentResult.getHouseName());
                        // A new adapter is created on every response and replaces the
                        // RecyclerView's previous adapter.
                        QuickAdapter quickAdapter = new QuickAdapter(houseResidentResult.getCustomers());
                        recyclerView.setAdapter(quickAdapter);
                        quickAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(ResidentHouseActivity.this, ResidentActivity.class);
                                // The position indexes the same customers list the adapter was
                                // built from, so the tapped row and the customer passed on match.
                                intent.putExtra("USER_ID", houseResidentResult.getCustomers().get(position).getUserId());
                                intent.putExtra("CUSTOMER_CODE", houseResidentResult.getCustomers().get(position).getCustomerCode());
                                startActivity(intent);
                            }
                        });
                        // The empty layout is shown by the adapter when the customers list has no
                        // rows.
                        quickAdapter.setEmptyView(R.layout.block_empty_textview);
                    }
                });
    }

    /**
     * Inner (non-static) class, so convert can call the activity's getApplicationContext for
     * Glide.
     */
    public class QuickAdapter extends BaseQuickAdapter<ResidentResult.CustomerBean, BaseViewHolder> {


        public QuickAdapter(List<ResidentResult.CustomerBean> data) {
            super(R.layout.adapter_item_resident_house_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResidentResult.CustomerBean item) {
            helper.setText(R.id.vipTv, item.getVipStatusName())
                    .setText(R.id.nameTv, item.getName())
                    .setText(R.id.statusTv, "(" + item.getStatus() + ")");
            // The VIP and status views are hidden when their text is empty. The status view is set
            // to "(" + status + ")" first, so a null status becomes "(null)" but stays hidden.
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(item.getVipStatusName()) ? View.GONE : View.VISIBLE);
            helper.getView(R.id.statusTv).setVisibility(TextUtils.isEmpty(item.getStatus()) ? View.GONE : View.VISIBLE);
            // With an avatar URL, Glide loads it as a bitmap. Without one, a bitmap is drawn from
            // the name and the last character of the mobile number, or 'a' when there is no
            // mobile.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                Glide.with(getApplicationContext()).asBitmap().load(item.getAvatar()).into((ImageView) helper.getView(R.id.headIv));
            } else {
                char mobile = 'a';
                if (!TextUtils.isEmpty(item.getMobile()))
                    mobile = item.getMobile().charAt(item.getMobile().length() - 1);
                // Clears any Glide request still bound to this recycled ImageView, so an earlier
                // row's avatar load cannot replace the drawn bitmap.
                Glide.with(getApplicationContext()).clear(helper.<ImageView>getView(R.id.headIv));
                ((ImageView) helper.getView(R.id.headIv)).setImageBitmap(BitMapUtil.drawTextBitmap(mobile, item.getName()));
            }
        }
    }


    @OnClick({R.id.menuPayment, R.id.menuTask, R.id.menuComplain, R.id.layout_house_base_info})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. Each menu id opens its own screen.
        switch (view.getId()) {
            case R.id.menuPayment:
                onPayment();
                break;
            case R.id.menuTask:
                onTask();
                break;
            case R.id.menuComplain:
                onComplain();
                break;
        }
    }

    private void toHouseDetail() {
        // Opens a web view with its title bar visible, showing the enterprise host's house info
        // page for this house code.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleVisible",true);
        intent.putExtra("url", HttpApiConfig.getEnterpriseHost() + "gandhi/houseInfo?houseCode=" + houseCode);
        startActivity(intent);
    }
}
