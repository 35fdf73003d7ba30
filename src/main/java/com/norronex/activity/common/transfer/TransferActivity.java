package com.norronex.activity.common.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 过户列表: one tab per transfer state. A houseId extra (route or push) opens that transfer's
 * detail on top.
 */
public class TransferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The state numbers are those of the detail screen: 2 waits for the confirmation, 1 is
        // transferred.
        List<String> listTitle = new ArrayList<>();
        listTitle.add("待确认");
        listTitle.add("已过户");
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(TransferFragment.newInstance(2));
        listFragment.add(TransferFragment.newInstance(1));
        new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager,
                new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle));

        String houseId = getIntent().getStringExtra(TransferFragment.HOUSE_ID);
        if (!TextUtils.isEmpty(houseId)) {
            startActivity(new Intent(this, TransferDetailActivity.class).putExtra(TransferFragment.HOUSE_ID, houseId));
        }
    }
}
