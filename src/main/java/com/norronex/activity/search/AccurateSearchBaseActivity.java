/*
 * Base screen for exact house searches driven by a custom on-screen keyboard, where subclasses
 * supply the layout, the input fields and the database query. onCreate sets the layout from
 * layoutInit and calls initViews, which wires the clear button, the result list and the toolbar,
 * then calls someViewsInit. A subclass override fills editTextList and creates keyboardView before
 * calling this class's version, which attaches the input listeners. When the keyboard reports a
 * completed input, customResults is cleared and searchDB appends matches to it, and the adapter
 * displays that same list. A registered receiver turns sync broadcasts into progress or error
 * dialogs and shows or hides a network-status banner.
 */
package com.norronex.activity.search;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.searchmore.FuzzySearchActivity;
import com.norronex.adapter.SearchResultAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CustomResult;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.CopyDBUtils;
import com.norronex.util.keyboard.LBKeyboardView;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class AccurateSearchBaseActivity extends BaseActivity implements SearchInterface {

    /**
     * Values sent in the "code" extra of broadcasts with action SearchfliterTAG;
     * SearchBroadReceiver maps each to a dialog action.
     */
    public static final int SYNC_OFFLINE_DATA_Complete = 0;
    public static final int SYNC_OFFLINE_DATA_Started = 1;
    public static final int SYNC_OFFLINE_DATA_ERROR = 2;
    public static final int SYNC_OFFLINE_DATA_NONEED = 3;
    public static String SearchfliterTAG = "MY.intent.action.AccurateSearchBaseActivity.search";
    public SearchResultAdapter myAdapter;
    /**
     * Fields in keyboard order; a field's position here is its tag and the index given to
     * LBKeyboardView as the selected field.
     */
    public List<EditText> editTextList = new ArrayList<>();
    /**
     * The adapter is built on this exact list, so results must be changed in place with
     * clear/addAll and then notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    public List<CustomResult> customResults = new ArrayList<>();
    public LBKeyboardView keyboardView;
    public RecyclerView mRecyclerView = null;

    public ImageView clearIMg;

    public LinearLayout tipsLayout;


    private ViewStub netStatusViewStub;
    private Toolbar toolbar;


    public SearchBroadReceiver searchBroadReceiver = null;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, whose findViewById calls need the inflated layout.
        setContentView(layoutInit());
        initViews();
        startService(new Intent(AccurateSearchBaseActivity.this, SyncHouseCustomService.class));

        if (AppInstance.getInstance().isTest()){
            // Only in test mode, exports the database for the stored username.
            CopyDBUtils.exportDatabase(SharedPreferenceDao.getInstance(AccurateSearchBaseActivity.this).getSafe("username"), this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(SearchfliterTAG);
        // Connectivity broadcasts go to the same receiver; they carry no "code" extra, so they
        // only refresh the network banner.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        searchBroadReceiver = new SearchBroadReceiver();
        registerReceiver(searchBroadReceiver, filter);
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("房屋数据同步中...");

        String username = SharedPreferenceDao.getInstance(AccurateSearchBaseActivity.this).getSafe("username");
        // Each analytics event is sent once per username: the flag key is the username plus the
        // event name, for example "alicesearch_uc", and it is set to true after the first send.
        boolean reported = SPDao.getInstance().getData(username + "search_uc", false, Boolean.class);
        if (!reported) {
            MobclickAgent.onEvent(mContext, "search_uc");
            SPDao.getInstance().saveData(username + "search_uc", true);
        }
        reported = SPDao.getInstance().getData(username + "rigour_search_uc", false, Boolean.class);
        if (!reported) {
            MobclickAgent.onEvent(mContext, "rigour_search_uc");
            SPDao.getInstance().saveData(username + "rigour_search_uc", true);
        }
    }

    @Override
    public void someViewsInit() {
        // Needs at least one field and a non-null keyboardView, so subclasses must set both before
        // calling this.
        editTextList.get(0).requestFocus();
        keyboardView.showKeyboard();
        setKBInputListener();
        for (int i = 0; i < editTextList.size(); i++) {
            final EditText editTextTemp = editTextList.get(i);
            editTextTemp.setTag(i);
            LBKeyboardView.setSystemInputGone(editTextTemp);
            editTextTemp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Swaps the system input method for the custom keyboard; returning false lets
                    // the EditText still take focus and place the cursor.
                    closeInputMethod();
                    keyboardView.showKeyboard();
                    LBKeyboardView.setSelectedEditTextIndex((Integer) editTextTemp.getTag());
                    return false;
                }
            });
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.rootView);
        // A touch elsewhere on the root layout hides the custom keyboard without consuming the
        // event.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardView.hideKeyboard();
                return false;
            }
        });
    }


    public void setKBInputListener() {
        // Binds to the current keyboardView only, so it must be called again whenever a subclass
        // creates a new keyboard.
        keyboardView.setOnInputCompleteListener(new LBKeyboardView.OnInputCompleteListener() {

            @Override
            public void onComplete(String inputStr) {
                MobclickAgent.onEvent(mContext, "rigour_search");
                // searchDB appends, so the old results are cleared first to avoid mixing two
                // searches.
                customResults.clear();
                searchDB(inputStr);
                keyboardView.hideKeyboard();
            }

            @Override
            public void onDelete() {
                // Deleting input drops the results and hides both the tips and the padding line
                // until the next search.
                findViewById(R.id.result_padding_line).setVisibility(View.GONE);
                tipsLayout.setVisibility(View.GONE);
                customResults.clear();
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        clearIMg = (ImageView) findViewById(R.id.clear_img);
        // Clears every field, then returns focus and the keyboard selection to the first field so
        // input starts over at index 0.
        clearIMg.setOnClickListener(v -> {
            for (int i = 0; i < editTextList.size(); i++) {
                EditText text = editTextList.get(i);
                text.setText("");
                text.clearFocus();
            }
            editTextList.get(0).requestFocus();
            keyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipsLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();

        });
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);

        // Adapter and activity share customResults; see that field.
        myAdapter = new SearchResultAdapter(this, customResults);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.bg_common)
                        .size(3)
                        .build());

        myAdapter.notifyDataSetChanged();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        netStatusViewStub = (ViewStub) findViewById(R.id.net_status);
        // Runs last because the subclass override and the listeners it sets use tipsLayout,
        // myAdapter and the toolbar set above.
        someViewsInit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_search_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_other_search);
        // The alternative-search item is always made visible.
        menuItem.setVisible(true);
        return true;
    }


    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            if (item.getItemId() == R.id.action_other_search) {

                // Opens fuzzy search on top of this screen without finishing it.
                startActivity(new Intent(AccurateSearchBaseActivity.this, FuzzySearchActivity.class));
            }
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        if (searchBroadReceiver != null)
            unregisterReceiver(searchBroadReceiver);
    }

    @Override
    public void onBack(View view) {
        finish();
    }

    private class SearchBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "code" extra, such as connectivity changes, read as -1, match no
            // case and go straight to the network check.
            switch (intent.getIntExtra("code", -1)) {
                case SYNC_OFFLINE_DATA_Complete:
                    progressBar.dismiss();
                    break;
                case SYNC_OFFLINE_DATA_Started:
                    progressBar.show();
                    break;
                case SYNC_OFFLINE_DATA_ERROR:
                    progressBar.dismiss();
                    // Sync failure: the dialog's single button closes this search screen.
                    new CommonDialog(AccurateSearchBaseActivity.this)
                            .setTitle("获取服务器数据失败")
                            .setMessage("获取服务器离线数据失败，请稍后重试")
                            .setSingle(true)
                            .setPositive("知道了")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                    break;
                case SYNC_OFFLINE_DATA_NONEED:
                    break;
            }

            // The network check runs after every broadcast, sync codes included.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Devices without a mobile or wifi radio return null for that type
            if ((mNetworkInfo == null || !mNetworkInfo.isConnected())
                    && (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())) {
                // Shown only when neither mobile nor Wi-Fi is connected; the first
                // setVisibility(VISIBLE) inflates the stub.
                netStatusViewStub.setVisibility(View.VISIBLE);
            } else {
                netStatusViewStub.setVisibility(View.GONE);
            }
        }
    }
}
