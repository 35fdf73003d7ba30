/*
 * Shows the transfer details of one house, identified by the "houseId" intent extra, and lets the
 * user confirm or dispute the transfer. onCreate builds the views and fetches the details.
 * disposeData then fills the screen and, by state, either reveals the confirm and dispute buttons
 * (state 2) or asks the server whether to move on to TransferOKActivity (state 1). Confirming
 * posts to the server and branches on the returned type: "pass" starts a countdown dialog
 * alongside a status poll, "equipment" opens a meter-reading task, and "bill" shows an unpaid-fees
 * notice. Disputing collects text from AddNoticeActivity and posts it from onActivityResult, while
 * isTimeOut and mDisposable are shared by the countdown, the poll and onDestroy.
 */
package com.norronex.activity.common.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.AddNoticeActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTaskDetailActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.TransferDetailResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TransferDetailActivity extends BaseActivity {

    /**
     * Intent extra key whose string, when non-empty, becomes the toolbar title before the details
     * load.
     */
    public static final String houseNameKey = "houseNameKey";
    /**
     * Request codes told apart in onActivityResult: 1001 for the dispute text from
     * AddNoticeActivity, 1002 for the return from TransferOKActivity.
     */
    private static final int getErrorTipsCode = 1001;
    private static final int transferOKCode = 1002;


    private Toolbar toolbar;
    private HouseAdapter houseAdapter;
    private RecyclerView houseRecyclerView;
    private RecyclerView customerRecyclerView;
    private CustomerAdapter customerAdapter;

    private TextView transferOk, transferError;

    private String houseId;
    TextView available_tips;
    /**
     * Once set, getTransferState schedules no further poll; it is set when the countdown completes
     * or when the activity is destroyed.
     */
    boolean isTimeOut = false;
    /**
     * Holds only the countdown started by TimeReduce, so that a state-1 poll can cancel it early
     * and onDestroy can cancel it on exit.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        viewsInit();
        getHttpData();
    }

    @Override
    protected void onDestroy() {
        // Also ends the polling, which otherwise stops only when the countdown completes.
        isTimeOut = true;
        // Null unless a confirmation returned "pass", since only TimeReduce assigns it.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Runs when the loaded details have state 1. When the server's status comes back false, it
     * opens TransferOKActivity and closes this screen; on true or a null body the screen stays as
     * loaded. bindToLifecycle ties the request to this activity's lifecycle.
     */
    private void isPostOK() {
        HttpCall.getApiService().isPostServiceOK(houseId).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<TransferOKActivity.PostOKStatus>(this) {
                    @Override
                    public void onSuccess(TransferOKActivity.PostOKStatus postOKStatus) {
                        if (postOKStatus != null) {
                            if (!postOKStatus.isStatus()) {
                                Intent tempIntent = new Intent(TransferDetailActivity.this, TransferOKActivity.class);
                                tempIntent.putExtra("houseId", houseId);
                                startActivityForResult(tempIntent, transferOKCode);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Fills the screen from one details response. The root view is made visible only here, so a
     * null response leaves the layout as it was and just shows a failure toast. Fields whose
     * server text is empty keep their layout defaults rather than being blanked.
     */
    private void disposeData(TransferDetailResult transferDetailBean) {
        if (transferDetailBean == null) {
            ToastUtil.toastFail("获取房屋信息失败");
        } else {
            findViewById(R.id.rootView).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(transferDetailBean.getHouse_name())) {
                toolbar.setTitle(transferDetailBean.getHouse_name());
            }
            ((TextView) findViewById(R.id.transfer_type)).setText("过户类型：" + transferDetailBean.getTransfer_type());
            if (!TextUtils.isEmpty(transferDetailBean.getAgency())) {
                ((TextView) findViewById(R.id.zj)).setText(transferDetailBean.getAgency());
            }
            if (!TextUtils.isEmpty(transferDetailBean.getHouse_status())) {
                ((TextView) findViewById(R.id.house_status)).setText(transferDetailBean.getHouse_status());
            }
            // The boolean maps to "是" when true and to "未填" otherwise, so a false or absent plan
            // reads as not filled in.
            if (transferDetailBean.isRenovation_plan()) {
                ((TextView) findViewById(R.id.zx)).setText("是");
            } else {
                ((TextView) findViewById(R.id.zx)).setText("未填");
            }
            TransferDetailResult.EmergencyContactBean emergencyContactBean = transferDetailBean.getEmergency_contact();
            if (emergencyContactBean != null) {
                if (!TextUtils.isEmpty(emergencyContactBean.getName())) {
                    ((TextView) findViewById(R.id.other_contact_name)).setText(emergencyContactBean.getName());
                }
                if (!TextUtils.isEmpty(emergencyContactBean.getMobile())) {
                    ((TextView) findViewById(R.id.other_contact_phone)).setText(emergencyContactBean.getMobile());
                }
                if (!TextUtils.isEmpty(emergencyContactBean.getRelationship())) {
                    ((TextView) findViewById(R.id.realative)).setText(emergencyContactBean.getRelationship());
                }
            }
            // The tip appears only with non-empty text. Its color string goes through
            // Color.parseColor, which accepts forms such as "#RRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            if (transferDetailBean.getTips() != null && !TextUtils.isEmpty(transferDetailBean.getTips().getText())) {
                available_tips.setVisibility(View.VISIBLE);
                available_tips.setText(transferDetailBean.getTips().getText());
                available_tips.setTextColor(Color.parseColor(transferDetailBean.getTips().getColor()));
            }
            // State 2 reveals the confirm and dispute buttons, which otherwise keep their layout
            // visibility; state 1 triggers the isPostOK check instead, and other states do
            // neither.
            if (transferDetailBean.getState() == 2) {
                transferOk.setVisibility(View.VISIBLE);
                transferError.setVisibility(View.VISIBLE);
            }
            if (transferDetailBean.getState() == 1) {
                isPostOK();
            }

            // An empty image list shows a toast instead of setting an adapter, while a null
            // property_info does neither.
            if (transferDetailBean.getProperty_info() != null) {
                if (transferDetailBean.getProperty_info().getImage_url() != null
                        && transferDetailBean.getProperty_info().getImage_url().size() > 0) {
                    houseAdapter = new HouseAdapter(this, transferDetailBean.getProperty_info().getImage_url());
                    // Tapping a house image opens the viewer at that image's position within the
                    // full list, with saving turned off.
                    houseAdapter.setOnItemClickListener((view, position) -> {
                        Intent intent = new Intent(this, ViewImageActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putExtra("show_save", false);
                        intent.putExtra("photos", transferDetailBean.getProperty_info().getImage_url());
                        startActivity(intent);
                    });
                    houseRecyclerView.setAdapter(houseAdapter);
                } else {
                    ToastUtil.toastFail("无房产图片资料！");
                }
            }

            // A tapped customer row opens the viewer on that customer's own images, always
            // starting at the first one, unlike the house list, which starts at the tapped image.
            if (transferDetailBean.getCustomer_info() != null) {
                customerAdapter = new CustomerAdapter(this, transferDetailBean.getProperty_type(), transferDetailBean.getCustomer_info());
                customerAdapter.setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(this, ViewImageActivity.class);
                    intent.putExtra("current_item", 0);
                    intent.putExtra("show_save", false);
                    intent.putExtra("photos", transferDetailBean.getCustomer_info().get(position).getImage_url());
                    startActivity(intent);
                });
                customerRecyclerView.setAdapter(customerAdapter);
            }
        }
    }

    /**
     * 获取过户详情
     */
    private void getHttpData() {
        // Runs at start-up and again after every confirmation response, so the screen follows the
        // server's latest state. Failures get only BaseObserver's default onFailure handling.
        HttpCall.getApiService().getTransferDetail(houseId).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<TransferDetailResult>(this) {
                    @Override
                    public void onSuccess(TransferDetailResult transferDetailResult) {
                        disposeData(transferDetailResult);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Shows a waiting dialog and counts down while getTransferState polls. intervalRange(0, 15, 0,
     * 1, SECONDS) emits 0 at once and then one value per second up to 14, so it completes after
     * about 14 seconds. On completion it dismisses the dialog, sets isTimeOut to stop further
     * polls and opens TransferOKActivity, whatever the polled state. If a poll sees state 1
     * earlier, it disposes this countdown and the completion never runs.
     */
    private void TimeReduce() {
        dialog.show("查询费用收缴情况中");
        mDisposable = Flowable.intervalRange(0, 15, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> LogUtil.e("a" + aLong)).doOnComplete(() -> {
                    LogUtil.e("a0");
                    dialog.dismiss();
                    isTimeOut = true;
                    Intent tempIntent = new Intent(TransferDetailActivity.this, TransferOKActivity.class);
                    tempIntent.putExtra("houseId", houseId);
                    startActivityForResult(tempIntent, transferOKCode);
                })
                .subscribe();
    }

    /**
     * Polls the transfer state. On state 1 it cancels the countdown, closes its dialog and opens
     * TransferOKActivity. Otherwise it asks again 2 seconds after each response until isTimeOut is
     * set, so against the 14-second countdown this comes to roughly seven requests, plus each
     * response's own delay.
     */
    private void getTransferState() {
        HttpCall.getApiService().getTransferState(houseId).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<TransferDetailResult>(this, false) {
                    @Override
                    public void onSuccess(TransferDetailResult bean) {
                        if (bean.getState() == 1) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                dialog.dismiss();
                            }
                            Intent tempIntent = new Intent(TransferDetailActivity.this, TransferOKActivity.class);
                            tempIntent.putExtra("houseId", houseId);
                            startActivityForResult(tempIntent, transferOKCode);
                        } else {
                            // The retry timer is not held in mDisposable, so the isTimeOut check
                            // is what ends the loop once the countdown finishes or the activity is
                            // destroyed.
                            if (!isTimeOut)
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .subscribe(aLong -> getTransferState());
                        }
                    }

                    @Override
                    public void onFailure(int rc, String ms) {
                        super.onFailure(rc, ms);
                    }
                });

    }

    /**
     * Shown for the "bill" confirmation outcome. The OK button only closes the dialog, and nothing
     * further is sent.
     */
    private void showBillStatue() {
        new AlertDialog.Builder(this)
                .setTitle("该房屋费用未缴清")
                .setMessage("费用缴清后自动过户，营帐中可以查询到详细欠费情况")
                .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
                })
                .show();
    }

    /**
     * Shows a dialog for a short fixed delay, then opens ReadMeterTaskDetailActivity with the
     * returned task code and closes this screen. intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1 and
     * 2 one second apart, so the completion runs after about 2 seconds.
     */
    private void preReadMeterTask(String taskNO) {
        dialog.show("正在发起抄水表任务");
        Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> LogUtil.e("a" + aLong)).doOnComplete(() -> {
                    LogUtil.e("a0");
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, ReadMeterTaskDetailActivity.class);
                    intent.putExtra("READ_METER_TASK_NO", taskNO);
                    startActivity(intent);
                    finish();
                })
                .subscribe();
    }

    /**
     * Binds views and reads the intent extras. It runs before getHttpData in onCreate because it
     * sets houseId, which every request uses. The title falls back to a string resource when
     * houseNameKey is absent or empty, and disposeData may later replace it with the server's
     * house name.
     */
    private void viewsInit() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(houseNameKey)))
            getSupportActionBar().setTitle(getIntent().getStringExtra(houseNameKey));
        else
            getSupportActionBar().setTitle(getString(R.string.transfer_detail_title));
        available_tips = (TextView) findViewById(R.id.not_available_tips);
        houseRecyclerView = (RecyclerView) findViewById(R.id.house_RecyclerView);
        customerRecyclerView = (RecyclerView) findViewById(R.id.owner_RecyclerView);
        // Nested scrolling is off on both lists, so they move with the enclosing layout rather
        // than scrolling on their own.
        houseRecyclerView.setNestedScrollingEnabled(false);
        customerRecyclerView.setNestedScrollingEnabled(false);
        houseId = getIntent().getStringExtra("houseId");
        transferOk = (TextView) findViewById(R.id.textView15);
        transferError = (TextView) findViewById(R.id.textView16);
        // The confirm button asks again first. Only the positive choice posts the confirmation;
        // the negative button just closes the dialog.
        transferOk.setOnClickListener(v
                -> new AlertDialog.Builder(this).setMessage(R.string.transfer_confirm_msg)
                .setPositiveButton("没问题", (dialogInterface, i) ->
                        HttpCall.getApiService().PostTransferOK(houseId).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                                .subscribe(new BaseObserver<TransferComfirmBeans>(TransferDetailActivity.this) {
                                    @Override
                                    public void onSuccess(TransferComfirmBeans transferComfirmBeans) {
                                        // A null body, an empty type, or any type other than
                                        // "pass", "equipment" and "bill" triggers nothing beyond
                                        // the reload below.
                                        if (transferComfirmBeans != null && !TextUtils.isEmpty(transferComfirmBeans.getType())) {
                                            switch (transferComfirmBeans.getType()) {
                                                case "pass":
                                                    // Starting the countdown before the poll means
                                                    // mDisposable is already set by the time any poll
                                                    // response arrives and tries to cancel it.
                                                    TimeReduce();
                                                    getTransferState();
                                                    break;
                                                case "equipment":
                                                    preReadMeterTask(transferComfirmBeans.getTask_code());
                                                    break;
                                                case "bill":
                                                    showBillStatue();
                                                    break;
                                            }
                                        }
                                        // Reloads the details after every successful confirmation
                                        // response, whatever its type.
                                        getHttpData();
                                    }
                                })
                ).setNegativeButton(R.string.btn_cancel, (dialog, which) -> {

        }).show());

        // The dispute button opens AddNoticeActivity with 80 as max_input and editing on. Its
        // result comes back through onActivityResult under getErrorTipsCode.
        transferError.setOnClickListener(v -> {
            Intent tempIntent = new Intent(this, AddNoticeActivity.class);
            tempIntent.putExtra("title", "补充信息");
            tempIntent.putExtra("max_input", 80);
            tempIntent.putExtra("content_tips", getString(R.string.transfer_error_text_tips));
            tempIntent.putExtra("editable", true);
            startActivityForResult(tempIntent, getErrorTipsCode);
        });
    }

    /**
     * Posts the dispute text for this house; on success it closes the screen and shows a
     * completion toast. Failures get BaseObserver's default handling, and the screen stays open.
     */
    private void TransferDeny(String content) {
        HttpCall.getApiService().PostTransferDeny(houseId, content).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        finish();
                        ToastUtil.toastSuccess("操作完成");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results act; any other result code leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case getErrorTipsCode:
                    // The dispute text is read from the "content" extra of the intent that
                    // AddNoticeActivity returned.
                    TransferDeny(data.getStringExtra("content"));
                    break;
                case transferOKCode:
                    finish();
                    ToastUtil.toastSuccess("操作完成");
                    break;
            }
        }

    }

    /**
     * Response body of the confirmation request. type picks the next step in the confirm handler,
     * and task_code is read only in the "equipment" branch.
     */
    public class TransferComfirmBeans {
        /**
         * type : pass | bill | equipment
         */

        private int house_transfer_id;
        private String type;
        private String task_code;

        public int getHouse_transfer_id() {
            return house_transfer_id;
        }

        public void setHouse_transfer_id(int house_transfer_id) {
            this.house_transfer_id = house_transfer_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTask_code() {
            return task_code;
        }

        public void setTask_code(String task_code) {
            this.task_code = task_code;
        }
    }
}
