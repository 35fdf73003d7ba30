/*
 * Searches owners by phone number, typed one digit per box into eleven boxes through a custom
 * on-screen keyboard. searchDB looks up matching CustomResult rows in the local DaoSession and
 * appends them to the inherited customResults list. For each match it swaps the house code for the
 * house's full name, then refreshes SearchResultAdapterByPhone. That adapter shares the same list
 * reference, so changing the list and notifying is enough to redraw it. Tapping a result opens the
 * dialer with that owner's number.
 */
package com.norronex.activity.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
 * 按手机号搜索业主页面
 */


public class SearchWithPhoneActivity extends AbstractSearchActivity {
    public SearchResultAdapterByPhone myAdapter;

    @Override
    public int layoutInit() {
        return R.layout.activity_phone_only_search;
    }

    @Override
    public void someViewsInit() {
        getSupportActionBar().setTitle("按手机号");
        // The adapter is handed customResults itself, so the clear button and searchDB only need
        // to change this list and call notifyDataSetChanged.
        myAdapter = new SearchResultAdapterByPhone(this, customResults);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);

        // The keyboard starts on the digits-only only1234 layout, and its switch listeners are
        // attached right away. The boxes it types into are added to editTextList a few lines
        // below.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.only1234);
        setOnChangKBListener();
        //清除搜索数据
        clearIMg.setOnClickListener(view -> {
            // Empties and unfocuses every box. Focus then goes back to box 0, and the keyboard's
            // selected index is set to 0 so the next key press lands in the first box.
            for (int i = 0; i < editTextList.size(); i++) {
                EditText editTextTemp = editTextList.get(i);
                editTextTemp.setText("");
                editTextTemp.clearFocus();
            }
            editTextList.get(0).requestFocus();
            keyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipsLayout.setVisibility(View.GONE);//隐藏no_people view
            // Only the clear button empties customResults, because searchDB appends to it.
            customResults.clear();
            myAdapter.notifyDataSetChanged();
        });
        // The eleven boxes p1 to p11 hold one digit each. Their order in editTextList is the index
        // the keyboard uses as its selected box, so box p1 is index 0 and box p11 is index 10.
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
        // The superclass setup runs only after all eleven boxes are in editTextList.
        super.someViewsInit();
        // Setting a listener with an empty body replaces any focus listener the first box had, so
        // focus changes on it do nothing.
        editTextList.get(0).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
    }

    /**
     * Switching layouts builds a whole new LBKeyboardView, so this method calls itself and
     * setKBInputListener to hook the new instance up again. Without that, the replacement keyboard
     * would ignore the switch keys and typed input.
     */
    public void setOnChangKBListener() {
        keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {

            @Override
            public void onSwitchNum() {
                // The box index is read from the old keyboard before it is replaced, then restored
                // through the static setter. This keeps typing in the box the user was on.
                int index = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(SearchWithPhoneActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(index).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(index);

                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int index = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(SearchWithPhoneActivity.this, editTextList,
                        R.xml.abc_cango_num);
                editTextList.get(index).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(index);
                setOnChangKBListener();
                setKBInputListener();
            }


        });

    }

    /**
     * Binds each CustomResult to a row showing a name with an identity suffix and an address. The
     * address is whatever searchDB left in house_code.
     */
    public class SearchResultAdapterByPhone extends RecyclerView.Adapter<SearchResultAdapterByPhone.ViewHolder> {
        private List<CustomResult> data;

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchResultAdapterByPhone(Context context, List<CustomResult> list) {
            super();
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.data = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new ViewHolder(mLayoutInflater.inflate(
                    R.layout.adapter_item_custom_with_phone, parent, false));
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            final CustomResult bean = data.get(position);
            // Android's setOnClickListener makes a view clickable again, so the click listener set
            // below still fires.
            viewHolder.itemView.setClickable(false);

            // 姓名没有的话，显示无
            if (TextUtils.isEmpty(bean.getFull_name())) {
                viewHolder.name.setText("无姓名");
            } else {
                viewHolder.name.setText(bean.getFull_name());
            }

            // 手机号
            String mobile;
            // Masks digits 4 to 7 of a valid mobile number. For example, 13812345678 becomes "138"
            // + "****" + "5678", giving 138****5678.
            if (VerificationUtil.isMobileNO(bean.getMobile())) { // 将手机号4至7位数字用*替换之
                mobile = bean.getMobile().substring(0, 3) + "****" + bean.getMobile().substring(7, 11);
            } else {
                mobile = bean.getMobile();
            }

            //address
            viewHolder.address.setText(bean.getHouse_code());

            // 其他身份（没有的话，显示其他）
            if (TextUtils.isEmpty(bean.getIdentity())) {
                // The suffix is added to the name text already set. A row with no name and no
                // identity reads "无姓名 (其他)"; with identity X it reads "name(X)" with no space.
                viewHolder.name.setText(viewHolder.name.getText() + " (其他)");
            } else {
                viewHolder.name.setText(viewHolder.name.getText() + "(" + bean.getIdentity() + ")");
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the unmasked number filled in; it
                    // does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        // 自定义的ViewHolder，持有每个Item的所有界面元素
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView name, identity, address;

            public ViewHolder(View view) {
                super(view);
                this.itemView = view;
                name = (TextView) view.findViewById(R.id.name);
                address = (TextView) view.findViewById(R.id.tv_address);

            }
        }
    }

    @Override
    public void searchDB(String s) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.Mobile.eq(s)).list());
        if (customResults != null && customResults.size() > 0) {
            for (CustomResult customResult : customResults) {
                // greenDAO's unique() returns null when no house has this code and throws when
                // more than one does. When a house is found, its full name overwrites house_code,
                // so the adapter shows it as the address. Otherwise the raw code stays.
                HouseResult houseAddress = daoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseAddress != null) {
                    customResult.setHouse_code(houseAddress.getFull_name());
                }
            }
        }
        // With no results, the no-people tip is shown and the padding line hidden; otherwise the
        // reverse.
        if (customResults == null || customResults.size() <= 0) {
            tipsLayout.setVisibility(View.VISIBLE);//显示no_people view
            findViewById(R.id.result_padding_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);//隐藏no_people view
        }
        myAdapter.notifyDataSetChanged();

    }
}
