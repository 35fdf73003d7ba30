/*
 * Lists the user's VIP chat groups fetched from the server and handles taps in one of two modes,
 * chosen by the is_select extra. In normal mode a tap opens the group chat. In select mode a tap
 * fetches the group's members, refreshes their local copy through IMGroupMembersDao and opens
 * ContactsOfGroupActivity to pick members; a RESULT_OK from that screen is passed back to this
 * screen's caller, and this screen then finishes. A long press offers to remove the group from the
 * VIP list and reloads the list on success. getGroups refills groupsBeanList, and the adapter and
 * both listeners index into it by list position.
 */
package com.norronex.activity.common.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.entity.dbMaster.IMGroupMembersDao;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.VIPGroupResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsVIPGroupActivity extends BaseActivity {
    private ListView listView;
    private GroupAdapter groupAdapter;
    /**
     * Read once in onCreate; it picks the branch taken on every item tap.
     */
    private boolean isSelect;
    /**
     * Handed on unchanged to the member picker under the same "cloud_ids" key.
     */
    private ArrayList<String> cloudIds;

    /**
     * Backing list for the adapter. getGroups clears and refills this same instance instead of
     * replacing it, so the adapter and the listeners, which call get(i) with the tapped position,
     * always see the current contents.
     */
    private List<VIPGroupResult.GroupsBean> groupsBeanList = new ArrayList<VIPGroupResult.GroupsBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.list);
        groupAdapter = new GroupAdapter();
        listView.setAdapter(groupAdapter);
        // Defaults to false when the extra is absent, so taps then open the group chat.
        isSelect = getIntent().getBooleanExtra("is_select", false);
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Select mode: members are loaded from the server before the picker opens, and
                // nothing opens until the request succeeds.
                if (isSelect) {
                    //获取群成员
                    HttpCall.getGalaxyApiService().getIMGroupMembers(
                            groupsBeanList.get(i).getGroupCloudId(),
                            RongIM.getInstance().getCurrentUserId()
                    ).compose(RxObservableUtils.applySchedulers2())
                            .compose(ContactsVIPGroupActivity.this.bindToLifecycle())
                            .subscribe(new RxSubscriber<HttpResultNew<List<IMGroupMembers>>>() {
                                @Override
                                public void onSuccess(HttpResultNew<List<IMGroupMembers>> listHttpResultNew) {
                                    // Rows cached for this group are deleted before the fresh ones
                                    // are inserted, so the local table mirrors the server list
                                    // without duplicates. For example, 5 cached rows and 3
                                    // returned members leave exactly those 3 rows.
                                    IMGroupMembersDao dao = AppInstance.getInstance().getDaoSession().getIMGroupMembersDao();
                                    List<IMGroupMembers> list = dao.queryBuilder().where(
                                            IMGroupMembersDao.Properties.Cloud_id.eq(groupsBeanList.get(i).getGroupCloudId())
                                    ).list();
                                    if (list != null && list.size() > 0) {
                                        dao.deleteInTx(list);
                                    }
                                    // Insertion is skipped for an empty result, which leaves the
                                    // group with no cached rows after the delete above.
                                    if (listHttpResultNew != null && listHttpResultNew.getData().size() > 0) {
                                        dao.insertInTx(listHttpResultNew.getData());
                                    }
                                    // putParcelableArrayListExtra needs an ArrayList, so the
                                    // returned list is copied into one.
                                    ArrayList<IMGroupMembers> members = new ArrayList<>();
                                    members.addAll(listHttpResultNew.getData());
                                    Intent data = new Intent(
                                            new Intent(ContactsVIPGroupActivity.this, ContactsOfGroupActivity.class));
                                    // The picker is told it runs in select mode from the VIP list,
                                    // gets the already chosen cloud ids and the fetched members,
                                    // and is titled with the group name.
                                    data.putStringArrayListExtra("cloud_ids", cloudIds);
                                    data.putExtra("is_select", true);
                                    data.putExtra("is_vip_select", true);
                                    data.putParcelableArrayListExtra("groupMembers", members);
                                    data.putExtra("TITLE", groupsBeanList.get(i).getGroupName());
                                    // onActivityResult checks only the result code, not this
                                    // request code 100.
                                    startActivityForResult(data, 100);
                                }

                                // A failed member request is ignored: no picker opens and no
                                // message is shown.
                                @Override
                                protected void onFail(Throwable e) {

                                }
                            });
                } else {
                    // Normal mode opens the group chat using the group's cloud id and name.
                    RongIM.getInstance().startGroupChat(
                            ContactsVIPGroupActivity.this,
                            groupsBeanList.get(i).getGroupCloudId(),
                            groupsBeanList.get(i).getGroupName());
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                AlertDialog.Builder builder=new AlertDialog.Builder(ContactsVIPGroupActivity.this);//定义一个弹出框对象
                // The dialog has a single item, so the which index is not checked: any selection
                // removes the group.
                builder.setItems(new CharSequence[]{"取消重要群组"},//对话框内添加可以选择的文字项
                        new DialogInterface.OnClickListener() {//点击某一项时触发该方法。which代表点击的第几项
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The server is told which group to remove and which user is
                                // removing it.
                                Map<String, Object> params = new HashMap<>();
                                params.put("groupCloudId", groupsBeanList.get(i).getGroupCloudId());
                                params.put("operatorCloudId", RongIM.getInstance().getCurrentUserId());
                                HttpCall.getGalaxyApiService().deleteVIPGroup(params)
                                        .compose(RxObservableUtils.applySchedulers2())
                                        .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                            @Override
                                            public void onSuccess(HttpResultNew<EasyResult> easyResultHttpResultNew) {
                                                // After a successful removal the list is fetched
                                                // again, so the removed group disappears from it.
                                                Toasty.success(mContext.getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                                getGroups();
                                            }

                                            // A failed removal is ignored: no message is shown and
                                            // the list stays as it was.
                                            @Override
                                            protected void onFail(Throwable e) {

                                            }
                                        });
                            }
                        });
                builder.show();//显示弹出框
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        // First load of the list; it stays empty until the request succeeds.
        getGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: the picked cloud_ids are forwarded to this screen's caller
        // and this screen closes. A cancelled picker leaves this screen open.
        if (resultCode == RESULT_OK) {
            ArrayList<String> c = data.getStringArrayListExtra("cloud_ids");
            Intent intent = new Intent();
            intent.putExtra("cloud_ids", c);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Reads groupsBeanList directly, so notifyDataSetChanged after a refill is enough to redraw
     * it.
     */
    class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupsBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return groupsBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A freshly inflated row has no holder yet, so it gets a new one stored as its tag. A
            // recycled row reuses the holder from its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_item_contacts_group, null);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null) {
                holder = new ViewHolder();
                holder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }

            // The avatar is loaded from the group's portrait URI with the shared avatar display
            // options.
            ImageLoader.getInstance().displayImage(groupsBeanList.get(i).getPortraitUri(),
                    holder.headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
            holder.nameTv.setText(groupsBeanList.get(i).getGroupName());
            return convertView;
        }
    }

    /**
     * The list is cleared and refilled only on success. If the request fails, the previous
     * contents stay on screen.
     */
    private void getGroups() {
        //获取群列表信息
        HttpCall.getGalaxyApiService().getVIPGroup()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<VIPGroupResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<VIPGroupResult> groups) {
                        groupsBeanList.clear();
                        groupsBeanList.addAll(groups.getData().getGroups());
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Caches the two child views of a row so findViewById runs only when a holder is created.
     */
    class ViewHolder {
        ImageView headIv;
        TextView nameTv;
    }
}
