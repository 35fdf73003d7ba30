/*
 * Reads the extras stored under AdvanceKeys once in onCreate, keeps them in fields and fills the
 * summary views from them. The confirm button builds an OrderRequest from the same fields and
 * sends it through the Retrofit API on the schedulers RxObservableUtils applies. On success,
 * BaseObserver hands back a ReceiptResult, and its payment id goes to ReceiptQRCodeActivity,
 * flagged as an advance receipt. The project, house and account book extras must be present,
 * because they are dereferenced without a null check.
 */
package com.norronex.activity.advancePay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.activity.receipt.ReceiptQRCodeActivity;
import com.norronex.activity.receipt.ReceiptResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.AmountUtils;
import com.aldemex.wyguide.R;

/**
 * Shows the advance payment that AdvancePayInfoActivity collected (project, house, account book,
 * keeper, phone and the amount in yuan) and, on confirm, creates the order and opens its
 * collection QR code.
 */
public class AdvancePayConfirmActivity extends BaseActivity {

    private ReceiptProjectResult.ProjectsBean project;
    private ReceiptHouseResult.HousesBean house;
    private AccountBook accountBook;
    private String keeper;
    private String keeperPhone;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_pay_confirm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.advance_pay_title);

        // The project travels as a Serializable, while the house and the account book are
        // Parcelable, so each is read with the matching getter.
        project = (ReceiptProjectResult.ProjectsBean) getIntent().getSerializableExtra(AdvanceKeys.PROJECT);
        house = getIntent().getParcelableExtra(AdvanceKeys.HOUSE);
        accountBook = getIntent().getParcelableExtra(AdvanceKeys.ACCOUNT_BOOK);
        keeper = getIntent().getStringExtra(AdvanceKeys.KEEPER);
        keeperPhone = getIntent().getStringExtra(AdvanceKeys.KEEPER_PHONE);
        money = getIntent().getStringExtra(AdvanceKeys.MONEY_PAY);

        ((TextView) findViewById(R.id.text_house_info)).setText(project.getProject_name() + house.getName());
        ((TextView) findViewById(R.id.text_account_book_value)).setText(accountBook.getAccount_book_name());
        ((TextView) findViewById(R.id.text_contact_value)).setText(keeper);
        ((TextView) findViewById(R.id.text_phone_value)).setText(keeperPhone);
        ((TextView) findViewById(R.id.text_money_value)).setText("￥" + money);
        // The click reads the fields set above, so the order uses the values the activity was
        // opened with.
        findViewById(R.id.text_confirm).setOnClickListener(v -> createOrder());
    }

    private void createOrder() {
        // The yuan text shown on screen is converted by AmountUtils.changeY2F before it is sent;
        // the other arguments come straight from the extras, and the account book supplies its
        // account id, book id and name.
        OrderRequest request = new OrderRequest("0", AmountUtils.changeY2F(money),
                project.getProject_code(), project.getProject_name(), house.getCode(), house.getName(),
                keeper, keeperPhone, accountBook.getAccount_id(), accountBook.getAccount_book_id(),
                accountBook.getAccount_book_name());
        // Only onSuccess is overridden here; any other outcome is left to BaseObserver, which is
        // given this activity.
        HttpCall.getApiService().createAdvancePayOrder(request)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReceiptResult>(this) {
                    @Override
                    public void onSuccess(ReceiptResult receiptResult) {
                        // The QR screen is keyed by the payment id from the reply, and the title
                        // and the ISAdvanceReceipt flag mark it as an advance payment; this
                        // activity is not finished, so Back returns to it.
                        startActivity(new Intent(AdvancePayConfirmActivity.this, ReceiptQRCodeActivity.class)
                                .putExtra("PAYMENT_ID", receiptResult.getPayment_id())
                                .putExtra("RECEIPT_TYPE_TITLE", getString(R.string.advance_pay_title))
                                .putExtra(ReceiptQRCodeActivity.ISAdvanceReceipt, true));
                    }
                });
    }
}
