/*
 * Collects bank card binding details (bank, holder name, card number, phone), checks them, and
 * sends them with the phone number to VerifyPhoneActivity. When verification returns OK, this
 * screen finishes with MyWalletActivity's done-or-verified status, so the wallet screen shows its
 * main page. The bank is picked through BankListActivity and written back into bankBMI. In unbind
 * mode the existing card is fetched from the server, all fields are locked, and
 * mBankCardInfoResult carries that server card into the Next step.
 */
package com.norronex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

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
 * <p>验证手机流程 -> 填写绑卡信息
 */
public class BindBankCardActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate; MyWalletActivity fills them from its wallet page.
     */
    public static final String NAME = "NAME";
    public static final String PHONE_NO = "PHONE_NO";
    public static final String IS_UNBIND = "IS_UNBIND";

    /**
     * From IS_UNBIND. When true, the card is loaded from the server, every field is disabled and
     * the title changes.
     */
    private boolean isUnbind;
    private BlockMenuItem bankBMI;
    private EditText nameEt;
    private EditText bankCardEt;
    private EditText phoneEt;

    /**
     * Request codes let onActivityResult tell a bank pick apart from a phone verification.
     */
    private static final int SELECT_BANK_REQUEST_CODE = 401;

    private static final int VERIFY_PHONE_REQUEST_CODE = 400;

    /**
     * The card sent to verification. In unbind mode it is the server's object; otherwise it is
     * created on the first Next tap, and later taps overwrite its fields.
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

        bankBMI = (BlockMenuItem) findViewById(R.id.bankBMI);
        nameEt = (EditText) findViewById(R.id.nameEt);
        bankCardEt = (EditText) findViewById(R.id.bankCardEt);
        phoneEt = (EditText) findViewById(R.id.phoneEt);

        String name = getIntent().getStringExtra(NAME);
        // A holder name supplied by the caller is fixed; an empty one leaves the field editable.
        if (!TextUtils.isEmpty(name)) {
            nameEt.setText(name);
            nameEt.setEnabled(false);
        }
        phoneEt.setText(getIntent().getStringExtra(PHONE_NO));

        if (isUnbind) {
            bankBMI.setExtendIconGone();
            toolbar.setTitle(R.string.title_unbind_bank_card);
            requestBankCard();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        MenuItem nextBtn = menu.findItem(R.id.action_next);
        nextBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The phone format is checked before the empty-field check, so a bad phone number
                // gets its own toast even when other fields are blank.
                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }

                // bankBMI still showing the hint text means no bank has been picked yet.
                if (getString(R.string.hint_pls_choose_bank).equals(bankBMI.getText())
                        || TextUtils.isEmpty(phoneEt.getText().toString())
                        || TextUtils.isEmpty(nameEt.getText().toString())
                        || TextUtils.isEmpty(bankCardEt.getText().toString())) {
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                    return false;
                }
                final Intent intent = new Intent(BindBankCardActivity.this, VerifyPhoneActivity.class);
                intent.putExtra("PHONE_NO", phoneEt.getText().toString());
                intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_bind_card");

                if (mBankCardInfoResult == null) {
                    mBankCardInfoResult = new BankCardInfoResult();
                }

                mBankCardInfoResult.setBankCardNo(bankCardEt.getText().toString());
                mBankCardInfoResult.setBankName(bankBMI.getText());
                mBankCardInfoResult.setFullname(nameEt.getText().toString());
                mBankCardInfoResult.setMobile(phoneEt.getText().toString());

                // The card object travels under this literal key, so the receiving screen has to
                // read it with the same string.
                intent.putExtra("I am song bi", mBankCardInfoResult);
                BindBankCardActivity.this.startActivityForResult(intent, VERIFY_PHONE_REQUEST_CODE);

                return false;
            }
        });

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, so a cancelled bank pick leaves the current bank text as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case VERIFY_PHONE_REQUEST_CODE:
                    Intent intent = new Intent();
                    // MyWalletActivity feeds this code to its status handler, which shows the
                    // wallet page and reloads the wallet info.
                    intent.putExtra(MyWalletActivity.RETURN_STATUS_CODE, MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case SELECT_BANK_REQUEST_CODE:
                    // BankListActivity's only result path sets this extra, so data is present
                    // here.
                    bankBMI.setText(data.getStringExtra(BankListActivity.SELECTED_BANK_NAME));
                    // The color change tells a real bank choice apart from the grey hint text.
                    bankBMI.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                    break;
            }
        }
    }

    private void requestBankCard() {

        HttpCall.getApiService()
                .getBankCardInfo()
                .compose(RxObservableUtils.<BankCardInfoResult>applySchedulers2())
                .compose(this.<BankCardInfoResult>bindToLifecycle())
                .subscribe(new BaseObserver<BankCardInfoResult>(this) {
                    @Override
                    public void onSuccess(BankCardInfoResult bankCardInfoResult) {
                        // Keeping the server object means Next sends that same card, with its text
                        // fields refreshed from the locked views.
                        mBankCardInfoResult = bankCardInfoResult;

                        bankBMI.setText(bankCardInfoResult.getBankName());
                        bankBMI.setTextColor(ContextCompat.getColor(BindBankCardActivity.this, R.color.greyishBrown));
                        // All four inputs are disabled, so in unbind mode the user can only
                        // proceed to verification.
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

    public void onSelectBank(View view) {
        // The current text is passed so the list can check it; while the hint text is still shown,
        // no row matches.
        Intent intent = new Intent(BindBankCardActivity.this, BankListActivity.class);
        intent.putExtra(BankListActivity.SELECTED_BANK_NAME, bankBMI.getText());
        startActivityForResult(intent, SELECT_BANK_REQUEST_CODE);
    }
}
