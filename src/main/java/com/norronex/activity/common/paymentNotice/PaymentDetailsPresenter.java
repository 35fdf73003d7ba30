/*
 * Drives a property-bill payment screen: it loads a house's bill, shares a bill by WeChat
 * mini-program or WeChat Work or hands a ticket to the view, and creates or cancels in-person
 * payment orders. Each network request is registered with the caller's RxManager and reports back
 * through IPaymentDetailsView callbacks, each guarded by a null check on mView. Receipt collection
 * starts in checkOrderId, which calls createPosOrder only when no unpaid order exists for the
 * servCode. cancelOrderPay either closes the page or reloads the bill through getPaymentInfo, and
 * both bill loaders fold every charge-type "3" item into one entry. The phone-number popup helpers
 * dim the activity window while it is open and restore it on dismiss.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.commonview.dialog.CupertinoDialog;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.param.PropertyTotalBillParam;
import com.norronex.retrofit.result.ShareContentBody;
import com.norronex.retrofit.result.payment.PaymentCustType;
import com.norronex.retrofit.result.payment.PaymentInfo;
import com.norronex.retrofit.result.payment.PaymentTicketParam;
import com.norronex.retrofit.result.payment.PaymentTypeParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PropertyCancelOrderParam;
import com.norronex.retrofit.result.payment.PropertySubmitPosParam;
import com.norronex.retrofit.result.payment.PropertySubmitPosResult;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUnPayOrderResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.varyview.IInteractorView;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 缴费详情
 */
public class PaymentDetailsPresenter extends BasePresenter<PaymentDetailsPresenter.IPaymentDetailsView> {


    /**
     * Requests a share ticket for the selected charges and routes it by payType. The charge codes
     * are fixed: property is "1", water "3" and other "2", so the list holds zero to three entries
     * in that order.
     */
    public void getPayTicket(RxManager rxManager, FdApiService mFdApiService, String groupId, String payType,
                             String houseName, String servCode, Boolean isPropertySelect, Boolean isWaterSelect,
                             Boolean isOtherSelect, PropertyTotalBillResult.ChargeInfo propertyInfo, PropertyTotalBillResult.ChargeInfo waterInfo,
                             PropertyTotalBillResult.ChargeInfo otherInfo, float totalPay, String projectName, String memberId, String custStatus, String
                                     custType, IInteractorView iInteractorView) {
        PaymentTicketParam paymentTicketParam = new PaymentTicketParam(groupId, houseName, servCode, projectName, memberId, custStatus);
        paymentTicketParam.cust_type = custType;
        List<PaymentTicketParam.ChargInfo> chargeList = new ArrayList<>();
        // A charge is included only when its flag is true and its ChargeInfo is non-null; the
        // Boolean flags are unboxed here, so they must not be null.
        if (isPropertySelect && propertyInfo != null) {
            chargeList.add(new PaymentTicketParam.ChargInfo("1", propertyInfo.getCharge(), propertyInfo.getBilling_cycle_id_max()));
        }
        if (isWaterSelect && waterInfo != null) {
            chargeList.add(new PaymentTicketParam.ChargInfo("3", waterInfo.getCharge(), waterInfo.getBilling_cycle_id_max()));
        }
        if (isOtherSelect && otherInfo != null) {
            chargeList.add(new PaymentTicketParam.ChargInfo("2", otherInfo.getCharge(), otherInfo.getBilling_cycle_id_max()));
        }
        paymentTicketParam.chargList = chargeList;
        // The numeric fields of the share body are fixed values sent as they are; servCode doubles
        // as the title, and memberId serves as both creator id and staff id.
        ShareContentBody param = new ShareContentBody();
        param.title = servCode;
        param.creatorId = memberId;
        param.source = 1;
        param.businessTags = 1;
        param.toApply = 1;
        param.readCount = 15;
        ShareContentBody.ContentBean contentBean = new ShareContentBody.ContentBean();
        contentBean.serv_code = servCode;
        contentBean.serv_name = houseName;
        contentBean.projectCode = groupId;
        contentBean.projectName = projectName;
        // contentBean gets the very list object also set on paymentTicketParam, so a later change
        // to one shows in both.
        contentBean.chargeList = chargeList;
        contentBean.cust_type = custType;
        contentBean.cust_status = custStatus;
        contentBean.qry_type = "1";
        contentBean.staffId = memberId;
        param.content = contentBean;
        // The request goes through an RmApiService taken from HttpManager, and the subscriber is
        // built with iInteractorView.
        rxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).getShareTicket(param), new RxSubscriber<HttpResultNew<JsonObject>>(iInteractorView) {
            @Override
            protected void onSuccess(HttpResultNew<JsonObject> result) {
                JsonObject data = result.getData();
                // A ticket counts only when the key exists, is not JSON null and its string is
                // non-empty; anything else, including a null data object, falls through to the
                // failure toast.
                if (data != null && data.get("ticket") != null && !data.get("ticket").isJsonNull()
                        && !TextUtils.isEmpty(data.get("ticket").getAsString())) {
                    // payType must be non-null because equals is called on it. The two share types
                    // hand the ticket to the WeChat or WeChat Work helpers and never call the
                    // view; every other type goes to getTicketSuccess.
                    if (payType.equals("hundsun_wechat_share")) {
                        // 小程序分享
                        WeiXinUtils.MiniAppShareObject mMiniAppShareObj = new WeiXinUtils.MiniAppShareObject();
                        // The url ends with an empty ticket= query; the ticket itself travels in
                        // the separate ticket field of the share object.
                        mMiniAppShareObj.url = "/pages/PayOrderBill/index?ticket=";
                        mMiniAppShareObj.title = "分享给你" + houseName + "物业账单，点击缴费";
                        mMiniAppShareObj.ticket = data.get("ticket").getAsString();
                        mMiniAppShareObj.imgId = R.drawable.wechat_payment_share;
                        WeiXinUtils.getInstance().shareWXLitterApp(mMiniAppShareObj);
                    } else if (TextUtils.equals(payType, "hundsun_wechat_work_share")) {
                        String title = "分享给你" + houseName + "物业账单";
                        String digest = "点击链接，便捷缴费";
                        WeixinWorkUtils.shareWxworkBill(data.get("ticket").getAsString(), title, digest, "charge", R.drawable.ic_launcher_zhuzher);
                    } else {
                        //生成ticket
                        PaymentInfo paymentInfo = new PaymentInfo(payType, houseName, String.format("%.2f", (totalPay / 100)), data.get
                                ("ticket").getAsString());
                        if (null != mView) mView.getTicketSuccess(paymentInfo);
                    }
                } else {
                    ToastUtil.toast("创建订单失败，请重试");
                }
            }

            @Override
            protected void onFail(Throwable e) {
                // A network failure shows the same toast as a reply without a usable ticket.
                ToastUtil.toast("创建订单失败，请重试");
            }

            // Returns 1 as the load type, the same value used by every other request in this class
            // whose subscriber is given a view.
            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

    /**
     * 检查是否有未完成的订单，没有则生成收款码
     */
    public void checkOrderId(RxManager rxManager, FdApiService mFdApiService, Boolean isPropertySelect, Boolean isWaterSelect, Boolean
            isOtherSelect, PropertyTotalBillResult.ChargeInfo prop, PropertyTotalBillResult.ChargeInfo water,
                             PropertyTotalBillResult.ChargeInfo elc,
                             PaymentData paymentData, String mobileNum, String servCode,
                             String qryWho, String custType,
                             List<String> selectElcNoList,
                             PaymentDetailForReceiptActivity activity) {
        // Asks for unpaid orders on this servCode. A non-empty orderNoList blocks the new order
        // with a dialog, while a null result, a null list or an empty list proceeds to
        // createPosOrder with every argument passed through. This subscriber gets no view and sets
        // no load type.
        rxManager.addSubscription(mFdApiService.getUnpayOrder("0", servCode), new RxSubscriber<HttpResultNew<PropertyUnPayOrderResult>>() {

            @Override
            protected void onSuccess(HttpResultNew<PropertyUnPayOrderResult> httpResult) {
                PropertyUnPayOrderResult unPayOrderResult = httpResult.getData();
                if (unPayOrderResult != null && unPayOrderResult.orderNoList != null && unPayOrderResult.orderNoList.size() > 0) {
                    // The dialog uses the activity as its context and has only the OK button,
                    // which just dismisses it, so nothing is retried automatically.
                    CupertinoDialog dialog = new CupertinoDialog(activity);
                    dialog.okText("我知道了").dismissCancelButton()
                            .content("其他用户付款中，暂无法收款。请10分钟后再试")
                            .title("提示");
                    dialog.okButton((View v) -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                } else {
                    createPosOrder(rxManager, mFdApiService, isPropertySelect
                            , isWaterSelect, isOtherSelect,
                            prop, water, elc, paymentData, mobileNum, qryWho, custType, selectElcNoList, activity);
                }
            }

            @Override
            protected void onFail(Throwable e) {
                // On failure no order is created and createPosOrder is not called.
                ToastUtil.toast("生成收款码失败，请重试");
            }
        });

    }

    //点击生成收款码
    public void createPosOrder(RxManager rxManager, FdApiService mFdApiService, Boolean isPropertySelect, Boolean isWaterSelect, Boolean
            isOtherSelect,
                               PropertyTotalBillResult.ChargeInfo prop, PropertyTotalBillResult.ChargeInfo water,
                               PropertyTotalBillResult.ChargeInfo elc,
                               PaymentData paymentData, String mobileNum,
                               String qryWho, String custType,
                               List<String> selectElcNoList,
                               PaymentDetailForReceiptActivity activity) {
        // Builds one PayInfo per selected charge. Property "1" and water "3" pass 0 as the sixth
        // argument, while other charges "2" pass each selected number, or -1 when none is
        // selected. All entries share paymentData's sevCode and houseName, qryWho and custType.
        List<PropertySubmitPosParam.PayInfo> chargeList = new ArrayList<>();

        if (isPropertySelect && prop != null) {
            PropertySubmitPosParam.PayInfo payInfo = new PropertySubmitPosParam.PayInfo("1", paymentData.sevCode, paymentData
                    .houseName, "1", prop.getCharge(), 0, prop.getBilling_cycle_id_max(), qryWho);
            payInfo.cust_type = custType;
            chargeList.add(payInfo);
        }
        if (isWaterSelect && water != null) {
            PropertySubmitPosParam.PayInfo payInfo = new PropertySubmitPosParam.PayInfo("1", paymentData.sevCode, paymentData
                    .houseName, "3", water.getCharge(), 0, water.getBilling_cycle_id_max(), qryWho);
            payInfo.cust_type = custType;
            chargeList.add(payInfo);
        }
        if (isOtherSelect && elc != null) {
            // With selectElcNoList = ["7", "9"], two type-2 entries are added, each carrying elc's
            // full charge and cycle max, with 7 and 9 as the number; each string must parse as a
            // BigDecimal or the constructor throws NumberFormatException.
            if (selectElcNoList != null && !selectElcNoList.isEmpty()) {
                for (int i = 0; i < selectElcNoList.size(); i++) {
                    PropertySubmitPosParam.PayInfo payInfo = new PropertySubmitPosParam.PayInfo("1", paymentData.sevCode, paymentData
                            .houseName, "2", elc.getCharge(), new BigDecimal(selectElcNoList.get(i)), elc.getBilling_cycle_id_max(), qryWho);
                    payInfo.cust_type = custType;
                    chargeList.add(payInfo);
                }
            } else {
                // A null or empty selection gives a single type-2 entry with -1 in place of a
                // number.
                PropertySubmitPosParam.PayInfo payInfo = new PropertySubmitPosParam.PayInfo("1", paymentData.sevCode, paymentData
                        .houseName, "2", elc.getCharge(), -1, elc.getBilling_cycle_id_max(), qryWho);
                payInfo.cust_type = custType;
                chargeList.add(payInfo);
            }
        }
        // If no flag was set, the charge list is empty and is still submitted; the constant 2 goes
        // into the request unchanged.
        PropertySubmitPosParam param = new PropertySubmitPosParam(
                paymentData.projectCode, paymentData.projectName, mobileNum,
                2,
                chargeList);
        // A response without data or orderResult ends silently; only a complete one reaches
        // createPosOrderSuccess. Failures toast the exception's own message.
        rxManager.addSubscription(mFdApiService.submitPropertyPosOrder(param), new RxSubscriber<HttpResultNew<PropertySubmitPosResult>>(activity) {
            @Override
            protected void onSuccess(HttpResultNew<PropertySubmitPosResult> result) {
                PropertySubmitPosResult data = result.getData();
                if (data != null && data.orderResult != null) {
                    if (null != mView)
                        mView.createPosOrderSuccess(data.orderResult);
                }
            }

            @Override
            protected void onFail(Throwable e) {
                ToastUtil.toast(e.getMessage());
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

    //取消该界面的扫码订单
    public void cancelOrderPay(RxManager rxManager, FdApiService mFdApiService, PropertyUserPayResult posResponse, String servCode, boolean isBackParam, String
            qryWho,
                               String custType, IInteractorView iInteractorView) {
        // Does nothing when posResponse or its orderList is null, so no callback fires. Only the
        // first order's mainOrderNo is cancelled, and orderList must hold at least one entry for
        // get(0).
        if (posResponse != null && posResponse.orderList != null) {

            PropertyUserPayResult.OrderPayInfo orderPayInfo = posResponse.orderList.get(0);
            PropertyCancelOrderParam param = new PropertyCancelOrderParam(orderPayInfo.mainOrderNo);
            rxManager.addSubscription(mFdApiService.cancelPropertyOrder(param), new RxSubscriber<HttpResultNew>
                    (iInteractorView) {
                @Override
                protected void onSuccess(HttpResultNew result) {
                    // The reply's own isSuccess flag decides the outcome; a delivered but
                    // unsuccessful reply shows the same toast as a network failure.
                    if (result.isSuccess()) {
                        // isBackParam picks the follow-up: true closes the page through
                        // cancelPager, while false reloads the bill with the cancelled order's
                        // projectCode, and that result arrives in cancelPosSuccess.
                        if (isBackParam) {
                            if (null != mView) mView.cancelPager();
                        } else {
                            getPaymentInfo(rxManager, mFdApiService, orderPayInfo.projectCode, servCode, qryWho, custType);
                        }
                    } else {
                        ToastUtil.toast("切换收款失败，请重试");
                    }
                }

                @Override
                protected void onFail(Throwable e) {
                    ToastUtil.toast("切换收款失败，请重试");
                }

                @Override
                public int getLoadType() {
                    return 1;
                }
            });
        }
    }

    //创建手机号输入弹窗，手机号合法时才可生成收款码
    public PopupWindow initPosPopupWindow(PaymentDetailForReceiptActivity activity, EditText editText, View view, TextView createQr) {

        // Validation runs only when the text is exactly 11 characters: a valid mobile number
        // enables createQr, and an invalid one toasts and disables it. Other lengths leave the
        // button's state unchanged.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    if (VerificationUtil.isMobileNO(s.toString())) {
                        createQr.setEnabled(true);
                    } else {
                        ToastUtil.toast("手机格式有误");
                        createQr.setEnabled(false);
                    }
                }
            }
        });
        // The popup fills the screen width and wraps its content height; the caller supplies the
        // content view.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗属性
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));

        popupWindow.setOutsideTouchable(true);
        // Focusable lets the EditText inside the popup take keyboard input. INPUT_METHOD_NEEDED
        // and ADJUST_RESIZE let the keyboard open with the popup and resize the layout around it.
        popupWindow.setFocusable(true);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Dismissal by any route restores full window alpha, undoing the 0.5 set by showPhonePop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色透明度
                backgroundAlpha(1f, activity);
            }
        });
        return popupWindow;
    }


    //在底部显示手机号输入弹窗并弹出软键盘
    public void showPhonePop(PopupWindow popupWindow, EditText edit, Activity activity) {
        // A null popup does nothing. Otherwise the popup is anchored at the bottom of the
        // activity's decor view, the window dims to half alpha, and the keyboard is requested for
        // edit.
        if (popupWindow != null) {
            // 显示窗口
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f, activity);
            showSoftInputFromWindow(edit);

        }
    }

    //显示软键盘
    public void showSoftInputFromWindow(EditText editText) {
        // Focus is enabled and requested before the keyboard is toggled, so typing goes to
        // editText. toggleSoftInput flips the keyboard's state, so if the keyboard is already
        // shown this call hides it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 添加黑色半透明背景
     */
    private void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the whole activity window: 0.5f halves it and 1f restores it. The
        // edited attributes take effect only once they are written back with setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    //切换收款后重新获取账单
    private void getPaymentInfo(RxManager rxManager, FdApiService mFdApiService, String projectCode, String servCode, String qryWho,
                                String custType) {
        // Builds the same bill query as getPaymentDetailData, but takes projectCode from the
        // cancelled order instead of from paymentData; the fixed "1" and "0" go out unchanged.
        PropertyTotalBillParam param = new PropertyTotalBillParam(projectCode, "1", servCode, "0", qryWho);
        param.cust_type = custType;
        rxManager.addSubscription(mFdApiService.getPropertyTotalBill(param),
                new RxSubscriber<HttpResultNew<PropertyTotalBillResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<PropertyTotalBillResult> resultNew) {
                        PropertyTotalBillResult data = resultNew.getData();

                        if (null != mView && data != null) {
                            // Only the rebuilt charge list is copied into the new result, and
                            // other fields of the response are left unset. If the response has no
                            // charge list, the view gets a result with no list at all.
                            PropertyTotalBillResult paymentinfo = new PropertyTotalBillResult();

                            List<PropertyTotalBillResult.ChargeInfo> oldchargalist = data.getCharge_list();

                            List<PropertyTotalBillResult.ChargeInfo> newchargalist = new ArrayList<>();
                            if (null != oldchargalist) {
                                int len = oldchargalist.size();

                                BigDecimal total_charge = BigDecimal.ZERO;
                                BigDecimal charge = BigDecimal.ZERO;
                                String billing_cycle_id_min = null;
                                String billing_cycle_id_max = null;
                                PropertyTotalBillResult.ChargeInfo newInfo = null;

                                for (int i = 0; i < len; i++) {
                                    PropertyTotalBillResult.ChargeInfo info = oldchargalist.get(i);
                                    // Entries of charge type "3" are folded into one: charge and
                                    // total_charge are summed, the cycle range takes the
                                    // smallest min and largest max, and the merged entry is
                                    // appended after all other entries, whatever its original
                                    // position. Sums are exact in BigDecimal, converted once at the end.
                                    // For example, charges 10.5 and 20.25 give one entry
                                    // of 30.75.
                                    if (info.getCharge_type().equals("3")) {
                                        // 类型为3的账单合并为一条
                                        total_charge = total_charge.add(new BigDecimal(info.getTotal_charge().toString()));
                                        // Both sums read the boxed value through toString, so a
                                        // value that prints as 0.1 is added as exactly 0.1 and not
                                        // as its wider binary expansion.
                                        charge = charge.add(new BigDecimal(info.getCharge().toString()));
                                        String min = info.getBilling_cycle_id_min();
                                        String max = info.getBilling_cycle_id_max();
                                        // Cycle ids are compared as strings, so "10" sorts before
                                        // "9". With ids "03" and "01", min ends as "01" and max as
                                        // "03"; on a tie the later entry is taken, which is the
                                        // same string.
                                        if (null == billing_cycle_id_min || billing_cycle_id_min.compareTo(min) >= 0) {
                                            billing_cycle_id_min = min;

                                        }
                                        if (null == billing_cycle_id_max || billing_cycle_id_max.compareTo(max) <= 0) {
                                            billing_cycle_id_max = max;
                                        }
                                        // The first type-3 entry is reused as the merged one and
                                        // changed in place, so the change also shows in the
                                        // response's own list.
                                        if (null == newInfo) {
                                            newInfo = info;
                                        }
                                    } else {
                                        newchargalist.add(info);
                                    }
                                }
                                if (null != newInfo) {
                                    newInfo.setBilling_cycle_id_max(billing_cycle_id_max);
                                    newInfo.setBilling_cycle_id_min(billing_cycle_id_min);
                                    // floatValue converts the BigDecimal sums back to float for
                                    // the setters; 10.5 plus 20.25 gives 30.75, which a float
                                    // holds exactly.
                                    newInfo.setCharge(charge.floatValue());
                                    newInfo.setTotal_charge(total_charge.floatValue());
                                    newchargalist.add(newInfo);
                                }
                                paymentinfo.setCharge_list(newchargalist);
                            }
                            // cancelPosSuccess is reached whenever the response has data, even
                            // when its charge list was null.
                            mView.cancelPosSuccess(paymentinfo);

                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        ToastUtil.toast("获取账单失败");
                    }
                });

    }


    public void getPayMethod(RxManager rxManager, FdApiService mFdApiService, String projectCode) {
        PaymentTypeParam param = new PaymentTypeParam(projectCode);
        rxManager.addSubscription(mFdApiService.getPayMethod(param),
                new RxSubscriber<HttpResultNew<PaymentTypeResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentTypeResult> result) {
                        if (result == null)
                            return;
                        PaymentTypeResult data = result.getData();

                        if (data!= null) {
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }





    public void queryCustType(RxManager rxManager, String projectCode) {
        // Takes its RmApiService from HttpManager and passes whatever data comes back, null
        // included, to the view. A failure calls no callback.
        RmApiService mApiService = HttpManager.get().getApi(RmApiService.class);
        rxManager.addSubscription(mApiService.queryCustType(projectCode), new RxSubscriber<HttpResultNew<PaymentCustType>>() {
            @Override
            protected void onSuccess(HttpResultNew<PaymentCustType> tHttpResultNew) {
                if (null != mView) mView.queryCustTypeSuccess(tHttpResultNew.getData());
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }



    public void getPaymentDetailData(RxManager rxManager,PaymentData paymentData, String qryWho, String custType, IInteractorView iInteractorView) {

        // Builds the bill request from paymentData's projectCode and sevCode, with an FdApiService
        // taken from HttpManager here rather than passed in.
        PropertyTotalBillParam param = new PropertyTotalBillParam(paymentData.projectCode, "1", paymentData.sevCode, "0", qryWho);
        param.cust_type = custType;
        FdApiService mApiService = HttpManager.get().getApi(FdApiService.class);
        rxManager.addSubscription(mApiService.getPropertyTotalBill(param),
                new RxSubscriber<HttpResultNew<PropertyTotalBillResult>>(iInteractorView) {
                    @Override
                    protected void onSuccess(HttpResultNew<PropertyTotalBillResult> resultNew) {

                        // A missing response or data object sends null to
                        // getPaymentDetailDataSuccess, so the view must handle null. A request
                        // failure calls no callback at all.
                        if(resultNew!=null&&resultNew.getData()!=null){
                            if (null != mView) {

                                PropertyTotalBillResult paymentinfo = new PropertyTotalBillResult();

                                List<PropertyTotalBillResult.ChargeInfo> oldchargalist = resultNew.getData().getCharge_list();

                                List<PropertyTotalBillResult.ChargeInfo> newchargalist = new ArrayList<>();
                                // An empty charge list yields an empty non-null list, while a null
                                // one leaves charge_list unset on the result.
                                if (null != oldchargalist) {
                                    int len = oldchargalist.size();

                                    BigDecimal total_charge = BigDecimal.ZERO;
                                    BigDecimal charge = BigDecimal.ZERO;
                                    String billing_cycle_id_min = null;
                                    String billing_cycle_id_max = null;
                                    PropertyTotalBillResult.ChargeInfo newInfo = null;

                                    for (int i = 0; i < len; i++) {
                                        PropertyTotalBillResult.ChargeInfo info = oldchargalist.get(i);
                                        // This is the same type-3 merge as in getPaymentInfo. Keep
                                        // both copies in step: sums as BigDecimal, lexicographic min
                                        // and max of cycle ids, and the merged entry goes last.
                                        if (info.getCharge_type().equals("3")) {
                                            // 类型为3的账单合并为一条
                                            total_charge = total_charge.add(new BigDecimal(info.getTotal_charge().toString()));
                                            charge = charge.add(new BigDecimal(info.getCharge().toString()));
                                            String min = info.getBilling_cycle_id_min();
                                            String max = info.getBilling_cycle_id_max();
                                            if (null == billing_cycle_id_min || billing_cycle_id_min.compareTo(min) >= 0) {
                                                billing_cycle_id_min = min;

                                            }
                                            if (null == billing_cycle_id_max || billing_cycle_id_max.compareTo(max) <= 0) {
                                                billing_cycle_id_max = max;
                                            }
                                            if (null == newInfo) {
                                                newInfo = info;
                                            }
                                        } else {
                                            newchargalist.add(info);
                                        }
                                    }
                                    if (null != newInfo) {
                                        newInfo.setBilling_cycle_id_max(billing_cycle_id_max);
                                        newInfo.setBilling_cycle_id_min(billing_cycle_id_min);
                                        newInfo.setCharge(charge.floatValue());
                                        newInfo.setTotal_charge(total_charge.floatValue());
                                        newchargalist.add(newInfo);
                                    }
                                    paymentinfo.setCharge_list(newchargalist);

                                }
                                mView.getPaymentDetailDataSuccess(paymentinfo);
                            }
                        }else{
                            if (null != mView) {
                                mView.getPaymentDetailDataSuccess(null);
                            }
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }

    /**
     * Callbacks the presenter drives; each is reached only from a network success handler and only
     * when mView is non-null.
     */
    public interface IPaymentDetailsView extends IBaseView {

        /**
         * Called only when both the response data and its orderResult are non-null.
         */
        void createPosOrderSuccess(PropertySubmitPosResult.OrderResult result);

        /**
         * Receives the bill reloaded after a cancel, with type-3 charges already merged, not the
         * cancel response itself.
         */
        void cancelPosSuccess(PropertyTotalBillResult posResponse);

        /**
         * Called in place of a bill reload when cancelOrderPay runs with isBackParam true.
         */
        void cancelPager();

        /**
         * Reached only for payTypes other than the two share types, with the ticket and the
         * formatted amount.
         */
        void getTicketSuccess(PaymentInfo paymentInfo);

        void queryCustTypeSuccess(PaymentCustType paymentCustType);

        /**
         * May receive null when the bill response or its data is missing.
         */
        void getPaymentDetailDataSuccess(PropertyTotalBillResult dataResult);


    }

}
