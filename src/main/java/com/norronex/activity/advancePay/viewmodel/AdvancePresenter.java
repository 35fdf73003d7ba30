/*
 * Presents the advance-payment screen: it sends network requests through the caller's RxManager,
 * checks or filters each response, and passes the result to the attached IAdvancePayView held in
 * mView. getBalanceBooks keeps only some balance books, and that shortened list is what
 * showAdvancePop later lists for selection. showAdvancePop writes the picked book into an object
 * the caller supplies. The phone-entry helpers work as a set: initPosPopupWindow builds a
 * focusable bottom popup, showPhonePop shows such a popup, dims the window and brings up the
 * keyboard, and hideKeyboard and backgroundAlpha adjust the keyboard and the dimming.
 */
package com.norronex.activity.advancePay.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.norronex.AppInstance;
import com.norronex.activity.common.paymentNotice.BillCycleResponse;
import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.commonview.dialog.CupertinoDialog;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.PaymentEvent;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.ShareContentBody;
import com.norronex.retrofit.result.payment.AccountPrePayParam;
import com.norronex.retrofit.result.payment.AccountPrePayResult;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PrePayTicketParam;
import com.norronex.util.DigitalUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.PopManager;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.libvanke.varyview.IInteractorView;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Parameterised on its own view interface, so mView has the IAdvancePayView callbacks below; every
 * callback is guarded by a null check because the view may be gone when a response arrives.
 */
public class AdvancePresenter extends BasePresenter<AdvancePresenter.IAdvancePayView> {


    /**
     * Callbacks for request and selection results; each is called only from the success or click
     * paths in this presenter.
     */
    public interface IAdvancePayView extends IBaseView {
        void getPrePayMonthsSuccess(BillCycleResponse billCycleResponse);

        void getPrePayMonthsFail();

        void createPrePayOrderSuccess(AccountPrePayResult.PreOrderResult order_result);

        void chooseBooksSuccess(GwAccountBooks.BalanceInfo balanceInfo);

        void getBalanceBooksSuccess(GwAccountBooks records, long totalMoney);

        void getPreTicketSuccess(String ticket, String shareType);
    }


    /**
     * An empty or missing months list counts as a failure, so the view gets getPrePayMonthsFail
     * both for a network error and for a response with no months.
     */
    public void getPrePayMonths(RxManager rxManager, String projectCode, IInteractorView iInteractorView) {
        rxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).getBillCycle(projectCode, 1), new RxSubscriber<HttpResultNew<BillCycleResponse>>(iInteractorView) {

            @Override
            protected void onSuccess(HttpResultNew<BillCycleResponse> billCycleResponseHttpResultNew) {
                BillCycleResponse billCycleResponse = billCycleResponseHttpResultNew.getData();
                if (billCycleResponse == null || billCycleResponse.mMonths == null || billCycleResponse.mMonths.isEmpty()) {
                    if (mView != null)
                        mView.getPrePayMonthsFail();
                } else {
                    if (mView != null)
                        mView.getPrePayMonthsSuccess(billCycleResponse);
                }
            }

            @Override
            protected void onFail(Throwable e) {
                if (mView != null)
                    mView.getPrePayMonthsFail();
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

    /**
     * Only a response carrying order_result reaches the view; a missing body or result shows a
     * toast instead, and this subscriber's own failure callback takes no action.
     */
    public void createPrePayOrder(RxManager rxManager, AccountPrePayParam accountPrePayParam, IInteractorView iInteractorView) {
        rxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).createPrePayOrder(accountPrePayParam), new RxSubscriber<HttpResultNew<AccountPrePayResult>>(iInteractorView) {
            @Override
            protected void onSuccess(HttpResultNew<AccountPrePayResult> accountPrePayResultHttpResultNew) {
                AccountPrePayResult accountPrePayResult = accountPrePayResultHttpResultNew.getData();
                if (accountPrePayResult == null || accountPrePayResult.order_result == null) {
                    ToastUtil.toast("创建订单失败");
                } else {
                    if (mView != null)
                        mView.createPrePayOrderSuccess(accountPrePayResult.order_result);
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Returns early without any message when the response has no data; otherwise it filters the
     * books and sums their balances before notifying the view.
     */
    public void getBalanceBooks(RxManager mRxManager, String projectCode, String cust_id, IInteractorView iInteractorView) {
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).getAccountBooks(projectCode, cust_id, "1", 1), new RxSubscriber<HttpResultNew<GwAccountBooks>>(iInteractorView) {
            @Override
            protected void onSuccess(HttpResultNew<GwAccountBooks> gwAccountBooksHttpResultNew) {
                if (gwAccountBooksHttpResultNew.getData() == null)
                    return;
                GwAccountBooks gwAccountBooks = gwAccountBooksHttpResultNew.getData();
                // The running total is a long in whole balance units, summed without conversion
                // from each kept entry's balance field.
                long[] totalMoney = {0};
                List<GwAccountBooks.BalanceInfo> records = new ArrayList<>();
                if (gwAccountBooks.balanceList != null && !gwAccountBooks.balanceList.isEmpty()) {
                    int size = gwAccountBooks.balanceList.size();
                    for (int i = 0; i < size; i++) {
                        GwAccountBooks.BalanceInfo balanceInfo = gwAccountBooks.balanceList.get(i);
                        // Only entries whose status string equals "1000" are kept; for example,
                        // balances of 500 and 300 with that status plus 200 with another status
                        // give two records and a total of 800.
                        if ("1000".equals(balanceInfo.acct_balance_status)) {
                            records.add(balanceInfo);
                            totalMoney[0] += balanceInfo.balance;
                        }
                    }
                }

                // The filtered list replaces the response's own list, so the GwAccountBooks object
                // handed to the view, and later given to showAdvancePop, holds only the kept
                // entries.
                gwAccountBooks.balanceList = records;

                // If no entry passed the filter, the view is not notified at all, even though the
                // request itself succeeded.
                if (records.isEmpty()) {
                    ToastUtil.toast("获取预存账本失败");
                    return;
                }

                if (mView != null) {
                    mView.getBalanceBooksSuccess(gwAccountBooks, totalMoney[0]);
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Builds a share request whose title is the house code and whose creator is the current staff
     * id from SharedPreferenceDao; the staff record must exist or the getId call fails before any
     * request is sent.
     */
    public void getPreTicket(RxManager rxManager, PrePayTicketParam ticketParam, IInteractorView iInteractorView) {
        SharedPreferenceDao sharedPreferences = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        ShareContentBody body = new ShareContentBody();
        body.title = ticketParam.house_code;
        body.creatorId = String.valueOf(sharedPreferences.getStaffMe().getId());
        body.source = 1;
        body.businessTags = 2;
        body.toApply = 1;
        body.readCount = 15;
        // Modifies the caller's ticketParam in place, so after this call house_name starts with
        // project_name, and calling again with the same object prefixes it a second time.
        ticketParam.house_name = ticketParam.project_name + ticketParam.house_name;
        body.content = ticketParam;
        rxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).getShareTicket(body), new RxSubscriber<HttpResultNew<JsonObject>>(iInteractorView) {

            @Override
            protected void onSuccess(HttpResultNew<JsonObject> jsonObjectHttpResultNew) {
                JsonObject data = jsonObjectHttpResultNew.getData();
                // A ticket is accepted only when the key exists and its string value is non-empty;
                // anything else ends in a share-failed toast and no view callback.
                if (data != null && data.has("ticket") && !TextUtils.isEmpty(data.get("ticket").getAsString())) {
                    if (mView != null) {
                        mView.getPreTicketSuccess(data.get("ticket").getAsString(), ticketParam.shareType);
                    }
                } else {
                    ToastUtil.toast("分享失败");
                }
            }

            @Override
            protected void onFail(Throwable throwable) {
                // An error whose text contains the given marker opens the blocking dialog; this
                // casts iInteractorView to Context, so the caller's interactor view must also be a
                // Context such as the Activity.
                if (throwable.toString().contains("未开通")) {
                    showCancelPrePostDialog((Context) iInteractorView, "本项目小程序缴费已关闭，暂无法分享。请IT报事联系住这儿运维开通", "确定");
                } else {
                    ToastUtils.getInstance().show(throwable.getMessage());
                }
            }


            @Override
            public int getLoadType() {
                return 1;
            }

            @Override
            public boolean isShowToast() {
                return false;
            }
        });
    }

    /**
     * Shows a title-less dialog with only an OK button; pressing OK posts PaymentEvent(false,
     * true) on the default EventBus before dismissing, so subscribers react while the dialog is
     * still closing.
     */
    public void showCancelPrePostDialog(Context context, String errorStr, String okText) {
        CupertinoDialog dialogCup = new CupertinoDialog(context);
        dialogCup.okText(okText).setWH(DisplayUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT).setContentTextColor(context.getResources().getColor(R.color.color_888888)).
                contentPadding(DisplayUtil.dp2px(16), DisplayUtil.dp2px(32), DisplayUtil.dp2px(16), 0).okTextColor(Color.BLACK).
                dismissCancelButton().content(errorStr).dismissTitle();
        dialogCup.okButton(v -> {
            EventBus.getDefault().post(new PaymentEvent(false, true));
            dialogCup.dismiss();
        });

        dialogCup.show();
    }


    /**
     * Wires phone-number checking onto the EditText and returns a full-width, wrap-height popup
     * for mPopView; the popup is not shown here.
     */
    public PopupWindow initPosPopupWindow(Activity context, EditText editText, View mPopView, TextView createQrText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when the text is exactly 11 characters; at any other length
                // the button keeps its previous state, so a valid number shortened to 10 digits
                // leaves it enabled.
                if (s.length() == 11) {
                    if (VerificationUtil.isMobileNO(s.toString())) {
                        createQrText.setEnabled(true);
                    } else {
                        ToastUtil.toast("手机格式有误");
                        createQrText.setEnabled(false);
                    }
                }
            }
        });
        PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        mPopWindow.setOutsideTouchable(true);
        // Focusable together with INPUT_METHOD_NEEDED lets the EditText inside the popup take
        // keyboard input, and ADJUST_RESIZE makes the window resize rather than sit under the
        // keyboard.
        mPopWindow.setFocusable(true);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return mPopWindow;

    }

    /**
     * With a null popup nothing happens at all: no dimming, no focus and no keyboard.
     */
    public void showPhonePop(PopupWindow mPopWindow, EditText editText, Activity context, InputMethodManager mInputMethodManager) {
        if (mPopWindow != null) {
            mPopWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f, context);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // toggleSoftInput flips the keyboard's current state, so if it is already showing this
            // call hides it instead.
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Despite the method name, passing true shows the keyboard for the decor view and false hides
     * it using the decor view's window token.
     */
    public void hideKeyboard(Activity context, boolean visible, InputMethodManager mInputMethodManager) {
        if (visible) {
            mInputMethodManager.showSoftInput(context.getWindow().getDecorView(), 0);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Changes the alpha of the whole Activity window, so 0.5 from showPhonePop dims everything
     * behind the popup; nothing here restores it, so a later call with 1.0 is needed to undo it.
     */
    public void backgroundAlpha(float bgAlpha, Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Lists gwAccountBooks.balanceList in a bottom popup and copies the tapped entry into
     * mSelectBalanceInfo, which must be non-null because its fields are assigned directly.
     */
    public void showAdvancePop(GwAccountBooks gwAccountBooks, GwAccountBooks.BalanceInfo mSelectBalanceInfo, Activity context) {
        PopManager mPopManager = PopManager.getInstance();
        View layoutView = LayoutInflater.from(context).inflate(R.layout.pos_advance_pupwidow, null);
        /*弹出框显示*/
        PopupWindow popupWindow = mPopManager.showPopWindow(context, layoutView, 0.5f,
                context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        // The cancel button only dismisses the popup; the selected book and the view stay
        // unchanged.
        layoutView.findViewById(com.sylanor.camera.R.id.cancel_action).setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        RecyclerView popRecyclerView = layoutView.findViewById(R.id.advance_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        popRecyclerView.setLayoutManager(linearLayoutManager);
        QuickAdapter<GwAccountBooks.BalanceInfo> recyclerAdapter = new QuickAdapter<GwAccountBooks.BalanceInfo>(R.layout.adapter_advance_item) {
            @Override
            protected void convert(BaseViewHolder helper, GwAccountBooks.BalanceInfo item) {
                TextView advance_bill_lock = helper.getView(R.id.advance_bill_lock);
                // The frozen-amount line appears only for a positive freeze_balance; zero or
                // negative hides it so the row shows just the name and balance.
                if (item.freeze_balance <= 0) {
                    advance_bill_lock.setVisibility(View.GONE);
                } else {
                    advance_bill_lock.setVisibility(View.VISIBLE);
                    advance_bill_lock.setText(new StringBuilder("另有").append(DigitalUtil.convertPriceToYuan(new BigDecimal(item.freeze_balance))).append("元冻结中"));
                }
                helper.setText(R.id.advance_type_tip, item.acct_balance_name);
                // Balance is passed through BigDecimal to DigitalUtil.convertPriceToYuan and shown
                // with a currency sign prefix.
                helper.setText(R.id.advance_bill, "¥" + DigitalUtil.convertPriceToYuan(new BigDecimal(item.balance)));
            }
        };
        // Copies field by field instead of replacing the reference, so the caller's existing
        // mSelectBalanceInfo object reflects the choice; the view is told first, then the popup
        // closes.
        recyclerAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            GwAccountBooks.BalanceInfo balanceInfo = (GwAccountBooks.BalanceInfo) item;
            mSelectBalanceInfo.acctBalanceId = balanceInfo.acctBalanceId;
            mSelectBalanceInfo.acct_balance_name = balanceInfo.acct_balance_name;
            mSelectBalanceInfo.acct_balance_status = balanceInfo.acct_balance_status;
            mSelectBalanceInfo.balance = balanceInfo.balance;
            mSelectBalanceInfo.balance_type_genera = balanceInfo.balance_type_genera;
            mSelectBalanceInfo.cust_id = balanceInfo.cust_id;
            mSelectBalanceInfo.cust_name = balanceInfo.cust_name;
            mSelectBalanceInfo.free_balance = balanceInfo.free_balance;
            mSelectBalanceInfo.freeze_balance = balanceInfo.freeze_balance;
            if (mView != null) {
                mView.chooseBooksSuccess(mSelectBalanceInfo);
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        popRecyclerView.setAdapter(recyclerAdapter);
        // The list comes from the GwAccountBooks argument as given, so rows match whatever
        // getBalanceBooks left in balanceList after filtering.
        List<GwAccountBooks.BalanceInfo> balanceList = gwAccountBooks.balanceList;
        recyclerAdapter.setNewData(balanceList);

    }
}
