/*
 * Search page with one text box and five tabbed result fragments: all, address, phone, name and
 * nickname. A query reaches a fragment only when the keyboard's search action fires or the user
 * switches tab, and either way only the current fragment receives the trimmed text through its
 * mCallbackInput. All five fragments are created up front, and the list index, tab title index and
 * pager position line up.
 */
package com.norronex.activity.keeper.customer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.norronex.activity.BaseCommonActivityLB;
import com.norronex.activity.keeper.customer.fragment.SearchFragment;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索页面
 *
 */
public class CustomerSearchActivity extends BaseCommonActivityLB {

    ViewPager mViewPager;
    /**
     * Index i holds SearchFragment.newInstance(i) and matches tab title i and pager page i;
     * notifyFragment relies on that alignment.
     */
    ArrayList<Fragment> mFragmentList;
    EditText mEditText;
    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        viewsInit();
    }

    private void viewsInit() {
        initSearchView();

        initTabView();
    }

    private void initSearchView(){
        mEditText = ((EditText) findViewById(R.id.common_search_input));
        mEditText.setHint("房屋号、手机号、姓名、昵称");
        // Unlike the box on the category page, this one takes focus on arrival.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Caps input at 30 characters.
        InputFilter[] contentFilters = new InputFilter[]{new InputFilter.LengthFilter(30)};
        mEditText.setFilters(contentFilters);

        ImageView deleteImg = (ImageView) findViewById(R.id.common_search_delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while there is text.
                deleteImg.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; any other action returns false, so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = textView.getText().toString().trim();
                    LogUtil.d("CustomerSearchActivity", "发送给服务器的字符 = " + content);
                    notifyFragment(content,mViewPager.getCurrentItem());
                    return true;
                }
                return false;
            }
        });

        TextView cancel = (TextView) findViewById(R.id.common_search_cancel);
        cancel.setVisibility(View.VISIBLE);
        // Cancel has two roles. With empty or whitespace-only text it hides the keyboard and
        // closes the page; otherwise it only clears the text.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())){
                    closeInputMethod();
                    finish();
                }else {
                    mEditText.setText("");
                }
            }
        });
    }

    private void initTabView(){
        // Indexed like mFragmentList; both hold five entries.
        String[] itemsName = new String[]{"全部", "房屋地址", "手机号", "姓名", "昵称"};

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mFragmentList = new ArrayList<>(5);
        mFragmentList.add(SearchFragment.newInstance(0));
        mFragmentList.add(SearchFragment.newInstance(1));
        mFragmentList.add(SearchFragment.newInstance(2));
        mFragmentList.add(SearchFragment.newInstance(3));
        mFragmentList.add(SearchFragment.newInstance(4));

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);

        tabLayout.setIndicatorWidth(21f);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), itemsName, mFragmentList));
        // A limit of 5 keeps every other page's fragment alive next to the current one, so all
        // five stay attached.
        mViewPager.setOffscreenPageLimit(5);
        tabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("当前页面",position+"");
                //切换页面
                notifyFragment(mEditText.getText().toString().trim(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Dereferences the fragment's mCallbackInput directly, so it must be non-null whenever a
     * search or tab change arrives.
     */
    private void notifyFragment(String input,int currentPosition){
        ((SearchFragment) mFragmentList.get(currentPosition)).
                mCallbackInput.setInput(input);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_customer_search;
    }

    /**
     * getCount and getItem read the list passed in, which is the activity's own mFragmentList.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragmentList;
        String[] mTabLayoutTitles;

        public MyPagerAdapter(FragmentManager fm, String[] mTabLayoutTitles, List<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
            this.mTabLayoutTitles = mTabLayoutTitles;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the array by position, so the array must be at least as long as the
            // fragment list.
            return mTabLayoutTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }
}
