/*
 * Shows the helper records of the user's current project as a list of title and time rows.
 * onCreate binds a SimpleAdapter to the rows list, reads the project code from SPDao and sends one
 * request to the Rm API. Each returned record becomes a title/time map; these replace the rows,
 * and then the adapter redraws. bindToLifecycle is composed in so the subscription follows the
 * activity's lifecycle.
 */
package com.norronex.activity.common.messageCenter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.entity.MsgHelperBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 助报列表: the sharing records of the current project (/security/message_center/helper_list,
 * opened by a shared message card and by the "message_share" push).
 */
public class MsgHelperActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so it is mutated in place and never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    private final List<HashMap<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_some_type_msg_list);
        setTitle("助报列表");
        adapter = new SimpleAdapter(this, rows, R.layout.adapter_item_msg,
                new String[]{"title", "time"}, new int[]{R.id.tv_message, R.id.tv_time});
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Falls back to an empty string when no current_orga value is saved, and the request is
        // still sent with it.
        String projectCode = SPDao.getInstance().getUserData("current_orga", "", String.class);
        // Only this one request is made; nothing here loads further pages or refreshes later.
        HttpCall.getRmApiService().getMsgHelperList(projectCode, 1, 20, 0)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<MsgHelperBean>>() {
                    @Override
                    public void onSuccess(HttpResultNew<MsgHelperBean> result) {
                        // Cleared first so a reply replaces the rows instead of appending to them.
                        rows.clear();
                        // A null data or records object leaves the list empty rather than
                        // throwing; the adapter is still notified below.
                        if (result.getData() != null && result.getData().getRecords() != null) {
                            for (MsgHelperBean.Record record : result.getData().getRecords()) {
                                HashMap<String, String> row = new HashMap<>();
                                row.put("title", record.getTitle());
                                row.put("time", record.getTime());
                                rows.add(row);
                            }
                        }
                        // Needed because rows was changed behind the adapter's back; without it
                        // the ListView keeps its old item count.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }
}
