/*
 * Base fragment for the app's screens. It defers first-time setup to lazyInit, which runs on the
 * first resume while the fragment is not hidden. HTTP failures, header token lookups and web
 * navigation are forwarded to the host, which must be a BaseActivity. With no host attached, the
 * failure and navigation calls do nothing.
 */
package com.norronex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norronex.http.HttpHandler;
import com.norronex.http.response.ErrorResponse;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class BaseFragment extends RxFragment implements HttpHandler.HttpSensitiveable{

	protected final String TAG = getClass().getSimpleName();
	public static final String HEADER_TOKEN_KEY = "Authorization";
	/**
	 * Set once lazyInit has run, and cleared again in onDestroy so the next lifecycle runs it once
	 * more.
	 */
	private boolean mIsLoaded = false;
	/**
	 * Holds the last value passed to onHiddenChanged. A fragment that is hidden skips lazyInit
	 * until a resume happens while it is shown.
	 */
	private boolean mIsHidden = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mIsLoaded && !mIsHidden) {
			LogUtil.d(TAG, "lazyInit:!!!!!!!");
			lazyInit();
			mIsLoaded = true;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.d(TAG, "onHiddenChanged:hidden-->" + hidden);
		mIsHidden = hidden;
	}

	/**
	 * Empty hook for subclasses. onResume calls it at most once between creation and onDestroy.
	 */
	public void lazyInit() {

	}

	@Override
	public void onHttpSuc(int status, int what, Object response) {

	}

	@Override
	public void onHttpFail(int status, int what, String resStr) {
		if(getActivity() == null){
			return;
		}
		((BaseActivity) getActivity()).onHttpFail(status, what, resStr);
	}

	/**
	 * Casts the host with no null check, so call this only while attached to a BaseActivity.
	 */
	protected String getHeaderToken() {
		return ((BaseActivity) getActivity()).getHeaderToken();
	}
	
	/**
	 * If Gson throws on the text, shows the raw response as a toast and returns null.
	 */
	public ErrorResponse parsErrorResponse(String response){
		ErrorResponse errorResponse = null;
		try {
			Gson gson = new Gson();
			errorResponse = gson.fromJson(response, ErrorResponse.class);
		} catch (Exception e) {
			ToastUtil.toast(getActivity(), response);
		}
		
		return errorResponse;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setRetainInstance(true);
		HttpUiTips.dismissDialog(getActivity());
		mIsLoaded = false;
	}

	public void gotoWeb(String title, String url) {
		if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && getActivity() != null) {
			((BaseActivity)getActivity()).gotoWeb(title, url);
		}
	}

	public void gotoWebWithoutBar(String url) {
		if(!TextUtils.isEmpty(url) && getActivity() != null) {
			((BaseActivity)getActivity()).gotoWebWithoutBar(url);
		}
	}
}
