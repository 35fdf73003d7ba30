/*
 * Holds the fields of a push message, mapped from JSON keys by Gson, and turns an action type plus
 * action id into an Android Intent or a router URL string. The four-argument getJumpAction maps
 * each type string to a target activity and its extras. After its switch, a type with a "bu2_"
 * prefix replaces whatever was chosen with CdvMainActivity. The scan-result overload, the instance
 * method and getRouterString all go through that mapping: the instance method adds a
 * LaunchActivity fallback and attaches itself, and getRouterString turns the chosen intent's
 * extras into a query string. Camera selection reads the same "KEY_USE_OLD_CAMERA" flag and test
 * flag in two places, which must agree.
 */
package com.norronex.http.response;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.norronex.AppInstance;
import com.norronex.activity.common.announce.AnnounceActivity;
import com.norronex.activity.common.baojie.BaojieDetailActivity;
import com.norronex.activity.common.baojie.BaojieListActivity;
import com.norronex.activity.common.baojie.CheckTaskDetailActivity;
import com.norronex.activity.common.baojie.RiBaoDetailActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.common.charge.ChargeHomeActivity;
import com.norronex.activity.common.checkin.BindPhoneRecordsActivity;
import com.norronex.activity.common.checkin.CheckInActivity;
import com.norronex.activity.common.decoration.DecorationListActivity;
import com.norronex.activity.common.decoration.DecorationStatusActivity;
import com.norronex.activity.common.decoration.DecorationStatusDetailActivity;
import com.norronex.activity.common.decoration.DecorationVerifyActivity;
import com.norronex.activity.common.knowledge.KnowledgeActivity;
import com.norronex.activity.common.messageCenter.MessageDetailActivity;
import com.norronex.activity.common.messageCenter.MsgHelperActivity;
import com.norronex.activity.common.paymentNotice.PaymentMoneyListActivity;
import com.norronex.activity.common.paymentNotice.PaymentRefundActivity;
import com.norronex.activity.common.paymentNotice.PaymentSuccessActivity;
import com.norronex.activity.common.promotion.PromotionActivity;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.resident.view.ResidentListActivity2;
import com.norronex.activity.common.searchmore.FuzzySearchActivity;
import com.norronex.activity.common.skill.SkillVerifyActivity;
import com.norronex.activity.common.task.SelectGridActivity;
import com.norronex.activity.common.task.TaskDetailActivity;
import com.norronex.activity.common.task.TaskGrabActivity;
import com.norronex.activity.common.task.TaskListActivity;
import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.common.team.TeamActivity;
import com.norronex.activity.common.transfer.TransferActivity;
import com.norronex.activity.common.transfer.TransferDetailActivity;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTasksActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.common.welcomeHome.WelcomeHomeActivity;
import com.norronex.activity.common.welcomeHome.WelcomeHomeListActivity;
import com.norronex.activity.common.welcomeHome.WelcomePushResult;
import com.norronex.activity.complain.ComplainDetailActivity;
import com.norronex.activity.complain.ComplainListActivity;
import com.norronex.activity.cordova.CdvMainActivity;
import com.norronex.activity.handover.HandoverDetailActivity;
import com.norronex.activity.keeper.bizTask.BizTaskDetailActivity;
import com.norronex.activity.keeper.bizTask.BizTasksActivity;
import com.norronex.activity.keeper.bizTask.BizTasksAssignListActivity;
import com.norronex.activity.keeper.businessChance.activity.BusinessManagerTabActivity;
import com.norronex.activity.keeper.commerce.CommerceActivity;
import com.norronex.activity.keeper.commerce.CommerceDetailActivity;
import com.norronex.activity.keeper.customer.activity.CustomerClassifyActivity;
import com.norronex.activity.keeper.delivery.BriefInfoActivity;
import com.norronex.activity.keeper.delivery.DeliveryMainActivity;
import com.norronex.activity.keeper.mentor.MentorAgreementActivity;
import com.norronex.activity.keeper.mentor.MentorDetailActivity;
import com.norronex.activity.keeper.mentor.MentorHomeActivity;
import com.norronex.activity.keeper.mentor.ReplyDetailActivity;
import com.norronex.activity.keeper.mentor.StartReplyActivity;
import com.norronex.activity.launch.LaunchActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;
import com.norronex.activity.receipt.ReceiptSuccessActivity;
import com.norronex.activity.security.AreUSleepListActivity;
import com.norronex.activity.security.QuestionDetailActivity;
import com.norronex.activity.user.NewSettingsActivity;
import com.norronex.activity.user.wallet.MyWalletActivity;
import com.norronex.dao.SPDao;
import com.norronex.receiver.SysAlertMessPushBean;
import com.norronex.router.RouterDispatcher;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable so an instance can travel as the "extras" extra of the intent built by
 * getJumpAction(Context).
 */
public class PushExtras implements Serializable {
    /**
     * actionType and actionId are the routing pair: actionType selects the screen, and actionId is
     * passed as its key, URL or query.
     */
    @SerializedName("action_id")
    public String actionId;
    @SerializedName("action_type")
    public String actionType;
    public String message;
    public String title;
    /**
     * Copied into the intent as the string FROM_ID. A zero value counts as unset in isEmpty.
     */
    @SerializedName("msg_id")
    public long msgId;
    public String type;
    public Data data;
    /**
     * typeId, outTime and created are filled by Gson from their serialized keys or copied by
     * getSysAlertMessBean. No routing method here reads them.
     */
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("out_time")
    public long outTime;
    public long created;

    /**
     * Callers must pass a non-null actionType unless StringUtils.isNorronexRoute accepts it,
     * because the else branch calls equals on it.
     */
    public static String getRouterString(String actionType, String actionId) {
        if (StringUtils.isNorronexRoute(actionType)) {
            return actionType;
        } else {
            // 测试环境或未选用旧相机时，使用新相机
            if (actionType.equals("water_mark_camera") && (AppInstance.getInstance().isTest() || !SPDao.getInstance().getData("KEY_USE_OLD_CAMERA", false, Boolean.class))) {
                actionType = "water_mark_camera_new";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(RouterDispatcher.getUrl(actionType));
            sb.append("?");
            // The intent is built only to read its extras and is never started. The application
            // instance serves as the Context.
            Intent intent = getJumpAction(AppInstance.getInstance(), actionType, actionId);
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Null values are skipped, and each value is stringified and then
                        // Uri.encode'd. Example: type "message" with actionId "42" gives
                        // getUrl("message") followed by "?msgId=42&".
                        if (bundle.get(key) != null) {
                            sb.append(key);
                            sb.append("=");
                            sb.append(Uri.encode(bundle.get(key).toString()));
                            sb.append("&");
                        }
                    }
                }
                // Drops the trailing "&", or the "?" when no extra was appended. Example:
                // "setting" puts no extras, so the result is the bare getUrl("setting").
                sb.deleteCharAt(sb.length() - 1);
            } else if (StringUtils.isUrl(actionType)) {
                return actionType;
            }
            return sb.toString();
        }
    }

    /**
     * Returns null for an empty type, for a type matching no case, for "announce" without an id,
     * and for "payment_detail" ids that fail its checks. Callers must handle null.
     */
    @Deprecated
    public static Intent getJumpAction(Context ctx, String type, String actionId) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Intent intent = null;
        // Matching is exact and case-sensitive. Colon-suffixed types such as
        // "cleaning_task:sampling_check" are separate cases, not subtypes of their prefix.
        switch (type) {
            case "message":
                if (TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, MainPageActivity.class);
                } else {
                    // 消息详情
                    intent = new Intent(ctx, MessageDetailActivity.class);
                    intent.putExtra("msgId", actionId);
                }
                break;
            case "setting":
                intent = new Intent(ctx, NewSettingsActivity.class);
                break;
            case "contact":
                intent = new Intent(ctx, ContactsHomeActivity.class);
                break;
            case "qrcode":
                intent = new Intent(ctx, QrcodeActivity.class);
                break;
            case "team":
                intent = new Intent(ctx, TeamActivity.class);
                break;
            case "daka":
                intent = new Intent(ctx, CheckInActivity.class);
                break;
            case "cleaning_task":
                // bizTaskNo is put even when actionId is empty, so the list screen receives an
                // empty or null value.
                intent = new Intent(ctx, TextUtils.isEmpty(actionId) ? BaojieListActivity.class : BaojieDetailActivity.class)
                        .putExtra("bizTaskNo", actionId);
                break;
            case "cleaning_task:sampling_check":
                intent = new Intent(ctx, TextUtils.isEmpty(actionId) ? BaojieListActivity.class : RiBaoDetailActivity.class)
                        .putExtra("bizTaskNo", actionId);
                break;
            case "water_mark_camera":
                // This test is the negation of the rewrite in getRouterString. The old camera
                // opens only outside test mode when the flag is true, and the flag defaults to
                // false.
                intent = !AppInstance.getInstance().isTest() && SPDao.getInstance().getData("KEY_USE_OLD_CAMERA", false, Boolean.class) ? new Intent(ctx, CameraActivity.class) :
                        new Intent(ctx, CameraXActivity.class);
                intent.putExtra("back", false);
                break;
            case "water_mark_camera_new":
                intent = new Intent(ctx, CameraXActivity.class);
                intent.putExtra("back", false);
                break;
            case "message_share":
                intent = new Intent(ctx, MsgHelperActivity.class);
                break;
            case "knowledge":
                //知识库
                intent = new Intent(ctx, KnowledgeActivity.class);
                break;
            case "customer_return_home_list":
                intent = new Intent(ctx, WelcomeHomeListActivity.class);
                break;
            case "notice":
                intent = new Intent(ctx, AnnounceActivity.class);
                intent.putExtra("noticeId", actionId);
                break;
            // With an empty id the intent stays null, so the instance getJumpAction falls back to
            // LaunchActivity.
            case "announce":
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("url", actionId);
                    intent.putExtra("titleVisible", true);
                }
                break;
            case "url_nav":
                // Unlike "announce", this case builds the intent even when actionId is empty.
                intent = new Intent(ctx, WebViewActivity.class);
                intent.putExtra("url", actionId);
                intent.putExtra("titleVisible", true);
                break;
            case "grab_task":
                intent = new Intent(ctx, TaskGrabActivity.class);
                break;
            case "arrear":
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, PaymentMoneyListActivity.class);
                    intent.putExtra("HOUSE_CODE", actionId);
                } else {
                    intent = new Intent(ctx, PaymentRechargeActivity.class);
                }
                break;
            case "skill_certification":
                intent = new Intent(ctx, SkillVerifyActivity.class);
                break;
            case "night_school":
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, QuestionDetailActivity.class);
                    intent.putExtra("id", actionId);
                } else {
                    intent = new Intent(ctx, AreUSleepListActivity.class);
                }
                break;
            case "qrcode_payment":
                intent = new Intent(ctx, ReceiptSuccessActivity.class);
                intent.putExtra("goback", true);
                intent.putExtra("PAYMENT_ID", actionId);
                // PaymentSuccessActivity receives type 1 for "pre_bill_success_bill" and type 2
                // for "bill_success_page", which is the only difference between those two cases.
                intent.putExtra("SELECTED_RECEIPT_TYPE", 1);
                break;
            case "pre_bill_success_bill":
                intent = new Intent(ctx, PaymentSuccessActivity.class);
                intent.putExtra("PAYMENT_ID", actionId).putExtra("type", 1);
                break;
            case "key_distribution_page":
                intent = new Intent(ctx, DeliveryMainActivity.class);
                intent.putExtra("id", actionId);
                break;
            case "owner_info_check_page":
                intent = new Intent(ctx, BriefInfoActivity.class);
                intent.putExtra("projectCode", actionId);
                break;
            case "search":
                intent = new Intent(ctx, FuzzySearchActivity.class);
                break;
            case "customer": // 业主列表
                intent = new Intent(ctx, ResidentListActivity2.class);
                break;
            case "biz_info":
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, CommerceDetailActivity.class);
                    intent.putExtra("COMMERCE_CODE", actionId);
                    intent.putExtra("IS_FROM_DONE", false);
                } else {
                    intent = new Intent(ctx, CommerceActivity.class);
                }
                break;
            case "customer_manager":
                intent = new Intent(ctx, CustomerClassifyActivity.class);
                break;
            case "task_payment":
                intent = new Intent(ctx, ChargeHomeActivity.class);

                break;
            case "cleaning_task:cleaning_check_task":
                intent = new Intent(ctx, TextUtils.isEmpty(actionId) ? BaojieListActivity.class : CheckTaskDetailActivity.class).putExtra("bizTaskNo", actionId);
                break;
            case "promotion":
                // This case sets "webTitle", while "announce" and "url_nav" set "titleVisible" on
                // the same WebViewActivity.
                intent = !TextUtils.isEmpty(actionId) ? new Intent(ctx, WebViewActivity.class)
                        .putExtra("url", actionId)
                        .putExtra("webTitle", true) :
                        new Intent(ctx, PromotionActivity.class);
                break;
            case "wallet":
                intent = new Intent(ctx, MyWalletActivity.class);
                break;
            case "decoration_management_tasks":
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, DecorationVerifyActivity.class);
                    intent.putExtra("bizTaskNo", actionId);
                } else {
                    intent = new Intent(ctx, DecorationListActivity.class);
                }

                break;
            case "decoration:detail"://装修详情页
                intent = new Intent(ctx, DecorationStatusDetailActivity.class);
                // Integer.valueOf throws on a null or non-numeric actionId. Nothing here catches
                // it, so the exception reaches the caller.
                intent.putExtra("report_id", Integer.valueOf(actionId));
                break;
            case "decoration:home"://装修主页
                intent = new Intent(ctx, DecorationStatusActivity.class);
                break;

            case "read_meter_tasks":
                intent = new Intent(ctx, ReadMeterTasksActivity.class);
                break;
            case "house_transfer_list":
                intent = new Intent(ctx, TransferActivity.class);
                intent.putExtra("houseId", actionId);
                break;
            // "house_transfer" and "house_transfer_service" build identical intents.
            case "house_transfer":
                intent = new Intent(ctx, TransferDetailActivity.class);
                intent.putExtra("houseId", actionId);
                break;
            case "house_transfer_service":
                intent = new Intent(ctx, TransferDetailActivity.class);
                intent.putExtra("houseId", actionId);
                break;
            case "grid_task":
                intent = new Intent(ctx, SelectGridActivity.class);
                break;
            case "zyt_business_chance":
                intent = new Intent(ctx, BusinessManagerTabActivity.class);
                break;
            case "complaint_tasks"://投诉
                intent = new Intent(ctx, TextUtils.isEmpty(actionId) ? ComplainListActivity.class : ComplainDetailActivity.class)
                        .putExtra("bizTaskNo", actionId);
                break;
            case "biz_task":
                intent = new Intent(ctx, TextUtils.isEmpty(actionId) ? BizTasksActivity.class : BizTaskDetailActivity.class)
                        .putExtra("bizTaskNo", actionId);
                break;
            // isAssignFlag separates an assignment detail from the plain "biz_task" detail, which
            // opens the same activity.
            case "biz_task_assignment"://派发任务
                if (!TextUtils.isEmpty(actionId)) {
                    intent = new Intent(ctx, BizTaskDetailActivity.class);
                    intent.putExtra("bizTaskNo", actionId);
                    intent.putExtra("isAssignFlag", true);
                } else {
                    intent = new Intent(ctx, BizTasksAssignListActivity.class);
                }
                break;
            case "task":
                intent = !TextUtils.isEmpty(actionId) ? new Intent(ctx, TaskDetailActivity.class).putExtra("taskNo", actionId) :
                        new Intent(ctx, TaskListActivity.class);
                break;
            case "tutor_manage":
                intent = new Intent(ctx, MentorHomeActivity.class);
                break;
            case "tutor_manage:follow_schedule":
                intent = new Intent(ctx, MentorHomeActivity.class)
                        .putExtra("IS_TO_FOLLOW_TAB", true);
                break;
            case "tutor_manage:sign_agreement":
                intent = new Intent(ctx, MentorAgreementActivity.class)
                        .putExtra("AGREEMENT_ID", !TextUtils.isEmpty(actionId) ? Integer.parseInt(actionId) : 0);
                break;
            case "tutor_manage:detail":
                // Expects actionId in the form StringUtils.splitQuery parses, with keys "type" and
                // "id". A missing or non-integer "id" makes parseInt throw.
                Map<String, String> map = StringUtils.splitQuery(actionId);
                intent = new Intent(ctx, MentorDetailActivity.class).putExtra("MENTOR_TYPE", map.get("type"))
                        .putExtra("MENTOR_ID", Integer.parseInt(map.get("id")));
                break;
            case "tutor_manage:reply_grade":
                intent = new Intent(ctx, StartReplyActivity.class)
                        .putExtra("ID", !TextUtils.isEmpty(actionId) ? Integer.parseInt(actionId) : 0);
                break;
            case "tutor_manage:reply_detail":
                intent = new Intent(ctx, ReplyDetailActivity.class)
                        .putExtra("ID", !TextUtils.isEmpty(actionId) ? Integer.parseInt(actionId) : 0);
                break;
            case "handover:detail":
                // Reuses map without a declaration, which is legal because a declaration in a
                // switch block is in scope for every later case.
                map = StringUtils.splitQuery(actionId);
                intent = new Intent(ctx, HandoverDetailActivity.class).putExtra("HANDOVER_TYPE", map.get("type"))
                        .putExtra("HANDOVER_ID", Integer.parseInt(map.get("id")));
                break;
            case "payment_detail":
                //以2_开头的，全是退款
                if (TextUtils.isEmpty(actionId))
                    return null;
                // The check is contains, not a prefix test, and substring(2) drops the first two
                // characters regardless. Example: "2_9001" gives main_order_id "9001".
                if (!actionId.contains("2_"))
                    return null;
                intent = new Intent(ctx, PaymentRefundActivity.class);
                intent.putExtra("main_order_id", actionId.substring(2, actionId.length()))
                        .putExtra("source", "zt");
                break;
            case "bill_success_page":
                intent = new Intent(ctx, PaymentSuccessActivity.class);
                intent.putExtra("PAYMENT_ID", actionId).putExtra("type", 2);
                break;

            case "bind_phone_exception":
                intent = new Intent(ctx, BindPhoneRecordsActivity.class);
                intent.putExtra("id", actionId);
                break;
            // "fm_push" falls through to "url", so both open the web view with actionId as the URL
            // and no title extra.
            case "fm_push":
            case "url":
                intent = new Intent(ctx, WebViewActivity.class)
                        .putExtra("url", actionId);
                break;
        }
        // Applied after the switch, so it overrides any mapped intent. Because unmatched types
        // leave intent null, this is how "bu2_" types get a target. Example: "bu2_repair" opens
        // CdvMainActivity with functionName "repair".
        String bu2Action = filterBu2Action(type);
        if (!TextUtils.isEmpty(bu2Action)) {
            intent = new Intent(ctx, CdvMainActivity.class).putExtra("functionName", bu2Action)
                    .putExtra("env", AppInstance.getInstance().getEnv()).putExtra("idValue", actionId);
            LogUtil.e("外部环境选择，env", AppInstance.getInstance().getEnv());
        }

        return intent;
    }

    /**
     * 扫码结果解析
     * @param ctx
     * @param type
     * @param actionId
     * @param extra
     * @return
     */
    public static Intent getJumpAction(Context ctx, String type, String actionId, ScanQrCodeResult.ExtraBean extra) {
        // Scan-result variant. Only "partner_task" is handled here, and every other type is
        // delegated to the three-argument mapping.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Intent intent = null;
        String project_code;
        String project_name;
        switch (type) {
            case "partner_task": // 合伙人
                // If actionId is not an integer or extra is null, the exception is thrown before
                // new Intent(), is logged, and the intent stays null.
                try {
                    int project_log_id = Integer.parseInt(actionId);
                    project_code = extra.getProject_code();
                    project_name = extra.getProject_name();
                    intent = new Intent();
                    intent.setClass(ctx, TaskReportActivity.class);
                    intent.putExtra("firstType", "BUCR07"); // 报事类型ID
                    intent.putExtra("task_type", 1);
                    intent.putExtra("project_log_id", project_log_id);
                    intent.putExtra("title", "合伙人报事");
                    intent.putExtra("project_code", project_code);
                    intent.putExtra("project_name", project_name);
                } catch (Exception e) {
                    LogUtil.e("Exc", e.toString());
                }
                break;
            default:
                // The delegate already applies the "bu2_" override, so those types get
                // CdvMainActivity whichever branch ran.
                intent = getJumpAction(ctx, type, actionId);
                break;
        }

        // 外部环境选择
        String bu2Action = filterBu2Action(type);
        if (!TextUtils.isEmpty(bu2Action)) {
            intent = new Intent(ctx, CdvMainActivity.class).putExtra("functionName", bu2Action)
                    .putExtra("env", AppInstance.getInstance().getEnv()).putExtra("idValue", actionId);
            LogUtil.e("外部环境选择，env", AppInstance.getInstance().getEnv());
        }
        return intent;
    }

    /**
     * The prefix test is case-insensitive, but the remainder keeps its original case. Example:
     * "BU2_Pay" gives "Pay". The length check keeps substring(0, 4) in range, and "bu2_" alone
     * gives "", which callers treat as no override. Callers check the type for emptiness first, so
     * action is never null here.
     */
    private static String filterBu2Action(String action) {
        boolean bu2 = action.length() > 3 && "bu2_".equals(action.substring(0, 4).toLowerCase());
        if (bu2) {
            return action.substring(4, action.length());
        }
        return null;
    }

    //系统提醒消息---to---PushExtras
    public static PushExtras getSysAlertMessBean(SysAlertMessPushBean bean) {
        if (null != bean) {
            PushExtras subBean = new PushExtras();
            subBean.message = bean.getData().getMessage();
            subBean.actionId = bean.getData().getAction_id();
            subBean.actionType = bean.getData().getAction_type();
            subBean.title = bean.getData().getTitle();
            subBean.msgId = bean.getData().getMsg_id();
            subBean.typeId = bean.getData().getType_id();
            subBean.outTime = bean.getData().getOut_time();
            subBean.created = bean.getData().getCreated();
            return subBean;
        }
        return null;
    }

    /**
     * Does nothing unless the bean, its data and its message are all present.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    public static void disposeWelcomeHomePush(Context ctx, WelcomePushResult bean) {
        if (null != bean && null != bean.getData() && null != bean.getData().getMessage()) {
            Intent intent = new Intent(ctx, WelcomeHomeActivity.class);
            intent.putExtra("welcome_home_result", bean.getData().getMessage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Falls back to LaunchActivity when the mapping yields null, so the result is never null.
     * setFlags replaces any flags already on the intent. FROM_ID is "0" when msgId was never set.
     */
    public Intent getJumpAction(Context ctx) {
        //no target---to---LaunchActivity
        Intent intent = getJumpAction(ctx, actionType, actionId);
        if (intent == null) {
            intent = new Intent(ctx, LaunchActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //pushExtras---to---intent
        intent.putExtra("extras", this);
        intent.putExtra("FROM_TYPE", "push");
        intent.putExtra("FROM_ID", "" + msgId);
        return intent;
    }

    /**
     * Never returns null: empty input gives a blank instance. Expects element 0 to hold
     * action_type and element 1 to hold action_id. Example:
     * [{"action_type":"task"},{"action_id":"T1"}] gives actionType "task" and actionId "T1".
     */
    public static PushExtras getExtras(String content) {
        PushExtras extras = new PushExtras();
        if (TextUtils.isEmpty(content)) {
            return extras;
        }
        try {
            JsonArray jsonArray = new JsonParser().parse(content).getAsJsonArray();

            extras.actionType  = jsonArray.get(0).getAsJsonObject().get("action_type").getAsString();

            // With a one-element array, get(1) throws and the catch keeps only actionType.
            if (jsonArray.size() > 0) {
                extras.actionId = jsonArray.get(1).getAsJsonObject().get("action_id").getAsString();
            }
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        }
        return extras;
    }

    /**
     * type, typeId, outTime and created are not checked, so an instance that has only those fields
     * set still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(message)
                && TextUtils.isEmpty(actionId)
                && TextUtils.isEmpty(actionType)
                && TextUtils.isEmpty(title)
                && msgId == 0
                && data == null;
    }

    /**
     * A nested payload mapped from JSON keys. Its presence alone makes isEmpty return false.
     */
    public static class Data implements Serializable {
        @SerializedName("action_id")
        public String actionId;
        @SerializedName("action_type")
        public String actionType;
        @SerializedName("content_id")
        public String contentId;
        public String content;
    }
}
