/*
 * Builds a centered dialog from a fixed layout with a title, a message and two text buttons. The
 * views are inflated and found in the constructor, so every setter can be called right after
 * construction. Each button starts with a listener that only dismisses the dialog. Setting a new
 * listener replaces it, so the dialog then stays open unless the new listener dismisses it.
 */
package com.norronex.commonview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldemex.wyguide.R;

@Deprecated
public class TextDialog extends Dialog {
	/**
	 * Used to inflate the layout in setCustomView; each constructor assigns it before that call.
	 */
	private Context context;
	private TextView titleTV;
	private TextView messageTV;
	private TextView leftBtn, rightBtn;

	public TextDialog(Context context) {
		super(context, R.style.SelectDialogStyleCenter);
		this.context = context;
		setCustomView();
	}

	public TextDialog(Context context, boolean cancelable,
					  DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.SelectDialogStyleCenter);
		this.context = context;
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		setCustomView();
	}

	/**
	 * Must run in the constructor before any setter, because the setters use the four view fields
	 * it fills.
	 */
	private void setCustomView() {
		View view = View.inflate(context, R.layout.dialog_text, null);
		titleTV = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
		messageTV = (TextView) view.findViewById(R.id.tv_message);
		leftBtn = (TextView) view.findViewById(R.id.tv_left_button);
		rightBtn = (TextView) view.findViewById(R.id.tv_right_button);
		setOnLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextDialog.this.dismiss();
			}
		});
		setOnRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextDialog.this.dismiss();
			}
		});
		super.setContentView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTV.setVisibility(TextUtils.isEmpty(title) ? View.GONE
				: View.VISIBLE);
		titleTV.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Unlike the text overload, this leaves visibility as it is, so a title hidden earlier by
		// empty text stays hidden.
		titleTV.setText(getContext().getString(titleId));
	}

	public void setMessage(CharSequence msg) {
		messageTV.setText(msg);
	}

	public void setMessage(int titleId) {
		messageTV.setText(getContext().getString(titleId));
	}

	public void setLeftBtnText(CharSequence text) {
		leftBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		leftBtn.setText(text);
	}
	public void setRightBtnText(CharSequence text) {
		rightBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		rightBtn.setText(text);
	}

	/**
	 * The resource overloads always show the button, even when the resource string is empty.
	 */
	public void setLeftBtnText(int resourceId) {
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(getContext().getString(resourceId));
	}
	public void setRightBtnText(int resourceId) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getContext().getString(resourceId));
	}
	public void setOnLeftBtnListener(View.OnClickListener onClickListener) {
		leftBtn.setOnClickListener(onClickListener);
	}

	public void setOnRightBtnListener(View.OnClickListener onClickListener) {
		rightBtn.setOnClickListener(onClickListener);
	}
}
