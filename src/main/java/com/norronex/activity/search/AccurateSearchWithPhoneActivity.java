/*
 * Searches by an eleven-digit phone number typed through a custom on-screen keyboard and lists the
 * matching customers. someViewsInit builds the adapter over the shared customResults list, wires
 * up the keyboard and the clear button, and registers the eleven digit fields before the base
 * setup runs. searchDB reads matches from the local database into customResults, replaces each
 * house code with the house's full name, toggles the empty-result tips and refreshes the adapter.
 * Tapping a result row opens the dialer with that customer's number.
 */
package com.norronex.activity.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.entity.CustomResult;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.util.VerificationUtil;
import com.norronex.util.keyboard.LBKeyboardView;
import com.aldemex.wyguide.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只按手机号搜索的页面
 */
public class AccurateSearchWithPhoneActivity extends AccurateSearchBaseActivity {

    /**
     * Built over the same customResults list that searchDB and the clear button change, so those
     * only need notifyDataSetChanged to redraw it.
     */
    public SearchResultAdapterByPhone myAdapter;

    @Override
    public void someViewsInit() {
        getSupportActionBar().setTitle("按手机号");
        myAdapter = new SearchResultAdapterByPhone(this, customResults);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        // Starts with the only1234 keyboard layout; setOnChangKBListener later swaps in a number
        // or letter layout.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.only1234);
        setOnChangKBListener();

        //点击清空按钮后
        clearIMg.setOnClickListener(v -> {
            // Empties and unfocuses every digit field, then puts focus and the keyboard's selected
            // index back on the first field so typing restarts at position 0; the tips are hidden
            // and old results dropped.
            for (int i = 0; i < editTextList.size(); i++) {
                EditText editText = editTextList.get(i);
                editText.setText("");
                editText.clearFocus();
            }
            editTextList.get(0).requestFocus();
            keyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipsLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();
        });

        // Fields p1 to p11 are added in order, so list index n holds digit n+1, and all eleven are
        // in the list before the base setup runs.
        editTextList.add((EditText) findViewById(R.id.p1));
        editTextList.add((EditText) findViewById(R.id.p2));
        editTextList.add((EditText) findViewById(R.id.p3));
        editTextList.add((EditText) findViewById(R.id.p4));
        editTextList.add((EditText) findViewById(R.id.p5));
        editTextList.add((EditText) findViewById(R.id.p6));
        editTextList.add((EditText) findViewById(R.id.p7));
        editTextList.add((EditText) findViewById(R.id.p8));
        editTextList.add((EditText) findViewById(R.id.p9));
        editTextList.add((EditText) findViewById(R.id.p10));
        editTextList.add((EditText) findViewById(R.id.p11));

        super.someViewsInit();

        editTextList.get(0).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * 监听键盘切换 替换键盘
     */
    public void setOnChangKBListener() {

        // Each switch builds a fresh LBKeyboardView, so listeners registered on the old instance
        // do not carry over to the new one.
        keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
            @Override
            public void onSwitchNum() {
                // Read before the keyboard is replaced so the new one resumes on the same field;
                // for example, focus on index 4 stays on p5 after the switch.
                int currentFocus = keyboardView.getSelectedEditTextIndex();

                keyboardView = new LBKeyboardView(AccurateSearchWithPhoneActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(currentFocus).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentFocus);

                // Registers the switch and input listeners again on the new keyboard, because the
                // earlier ones stay attached to the discarded instance.
                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int currentFocus = keyboardView.getSelectedEditTextIndex();

                // Same steps as onSwitchNum, but with the abc_cango_num layout.
                keyboardView = new LBKeyboardView(AccurateSearchWithPhoneActivity.this, editTextList, R.xml.abc_cango_num);
                editTextList.get(currentFocus).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentFocus);

                setOnChangKBListener();
                setKBInputListener();
            }
        });
    }

    @Override
    public void searchDB(String phoneNumberCurrent) {

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("mobile", phoneNumberCurrent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //此处查的是本地数据库
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Exact match on the mobile column, and the matches are appended to customResults; this
        // method does not clear the list first.
        List<CustomResult> customResultListLocal = daoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.Mobile.eq(phoneNumberCurrent)).list();
        customResults.addAll(customResultListLocal);

        /**
         * 得到in i-house的房屋信息
         */
        if (customResults != null && customResults.size() > 0) {
            for (CustomResult customResult : customResults) {
                // Looks up the house by its code and, if it is found, overwrites house_code with
                // the house's full name, which the adapter shows as the address; if no house is
                // found, the raw code is kept.
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseResult != null) {
                    customResult.setHouse_code(houseResult.getFull_name());
                }
            }
        }


        // Shows the separator line when there are results, and the tips layout in its place when
        // there are none.
        if (customResults != null && customResults.size() > 0) {
            findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);

            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.result_padding_line).setVisibility(View.GONE);

        }
        myAdapter.notifyDataSetChanged();
    }


    //得到搜索结果后的显示列表,可scroll view
    public class SearchResultAdapterByPhone extends RecyclerView.Adapter<SearchResultAdapterByPhone.ViewHolder> {

        private List<CustomResult> data;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchResultAdapterByPhone(Context context, List<CustomResult> data) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_custom_with_phone, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // 绘制界面
            final CustomResult bean = data.get(position);
            viewHolder.itemView.setClickable(false);

            // 先设置名字
            if (TextUtils.isEmpty(bean.getFull_name())) {
                // Empty names get the fallback text, and the identity suffix below is added to
                // whatever name text is set here.
                viewHolder.name.setText("无姓名");
            } else {
                viewHolder.name.setText(bean.getFull_name());
            }

            if (VerificationUtil.isMobileNO(bean.getMobile())) {
                String tempSubPhoneNumber = bean.getMobile().substring(0, 3) + " **** " + bean.getMobile().substring(7, 11);
            }
            //设置楼盘地址
            viewHolder.address.setText(bean.getHouse_code());
            // 设置身份到名字后面
            if (TextUtils.isEmpty(bean.getIdentity())) {
                // Appends to the name set above: an empty identity adds the " (其他)" suffix with a
                // leading space, otherwise the identity goes in brackets, so name "Li" with
                // identity "owner" becomes "Li(owner)".
                viewHolder.name.setText(viewHolder.name.getText() + " (其他)");
            } else {
                viewHolder.name.setText(viewHolder.name.getText() + "(" + bean.getIdentity() + ")");
            }

            // 事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // Opens the dialer prefilled with tel: plus the mobile number rather than placing
                // a call; NEW_TASK lets the start work even when mContext is not an Activity.
                public void onClick(View v) {
                    // 拨打电话
                    Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile()));
                    intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentCall);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the size from the shared list, so it reflects whatever searchDB or the clear
            // button last left there.
            return data.size();
        }


        /**
         * Holds the row view and its name and address text views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private TextView name;
            private TextView address;
            private TextView identity;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                name = itemView.findViewById(cn.shuto.aldemex.aurora.R.id.name);
                address = itemView.findViewById(R.id.tv_address);
            }
        }

    }

    @Override
    public int layoutInit() {
        // Returned to the base activity as this screen's layout.
        return R.layout.activity_phone_only_search;
    }

}
