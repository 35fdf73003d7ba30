/*
 * Tests the wallet screens as a logged-in staff. An unregistered staff, reached by route, sees the
 * register button disabled until the agreement box is ticked, and the button then starts
 * RegisterWalletActivity. verifiedWallet launches MyWalletActivity with INCOME_STATUS_CODE set to
 * NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED and serves balances with or without a bank card. The
 * tests check the formatted amounts and the card line. Withdrawing starts WithdrawActivity with
 * the available amount, or toasts when no card is bound.
 */
package com.norronex.activity.user.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void logInAsStaff() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void anUnregisteredStaffIsOfferedAWalletOnceTheyAgree() {
        server().answer("GET", "/api/norronex/wallet/status", "{\"code\": 0, \"result\": {\"status\": 0}}");

        Activity wallet = open("/user/wallet/manager");
        waitFor(() -> text(wallet).contains("您还没有开通钱包"));

        assertFalse(wallet.findViewById(R.id.registerBtn).isEnabled());
        ((CheckBox) wallet.findViewById(R.id.agreeCb)).setChecked(true);
        click(wallet, "开通钱包");
        assertEquals(RegisterWalletActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Returns the next intent recorded on the application's shadow, or null if none is left. Each
     * call consumes one intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * bank is spliced raw into the JSON just before balance, so it must be empty or a run of
     * fields ending in a comma.
     */
    private Activity verifiedWallet(String bank) {
        // The served amounts appear divided by 100 with two decimals: 12345 as 123.45, 10000 as
        // 100.00 and 2345 as 23.45.
        server().answer("GET", "/api/norronex/wallet", "{\"code\": 0, \"result\": {\"fullname\": \"Li Lei\", \"mobile\": \"13800000001\","
                + bank + " \"balance\": 12345, \"available_balance\": 10000, \"frozen_balance\": 2345}}");
        Activity wallet = launch(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)
                .putExtra(MyWalletActivity.INCOME_STATUS_CODE, MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED));
        // Waiting for the total ensures the wallet answer has been bound before any test reads or
        // clicks the screen.
        waitFor(() -> text(wallet).contains("123.45"));
        return wallet;
    }

    @Test
    public void aVerifiedWalletShowsItsBalancesAndWithdrawsToTheBoundCard() {
        Activity wallet = verifiedWallet(" \"bank_name\": \"招商银行\", \"bank_card_no\": \"6225\",");

        String shown = text(wallet);
        assertTrue(shown, shown.contains("Li Lei\n13800000001\n总金额(元)\n123.45\n可提现(元)：\n100.00\n冻结(元)：\n23.45"));
        assertTrue(shown, shown.contains("招商银行（6225）\n编辑"));
        click(wallet, "提现");
        Intent withdraw = started();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The available balance is passed on as CURRENT in its displayed two-decimal form, not the
        // total.
        assertEquals("100.00", withdraw.getStringExtra("CURRENT"));
    }

    @Test
    public void withdrawingWithoutACardAsksForOne() {
        Activity wallet = verifiedWallet("");

        click(wallet, "提现");

        assertEquals("请先绑定银行卡", toast());
    }
}
