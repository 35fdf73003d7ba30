/*
 * Shows a list of cities sorted by pinyin and returns the tapped city's name to the caller as the
 * city_name extra with RESULT_OK. The caller's current city arrives in the same city_name extra
 * and is shown above the list. A SideBar is linked to the ListView and to a floating letter view
 * that is added directly to the window and removed in onDestroy. The city list is fetched once in
 * reqeustData and filled in by onHttpSuc, which recognises the response by its request id.
 */
package com.norronex.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CityListAdapter;
import com.norronex.commonview.SideBar;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.CityListResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.PinyinUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class SelectCityActivity extends BaseActivity {

    private SideBar mBar;
    private TextView mDialogText;
    private ListView mListView;
    private TextView mTvCity;
    private WindowManager mWindowManager;
    /**
     * This list is replaced, not refilled, when the response arrives; the click listener reads the
     * field, so it sees the sorted list.
     */
    private List<CityListResponse.City> data = new ArrayList<>();
    private CityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_city);

        setTitle(getString(R.string.title_select_city));
        setRightBtnText("");
        mBar = (SideBar) findViewById(R.id.sideBar);
        mListView = (ListView) findViewById(R.id.list_city);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        adapter = new CityListAdapter(this, data);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city is taken from the list field here; the next line declares a local
                // Intent also named data, which shadows the field for the rest of the method.
                CityListResponse.City city = data.get(position);
                Intent data = new Intent();
                data.putExtra("city_name", city.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        String cityName = getIntent().getStringExtra("city_name");
        // Falls back to the placeholder text when the extra is missing or empty, since
        // TextUtils.isEmpty also covers null.
        mTvCity.setText("当前城市:" + (TextUtils.isEmpty(cityName) ? "未知" : cityName));
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mBar.setListView(mListView);
        // The letter overlay is inflated without a parent and handed to the SideBar through
        // setTextView; it starts invisible.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.block_letter_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // These flags keep the overlay from taking touches or focus, so taps still reach the list
        // beneath it, and TRANSLUCENT allows a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        mBar.setTextView(mDialogText);

        reqeustData();
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
    }

    private void reqeustData() {
        // The progress dialog from the base class is shown before the request is sent.
        dialog.show();
        // The anonymous param subclass sets the endpoint path in onInitApi.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/cities";
            }
        };
        // The request id GET_CITYS_ID is what onHttpSuc checks to recognise this response; both places
        // must use the same value.
        param.setRequestId(HttpApiConfig.GET_CITYS_ID);
        ActResponseHandler<CityListResponse> handler = new ActResponseHandler(this, CityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int code, int requestId,  Object result) {
        super.onHttpSuc(code, requestId, result);
        if (requestId == HttpApiConfig.GET_CITYS_ID) {
            data = ((CityListResponse) result).getResult();
            // Sorting compares the pinyin of each name, so Chinese city names are ordered
            // alphabetically by their romanisation, in line with a letter side bar.
            Collections.sort(data, new Comparator<CityListResponse.City>() {
                @Override
                public int compare(CityListResponse.City lhs, CityListResponse.City rhs) {
                    return (PinyinUtil.getPingYin(lhs.getName())).compareTo(PinyinUtil.getPingYin(rhs.getName()));
                }
            });
            // The adapter receives the same list object as the field, so positions in onItemClick
            // match the displayed rows.
            adapter.setData(data);
        }
    }

    @Override
    public void onHttpFail(final int code, int requestId, String jstr) {
        super.onHttpFail(code, requestId, jstr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views added directly through WindowManager are not removed together with the activity,
        // so the overlay is removed here to avoid leaking the window.
        mWindowManager.removeViewImmediate(mDialogText);
    }
}
