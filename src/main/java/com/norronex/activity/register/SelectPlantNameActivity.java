/*
 * Shows a searchable list of nicknames fetched for the PROJECT_CODES extra and returns the tapped
 * one to the caller as the plant extra. The request starts in onCreate, and onHttpSuc matches its
 * reply by request id and fills both the full and the shown list. The search box then rebuilds the
 * shown list from the full one. A side letter bar scrolls the list and shows its current letter in
 * a floating overlay, added to the window in initDialog and removed in onDestroy.
 */
package com.norronex.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.NicknamesAdapter;
import com.norronex.commonview.SideBar;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetNicknamesParams;
import com.norronex.http.response.NicknamesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPlantNameActivity extends BaseActivity {

    /**
     * Full server list that searches filter from; showData is the list the adapter shows.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> showData = new ArrayList<>();
    private SideBar mBar;
    private EditText mSearchEt;
    private NicknamesAdapter mAdapter;

    private ListView mListView;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private String projectCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_plant_name);
        setRightBtnText("");
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mBar = (SideBar) findViewById(R.id.sideBar);
        mListView = (ListView) findViewById(R.id.list_plant);
        mAdapter = new NicknamesAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        projectCodes = getIntent().getStringExtra("PROJECT_CODES");
        initDialog();
        requestNicknames();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes the filtered list, so the returned name is the one on screen.
                intent.putExtra("plant", showData.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the full list; otherwise it keeps names containing the text
                // as a case-sensitive substring.
                showData.clear();
                if (s.length() == 0) {
                    showData.addAll(mData);
                } else {
                    for (String org : mData) {
                        if (org.contains(s)) {
                            showData.add(org);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHttpSuc(int statusCode, int requestCode, Object obj) {
        super.onHttpSuc(statusCode, requestCode, obj);
        // GET_STAFF_NICKNAMES_ID matches the request id set in requestNicknames(). Other responses are left to the
        // base class.
        if (requestCode == HttpApiConfig.GET_STAFF_NICKNAMES_ID) {
            // Replaces both lists with the response and shows the full list even if search text is
            // already typed.
            showData.clear();
            mData.clear();
            NicknamesResponse resp = (NicknamesResponse) obj;
            showData.addAll(resp.getResult().getNicknames());
            mData.addAll(resp.getResult().getNicknames());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取昵称
     */
    private void requestNicknames() {
        // The request id is what onHttpSuc checks to recognise this reply; the authorization
        // header comes from getHeaderToken.
        dialog.show();
        GetNicknamesParams loginParams = new GetNicknamesParams();
        loginParams.setRequestId(HttpApiConfig.GET_STAFF_NICKNAMES_ID);
        loginParams.setProjectCodes(projectCodes);
        loginParams.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler(this, NicknamesResponse.class);
        HttpExcutor.getInstance().get(this, loginParams, handler);
    }

    /**
     * Must run after mBar and mListView are found, since it ties the bar to the list.
     */
    private void initDialog() {
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        mBar.setListView(mListView);

        mDialogText = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.block_letter_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        // The overlay is neither focusable nor touchable, so it takes no input from the screen
        // beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Added straight to the window, not to the layout, so onDestroy has to remove it.
        mWindowManager.addView(mDialogText, lp);
        mBar.setTextView(mDialogText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addView in initDialog.
        mWindowManager.removeViewImmediate(mDialogText);
    }
}
