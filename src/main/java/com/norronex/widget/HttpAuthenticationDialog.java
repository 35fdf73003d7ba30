/*
 * Shows a credential prompt at 80% of screen width. Its title and host/realm line come from the
 * chained setters and are read once in onCreate, so they must be set before the first show. The
 * positive button passes the name and password exactly as typed, untrimmed, and then dismisses.
 * The negative button, the back key and any other cancel all go through the cancel listener, which
 * reports onNegtiveClick.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Asks for the user name and password that a web page's host and realm require; the positive
 * button hands them back, the negative one cancels.
 */
public class HttpAuthenticationDialog extends Dialog {

    private String title;
    private String host;
    /**
     * Appended to the host after a space, so host gate and realm api show "gate api"; left out
     * when null.
     */
    private String realm;

    public OnClickBottomListener onClickBottomListener;

    public HttpAuthenticationDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.http_authentication_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        // Touches outside the dialog do not cancel it, so it closes only through the buttons or
        // the back key.
        setCanceledOnTouchOutside(false);
        EditText nameEt = findViewById(R.id.name_et);
        EditText passwordEt = findViewById(R.id.password_et);
        Button positiveBn = findViewById(R.id.positive);
        Button negtiveBn = findViewById(R.id.negtive);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(host + (realm == null ? "" : " " + realm));
        positiveBn.setText("确定");
        negtiveBn.setText("取消");
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick(nameEt.getText().toString(), passwordEt.getText().toString());
            }
            // dismiss does not fire the cancel listener, so a positive click never also reports
            // onNegtiveClick.
            dismiss();
        });
        // Uses cancel rather than dismiss, so the negative button shares the single onNegtiveClick
        // path in the cancel listener below.
        negtiveBn.setOnClickListener(view -> cancel());
        setOnCancelListener(dialog -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    public HttpAuthenticationDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public HttpAuthenticationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HttpAuthenticationDialog setHost(String host) {
        this.host = host;
        return this;
    }

    public HttpAuthenticationDialog setRealm(String realm) {
        this.realm = realm;
        return this;
    }

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick(String name, String password);
    }
}
