/*
 * Shows a searchable list of contacts fetched for the project id passed in the intent, and starts
 * a video call when a contact is tapped. initView sets up the list and the search box, then either
 * fetches contacts through NetWorkAction or, when offline, shows the network view;
 * refreshButtonClick fetches again. Each fetch result is stored as callItemList, the full set that
 * both the text watcher and the search key action filter by name into the adapter. Tapping a row
 * checks that the item has a sip code and that SipCall reports online, then requests runtime
 * permissions through RxPermissions and starts the call only if they are granted.
 */
package call.ruixun.com.zytcalllib.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import call.ruixun.com.zytcalllib.R;
import call.ruixun.com.zytcalllib.SipCall;
import call.ruixun.com.zytcalllib.net.CallItem;
import call.ruixun.com.zytcalllib.net.NetWorkAction;
import call.ruixun.com.zytcalllib.util.CommonLog;
import call.ruixun.com.zytcalllib.util.LocalInfoUtils;
import call.ruixun.com.zytcalllib.util.SharedPreferencesUtils;

import com.valletra.sdk.RXCallService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends AppCompatActivity {
    private static final String TAG = ContactListActivity.class.getSimpleName();
    /**
     * Intent extra key for the project id, read by both the first load and the refresh button.
     */
    public static final String EXTRA_PROJECT_ID = "extra_project_id";
    private RecyclerView recycleListView;
    private EditText mSearchEditText;
    private LinearLayout mNetworkView;
    /**
     * Full unfiltered list from the last fetch, null until the first callback; filtering reads
     * from it and never changes it.
     */
    private List<CallItem> callItemList;
    private ContactListAdapter contactListAdapter;
    /**
     * Built during field initialisation, before onCreate runs, with this activity as its host.
     */
    RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Enables the Up button with a custom indicator; its clicks arrive in
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setHomeAsUpIndicator(R.drawable.selector_back);
        }
        setContentView(R.layout.activity_contact_list);

        recycleListView = findViewById(R.id.rl_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleListView.setLayoutManager(linearLayoutManager);
        recycleListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        mSearchEditText.setOnEditorActionListener(onEditorActionListener);
        mSearchEditText.addTextChangedListener(textWatcher);
        mNetworkView = (LinearLayout) findViewById(R.id.ll_netView);
        // When offline no request is made at all; the network view stays visible until a later
        // fetch returns a non-empty list.
        if (LocalInfoUtils.isNetworkConnected(this)) {
            getContactList(getIntent().getStringExtra(EXTRA_PROJECT_ID));
        } else {
            mNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits do nothing until a fetch has produced a non-empty list and an adapter to push
            // results into.
            if (contactListAdapter == null || callItemList == null || callItemList.size() == 0) {
                return;
            }
            String key = s.toString();
            // An empty box restores the full list, e.g. typing "Li" shows only names containing
            // "Li", and deleting back to nothing shows every contact again.
            if (TextUtils.isEmpty(key)) {
                contactListAdapter.reflashData(callItemList);
            } else {
                contactListAdapter.reflashData(getSearchResult(key));
            }
            CommonLog.d(TAG, "text change s = " + s);
        }
    };
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LocalInfoUtils.hideSoftKeyboard(ContactListActivity.this);
                String key = mSearchEditText.getText().toString();
                // Unlike the text watcher, an empty key does nothing here rather than restoring
                // the full list.
                if (!TextUtils.isEmpty(key) && contactListAdapter != null && callItemList != null && callItemList.size() != 0) {
                    contactListAdapter.reflashData(getSearchResult(key));
                    CommonLog.d(TAG, "开始搜索");
                }
                // The search action is consumed even when nothing was filtered; any other action
                // returns false so default handling still runs.
                return true;
            }
            return false;
        }
    };

    /**
     * Case-sensitive substring match through String.contains; items with a null name never match.
     * Returns null only when there is no data, which the adapter counts as zero rows.
     */
    private List<CallItem> getSearchResult(String s) {
        if (callItemList == null || callItemList.size() == 0) {
            return null;
        }
        List<CallItem> callItems = new ArrayList<>();
        for (CallItem item : callItemList) {
            String name = item.getName();
            if (name != null && name.contains(s)) {
                callItems.add(item);
            }
        }
        return callItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back; the item is still passed on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the same project id extra and fetches again; each callback replaces the adapter.
     */
    public void refreshButtonClick(View view) {
        getContactList(getIntent().getStringExtra(EXTRA_PROJECT_ID));
    }

    private void getContactList(String projectId) {
        NetWorkAction.getContactList(projectId, new NetWorkAction.DataCallBack<List<CallItem>>() {
            @Override
            public void dataResult(List<CallItem> result) {
                if (result != null && result.size() > 0) {
                    // The device's own sip number, used to drop its own entry from the contact
                    // list.
                    String sipNo = SharedPreferencesUtils.getSipNo(ContactListActivity.this);//本机的sipNo
                    if (!TextUtils.isEmpty(sipNo)) {
                        for (int i = 0; i < result.size(); i++) {
                            CallItem item = result.get(i);
                            if (item != null) {
                                if (sipNo.equals(item.getSipCode())) {
                                    // Removes from the returned list in place, so callItemList
                                    // never holds the device's own entry.
                                    result.remove(item);
                                }
                            }
                        }
                    }
                    // The network view is hidden only for a non-empty result; a null or empty
                    // result leaves it as it was and shows a toast instead.
                    mNetworkView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(ContactListActivity.this, "当前对讲机没有联系人", Toast.LENGTH_LONG).show();
                }
                // Even a null or empty result is stored and bound, which is safe because
                // getItemCount treats null as zero and both filters return early on it.
                callItemList = result;
                // A new adapter shows the whole result even if the search box still holds text;
                // filtering applies again only after the next edit or search action.
                contactListAdapter = new ContactListAdapter(ContactListActivity.this, result);
                recycleListView.setAdapter(contactListAdapter);
                contactListAdapter.setOnItemClickListener(new ContactListAdapter.ItemOnClickListener() {
                    @Override
                    public void itemClick(View view, CallItem callItem) {
                        CommonLog.d(TAG, "click item =" + callItem.toString());
                        // callItem comes from the row's view tag, set in onBindViewHolder.
                        if (TextUtils.isEmpty(callItem.getSipCode())) {
                            Toast.makeText(ContactListActivity.this, "呼叫号码为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The online check runs before any permission prompt, so an offline
                        // service never triggers one.
                        if (!SipCall.isCallOnLine()) {
                            Toast.makeText(ContactListActivity.this, "云对讲不在线！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        rxPermissions
                                .request(Manifest.permission.USE_SIP,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            // Passes the contact's name and sip code with the
                                            // video call mode.
                                            RXCallService.with().startCall(callItem.getName(), callItem.getSipCode(), RXCallService.CALL_MODE_VIDEO);
                                        } else {
                                            Toast.makeText(ContactListActivity.this, "请打开祝英台需要的权限！", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }
}
