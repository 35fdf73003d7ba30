/*
 * Checks, through a chain of network requests, whether a house's bill can be shared for payment,
 * then opens the payment detail, house detail or advance-pay screen. gotoShareBill links four
 * requests with RxJava flatMap: payment methods, the user's existing orders, other unpaid orders,
 * then the total bill. A check that ends the flow early emits a PaymentRechargeThrowable whose
 * Runnable shows a dialog or opens a screen, and onFail runs it. The private check methods make
 * the same checks as separate subscriptions, each starting the next from onSuccess. A static list
 * of recharge data is also kept here for callers to set, read and clear.
 */
package com.norronex.activity.paymentNotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.advancePay.AdvancePayInfoNewActivity;
import com.norronex.activity.common.paymentNotice.PaymentData;
import com.norronex.activity.common.paymentNotice.PaymentDetailForReceiptActivity;
import com.norronex.activity.common.paymentNotice.PaymentHouseDetailsActivity;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.param.PropertyTotalBillParam;
import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PaymentTypeParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUnPayOrderResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.baseui.widget.dialog.CustomDialog;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.varyview.IInteractorView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class PaymentRechargeHelper {

    /**
     * Static, so the list is shared by every caller and stays in place until setDataList replaces
     * it or reset clears it.
     */
    private static List<PaymentRechargeResponse.PaymentRechargeData> mDataList;

    public static List<PaymentRechargeResponse.PaymentRechargeData> getDataList() {
        return mDataList;
    }

    public static void setDataList(List<PaymentRechargeResponse.PaymentRechargeData> dataList) {
        mDataList = dataList;
    }

    public static void reset() {
        mDataList = null;
    }


    /**
     * The houseCode argument is used for the requests, while the screens opened afterwards take
     * id, house code, house name, months and charge from item.
     */
    public static void gotoShareBill(BaseActivity context, IInteractorView interactorView, PaymentRechargeResponse.PaymentRechargeData item,
                                     String projectCode, String projectName, String houseCode) {
        FdApiService api = HttpManager.get().getApi(FdApiService.class);
        PaymentTypeParam paymentTypeParam = new PaymentTypeParam(projectCode);
        // gotoAdvancePay sends 1 in the same field for its payment-method request.
        paymentTypeParam.order_type = 0;//账单请求参数
        Observable<HttpResultNew<PropertyUserPayResult>> userBill = api.getPayMethod(paymentTypeParam).flatMap(hrn -> {
            PaymentTypeResult data = hrn.getData();
            // Goes on only if at least one of remoteShare, alipay or wechat is true. The result is
            // stored in the static PaymentHouseDetailsActivity.mPaymentType before the next
            // request, so it stays set even when a later step ends the chain.
            if (data != null && (data.remoteShare || data.alipay || data.wechat)) {
                PaymentHouseDetailsActivity.mPaymentType = data;
                return api.getUserPayBill("0", houseCode);
            }
            // Emitting an error carries the dialog as a Runnable and skips every later flatMap;
            // nothing is shown until onFail runs it.
            return Observable.error(new PaymentRechargeThrowable(() -> {
                showUnsupportedShareDialog(context, "该房屋暂不支持分享账单");
            }));
        });
        // The explicit Function type fixes the lambda's types because this flatMap changes the
        // stream from the user-pay result to the unpaid-order result.
        Observable<HttpResultNew<PropertyTotalBillResult>> postBill = userBill.flatMap((Function<HttpResultNew<PropertyUserPayResult>, ObservableSource<HttpResultNew<PropertyUnPayOrderResult>>>) hrn -> {
            PropertyUserPayResult data = hrn.getData();
            // Existing orders for the user end the chain and open payment detail in post-create
            // mode with those orders and no bill result.
            if (data.orderList != null && data.orderList.size() > 0) {
                return Observable.error(new PaymentRechargeThrowable(() -> {
                    gotoPaymentDetail(context, item, true, data.orderList, null, projectCode, projectName);
                }));
            }
            return api.getUnpayOrder("0", houseCode);
        }).flatMap(hrn -> {
            PropertyUnPayOrderResult data = hrn.getData();
            // Other unpaid orders on the house end the chain with a dialog whose second button
            // dismisses it and opens house detail.
            if (data.orderNoList != null && data.orderNoList.size() > 0) {
                return Observable.error(new PaymentRechargeThrowable(() -> {
                    showDialog(context, "其他人正在付款中，暂不支持收款，请30分钟后再试", "房屋详情", new VkDialogHelper.onActionClick() {
                        @Override
                        public void onClick(CustomDialog customDialog, int id) {
                            customDialog.dismiss();
                            gotoHouseDetail(context, item, projectCode, projectName);
                        }
                    });
                }));
            }
            // Builds the same bill request as checkBillAmount, so the result is judged the same
            // way in both paths.
            return api.getPropertyTotalBill(new PropertyTotalBillParam(projectCode, "1", houseCode, "0", "2"));
        });
        context.getRxManager().addSubscription(postBill, new RxSubscriber<HttpResultNew<PropertyTotalBillResult>>(interactorView) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyTotalBillResult> propertyTotalBillResultHttpResultNew) {
                PropertyTotalBillResult data = propertyTotalBillResultHttpResultNew.getData();
                // Only the first ChargeInfo in the list is examined.
                List<PropertyTotalBillResult.ChargeInfo> charge_list = data.getCharge_list();
                if (charge_list != null && !charge_list.isEmpty()) {
                    PropertyTotalBillResult.ChargeInfo info = charge_list.get(0);
                    // The total is checked before the charge. With total 0 and charge 50 the first
                    // dialog shows; with total 120 and charge 0 the second shows; only when both
                    // are positive does payment detail open. If the values are fractional,
                    // longValue drops the fraction, so 0.5 counts as 0.
                    if (info.getTotal_charge().longValue() <= 0L) {
                        showDialog(context, "房屋当前业主暂无欠费", "查看详情", new VkDialogHelper.onActionClick() {
                            @Override
                            public void onClick(CustomDialog customDialog, int id) {
                                gotoHouseDetail(context, item, projectCode, projectName);
                                customDialog.dismiss();
                            }
                        });
                        return;
                    }
                    if (info.getCharge().longValue() <= 0L) {
                        showDialog(context, "账单已更新，该房屋当前已无欠费", "房屋详情", new VkDialogHelper.onActionClick() {
                            @Override
                            public void onClick(CustomDialog customDialog, int id) {
                                customDialog.dismiss();
                                gotoHouseDetail(context, item, projectCode, projectName);
                            }
                        });
                        return;
                    }
                    // Not post-create mode, so the order list is null and the bill result is
                    // passed instead.
                    gotoPaymentDetail(context, item, false, null, data, projectCode, projectName);
                } else {
                    // A null or empty charge list is treated like a zero total and shows the same
                    // dialog.
                    showDialog(context, "房屋当前业主暂无欠费", "查看详情", new VkDialogHelper.onActionClick() {
                        @Override
                        public void onClick(CustomDialog customDialog, int id) {
                            gotoHouseDetail(context, item, projectCode, projectName);
                            customDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onFail(Throwable e) {
                // Only a PaymentRechargeThrowable runs an action; any other error, such as a
                // failed request, ends the flow here with nothing run.
                if (e instanceof PaymentRechargeThrowable) {
                    ((PaymentRechargeThrowable) e).execute();
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }

            @Override
            public boolean isHandleError(Throwable e) {
                return false;
            }

            @Override
            public boolean isShowToast() {
                return false;
            }
        });
    }

    /**
     * First of three step methods. Existing user orders open post-create payment detail; otherwise
     * checkHouseOrderWithHouseCode runs next. No payment-method request is made on this path, so
     * mPaymentType is not set by it.
     */
    private static void checkUserOrderWithHouseCode(BaseActivity context, IInteractorView interactorView, PaymentRechargeResponse.PaymentRechargeData item, String projectCode, String projectName,
                                                    String houseCode) {
        Observable<HttpResultNew<PropertyUserPayResult>> observable = HttpManager.get().getApi(FdApiService.class).getUserPayBill("0", houseCode);
        context.getRxManager().addSubscription(observable, new RxSubscriber<HttpResultNew<PropertyUserPayResult>>(interactorView) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyUserPayResult> propertyUserPayResultHttpResultNew) {
                PropertyUserPayResult data = propertyUserPayResultHttpResultNew.getData();
                if (data.orderList != null && data.orderList.size() > 0) {
                    gotoPaymentDetail(context, item, true, data.orderList, null, projectCode, projectName);
                } else {
                    checkHouseOrderWithHouseCode(context, interactorView, item, projectCode, projectName, houseCode);
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }

            // An empty onFail means a failed request stops this path without running any later
            // step.
            @Override
            protected void onFail(Throwable e) {
            }
        });
    }


    /**
     * Second step: other unpaid orders on the house show the busy dialog; otherwise
     * checkBillAmount runs next.
     */
    private static void checkHouseOrderWithHouseCode(BaseActivity context, IInteractorView interactorView, PaymentRechargeResponse.PaymentRechargeData item, String projectCode, String projectName,
                                                     String houseCode) {
        Observable<HttpResultNew<PropertyUnPayOrderResult>> observable = HttpManager.get().getApi(FdApiService.class).getUnpayOrder("0", houseCode);
        context.getRxManager().addSubscription(observable, new RxSubscriber<HttpResultNew<PropertyUnPayOrderResult>>(interactorView) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyUnPayOrderResult> propertyUserPayResultHttpResultNew) {
                PropertyUnPayOrderResult data = propertyUserPayResultHttpResultNew.getData();
                if (data.orderNoList != null && data.orderNoList.size() > 0) {
                    showDialog(context, "其他人正在付款中，暂不支持收款，请30分钟后再试", "房屋详情", new VkDialogHelper.onActionClick() {
                        @Override
                        public void onClick(CustomDialog customDialog, int id) {
                            customDialog.dismiss();
                            gotoHouseDetail(context, item, projectCode, projectName);
                        }
                    });
                } else {
                    checkBillAmount(context, interactorView, item, projectCode, projectName, houseCode);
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
     * Last step, with the same total-then-charge checks as gotoShareBill; here a null or empty
     * charge list shows nothing at all.
     */
    private static void checkBillAmount(BaseActivity context, IInteractorView interactorView, PaymentRechargeResponse.PaymentRechargeData item, String projectCode, String projectName,
                                        String houseCode) {
        Observable<HttpResultNew<PropertyTotalBillResult>> observable = HttpManager.get().getApi(FdApiService.class).getPropertyTotalBill(new PropertyTotalBillParam(projectCode, "1", houseCode, "0", "2"));
        context.getRxManager().addSubscription(observable, new RxSubscriber<HttpResultNew<PropertyTotalBillResult>>(interactorView) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyTotalBillResult> propertyTotalBillResultHttpResultNew) {
                PropertyTotalBillResult data = propertyTotalBillResultHttpResultNew.getData();
                List<PropertyTotalBillResult.ChargeInfo> charge_list = data.getCharge_list();
                if (charge_list != null && !charge_list.isEmpty()) {
                    PropertyTotalBillResult.ChargeInfo info = charge_list.get(0);
                    if (info.getTotal_charge().longValue() <= 0L) {
                        showDialog(context, "房屋当前业主暂无欠费", "查看详情", new VkDialogHelper.onActionClick() {
                            @Override
                            public void onClick(CustomDialog customDialog, int id) {
                                gotoHouseDetail(context, item, projectCode, projectName);
                                customDialog.dismiss();
                            }
                        });
                        return;
                    }
                    if (info.getCharge().longValue() <= 0L) {
                        showDialog(context, "账单已更新，该房屋当前已无欠费", "房屋详情", new VkDialogHelper.onActionClick() {
                            @Override
                            public void onClick(CustomDialog customDialog, int id) {
                                customDialog.dismiss();
                                gotoHouseDetail(context, item, projectCode, projectName);
                            }
                        });
                        return;
                    }
                    gotoPaymentDetail(context, item, false, null, data, projectCode, projectName);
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
     * Exactly one of orderList and billResult is sent, chosen by isPostCreate. The only_share and
     * only_post flags are fixed at true and false for every call.
     */
    private static void gotoPaymentDetail(Context context, PaymentRechargeResponse.PaymentRechargeData bean, boolean isPostCreate,
                                          List<PropertyUserPayResult.OrderPayInfo> orderList, PropertyTotalBillResult billResult, String projectCode,
                                          String projectName) {
        PaymentData info = new PaymentData();
        // The id is turned into a string by concatenating it with an empty string.
        info.id = bean.id + "";
        info.sevCode = bean.houseCode;
        info.houseName = bean.houseName;
        info.projectCode = projectCode;
        info.projectName = projectName;
        // Set when the house has at least four months recorded: months 3 gives false and months 4
        // gives true.
        info.isNeedWebLook = bean.months >= 4;
        info.toalMoney = bean.charge;//房屋欠费金额
        Intent intent;
        intent = new Intent(context, PaymentDetailForReceiptActivity.class);
        info.isPostCreate = isPostCreate;
        intent.putExtra("INTENT_HOUSE_INFO", info);
        if (isPostCreate) {
            // The orders are wrapped in a new PropertyUserPayResult so that they travel as one
            // extra.
            intent.putExtra("POST_CREATE_ORDER", new PropertyUserPayResult(orderList));
        } else {
            intent.putExtra("PAY_MENT", billResult);
        }
        intent.putExtra("only_share", true);
        intent.putExtra("only_post", false);
        context.startActivity(intent);
    }

    /**
     * One-button dialog whose only action dismisses it.
     */
    private static void showUnsupportedShareDialog(Context context, String content) {
        VkDialogHelper.showMessageDialog(context, "", content, "好的", null, new VkDialogHelper.onActionClick() {
            @Override
            public void onClick(CustomDialog customDialog, int id) {
                customDialog.dismiss();
            }
        }, null);
    }

    /**
     * The fixed first button only dismisses the dialog; the caller supplies the label and the
     * click handler for the second button.
     */
    private static void showDialog(Context context, String content, String cancel, VkDialogHelper.onActionClick rightClick) {
        VkDialogHelper.showMessageDialog(context, "", content, "好的", cancel, new VkDialogHelper.onActionClick() {
            @Override
            public void onClick(CustomDialog customDialog, int id) {
                customDialog.dismiss();
            }
        }, rightClick);
    }

    // Carries the action to run when the request chain stops early.
    public static class PaymentRechargeThrowable extends Throwable {

        /**
         * May be null, in which case execute does nothing.
         */
        private Runnable mRunnable;

        public PaymentRechargeThrowable(Runnable runnable) {
            this.mRunnable = runnable;
        }

        public void execute() {
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }

    /**
     * Unlike gotoShareBill, this checks only remoteShare; alipay or wechat alone are not enough
     * and show the unsupported-share dialog. The request uses order_type 1.
     */
    public static void gotoAdvancePay(BaseActivity context, IInteractorView interactorView, PaymentRechargeResponse.PaymentRechargeData item, String projectCode, String projectName) {
        FdApiService api = HttpManager.get().getApi(FdApiService.class);
        PaymentTypeParam param = new PaymentTypeParam(projectCode);
        param.order_type = 1;
        Observable<HttpResultNew<PaymentTypeResult>> payMethod = api.getPayMethod(param);
        context.getRxManager().addSubscription(payMethod, new RxSubscriber<HttpResultNew<PaymentTypeResult>>(interactorView) {
            @Override
            protected void onSuccess(HttpResultNew<PaymentTypeResult> resultNew) {
                PaymentTypeResult data = resultNew.getData();
                if (data != null && data.remoteShare) {
                    // The account info goes to AdvancePayInfoNewActivity as a serializable under
                    // ACCOUNT_BOOK, with cust_type set to 0 and the house taken from item.
                    GwAccountBooks.BalanceInfo info = new GwAccountBooks.BalanceInfo();
                    info.cust_type = 0;
                    info.projectCode = projectCode;
                    info.projectName = projectName;
                    info.houseCode = item.houseCode;
                    info.houseName = item.houseName;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ACCOUNT_BOOK", info);
                    Intent intent = new Intent(context, AdvancePayInfoNewActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showUnsupportedShareDialog(context, "该房屋暂不支持分享账单");
                }
            }

            // A failed request ends the flow with nothing shown from this method.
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
     * Builds the same PaymentData fields as gotoPaymentDetail but leaves isPostCreate unset, and
     * sends it as the only extra.
     */
    private static void gotoHouseDetail(Context context, PaymentRechargeResponse.PaymentRechargeData bean, String projectCode,
                                        String projectName) {
        PaymentData info = new PaymentData();
        info.id = bean.id + "";
        info.sevCode = bean.houseCode;
        info.houseName = bean.houseName;
        info.projectCode = projectCode;
        info.projectName = projectName;
        info.isNeedWebLook = bean.months >= 4;
        info.toalMoney = bean.charge;//房屋欠费金额
        Intent intent = new Intent(context, PaymentHouseDetailsActivity.class);
        intent.putExtra("INTENT_HOUSE_INFO", info);
        context.startActivity(intent);
    }
}
