/*
 * Shows the signed-in user's message categories, each with an unread count and the summary of its
 * latest message, and keeps a local greenDAO copy of categories and messages in step with the
 * server. A pull-to-refresh on the SpringView reloads categories from the database and requests
 * messages newer than a stored max id. Each non-empty batch is merged into the categories, saved,
 * and triggers another refresh, so batches are fetched in a loop until one comes back empty. The
 * empty batch ends the loop: item clicks are enabled, category icons are requested, and the
 * smallest stored message id is saved. Long-pressing a category asks for confirmation, deletes it
 * on the server and, on success, removes its local rows; per-account ids live in SPDao under the
 * user name plus "KEY_MAXID" or "KEY_MINID".
 */
package com.norronex.activity.common.messageCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.MessageClassifyListAdapter;
import com.norronex.dao.SPDao;
import com.norronex.entity.Classify;
import com.norronex.entity.Messages;
import com.norronex.entity.dbMaster.ClassifyDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.MessagesDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetMsgClassifyListParam;
import com.norronex.http.param.GetMsgIconsParam;
import com.norronex.http.param.MarkMessageParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.MessagesClassifyResponse;
import com.norronex.http.response.MessagesIconsResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 消息中心列表&菜单
 */


public class MessageClassifyListActivity extends BaseActivity {
    private RecyclerView mRecyclerView = null; // 消息中心列表视图
    private MessageClassifyListAdapter messageClassifyListAdapter; // 消息中心列表视图数据适配器
    /**
     * Holds only the latest batch, because each non-empty batch replaces its contents.
     */
    private List<Messages> data = new ArrayList<Messages>(); // 全部消息数据
    /**
     * Backs the adapter directly, so changes here need notifyDataSetChanged to show. It is
     * reloaded from the database on each refresh and then merged with the new batch.
     */
    private List<Classify> classifyList = new ArrayList<Classify>(); // 消息消息分类列表数据
    private MessagesDao messagesDao;
    private ClassifyDao classifyDao;
    /**
     * Latest list response, stored by onHttpSuc and read by disposeHttpResult. A failed list
     * request sets it to null so that the end-of-loop branch runs.
     */
    private MessagesClassifyResponse messagesClassifyResponse;
    private DaoSession daoSession;
    private TextView mTipsTxt; // 无消息提示
    private String account;
    private SpringView springView;
    /**
     * Becomes true when the fetch loop ends with an empty batch or when any request fails. It is
     * not reset after onCreate, so clicks stay enabled during later refreshes.
     */
    private boolean isMsgUpdateOver = false; // 消息列表是否已更新完成
    /**
     * Carries the category name from deleteMessage to the delete-success handler, which does not
     * read the name from the response.
     */
    private String selectClassify; // 当前被删除的消息分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_msg_classifylist);
        setTitle("消息中心");
        setRightBtnText("");

        viewsInit();

        isMsgUpdateOver = false;

        // Read after viewsInit, but the first refresh, which builds the SPDao keys from this
        // value, only starts from onResume or a tap on the tips text, both after onCreate returns.
        account = dao.getSafe("username");
    }

    /**
     * 初始化view
     */
    private void viewsInit() {
        // Stays up until the fetch loop ends or a request fails.
        dialog.show();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.bg_common).size(5).marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin).build());
        messageClassifyListAdapter = new MessageClassifyListAdapter(this, classifyList);
        mRecyclerView.setAdapter(messageClassifyListAdapter);

        messageClassifyListAdapter.setOnItemClickListener(new MessageClassifyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 数据未加载完成或出现异常直接点击item无效
                if (isMsgUpdateOver) {
                    Intent intent = new Intent(MessageClassifyListActivity.this, SomeTypeMsgListActivity.class);
                    intent.putExtra("CLASSIFY_NAME", classifyList.get(position).getClassify());
                    startActivity(intent);
                } else {
                    Toast.makeText(MessageClassifyListActivity.this, "数据加载中，请稍候", Toast.LENGTH_SHORT).show();
                }
            }

            // 消息列表长按删除
            @Override
            public void onItemLongClick(View view, int position) {
                // Captured in a final local so the confirm callback deletes the category named in
                // the prompt, whatever happens to classifyList while the dialog is open.
                final String classify = classifyList.get(position).getClassify();
                new AlertDialog.Builder(MessageClassifyListActivity.this).setTitle(R.string.warn_title_hint).setMessage("是否要删除 [" + classify + "]分类下的所有消息? 删除后将无法恢复！").setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessage(classify);
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 每次刷新时从数据库中获取最新数据
                classifyList.clear();
                // Reloading from the database gives updateClassify the saved categories, with
                // their unread counts, as the base into which the next batch is merged.
                classifyList.addAll(classifyDao.loadAll());
                messageClassifyListAdapter.notifyDataSetChanged();

                // Both ids default to 0 for an account with nothing stored. maxId is the id of the
                // last message of the previous batch, so each request carries the point where the
                // previous batch ended.
                long maxId = SPDao.getInstance().getData(account + "KEY_MAXID", Long.valueOf(0), Long.class);
                long minId = SPDao.getInstance().getData(account + "KEY_MINID", Long.valueOf(0), Long.class);
                Log.e("test", "Account:" + account + "  maxId:" + maxId);
                getMessageClassifyList(maxId, minId);
            }

            @Override
            public void onLoadmore() {

            }
        });

        if (messagesDao == null) {
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            messagesDao = daoSession.getMessagesDao();
        }
        if (classifyDao == null) {
            daoSession = AppInstance.getInstance().getDaoSession();
            classifyDao = daoSession.getClassifyDao();
        }
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-list tip starts the same refresh as pulling the list down.
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(this));
    }

    // 请求最新的消息分类列表信息
    private void getMessageClassifyList(long maxId, long minId) {
        GetMsgClassifyListParam param = new GetMsgClassifyListParam();
        param.setMaxId(maxId);
        param.setMinId(minId);
        // Asks for at most 1000 messages per batch; a larger backlog takes several rounds of the
        // refresh loop.
        param.setLimit(1000);
        // Request ids GET_NEW_MESSAGES_ID, GET_NEW_MESSAGES_ICONS_ID and PATCH_MESSAGE_AS_DELETE_ID
        // must match the cases in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_NEW_MESSAGES_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler<MessagesClassifyResponse> handler = new ActResponseHandler<MessagesClassifyResponse>(this, MessagesClassifyResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    // 请求消息对应的图标信息
    private void getMsgIcon() {
        GetMsgIconsParam param = new GetMsgIconsParam();

        // Joins the category names with commas: categories "a" and "b" give "a,b", and an empty
        // classifyList sends an empty string.
        String classifyTypes = "";
        for (int i = 0; i < classifyList.size(); i++) {
            if (TextUtils.isEmpty(classifyTypes)) {
                classifyTypes = classifyList.get(i).getClassify();
            } else {
                classifyTypes += "," + classifyList.get(i).getClassify();
            }
        }

        param.setClassify(classifyTypes);
        param.setRequestId(HttpApiConfig.GET_NEW_MESSAGES_ICONS_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler<MessagesIconsResponse> handler = new ActResponseHandler<MessagesIconsResponse>(this, MessagesIconsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    // 更新分类信息
    private void updateClassify() {
        // All category rows are deleted and then replaced by classifyList below, so the table ends
        // up equal to the merged in-memory list.
        classifyDao.deleteInTx(classifyDao.loadAll());

        for (int i = 0; i < messagesClassifyResponse.getResult().size(); i++) {
            Messages messagesTemp = messagesClassifyResponse.getResult().get(i);

            // A message without a category is skipped and not counted, though the caller still
            // saves it to messagesDao.
            if (TextUtils.isEmpty(messagesTemp.getClassify())) {
                Toast.makeText(this, "服务器数据错误!", Toast.LENGTH_LONG).show();
                continue;
            }
            // classifyList为空，直接添加
            if (classifyList.size() == 0) {
                classifyList.add(0, new Classify(messagesTemp));
                if (!messagesTemp.getRead()) {
                    classifyList.get(0).addUnreadNum();
                }
            }
            // classifyList不为空，当前消息需要更新
            else {
                // classifyList中已包含消息类型，需要更新classifyTemp中的部分信息
                boolean isLive = false;
                int index = 0;
                // The scan does not stop at the first match, so if a name appears twice the last
                // index is used.
                for (int j = 0; j < classifyList.size(); j++) {
                    if (classifyList.get(j).getClassify().equals(messagesTemp.getClassify())) {
                        isLive = true;
                        index = j;
                    }
                }
                // classifyList中已包含的消息类型，将获取的消息内容进行更新
                if (isLive) {
                    // Each unread message adds one to the count, and each message overwrites the
                    // summary fields in turn. For example, unread messages 7 and 9 in category "a"
                    // add 2 and leave the text of 9.
                    if (!messagesTemp.getRead()) {
                        classifyList.get(index).addUnreadNum();
                    }
                    classifyList.get(index).setCreated(messagesTemp.getCreated());
                    classifyList.get(index).setContent(messagesTemp.getContent());
                    classifyList.get(index).setMessage(messagesTemp.getMessage());
                    classifyList.get(index).setTitle(messagesTemp.getTitle());
                }
                // classifyList中未包含消息类型，新建未读消息分类并添加
                else {
                    // New categories go to the front, so the last new category seen in a batch is
                    // listed first.
                    classifyList.add(0, new Classify(messagesTemp));
                    if (!messagesTemp.getRead()) {
                        classifyList.get(0).addUnreadNum();
                    }
                }
            }
        }

        classifyDao.insertInTx(classifyList);
        messageClassifyListAdapter.notifyDataSetChanged();
    }

    // 更新该用户的最小消息ID（本地数据库中最小的消息ID），用于下次请求信息时使用
    private void updateMinId() {
        QueryBuilder<Messages> queryBuilder = messagesDao.queryBuilder();
        // The raw SQL subquery picks the row with the smallest _id in the Messages table. When the
        // table is empty the list is empty and the stored value is left unchanged.
        queryBuilder.where(new WhereCondition.StringCondition(" _id in " + "(select min(_id) from Messages)")).build();
        List<Messages> messagesList = queryBuilder.list();
        if (messagesList != null && messagesList.size() != 0) {
            SPDao.getInstance().saveData(account + "KEY_MINID", messagesList.get(0).getId());
        }
    }

    // 处理Http请求获取到的数据
    private void disposeHttpResult() {
        // LocalMaxId用于记录服务器端返回的消息ID的最大值，并作为下次获取消息的起点
        // 如果messagesClassifyResponse为空，即不能获取到相关信息，此次数据处理结束
        if (messagesClassifyResponse == null || messagesClassifyResponse.getResult() == null || messagesClassifyResponse.getResult().size() == 0) {
            // Reached with an empty batch or after a failed list request, and ends the refresh
            // loop.
            isMsgUpdateOver = true;
            getMsgIcon();
            updateMinId();
            springView.onFinishFreshAndLoad();
            dialog.dismiss();
        }
        // 否则继续刷新，请求下一批Messages
        else {
            // The last element's id becomes the next starting point. For example, a batch ending
            // with id 150 stores 150, and the next request sends maxId 150.
            long localMaxId = messagesClassifyResponse.getResult().get(messagesClassifyResponse.getResult().size() - 1).getId();
            SPDao.getInstance().saveData(account + "KEY_MAXID", localMaxId);
            mTipsTxt.setVisibility(View.GONE);
            data.clear();
            data.addAll(messagesClassifyResponse.getResult());
            // updateClassify works only from the response, so it can run before the messages are
            // saved.
            updateClassify();
            messagesDao.insertOrReplaceInTx(messagesClassifyResponse.getResult());

            // Starts the next round: onRefresh reloads the merged categories and requests the
            // batch after localMaxId, repeating until an empty batch arrives.
            springView.callFresh();
        }

        // classifyList为空时，显示无消息提示
        if (classifyList == null || classifyList.size() == 0) {
            mTipsTxt.setVisibility(View.VISIBLE);
        }

        messageClassifyListAdapter.notifyDataSetChanged();
    }

    // 处理ClassifyList的图标信息
    private void disposeMsgIcons(MessagesIconsResponse messagesIconsResponse) {
        for (int i = 0; i < messagesIconsResponse.getResult().size(); i++) {
            MessagesIconsResponse.MessageIcon messageIcon = messagesIconsResponse.getResult().get(i);
            // Every category with a matching name gets the icon, and icons whose names are not in
            // classifyList are ignored.
            for (int j = 0; j < classifyList.size(); j++) {
                if (classifyList.get(j).getClassify().equals(messageIcon.getClassify())) {
                    classifyList.get(j).setIcon(messageIcon.getIcon());
                }
            }
        }
        messageClassifyListAdapter.notifyDataSetChanged();
    }

    private void deleteMessage(final String classifyType) {
        long[] ids = new long[]{-1};
        // Stored so the success handler knows which local rows to remove; a second delete started
        // before the first returns overwrites it.
        selectClassify = classifyType;
        dialog.show();
        // 调用删除接口，删除该分类下的所有消息
        MarkMessageParam param = new MarkMessageParam();
        param.setClassify(classifyType);
        param.setRequestId(HttpApiConfig.PATCH_MESSAGE_AS_DELETE_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setIds(ids);

        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(this, Response.class);
        HttpExcutor.getInstance().patch(this, "api/norronex/messages/delete", param, handler);
    }

    @Override
    public void onHttpSuc(int suc, int requestId, Object response) {
        super.onHttpSuc(suc, requestId, response);
        switch (requestId) {
            case HttpApiConfig.GET_NEW_MESSAGES_ID:
                messagesClassifyResponse = ((MessagesClassifyResponse) response);
                disposeHttpResult();
                break;
            case HttpApiConfig.GET_NEW_MESSAGES_ICONS_ID:
                disposeMsgIcons((MessagesIconsResponse) response);
                break;
            case HttpApiConfig.PATCH_MESSAGE_AS_DELETE_ID:
                // Uses the category name that was sent with the delete request. On success the
                // local category row and its messages are removed, and the refresh rebuilds the
                // list from the database.
                String classify = selectClassify;
                // unique() expects at most one row with this name. When none exists, the local
                // messages are left in place but the success toast still shows.
                Classify classifyTemp = classifyDao.queryBuilder().where(ClassifyDao.Properties.Classify.eq(classify)).unique();
                if (classifyTemp != null) {
                    classifyDao.delete(classifyTemp);
                    springView.callFresh();
                    messagesDao.deleteInTx(messagesDao.queryBuilder().where(MessagesDao.Properties.Classify.eq(classify)).list());
                }
                ToastUtil.toastSuccess(this, "删除成功");
                break;
        }
    }

    @Override
    public void onHttpFail(int retCode, int requestCode, String info) {
        // Any failure ends the loading state, whichever request failed: clicks are enabled and the
        // refresh header and dialog stop.
        isMsgUpdateOver = true;
        springView.onFinishFreshAndLoad();
        dialog.dismiss();

        // If the error body does not parse into a response, nothing beyond the reset above
        // happens.
        ErrorResponse resp = parsErrorResponse(info);
        if (resp != null) {
            // With error code 2 only a toast is shown, and both the base handler and the
            // end-of-loop steps (icons, min id) are skipped.
            if (resp.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(retCode, requestCode, info);

                switch (requestCode) {
                    case HttpApiConfig.GET_NEW_MESSAGES_ID:
                        // Clearing the response makes disposeHttpResult take its empty branch, so
                        // icons are still requested and the min id is still saved after a failed
                        // list request.
                        messagesClassifyResponse = null;
                        disposeHttpResult();
                        break;
                }
            }
        }
    }

    // 页面重新获得焦点时刷新，获取最新的消息
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page starts a refresh after 500 ms, which runs the fetch loop again
        // from the stored max id.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);
    }
}
