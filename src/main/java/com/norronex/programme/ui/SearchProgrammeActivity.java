/*
 * Screen for searching programmes: on creation it inflates its layout, lets the root view fit the
 * system windows, and then looks up the search input, the delete icon, the cancel label, the
 * refresh layout and the list, storing each in a field.
 */
package com.norronex.programme.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

public class SearchProgrammeActivity extends BaseActivity {

    private EditText mEditSearchInput;
    private ImageView mImageDelete;
    private TextView mTvCancel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_programme);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        // initView must run after setContentView, because findViewById only searches the layout
        // inflated there.
        initView();
    }

    private void initView() {
        mEditSearchInput = (EditText)findViewById(R.id.edit_search_input);
        mImageDelete = (ImageView)findViewById(R.id.image_delete);
        mTvCancel = (TextView)findViewById(R.id.tv_cancel);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        mRecyclerView = findViewById(R.id.recyclerView);
    }


}
