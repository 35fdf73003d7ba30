/*
 * Lets the user pick a project, a house in that project and a balance account book, then asks the
 * server which payment methods the project supports for an advance-payment order and opens the
 * next payment screen. Project, house and book choices come back through onActivityResult and are
 * kept in fields. Changing the project clears the house and the book, and changing the house
 * clears the book. The payment-method reply either shows a bottom popup whose options each lead to
 * AdvancePayInfoNewActivity, or, when no method is enabled, goes to AdvancePayInfoActivity.
 * EventBus payment events and returns from those screens reload the account books.
 */
package com.norronex.activity.advancePay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.charge.ChargeSelectHouseActivity;
import com.norronex.activity.common.charge.ChargeSelectProjectActivity;
import com.norronex.activity.common.paymentNotice.PaymentSuccessActivity;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.http.response.PaymentPreEvent;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PaymentTypeParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.util.PopManager;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so PaymentPreEvent reaches
 * onEventMessage only between those two calls.
 */
public class AdvancePayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and dispatched on in onActivityResult.
     * RESULT_FOR is used for both payment info screens, and a successful return from either
     * reloads the account books.
     */
    private static final int REQUEST_PROJECT = 1;
    private static final int REQUEST_HOUSE = 2;
    private static final int RESULT_FOR = 3;
    private static final int REQUEST_ACCOUNT_BOOK = 4;
    private TextView tvProject, tvHouse, tvAdvance;
    private String projectName;
    private String projectCode;
    private String houseCode;
    private String houseName;
    private ReceiptProjectResult.ProjectsBean projectsBean;
    private ReceiptHouseResult.HousesBean housesBean;
    private GwAccountBooks accountBooks;
    private GwAccountBooks.BalanceInfo selectBalanceInfo;
    /**
     * Total of balance over the books whose status equals "1000". It is reset and recomputed on
     * each load that returns data.
     */
    private long sum;
    /**
     * Holds this screen's network subscriptions, which are released through rxManager.onDestroy()
     * in onDestroy.
     */
    protected RxManager rxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEventMessage is declared with ThreadMode.MAIN, so events are delivered on the UI
        // thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_advance_pay);
        setTitle(getString(R.string.advance_pay_title));

        findViewById(R.id.select_project).setOnClickListener(this);
        findViewById(R.id.select_house).setOnClickListener(this);
        findViewById(R.id.advance_select).setOnClickListener(this);
        findViewById(R.id.advance_next).setOnClickListener(this);

        tvProject = findViewById(R.id.advance_project);
        tvHouse = findViewById(R.id.advance_house);
        tvAdvance = findViewById(R.id.advance_type);
        //项目
        projectsBean = (ReceiptProjectResult.ProjectsBean) getIntent().getSerializableExtra("PROJECT");
        if (projectsBean != null) {
            projectName = projectsBean.getProject_name();
            projectCode = projectsBean.getProject_code();
            tvProject.setText(projectName);
        }
        //房源
        housesBean = (ReceiptHouseResult.HousesBean) getIntent().getParcelableExtra("HOUSE");
        // A passed house is used only together with a passed project, because its display text is
        // built from the project name.
        if (projectsBean != null && housesBean != null) {
            houseCode = housesBean.getCode();
            houseName = housesBean.getName();
            tvHouse.setText(StringUtils.removeRepeatLinkStr(projectName, houseName));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_project:
                startActivityForResult(new Intent(this, ChargeSelectProjectActivity.class), REQUEST_PROJECT);
                break;
            case R.id.select_house:
                // The house picker is given the project name and code, so a project must be chosen
                // first.
                if (projectCode == null || TextUtils.isEmpty(projectCode)) {
                    ToastUtil.toast(R.string.advance_pay_select_project_tips);
                    return;
                }
                startActivityForResult(new Intent(this, ChargeSelectHouseActivity.class)
                        .putExtra("projectName", projectName)
                        .putExtra("projectCode", projectCode), REQUEST_HOUSE);
                break;
            case R.id.advance_select:
                // The account-book picker needs both codes, which
                // AdvancePaySelectActivity.getBundle packs into its extras.
                if (TextUtils.isEmpty(projectCode)) {
                    ToastUtil.toast(R.string.advance_pay_select_project_tips);
                    return;
                } else if (TextUtils.isEmpty(houseCode)) {
                    ToastUtil.toast(R.string.advance_pay_select_house_tips);
                    return;
                }
                Intent intent = new Intent(this, AdvancePaySelectActivity.class);
                intent.putExtras(AdvancePaySelectActivity.getBundle(projectCode, houseCode));
                startActivityForResult(intent, REQUEST_ACCOUNT_BOOK);
                break;
            case R.id.advance_next:
                // Project, house and book must all be set before the server is asked for payment
                // methods.
                if (!checkValid()) {
                    return;
                }
                getPayMethod(projectCode);
                break;
            default:
        }
    }

    /**
     * Returns true only when project code, house code and a selected book are all present.
     * Otherwise it toasts a message for the first one missing, in that order, and returns false.
     */
    private boolean checkValid() {
        if (projectCode == null || TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(R.string.advance_pay_select_project_tips);
            return false;
        } else if (houseCode == null || TextUtils.isEmpty(houseCode)) {
            ToastUtil.toast(R.string.advance_pay_select_house_tips);
            return false;
        } else if (selectBalanceInfo == null) {
            ToastUtil.toast("请选择账本");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored for every request code, including the reload
        // after RESULT_FOR.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ACCOUNT_BOOK:
                if (data != null) {
                    // The picker returns the chosen book under "data" and the whole GwAccountBooks
                    // under "extra". accountBooks is read later by goNext for basicBillAmount.
                    selectBalanceInfo = (GwAccountBooks.BalanceInfo) data.getSerializableExtra("data");
                    accountBooks = (GwAccountBooks) data.getSerializableExtra("extra");
                }
                if (selectBalanceInfo == null) {
                    return;
                }
                tvAdvance.setText(selectBalanceInfo.acct_balance_name);
                break;
            // Coming back from either payment info screen reloads the books without the popup, so
            // the balances reflect any payment just made.
            case RESULT_FOR:
                getBalanceBooks(projectCode, houseCode, false);
                break;
            case REQUEST_PROJECT:
                if (data == null) {
                    return;
                }
                projectName = data.getStringExtra("name");
                String temp_code = data.getStringExtra("code");
                // Only a non-empty code that differs from the current one clears the house and the
                // book. For example, switching from project A to B clears the house text, the book
                // text and both book fields, while picking A again keeps them. An empty returned
                // code still overwrites projectCode below.
                if (!TextUtils.isEmpty(temp_code) && !temp_code.equals(projectCode)) {
                    houseCode = null;
                    houseName = null;
                    tvHouse.setText("");
                    tvAdvance.setText("");
                    selectBalanceInfo = null;
                    accountBooks = null;
                }
                projectCode = temp_code;
                tvProject.setText(projectName);
                break;
            case REQUEST_HOUSE:
                if (data == null) {
                    return;
                }
                // 房屋code 房屋name作为房间名
                houseName = data.getStringExtra("name");
                houseCode = data.getStringExtra("code");

                String roomNum = StringUtils.removeRepeatLinkStr(projectName, houseName);
                tvHouse.setText(roomNum);
                // A new house always clears the selected book, even when the same house is picked
                // again, because the books are fetched per project and house pair.
                tvAdvance.setText("");
                selectBalanceInfo = null;
                accountBooks = null;
                break;
            default:
        }
    }

    /**
     * Loads the account books for the project and house and keeps only entries whose
     * acct_balance_status equals "1000". The filtered list replaces accountBooks.balanceList, and
     * their balances are totalled into sum. With an empty filtered list nothing more happens;
     * otherwise the selection popup opens when isNeedShowPop is set. A reply without data, or a
     * failure, leaves the previous accountBooks and sum untouched.
     */
    protected void getBalanceBooks(String projectCode, String houseCode, boolean isNeedShowPop) {
        rxManager.addSubscription(
                HttpManager.get().getApi(RmApiService.class).getAccountBooks(projectCode, houseCode, "1", 1),
                new RxSubscriber<HttpResultNew<GwAccountBooks>>() {

                    @Override
                    protected void onSuccess(HttpResultNew<GwAccountBooks> wrapper) {
                        if (wrapper.getData() == null) {
                            return;
                        }
                        // Reset before summing so a reload does not add to the old total. For
                        // example, balances of 500 and 300 with status "1000" plus 200 with
                        // another status give sum = 800.
                        sum = 0;
                        accountBooks = wrapper.getData();
                        List<GwAccountBooks.BalanceInfo> infoList = new ArrayList<>();
                        if (accountBooks.balanceList != null && !accountBooks.balanceList.isEmpty()) {
                            int total = accountBooks.balanceList.size();
                            for (int i = 0; i < total; i++) {
                                GwAccountBooks.BalanceInfo info = accountBooks.balanceList.get(i);
                                if ("1000".equals(info.acct_balance_status)) {
                                    infoList.add(info);
                                    sum += info.balance;
                                }
                            }
                        }
                        // The filtered list replaces the server's list, so showAdvancePop only
                        // offers books with that status.
                        accountBooks.balanceList = infoList;
                        if (infoList.isEmpty()) {
                            return;
                        }
                        if (isNeedShowPop) {
                            showAdvancePop();
                        }
                    }

                    @Override
                    protected void onFail(Throwable ex) {

                    }
                }
        );
    }

    /**
     * Opens the method popup if any of remoteShare, pos, alipay or wechat is true. With all four
     * false, it goes straight to AdvancePayInfoActivity.
     */
    private void startAc(PaymentTypeResult data) {
        if (data.remoteShare || data.pos || data.alipay || data.wechat) {
            showJumpPop(data);
        } else {
            jumpToOld();
        }
    }

    @Deprecated
    private void jumpToOld() {
        // Updates the passed-in beans to the current selection, or builds new ones when none were
        // passed, so the info screen receives the latest project and house.
        if (projectsBean == null) {
            projectsBean = new ReceiptProjectResult.ProjectsBean(projectName, projectCode);
        } else {
            projectsBean.setProject_code(projectCode);
            projectsBean.setProject_name(projectName);
        }
        if (housesBean == null) {
            housesBean = new ReceiptHouseResult.HousesBean(houseCode, houseName);
        } else {
            housesBean.setCode(houseCode);
            housesBean.setName(houseName);
        }
        // The balance is sent as the string form of the raw long. selectBalanceInfo was checked
        // non-null by checkValid before the payment-method request.
        AccountBook accountBook = new AccountBook(selectBalanceInfo.balance + "",
                selectBalanceInfo.cust_id,
                selectBalanceInfo.acctBalanceId,
                selectBalanceInfo.acct_balance_name);
        startActivityForResult(new Intent(this, AdvancePayInfoActivity.class)
                .putExtra("PROJECT", projectsBean)
                .putExtra("HOUSE", housesBean)
                .putExtra("ACCOUNT_BOOK", accountBook), RESULT_FOR);
    }

    /**
     * Builds a bottom popup in which the share entry appears only with remoteShare, and the wx/ali
     * entry and the POS advice in the tip appear only with pos. The post entry is always shown.
     * Each choice calls goNext with (isPosPrePay, isNewQRCodePay): post gives (false, true),
     * wx/ali gives (true, false) and share gives (false, false). Each choice then closes the
     * popup.
     */
    private void showJumpPop(PaymentTypeResult data) {
        PopManager popManager = PopManager.getInstance();
        View popView = LayoutInflater.from(this).inflate(R.layout.pos_wx_pupwidow, null);
        TextView cancelView = popView.findViewById(R.id.payment_cancel);
        TextView postView = popView.findViewById(R.id.payment_post);
        TextView wxAliView = popView.findViewById(R.id.payment_wx_ali);
        TextView shareView = popView.findViewById(R.id.payment_share);

        shareView.setText("远程收款-分享预缴订单");
        TextView tvTip = popView.findViewById(R.id.payment_tip);
        if (data.remoteShare) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        if (data.pos) {
            wxAliView.setVisibility(View.VISIBLE);
            tvTip.setText("请选择收款方式（建议使用POS机收款，支付费率低）");
        } else {
            tvTip.setText("请选择收款方式");
            wxAliView.setVisibility(View.GONE);
        }
        // The window returned here is captured by the listeners below so that each option can
        // dismiss it.
        PopupWindow popupWindow = popManager.showPopWindow(this, popView, 0.5f,
                getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, -1);
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext(false, true);
                popManager.dismissPop(popupWindow);
            }
        });
        wxAliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //POS二维码收款
                goNext(true, false);
                popManager.dismissPop(popupWindow);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext(false, false);
                popManager.dismissPop(popupWindow);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popManager.dismissPop(popupWindow);
            }
        });
    }

    /**
     * Copies the current project, house and basic bill amount onto the selected book and sends
     * that object as the single extra to AdvancePayInfoNewActivity. It needs both
     * selectBalanceInfo and accountBooks to be non-null. Because it mutates the shared
     * selectBalanceInfo, the two flags remain set on it for later trips.
     */
    private void goNext(boolean isPosPrePay, boolean isNewQRCodePay) {
        selectBalanceInfo.isNewQRCodePay = isNewQRCodePay;
        selectBalanceInfo.isPosPrePay = isPosPrePay;
        selectBalanceInfo.projectCode = projectCode;
        selectBalanceInfo.projectName = projectName;
        selectBalanceInfo.houseCode = houseCode;
        selectBalanceInfo.houseName = houseName;
        selectBalanceInfo.basePay = accountBooks.basicBillAmount;
        startActivityForResult(new Intent(this, AdvancePayInfoNewActivity.class)
                .putExtra("ACCOUNT_BOOK", selectBalanceInfo), RESULT_FOR);
    }

    /**
     * Lists accountBooks.balanceList in a bottom popup. Tapping an entry makes it the selected
     * book and shows its name; cancel only closes the popup. It relies on getBalanceBooks having
     * filled accountBooks first.
     */
    private void showAdvancePop() {
        PopManager instance = PopManager.getInstance();
        View popView = LayoutInflater.from(this).inflate(R.layout.pos_advance_pupwidow, null);
        PopupWindow popupWindow = instance.showPopWindow(this, popView, 0.5f,
                getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, -1);
        popView.findViewById(com.sylanor.camera.R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerView recyclerView = popView.findViewById(R.id.advance_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        QuickAdapter<GwAccountBooks.BalanceInfo> adapter = new QuickAdapter<GwAccountBooks.BalanceInfo>(R.layout.adapter_advance_item) {
            @Override
            protected void convert(BaseViewHolder helper, GwAccountBooks.BalanceInfo item) {
                TextView billLock = helper.getView(R.id.advance_bill_lock);
                // Amounts are in hundredths and shown with two decimals. A frozen line appears
                // only for a positive freeze_balance; for example, 12345 renders as 另有123.45元冻结中,
                // and a balance of 5000 shows as ¥50.00.
                if (item.freeze_balance <= 0) {
                    billLock.setVisibility(View.GONE);
                } else {
                    billLock.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder("另有");
                    String lockMoney = String.format("%.2f", item.freeze_balance / 100f);
                    sb.append(lockMoney).append("元冻结中");
                    billLock.setText(sb);
                }
                helper.setText(R.id.advance_type_tip, item.acct_balance_name);
                float money = item.balance / 100f;
                String moneyStr = String.format("%.2f", money);
                helper.setText(R.id.advance_bill, "¥" + moneyStr);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped book replaces any earlier selection, while accountBooks stays as
                // loaded.
                selectBalanceInfo = (GwAccountBooks.BalanceInfo) adapter.getItem(position);
                if (selectBalanceInfo == null) {
                    return;
                }
                tvAdvance.setText(selectBalanceInfo.acct_balance_name);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(accountBooks.balanceList);
    }

    /**
     * 获取支持的支付方式
     *
     * @param projectCode
     */
    public void getPayMethod(String projectCode) {
        // The progress dialog opened here is closed in both onSuccess and onFail.
        dialog.show();
        PaymentTypeParam params = new PaymentTypeParam(projectCode);
        //1:预缴费
        params.order_type = 1;
        rxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).getPayMethod(params),
                new RxSubscriber<HttpResultNew<PaymentTypeResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentTypeResult> wrapper) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null wrapper or null data only closes the dialog, so the user stays on
                        // this screen.
                        if (wrapper == null) {
                            return;
                        }
                        PaymentTypeResult data = wrapper.getData();
                        if (data != null) {
                            startAc(data);
                        }
                    }

                    @Override
                    protected void onFail(Throwable ex) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops EventBus from delivering events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        rxManager.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentPreEvent message) {
        // Events are ignored once the activity is finishing. A POS success reloads the books. A
        // non-empty ticket reloads them as well and opens the success screen with the ticket as
        // PAYMENT_ID. An event with both set triggers two reloads.
        if (isFinishing() || message == null) {
            return;
        }
        if (message.isPosPaySuccess()) {
            getBalanceBooks(projectCode, houseCode, false);
        }
        if (message.getTicket() != null && !TextUtils.isEmpty(message.getTicket())) {
            getBalanceBooks(projectCode, houseCode, false);
            Intent intent = new Intent(this, PaymentSuccessActivity.class);
            intent.putExtra("PAYMENT_ID", message.getTicket()).putExtra("type", PaymentSuccessActivity.TYPE_ADVANCE);
            startActivity(intent);
        }
    }
}
