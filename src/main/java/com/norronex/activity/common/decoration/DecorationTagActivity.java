/*
 * Lets the user choose a decoration scope (ALL_TYPE or PART_TYPE), the parts that fall under it,
 * and a free-text note, then returns all three to the calling activity as a result. start() puts
 * type, tags and note into the intent. getBundleExtras reads them back and sends the tags list to
 * mAllTags or mTags depending on the type. initViewsAndEvents then either builds a default
 * selection (initData) or restores the passed one (resolveData), and iniClick wires up the tag
 * listeners. Those listeners keep mType, mTags and mAllTags up to date, and the confirm button
 * reads them to build the result intent.
 */
package com.norronex.activity.common.decoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.aldemex.baseui.ui.BaseCoordinatorLayoutActivity;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.libvanke.util.StrUtil;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DecorationTagActivity extends BaseCoordinatorLayoutActivity {
  public static String ALL_TYPE = "全屋装修";
  public static String PART_TYPE = "局部装修";
  /**
   * Order matters: index 0 is PART_TYPE and index 1 is ALL_TYPE, and initData and resolveData
   * select type tags by these indices.
   */
  private static ArrayList<String> TAG_GROUP_TYPE = new ArrayList<>(Arrays.asList(PART_TYPE, ALL_TYPE));
  /**
   * Single-tag group shown for the whole-scope type; the part group is locked to this one tag
   * while that type is active.
   */
  private static ArrayList<String> TAG_GROUP_ALL = new ArrayList<>(Arrays.asList("全屋"));
  private static ArrayList<String> TAG_GROUP_PART = new ArrayList<>(
      Arrays.asList("卧室", "客厅", "卫生间", "阳台", "书房", "户外运动", "重做橱柜", "墙面涂刷", "地面更换"));
  @BindView(R.id.decoration_type_select)
  public TagGroup mTypeTag;
  @BindView(R.id.decoration_part_select)
  public TagGroup mPartTag;
  @BindView(R.id.count_tv)
  public TextView mCountTv;
  @BindView(R.id.extra_et)
  public EditText mExtraEditText;
  @BindView(com.valletra.R.id.container)
  public NestedScrollView mScrollView;
  /**
   * Selected parts are kept in two lists: mTags for PART_TYPE and mAllTags for ALL_TYPE. Only the
   * list that matches mType is validated and returned.
   */
  public ArrayList<String> mTags = new ArrayList<>();
  private ArrayList<String> mAllTags = new ArrayList<>();
  public String mExtraInfo;
  public String mType;
  /**
   * RESULT_CODE is passed to setResult on confirm, and start() uses REQUEST_CODE, so the caller's
   * onActivityResult can match both.
   */
  public static int RESULT_CODE = 1;
  public static int REQUEST_CODE = 1;
  /**
   * TYPE and EXTRA are the keys shared by start(), getBundleExtras and the result intent; the tags
   * list always uses the literal key "tags".
   */
  private static String TYPE = "type";
  private static String EXTRA = "extra";

  @Override
  public CharSequence getTopTitle() {
    return getString(R.string.select_decoration_part);
  }

  @Override
  protected void getBundleExtras(Bundle extras) {
    super.getBundleExtras(extras);
    mType = extras.getString(TYPE);
    // The incoming list goes to whichever tag list matches the passed type, so the list restored
    // later matches the scope that gets preselected.
    if (mType.equals(ALL_TYPE)) {
      mAllTags = extras.getStringArrayList("tags");
    } else {
      mTags = extras.getStringArrayList("tags");
    }
    mExtraInfo = extras.getString(EXTRA);
  }

  public static void start(Activity context, String type, ArrayList<String> tags,
      String extra) {
    Intent intent = new Intent(context, DecorationTagActivity.class);
    // Extras are attached only when type is non-empty; otherwise the intent carries no preset at
    // all.
    if (!StrUtil.isEmpty(type)) {
      intent.putExtra(TYPE, type);
      intent.putExtra(EXTRA, extra);
      intent.putExtra("tags", tags);
    }
    context.startActivityForResult(intent, REQUEST_CODE);
  }

  @Override
  protected boolean isARouterParamInjectHere() {
    return true;
  }

  @Override
  protected boolean containRefreshLayout() {
    return false;
  }

  @Override
  protected int getChildContentViewLayoutId() {
    return R.layout.act_decoration_tag;
  }

  @Override
  protected void initViewsAndEvents(Bundle savedInstanceState) {
    setRightMenuButton(R.string.btn_confirm, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The confirm handler rejects the input when no type is set, or when the list for the
        // current type is empty.
        if (StrUtil.isEmpty(mType)) {
          ToastUtils.getInstance().show("请确定好装修范围");
          return;
        }
        // && binds tighter than ||, so this reads as (ALL_TYPE with mAllTags empty) or (PART_TYPE
        // with mTags empty).
        if (mType.equals(ALL_TYPE) && mAllTags.isEmpty() || mType.equals(PART_TYPE) && mTags
            .isEmpty()) {
          ToastUtils.getInstance().show("请确定好装修范围");
          return;
        }
        // The note is copied from the edit text only at confirm time, so the result holds whatever
        // text is on screen at that moment.
        mExtraInfo = mExtraEditText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(TYPE, mType);
        if (mType.equals(ALL_TYPE)) {
          intent.putExtra("tags", mAllTags);
        } else {
          intent.putExtra("tags", mTags);
        }
        intent.putExtra(EXTRA, mExtraInfo);
        setResult(RESULT_CODE, intent);
        finish();
      }
    });
    setRightMenuTvEnable(true);
    mRightMenuTv.getPaint().setFakeBoldText(true);
    mExtraEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length against 30 and switches to V4_F11 once it passes 25. For
        // example, 26 characters shows "26/30" in V4_F11, while 25 shows "25/30" in V4_F3.
        mCountTv.setText(s.toString().length() + "/30");
        if (s.toString().length() > 25) {
          mCountTv.setTextColor(getResources().getColor(R.color.V4_F11));
        } else {
          mCountTv.setTextColor(getResources().getColor(R.color.V4_F3));
        }
      }
    });
    // An empty mType means no preset was supplied, so a fresh default selection is built;
    // otherwise the passed selection is restored.
    if (StrUtil.isEmpty(mType)) {
      initData();
    } else {
      resolveData();
    }
    iniClick();
  }

  private void iniClick() {
    mTypeTag.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, boolean isClicked, String tag) {
        // When isClicked is false, the handler calls click() on the tapped TagView and returns
        // without changing the part group or mType.
        if (!isClicked) {
          TagGroup.TagView click = (TagGroup.TagView) view;
          click.click();
          return true;
        }
        // The whole-scope type replaces the part group with the single locked tag, preselected,
        // and adds it to mAllTags. The part type rebuilds the full part list and reselects the
        // entries still in mTags, so earlier part choices survive switching back and forth.
        if (tag.equals(ALL_TYPE)) {
          mPartTag.setTags(TAG_GROUP_ALL);
          mPartTag.setClickChangeable(false);
          mPartTag.setTagClicked(0, true);
          mAllTags.add(TAG_GROUP_ALL.get(0));
        } else {
          mPartTag.setTags(TAG_GROUP_PART);
          mPartTag.setClickChangeable(true);
          selectTags(mTags, TAG_GROUP_PART);
        }
        mType = tag;
        return true;
      }
    });
    mPartTag.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, boolean isClicked, String tag) {
        // Under ALL_TYPE only selections are recorded in mAllTags. Under PART_TYPE each toggle
        // adds the tag to mTags or removes it.
        if (mType.equals(ALL_TYPE)) {
          if (isClicked) {
            mAllTags.add(tag);
          }
        } else {
          if (isClicked) {
            mTags.add(tag);
          } else {
            mTags.remove(tag);
          }
        }
        return false;
      }
    });
  }

  /**
   * The default scope is TAG_GROUP_TYPE index 0 (PART_TYPE), with the full part list shown and no
   * part selected.
   */
  private void initData() {
    mType = TAG_GROUP_TYPE.get(0);
    mTypeTag.setTags(TAG_GROUP_TYPE);
    mTypeTag.setClickChangeable(true);
    mTypeTag.setTagClicked(0, true);
    mPartTag.setTags(TAG_GROUP_PART);
    mPartTag.setClickChangeable(true);
  }

  private void resolveData() {
    mExtraEditText.setText(mExtraInfo);
    mTypeTag.setTags(TAG_GROUP_TYPE);
    mTypeTag.setClickChangeable(true);
    // TextUtils.isEmpty covers a null note, so the counter then reads "0/30"; the colour threshold
    // is the same 25 used by the text watcher.
    int len = TextUtils.isEmpty(mExtraInfo)?0:mExtraInfo.length();
    mCountTv.setText(len  + "/30");
    if (len > 25) {
      mCountTv.setTextColor(getResources().getColor(R.color.V4_F11));
    } else {
      mCountTv.setTextColor(getResources().getColor(R.color.V4_F3));
    }
    // mType is reassigned from TAG_GROUP_TYPE at the index being selected, so it stays equal to
    // the type tag's text. A type that matches neither constant leaves both groups without tags or
    // selection.
    if (mType.equals(ALL_TYPE)) {
      mType = TAG_GROUP_TYPE.get(1);
      mTypeTag.setTagClicked(1, true);
      mPartTag.setTags(TAG_GROUP_ALL);
      mPartTag.setClickChangeable(false);
      mPartTag.setTagClicked(0, true);
    } else if (mType.equals(PART_TYPE)) {
      mType = TAG_GROUP_TYPE.get(0);
      mTypeTag.setTagClicked(0, true);
      mPartTag.setTags(TAG_GROUP_PART);
      mPartTag.setClickChangeable(true);
      selectTags(mTags, TAG_GROUP_PART);
    }
  }

  /**
   * Marks each saved tag at its position in source. For example, a saved tag that is the second
   * entry of TAG_GROUP_PART leads to setTagClicked(1, true). If either list is null, nothing is
   * marked. The part group must already hold source through setTags.
   */
  private void selectTags(ArrayList<String> tags, ArrayList<String> source) {
    if (tags != null && source != null) {
      for (int j = 0; j < tags.size(); j++) {
        String tag = tags.get(j);
        mPartTag.setTagClicked(source.indexOf(tag), true);
      }
    }
  }
}
