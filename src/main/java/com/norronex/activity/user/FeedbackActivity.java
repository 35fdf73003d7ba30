/*
 * Collects a feedback message with a category, an anonymous flag and optional defaults from the
 * launching intent, then posts it to the feedback endpoint. Categories come from the cached common
 * dictionary and are shown as radio buttons. These buttons are kept index-aligned with the
 * category list, which getCheckedCode relies on. The right toolbar button validates the input and
 * submits, and stays disabled until onHttpSuc or onHttpFail runs; success closes the screen.
 */
package com.norronex.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FeedbackParam;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

	private Textarea textarea;
	private Button rightBtn;
	private CheckBox checkBox;
	private LinearLayout llCategories;
	private List<CommonDict.Category> categories;
	private List<RadioButton> radioButtons = new ArrayList<>();
	/**
	 * Set to false in onCreate, so displayCategories uses the dictionary categories rather than
	 * the two fixed ones.
	 */
	private boolean isBu2;
	/**
	 * Category code to preselect, taken from KEY_DEF_TYPE; the value "push" selects the first
	 * category instead of matching a code.
	 */
	private String defFeedBackType;
	public static final String KEY_DEF_CONTENT = "keyDefContent";
	public static final String KEY_DEF_TYPE = "keyDefType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
	    isBu2 = false;
		setTitle(getString(R.string.settings_feedback));
		setRightBtnText(getString(R.string.btn_submit));
		// The progress dialog cannot be dismissed by the user while a submission is pending.
		dialog.setCancelable(false);
		checkBox = (CheckBox) this.findViewById(R.id.agree_check);
		textarea = (Textarea) this.findViewById(R.id.et_feedback);
		llCategories = (LinearLayout) this.findViewById(R.id.ll_categories);
		rightBtn = (Button) this.findViewById(R.id.btn_right);
		View scrollView = this.findViewById(R.id.scrollView);
		// Passing this as the touch listener means the base activity must implement
		// View.OnTouchListener.
		scrollView.setOnTouchListener(this);
		if (getIntent().hasExtra(KEY_DEF_CONTENT)) {
			textarea.setText(getIntent().getStringExtra(KEY_DEF_CONTENT));
		}
		if(getIntent().hasExtra(KEY_DEF_TYPE)) {
			defFeedBackType = getIntent().getStringExtra(KEY_DEF_TYPE);
		}
		displayCategories();

	}

	private void displayCategories() {
		categories = dao.getCommonDict().norronex_categories;
		if (isBu2) {
			categories.clear();
			CommonDict.Category category = new CommonDict.Category();
			category.code = "norronex";
			category.name = "助英台功能";

			CommonDict.Category category2 = new CommonDict.Category();
			category2.code = "advice";
			category2.name = "项目管理意见";

			categories.add(category);
			categories.add(category2);
		}
		// With no categories the user is told to log in again and no buttons are built.
		if (categories == null || categories.isEmpty()) {
			ToastUtil.toast(this, getString(R.string.toast_pls_relogin), Toast.LENGTH_LONG);
			return;
		}

		int i = 0;
		for (CommonDict.Category category : categories) {
			View adapterItem = getLayoutInflater().inflate(R.layout.adapter_item_category, null);
			RadioButton rbCategory = (RadioButton) adapterItem.findViewById(R.id.rb_category);
			// Each button sits in its own inflated item rather than in a RadioGroup, so only one
			// stays checked by unchecking every button before checking the tapped one.
			rbCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (RadioButton radioButton : radioButtons) {
						radioButton.setChecked(false);
					}
					((RadioButton) v).setChecked(true);
				}
			});
			rbCategory.setText(category.name);
			radioButtons.add(rbCategory);
			llCategories.addView(adapterItem);
			// With "push", index 0 is checked again on every pass. Otherwise the button whose
			// category code equals the default type is checked, using i to stay in step with
			// radioButtons. For example, codes [a, b] with default b check button 1.
			if ("push".equals(defFeedBackType)) {
				radioButtons.get(0).setChecked(true);
			} else if (category.code.equals(defFeedBackType)) {
				radioButtons.get(i).setChecked(true);
			}
			i++;
		}

	}

	/**
	 * Returns the code of the first checked button, matched by index, or null when none is
	 * checked, which onRightBtnClick treats as a missing category.
	 */
	private String getCheckedCode() {
		for (int i = 0; i < radioButtons.size(); i++) {
			if (radioButtons.get(i).isChecked()) {
				return categories.get(i).code;
			}
		}
		return null;
	}

	private void postFeedback() {
		dialog.show();
		// Disabled to block duplicate submissions; onHttpSuc and onHttpFail enable it again.
		rightBtn.setEnabled(false);
		FeedbackParam params = new FeedbackParam();
		params.setRequestId(HttpApiConfig.POST_FEEDBACKS_ID);
		params.addHeader("Authorization", getHeaderToken());
		params.setAnonymous(checkBox.isChecked());
		params.setContent(textarea.getText());
		params.setCategoryCode(getCheckedCode());
		ActResponseHandler actResponseHandler = new ActResponseHandler<>(this, Response.class);
		HttpExcutor.getInstance().post(this, "api/norronex/feedbacks", params, actResponseHandler);
	}

	@Override
	public void onRightBtnClick(View v) {
		// Whitespace-only content counts as empty; the category check comes next, and only that
		// failure also closes the keyboard.
		if (TextUtils.isEmpty(textarea.getText().trim())) {
			ToastUtil.toast(this, R.string.toast_pls_complete_feedback);
			return;
		}
		if (TextUtils.isEmpty(getCheckedCode())) {
			ToastUtil.toast(this, R.string.toast_pls_complete_category);
			this.closeInputMethod();
			return;
		}
		postFeedback();
	}

	@Override
	public void onHttpSuc(int statusCode, int requestId, Object obj) {
		rightBtn.setEnabled(true);
		super.onHttpSuc(statusCode, requestId, obj);
		ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
		this.finish();
	}

	@Override
	public void onHttpFail(int statusCode, int requestId, String jstr) {
		rightBtn.setEnabled(true);
		super.onHttpFail(statusCode, requestId, jstr);
	}
}
