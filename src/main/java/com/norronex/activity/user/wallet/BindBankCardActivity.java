/*
 * Collects the holder name, bank, card number and phone, then sends them to phone verification
 * before binding. In unbind mode it loads the bound card and locks every field. The bank is picked
 * in BankListActivity and comes back through onActivityResult under SELECT_BANK_REQUEST_CODE. The
 * Next menu action checks the fields, copies them into mBankCardInfoResult and starts
 * VerifyPhoneActivity. When that returns RESULT_OK, this screen returns the status that makes
 * MyWalletActivity show and reload the wallet.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.BankCardInfoResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

/**
 * Description: 绑定银行卡
 */

public class BindBankCardActivity extends BaseActivity {

    private static final int VERIFY_PHONE_REQUEST_CODE = 400;
    private static final int SELECT_BANK_REQUEST_CODE = 401;
    /**
     * When true, the screen shows the bound card read-only under the unbind title instead of an
     * empty form.
     */
    public static final String IS_UNBIND = "IS_UNBIND";
    public static final String NAME = "NAME";
    public static final String PHONE_NO = "PHONE_NO";
    private BlockMenuItem bankBMI;
    private EditText nameEt;
    private EditText bankCardEt;
    private EditText phoneEt;
    private boolean isUnbind;
    /**
     * Card data handed to verification. In unbind mode it holds the server copy; otherwise it is
     * created on the first valid Next. Either way it is overwritten from the fields each time Next
     * passes its checks.
     */
    private BankCardInfoResult mBankCardInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_bind_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isUnbind = getIntent().getBooleanExtra(IS_UNBIND, false);
        bankBMI = findViewById(R.id.bankBMI);
        nameEt = (EditText) findViewById(R.id.nameEt);
        bankCardEt = (EditText) findViewById(R.id.bankCardEt);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        String name = getIntent().getStringExtra(NAME);
        // A non-empty name from the caller is fixed and cannot be edited; an empty or absent name
        // leaves the field open.
        if (!TextUtils.isEmpty(name)) {
            nameEt.setText(name);
            nameEt.setEnabled(false);
        }
        phoneEt.setText(getIntent().getStringExtra(PHONE_NO));
        // Unbind mode hides the bank chooser's extend icon and fetches the bound card, which fills
        // and disables the fields once it arrives.
        if (isUnbind) {
            bankBMI.setExtendIconGone();
            toolbar.setTitle(R.string.title_unbind_bank_card);
            requestBankCard();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        menu.findItem(R.id.action_next).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The phone format is checked before the empty-field test, so a bad phone shows
                // its own toast and stops here.
                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }
                // The bank counts as unchosen while its text still equals the choose-bank hint,
                // and all four conditions must hold to go on.
                if (!getString(R.string.hint_pls_choose_bank).equals(bankBMI.getText())
                        && !TextUtils.isEmpty(phoneEt.getText().toString())
                        && !TextUtils.isEmpty(nameEt.getText().toString())
                        && !TextUtils.isEmpty(bankCardEt.getText().toString())) {
                    Intent intent = new Intent(BindBankCardActivity.this, VerifyPhoneActivity.class);
                    intent.putExtra("PHONE_NO", phoneEt.getText().toString());
                    intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_bind_card");
                    if (mBankCardInfoResult == null) {
                        mBankCardInfoResult = new BankCardInfoResult();
                    }
                    mBankCardInfoResult.setBankCardNo(bankCardEt.getText().toString());
                    mBankCardInfoResult.setBankName(bankBMI.getText());
                    mBankCardInfoResult.setFullname(nameEt.getText().toString());
                    mBankCardInfoResult.setMobile(phoneEt.getText().toString());
                    // The filled card object travels under this fixed key, alongside the phone
                    // number and a service name.
                    intent.putExtra("I am song bi", mBankCardInfoResult);
                    startActivityForResult(intent, VERIFY_PHONE_REQUEST_CODE);
                }else{
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                }
                // Returns false in every branch, so the click is never reported as consumed.
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out of a child screen, leave the form as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case VERIFY_PHONE_REQUEST_CODE:
                    // Verification succeeded, so this returns
                    // NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED; MyWalletActivity then switches
                    // to the wallet view and reloads it.
                    Intent intent = new Intent();
                    intent.putExtra(MyWalletActivity.RETURN_STATUS_CODE, MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case SELECT_BANK_REQUEST_CODE:
                    // BankListActivity sends RESULT_OK only with an intent that holds the tapped
                    // name, so data is set here. The text also switches to the greyishBrown colour
                    // that requestBankCard uses for a filled bank.
                    bankBMI.setText(data.getStringExtra(BankListActivity.SELECTED_BANK_NAME));
                    bankBMI.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                    break;
            }
        }
    }

    private void requestBankCard() {
        HttpCall.getApiService().getBankCardInfo()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BankCardInfoResult>(this) {
                    @Override
                    public void onSuccess(final BankCardInfoResult bankCardInfoResult) {
                        // Kept so that a later Next sends this object, after its fields are
                        // rewritten from the now disabled inputs.
                        mBankCardInfoResult = bankCardInfoResult;
                        bankBMI.setText(bankCardInfoResult.getBankName());
                        bankBMI.setTextColor(ContextCompat.getColor(BindBankCardActivity.this,R.color.greyishBrown));
                        bankBMI.setEnabled(false);
                        nameEt.setText(bankCardInfoResult.getFullname());
                        nameEt.setEnabled(false);
                        bankCardEt.setText(bankCardInfoResult.getBankCardNo());
                        bankCardEt.setEnabled(false);
                        phoneEt.setText(bankCardInfoResult.getMobile());
                        phoneEt.setEnabled(false);
                    }
                });
    }

    /**
     * Passes the current bank text so BankListActivity can check the matching row, and the answer
     * arrives under SELECT_BANK_REQUEST_CODE.
     */
    public void onSelectBank(View view) {
        Intent intent = new Intent(BindBankCardActivity.this, BankListActivity.class);
        intent.putExtra(BankListActivity.SELECTED_BANK_NAME, bankBMI.getText());
        startActivityForResult(intent, SELECT_BANK_REQUEST_CODE);
    }
}
