/*
 * Lists the user's important chat groups and removes a group from that list on long press. When
 * launched with "is_select" it works as a step in choosing members. Tapping a group fetches its
 * members from the server, replaces that group's cached member rows in the local database, and
 * opens the member screen for result, forwarding the "cloud_ids" extra. A RESULT_OK from that
 * screen is passed straight back to this screen's caller. Without "is_select", a tap opens the
 * group chat through RongIM. The groups are loaded into groupsBeanList, which the inner adapter
 * reads.
 */
package com.norronex.activity.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.IMGroupMembersDao;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.VIPGroupResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ContactsVIPGroupActivity extends BaseActivity {
    private ListView listView;
    /**
     * Read by GroupAdapter and by both listeners, using the tapped position as the index. It is
     * refilled in place by getGroups.
     */
    private List<VIPGroupResult.GroupsBean> groupsBeanList = new ArrayList<>();
    private boolean isSelect;
    /**
     * Received from the caller and passed unchanged to the member screen. The value that comes
     * back from that screen is what this screen returns.
     */
    private ArrayList<String> cloudIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.list);
        // Must be assigned before getGroups runs below, because the success callback of getGroups
        // calls notifyDataSetChanged on it.
        groupAdapter = new GroupAdapter();
        listView.setAdapter(groupAdapter);
        isSelect = getIntent().getBooleanExtra("is_select", false);
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (isSelect) {
                    // The member request is tied to this screen's lifecycle through
                    // bindToLifecycle. The observer flag presumably controls a progress indicator,
                    // but BaseObserver's code is not shown.
                    HttpCall.getApiService().getIMGroupMembers(groupsBeanList.get(position).getGroupCloudId())
                            .compose(RxObservableUtils.applySchedulers2())
                            .compose(bindToLifecycle())
                            .subscribe(new BaseObserver<List<IMGroupMembers>>(mContext, true) {
                                @Override
                                public void onSuccess(List<IMGroupMembers> imGroupMemberses) {
                                    DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                                    IMGroupMembersDao imGroupMembersDao = daoSession.getIMGroupMembersDao();
                                    // Deletes the cached rows for this group's cloud id before
                                    // inserting the fresh list, so members who have left do not
                                    // stay in the cache. Each step runs in its own transaction.
                                    List<IMGroupMembers> imGroupMembersesTemp = imGroupMembersDao.queryBuilder().where(IMGroupMembersDao.Properties.Cloud_id.eq(groupsBeanList.get(position).getGroupCloudId())).list();
                                    if (imGroupMembersesTemp != null && imGroupMembersesTemp.size() > 0) {
                                        imGroupMembersDao.deleteInTx(imGroupMembersesTemp);
                                    }
                                    if (imGroupMemberses != null && imGroupMemberses.size() > 0) {
                                        imGroupMembersDao.insertInTx(imGroupMemberses);
                                    }

                                    ArrayList<IMGroupMembers> allGroupMembers = new ArrayList<>();
                                    // The member list is copied into an ArrayList because
                                    // putParcelableArrayListExtra requires that type.
                                    allGroupMembers.addAll(imGroupMemberses);

                                    Intent intent = new Intent(new Intent(ContactsVIPGroupActivity.this, ContactsOfGroupActivity.class));
                                    intent.putStringArrayListExtra("cloud_ids", cloudIds);
                                    // These two flags tell the member screen to run in selection
                                    // mode for an important group.
                                    intent.putExtra("is_select", true);
                                    intent.putExtra("is_vip_select", true);
                                    intent.putParcelableArrayListExtra("groupMembers", allGroupMembers);
                                    intent.putExtra("TITLE", groupsBeanList.get(position).getGroupName());

                                    // The request code 100 is not checked in onActivityResult,
                                    // which looks only at the result code.
                                    startActivityForResult(intent, 100);
                                }
                            });
                } else {
                    RongIM.getInstance().startGroupChat(ContactsVIPGroupActivity.this, groupsBeanList.get(position).getGroupCloudId(), groupsBeanList.get(position).getGroupName());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ContactsVIPGroupActivity.this);
                // The dialog has a single item, so any choice removes the tapped group from the
                // important list.
                builder.setItems(new CharSequence[]{"取消重要群组"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpCall.getApiService().deleteVIPGroup(groupsBeanList.get(position).getGroupCloudId())
                                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<EasyResult>(ContactsVIPGroupActivity.this) {
                            @Override
                            public void onSuccess(EasyResult easyResult) {
                                Toasty.success(mContext.getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                // Reloads the whole list from the server instead of removing the
                                // row locally, so the screen shows the server's current list.
                                getGroups();
                            }
                        });
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the click listener does not also run.
                return true;
            }
        });
        getGroups();
    }

    private void getGroups() {
        HttpCall.getApiService().getVIPGroup().compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<VIPGroupResult>(mContext) {
            @Override
            public void onSuccess(VIPGroupResult vipGroupResult) {
                // Clears first so a reload replaces the list, then notifies the adapter, because
                // it reads groupsBeanList directly.
                groupsBeanList.clear();
                groupsBeanList.addAll(vipGroupResult.getGroups());
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    private GroupAdapter groupAdapter;

    class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupsBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupsBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since the groups have no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder stays null for a newly inflated row, or for a recycled row without a tag,
            // and is then created and stored on the view. A recycled row with a tag reuses its
            // views.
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

            // Every call sets both the avatar and the name, so a recycled row never keeps another
            // group's content.
            ImageLoader.getInstance().displayImage(groupsBeanList.get(position).getGroupAvatar(), holder.headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
            holder.nameTv.setText(groupsBeanList.get(position).getGroupName());
            return convertView;
        }
    }

    class ViewHolder {
        ImageView headIv;
        TextView nameTv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation leaves this screen open, so the user can pick another group. On success the
        // returned cloud ids are handed to the caller and this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> cloudIds = data.getStringArrayListExtra("cloud_ids");
            Intent intent = new Intent();
            intent.putExtra("cloud_ids", cloudIds);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
