/*
 * Presenter for the house payment detail screen. Each public method sends one network request, or
 * two zipped requests for the order group, and registers the subscription with the caller's
 * RxManager. The result goes to the attached IPaymentHouseDetail view through mView. Callbacks run
 * after the method that starts them has returned, so every callback that reaches the view checks
 * mView for null first, and several drop null payloads without calling the view. Requests that
 * take an IInteractorView hand it to their RxSubscriber. Apart from the order-group merge, the
 * bill request is the only one that reshapes data, folding entries of one charge type into one.
 * Calendar permission checks go through Dexter and report back through the same view.
 */
package com.norronex.activity.common.paymentNotice;

import android.Manifest;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.http.response.ElectronicReceiptResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.http.response.PaymentHisLogResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.retrofit.param.PropertyTotalBillParam;
import com.norronex.retrofit.result.payment.PaymentTypeParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PaymentWebSwitchResult;
import com.norronex.retrofit.result.payment.PropertyOrderGroup;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUnPayOrderResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.varyview.IInteractorView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class PaymentHouseDetailPresenter extends BasePresenter<PaymentHouseDetailPresenter.IPaymentHouseDetail> {

    /**
     * Sends the paid-bill request and the unpaid-order request for the same house together. zip
     * pairs their first emissions, so the view hears nothing until both have answered, and an
     * error from either one ends the combined stream.
     */
    public void getUserOrderGroup(final RxManager rxManager, String houseCode,final IInteractorView view) {
        rxManager.addSubscription(Observable.zip(HttpManager.get().getApi(FdApiService.class).getUserPayBill("0",houseCode),
                HttpManager.get().getApi(FdApiService.class).getUnpayOrder("0",houseCode), new BiFunction<HttpResultNew<PropertyUserPayResult>, HttpResultNew<PropertyUnPayOrderResult>, HttpResult<PropertyOrderGroup>>() {
                    @Override
                    public HttpResult<PropertyOrderGroup> apply(HttpResultNew<PropertyUserPayResult> getUserPayBillResult, HttpResultNew<PropertyUnPayOrderResult> unPayOrderResult) throws Exception {
                        // Takes the order list from the paid-bill response and the order-number
                        // list from the unpaid-order response, and wraps them in a new HttpResult
                        // so the subscriber receives a single object.
                        PropertyOrderGroup propertyOrderGroup = new PropertyOrderGroup();
                        PropertyUserPayResult getUserPayBillResultData = getUserPayBillResult.getData();
                        propertyOrderGroup.orderList = getUserPayBillResultData.orderList;
                        PropertyUnPayOrderResult unPayOrderResultData = unPayOrderResult.getData();
                        propertyOrderGroup.orderNoList = unPayOrderResultData.orderNoList;
                        HttpResult<PropertyOrderGroup> httpResult = new HttpResult<>();
                        httpResult.setData(propertyOrderGroup);
                        return httpResult;
                    }
                })
                , new RxSubscriber<HttpResult<PropertyOrderGroup>>(view) {
                    @Override
                    protected void onSuccess(HttpResult<PropertyOrderGroup> t) {
                        PropertyOrderGroup propertyOrderGroup = t.getData();
                        // A missing group is reported with the same toast as a failed request, and
                        // the view is not called.
                        if (propertyOrderGroup == null) {
                            ToastUtil.toast("收款失败，请重试");
                            return;
                        }
                        if (mView!=null){
                            mView.getUserGroupSuccess(propertyOrderGroup);

                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        ToastUtil.toast("收款失败，请重试");
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }


    /**
     * Fetches the house's payment log. This subscriber gets no IInteractorView. A null response is
     * dropped without calling the view, while a failure is reported through httpErr.
     */
    public void getHttpData(RxManager rxManager,String houseCode) {

        rxManager.addSubscription(HttpManager.get().getApi(NorronexService.class).getPropertLogs(houseCode),
                new RxSubscriber<PaymentHisLogResponse>() {
                    @Override
                    protected void onSuccess(PaymentHisLogResponse paymentHisLogResponse) {
                        if (paymentHisLogResponse == null) {
                            return;
                        }
                        if (mView != null) {
                            mView.getLogsSuccess(paymentHisLogResponse);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        if (mView != null) {
                            mView.httpErr();
                        }
                    }
                });
    }

    /**
     * Loads the property bill; all entries of charge type "3" are merged into one entry.
     *
     * @param tag true: deliver the result to getPaymentRecordSuccess without error handling,
     *            false: deliver it to getPaymentDetailDataSuccess
     */
    public void getPaymentDetailData(RxManager rxManager, final PaymentData data, String qryWho, final boolean tag, final IInteractorView view) {
        // Queries the total bill for the project and service code held in data, with qryWho passed
        // through and the other two arguments fixed.
        rxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).getPropertyTotalBill(
                new PropertyTotalBillParam(data.projectCode, "1", data.sevCode, "0", qryWho)), new RxSubscriber<HttpResultNew<PropertyTotalBillResult>>(view) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyTotalBillResult> propertyTotalBillResultHttpResult) {
                // With no body or no data the view still gets a callback carrying null, on
                // whichever path tag selects.
                if (propertyTotalBillResultHttpResult == null || propertyTotalBillResultHttpResult.getData() == null) {
                    if (mView != null) {
                        if (tag) {
                            mView.getPaymentRecordSuccess(null);
                        } else {
                            mView.getPaymentDetailDataSuccess(null, null);
                        }
                    }
                    return;
                }
                if (mView != null) {
                    // A new result object is built instead of reusing the response's own. Only its
                    // charge list is set, and that list stays unset when the response has no
                    // charge list.
                    PropertyTotalBillResult propertyTotalBillResult = new PropertyTotalBillResult();
                    List<PropertyTotalBillResult.ChargeInfo> chargeInfoList = propertyTotalBillResultHttpResult.getData().getCharge_list();
                    List<PropertyTotalBillResult.ChargeInfo> list = new ArrayList<>();
                    if (chargeInfoList != null) {
                        int size = chargeInfoList.size();
                        PropertyTotalBillResult.ChargeInfo page = null;
                        float total = 0.00f;
                        float charge = 0.00f;
                        String minId = null;
                        String maxId = null;
                        // Example: entries A (type 1), B (type 3, charge 10, total 12, cycles 0004
                        // to 0006) and C (type 3, charge 5, total 6, cycles 0002 to 0009) give the
                        // list [A, B]. B now holds charge 15, total 18 and cycles 0002 to 0009.
                        // Other entries keep their order, and the merged entry goes last.
                        for (int i = 0; i < size; i++) {
                            PropertyTotalBillResult.ChargeInfo info = chargeInfoList.get(i);
                            // equals is called on each entry's charge type, so every entry is
                            // expected to carry a non-null type.
                            if (info.getCharge_type().equals("3")) {
                                total += info.getTotal_charge().floatValue();
                                charge += info.getCharge().floatValue();
                                String minBId = info.getBilling_cycle_id_min();
                                String maxBId = info.getBilling_cycle_id_max();
                                // Cycle ids are ordered with String.compareTo, character by
                                // character rather than numerically; for example "10" sorts before
                                // "9".
                                if (minId == null || minId.compareTo(minBId) >= 0) {
                                    minId = minBId;
                                }
                                if (maxId == null || maxId.compareTo(maxBId) <= 0) {
                                    maxId = maxBId;
                                }
                                // The first type-3 entry becomes the carrier and is changed in
                                // place below, so that response object ends up holding the merged
                                // values.
                                if (page == null) {
                                    page = info;
                                }
                            } else {
                                list.add(info);
                            }
                        }
                        // The merged entry is appended only when at least one type-3 entry was
                        // seen.
                        if (page != null) {
                            page.setBilling_cycle_id_max(maxId);
                            page.setBilling_cycle_id_min(minId);
                            page.setCharge(charge);
                            page.setTotal_charge(total);
                            list.add(page);
                        }
                        propertyTotalBillResult.setCharge_list(list);
                    }
                    // tag picks which callback receives the result. The detail callback always
                    // gets null as its first argument from this presenter.
                    if (tag) {
                        mView.getPaymentRecordSuccess(propertyTotalBillResult);
                    } else {
                        mView.getPaymentDetailDataSuccess(null, propertyTotalBillResult);
                    }
                }
            }

            @Override
            public boolean isShowToast() {
                // When tag is set, the superclass's toast and error handling are switched off, so
                // a failed record load stays silent. Otherwise the RxSubscriber defaults apply.
                if (tag) {
                    return false;
                }
                return super.isShowToast();
            }

            @Override
            public boolean isHandleError(Throwable e) {
                if (tag) {
                    return false;
                }
                return super.isHandleError(e);
            }

            @Override
            protected void onFail(Throwable e) {
                if (mView != null) {
                    // Only the detail load reports failure to the view; a failed record load
                    // reaches no callback.
                    if (!tag) {
                        mView.httpErr();
                    }
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }


    /**
     * Fetches only the unpaid order numbers for the house. The view gets orderNoList when the data
     * is present, and failures are ignored.
     */
    public void getUnPayOrder(RxManager rxManager,String houseCode,final IInteractorView view) {
        rxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).getUnpayOrder("0",houseCode),
                new RxSubscriber<HttpResultNew<PropertyUnPayOrderResult>>(view) {
                    @Override
                    protected void onSuccess(HttpResultNew<PropertyUnPayOrderResult> t) {
                        PropertyUnPayOrderResult propertyUnPayOrderResult = t.getData();
                        if (mView != null && propertyUnPayOrderResult != null)
                            mView.unPayOrder(propertyUnPayOrderResult.orderNoList);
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
     * Asks the caller-supplied api for the payment methods of projectNo. A null response or null
     * data skips the callback, and failures are ignored.
     */
    public void getPayMethod(RxManager rxManager, FdApiService api, String projectNo,IInteractorView view) {
        rxManager.addSubscription(api.getPayMethod(new PaymentTypeParam(projectNo)),
                new RxSubscriber<HttpResultNew<PaymentTypeResult>>(view) {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentTypeResult> t) {
                        if (t == null) return;
                        PaymentTypeResult paymentTypeResult = t.getData();
                        if (paymentTypeResult != null && mView != null) {
                            mView.getPayMethodSuccess(paymentTypeResult);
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

    public void getCanPaymentBtn(String houseCode) {
        // Uses the separate HttpCall client with BaseObserver and applySchedulers2 instead of an
        // RxManager, so this subscription is not registered with any manager the caller holds.
        // Failures go to BaseObserver's own handling.
        HttpCall.getApiService().getCanPaymentBtn(houseCode).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<CanPaymentMenuResult>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
            @Override
            public void onSuccess(CanPaymentMenuResult canPaymentMenuResult) {
            }
        });
    }



    /**
     * Checks both the calendar read and write permissions through Dexter. The composite listener
     * wraps one listener, which tells the view whether all of them were granted.
     */
    public void createLocationPermissionListeners(PaymentHouseDetailsActivity ac) {

        CompositeMultiplePermissionsListener compositePermissionListener = new CompositeMultiplePermissionsListener(
                new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (mView != null) {
                            mView.checkPermission(report.areAllPermissionsGranted());
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        // When Dexter asks for a rationale, a dialog lets the user either continue
                        // the request, or cancel it and close the activity passed in.
                        new CommonDialog(ac).setTitle("没有读取日历权限")
                                .setMessage("你没有授权助英台读取日历权限，你将无法提醒自己去催缴")
                                .setNegtive("退出").setPositive("去授权")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                token.continuePermissionRequest();
                            }

                            @Override
                            public void onNegtiveClick() {
                                token.cancelPermissionRequest();
                                ac.finish();
                            }
                        }).show();

                    }
                });

        // Skipped while Dexter already has a request in progress, so a call made during a pending
        // check starts nothing and gives the view no extra callback.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(compositePermissionListener, Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR);
        }
    }

    /**
     * Reads the remote switch settings and passes only the questionnaire flag to the view. Null
     * data is dropped, and failures are ignored.
     */
    public void getWebSwitch(RxManager rxManager,FdApiService api){
        rxManager.addSubscription(api.getWebSwitch(),
                new RxSubscriber<HttpResultNew<PaymentWebSwitchResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentWebSwitchResult> responseHttpResult) {
                        PaymentWebSwitchResult paymentWebSwitchResult = responseHttpResult.getData();
                        if (paymentWebSwitchResult == null) {
                            return;
                        }
                        if (mView!=null){
                            mView.getWebSwitchSuccess(paymentWebSwitchResult.questionnaire);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Loads the electronic receipt for the project and service code in data, with the third
     * argument fixed at 1. A null response is dropped, and failures are ignored.
     */
    public void loadElectronicReceipt(RxManager rxManager,PaymentData data){
        rxManager.addSubscription(HttpManager.get().getApi(NorronexService.class).getElectronicReceipt(data.projectCode, data.sevCode, 1),
                new RxSubscriber<ElectronicReceiptResponse>() {
                    @Override
                    protected void onSuccess(ElectronicReceiptResponse electronicReceiptResponse) {
                        if (electronicReceiptResponse == null) {
                            return;
                        }
                        if (mView != null) {
                            mView.loadElectronicReceiptSuccess(electronicReceiptResponse);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }



    /**
     * Callbacks the screen implements for this presenter. getPaymentDetailDataSuccess and
     * getPaymentRecordSuccess can receive null results, and httpErr comes only from the log load
     * and the detail load.
     */
    public interface IPaymentHouseDetail extends IBaseView {
        void getLogsSuccess(PaymentHisLogResponse paymentHisLogResponse);
        void httpErr();
        void getPaymentDetailDataSuccess(PaymentDetailResponse paymentDetailResponse, PropertyTotalBillResult propertyTotalBillResult);
        void getPaymentRecordSuccess(PropertyTotalBillResult result);
        void unPayOrder(List<String> list);
        void getPayMethodSuccess(PaymentTypeResult result);
        void checkPermission(boolean allPermissionsGranted);
        void getWebSwitchSuccess(boolean b);
        void loadElectronicReceiptSuccess(ElectronicReceiptResponse electronicReceiptResponse);
        void getUserGroupSuccess(PropertyOrderGroup propertyOrderGroup);
    }
}
