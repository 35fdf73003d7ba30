/*
 * Issues business-chance network calls through the RxManager and FdApiService passed in, and
 * reports results to the attached IBusinessTaskInfoPresenterView. Two fetches load details, one by
 * numeric id and one by bizId, and both deliver through getBusinessInfoSuccess with only one of
 * its two arguments filled. Three close calls send a BusinessDisposeParam built from the reason
 * and end in refundSuccess. Every onFail is empty, so the view hears only about successes. The
 * presenter keeps none of the manager, service or interactor view between calls.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.text.TextUtils;

import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.business.BusinessDisposeParam;
import com.norronex.retrofit.result.business.BusinessInfo;
import com.norronex.retrofit.result.business.BusinessTaskInfo;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.varyview.IInteractorView;

/**
 * 商机任务详情
 */

public class BusinessTastInfoPresenter extends BasePresenter<BusinessTastInfoPresenter.IBusinessTaskInfoPresenterView> {
    /*获取商业管理详情*/
    public void getBusinessTaskInfo(RxManager mRxManager, FdApiService mApiService, int id, IInteractorView view) {
        // The subscription is registered with mRxManager, which ties the request's lifetime to
        // that manager.
        mRxManager.addSubscription(mApiService.getBusinessInfo(id),
                new RxSubscriber<HttpResultNew<BusinessInfo>>(view) {
                    @Override
                    protected void onSuccess(HttpResultNew<BusinessInfo> baseBean) {
                        // A response with no body or no data is dropped without any callback.
                        if (baseBean != null && baseBean.getData() != null) {
                            if (mView != null) {
                                // The task argument is null here, so the view can tell which fetch
                                // answered by which argument is non-null.
                                mView.getBusinessInfoSuccess(baseBean.getData(), null);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                    }

                    @Override
                    public int getLoadType() {
                        // Both fetches report load type 0, while the three close calls report 1.
                        return 0;
                    }
                });
    }

    /*获取商业任务详情*/
    public void getBusinessTaskInfoByBizId(RxManager mRxManager, FdApiService mApiService, String bizId, IInteractorView view) {
        mRxManager.addSubscription(mApiService.getBusinessInfoByBizId(bizId),
                new RxSubscriber<HttpResultNew<BusinessTaskInfo>>(view) {
                    @Override
                    protected void onSuccess(HttpResultNew<BusinessTaskInfo> baseBean) {
                        if (baseBean != null && baseBean.getData() != null) {
                            if (mView != null) {
                                // Mirror of the id fetch: the BusinessInfo argument is null and
                                // the task info is filled.
                                mView.getBusinessInfoSuccess(null, baseBean.getData());
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                    }

                    @Override
                    public int getLoadType() {
                        return 0;
                    }
                });
    }

    /*商业任务或者商业机会关闭*/
    public void refund(RxManager mRxManager, FdApiService mApiService, String refundReason, String bizId, String opportunityId, IInteractorView view) {
        BusinessDisposeParam businessDisposeParam = new BusinessDisposeParam(refundReason);
        // TextUtils.isEmpty treats null and "" alike; for example, a bizId of "" sends the close
        // request by opportunityId instead.
        if (!TextUtils.isEmpty(bizId)) {
            mRxManager.addSubscription(mApiService.disposeBusinessByBizId(bizId, businessDisposeParam),
                    new RxSubscriber<HttpResultNew>(view) {
                        @Override
                        protected void onSuccess(HttpResultNew baseBean) {
                            // Success is reported without reading the response body.
                            if (mView != null) {
                                mView.refundSuccess();
                            }
                        }

                        @Override
                        protected void onFail(Throwable throwable) {
                        }

                        @Override
                        public int getLoadType() {
                            return 1;
                        }
                    });
        } else {
            // opportunityId is passed as given, with no emptiness check of its own.
            mRxManager.addSubscription(mApiService.disposeBusinessByOpportunityId(opportunityId, businessDisposeParam),
                    new RxSubscriber<HttpResultNew>(view) {
                        @Override
                        protected void onSuccess(HttpResultNew baseBean) {
                            if (mView != null) {
                                mView.refundSuccess();
                            }
                        }

                        @Override
                        protected void onFail(Throwable throwable) {
                        }

                        @Override
                        public int getLoadType() {
                            return 1;
                        }
                    });
        }

    }

    /*关闭商业任务*/
    public void patchDisposeBusinessTaskMessage(RxManager mRxManager, FdApiService mApiService, String mRefundReason, String taskId, IInteractorView view) {
        BusinessDisposeParam businessDisposeParam = new BusinessDisposeParam(mRefundReason);
        // taskId is sent to the ticket-id endpoint, using the same parameter shape as refund.
        mRxManager.addSubscription(mApiService.disposeBusinessByTicketId(taskId, businessDisposeParam),
                new RxSubscriber<HttpResultNew>(view) {
                    @Override
                    protected void onSuccess(HttpResultNew baseBean) {
                        if (mView != null) {
                            mView.refundSuccess();
                        }
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }

    public interface IBusinessTaskInfoPresenterView extends IBaseView {
        /**
         * Calls from this class always fill exactly one of the two arguments and pass null for the
         * other.
         */
        void getBusinessInfoSuccess(BusinessInfo businessInfo, BusinessTaskInfo businessTaskInfo);

        void refundSuccess();
    }
}
