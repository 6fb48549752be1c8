/*
 * Robolectric tests that walk the cash-out guide screens one after another against the server the
 * tests run against. Each test seeds the balance and the user's identity flag and security code
 * through BalanceFixture, then signs in. It launches the first screen with an intent from
 * BalanceFixture.guide. For each screen it fills fields and taps buttons, waits for the screen to
 * finish, then takes the screen it started with BalanceFixture.next. Assertions check both what
 * the screens show and the user record held by the server.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.ui.UISecurityCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide chain before a cash-out: identity (M34), security code (M32), mobile by SMS code
 * (M33) and receipt account (M35) lead to M37; without an identity it starts with the profile
 * information (E30). The chains start as M16 starts them for a user whose security code is set.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBaseActivityTest {

    @Before
    public void setUp() {
        // Shared state is reset before the balance is saved, so the snapshot comes from a fresh
        // start.
        TestSupport.reset();
        // The 500.00 saved here is the amount M37 later quotes as the most that can be cashed out.
        BalanceFixture.save("500.00");
    }

    @After
    public void tearDown() {
        // Puts back the balance saved in setUp, then clears shared state for the next test.
        BalanceFixture.restore();
        TestSupport.reset();
    }

    @Test
    public void guideChainWithIdentitySmsCodeAndSecurityCodeReachesCashout() {
        // true marks the identity as already set, and "246810" is the security code M32 will
        // accept; the third argument stays null.
        BalanceFixture.setUp(true, "246810", null);
        TestSupport.signInSeededUser();

        // The first class names the screen being launched; the rest list the chain in the order
        // the screens are expected to start.
        final M34_WareHouse_CheckRealIdentityActivity m34 = TestSupport.launch(M34_WareHouse_CheckRealIdentityActivity.class,
                BalanceFixture.guide(M34_WareHouse_CheckRealIdentityActivity.class, M34_WareHouse_CheckRealIdentityActivity.class,
                        M32_WareHouse_CheckSecurityCodeActivity.class, M33_WareHouse_CheckMobileActivity.class,
                        M35_WareHouse_CreateSecurityAccountActivity.class, M37_WareHouse_CashoutActivity.class));
        TestSupport.type(m34, R.id.m34_warehouse_checkrealidentity_name, BalanceFixture.REAL_NAME);
        TestSupport.type(m34, R.id.m34_warehouse_checkrealidentity_idcardnumber, BalanceFixture.ID_CARD);
        TestSupport.click(m34, R.id.m34_warehouse_checkrealidentity_next);
        // isFinishing turning true means M34 got its answer and moved on; only then can
        // BalanceFixture.next read the activity it started.
        TestSupport.waitUntil("M34 to pass the identity", m34::isFinishing);

        final M32_WareHouse_CheckSecurityCodeActivity m32 = BalanceFixture.next(m34, M32_WareHouse_CheckSecurityCodeActivity.class);
        ((UISecurityCodeView) m32.findViewById(R.id.m32_warehouse_securitycode_input)).setText("246810");
        // Setting the code text is enough to trigger the check, with no button tap, so the test
        // just waits for M32 to finish.
        TestSupport.waitUntil("M32 to pass the security code", m32::isFinishing);

        final M33_WareHouse_CheckMobileActivity m33 = BalanceFixture.next(m32, M33_WareHouse_CheckMobileActivity.class);
        // M33 shows the signed-in user's mobile number rather than asking for it.
        assertEquals(TestSupport.SEEDED_MOBILE, ((TextView) m33.findViewById(R.id.m33_warehouse_checkmobile_mobile)).getText().toString());
        TestSupport.click(m33, R.id.m33_warehouse_checkmobile_verifycode_send);
        // The SMS code only exists after the send request reaches the server, so the test polls
        // for the code stored under "safe_account" before typing it.
        TestSupport.waitUntil("the SMS code", () -> BalanceFixture.smsCode("safe_account") != null);
        TestSupport.type(m33, R.id.m33_warehouse_checkmobile_verifycode, BalanceFixture.smsCode("safe_account"));
        TestSupport.click(m33, R.id.m33_warehouse_checkmobile_next);
        TestSupport.waitUntil("M33 to pass the SMS code", m33::isFinishing);

        final M35_WareHouse_CreateSecurityAccountActivity m35 = BalanceFixture.next(m33, M35_WareHouse_CreateSecurityAccountActivity.class);
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_name, BalanceFixture.REAL_NAME);
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_alipay, "zhangsan@example.com");
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_alipay_confirm, "zhangsan@example.com");
        TestSupport.click(m35, R.id.m35_warehouse_createsecurityaccount_next);
        TestSupport.waitUntil("M35 to set the account", m35::isFinishing);
        // The receipt account is checked on the server's user record, not only on screen.
        assertEquals("zhangsan@example.com", BalanceFixture.user().optString("safe_account_code"));

        final M37_WareHouse_CashoutActivity m37 = BalanceFixture.next(m35, M37_WareHouse_CashoutActivity.class);
        final TextView account = (TextView) m37.findViewById(R.id.m37_warehouse_cashout_account);
        // M37 fills in the account once its data arrives, so the test waits for it instead of
        // reading it at once.
        TestSupport.waitUntil("M37 to show the account", () -> "zhangsan@example.com".equals(account.getText().toString()));
        // The hint quotes the 500.00 balance saved in setUp.
        assertEquals("本次最多可提现500.00元", ((TextView) m37.findViewById(R.id.m37_warehouse_cashout_balance)).getHint().toString());
    }

    @Test
    public void profileInfoOfAUserWithoutIdentityIsSubmittedBeforeTheChecks() {
        // false leaves the user without an identity, so the chain starts at E30 instead of M34.
        BalanceFixture.setUp(false, "246810", null);
        TestSupport.signInSeededUser();

        final E30_SubmitProfileInfo e30 = TestSupport.launch(E30_SubmitProfileInfo.class,
                BalanceFixture.guide(E30_SubmitProfileInfo.class, E30_SubmitProfileInfo.class,
                        M32_WareHouse_CheckSecurityCodeActivity.class, M33_WareHouse_CheckMobileActivity.class,
                        M35_WareHouse_CreateSecurityAccountActivity.class, M37_WareHouse_CashoutActivity.class));
        // Submitting the empty form first exercises the local check; its toast is there at once,
        // with no waiting.
        TestSupport.click(e30, R.id.e30_submit_profile_info_submit);
        assertEquals("请输入真实姓名", TestSupport.latestToast());
        TestSupport.type(e30, R.id.e30_submit_profile_info_name, BalanceFixture.REAL_NAME);
        TestSupport.type(e30, R.id.e30_submit_profile_info_idcard, BalanceFixture.ID_CARD);
        TestSupport.click(e30, R.id.e30_submit_profile_info_submit);
        TestSupport.waitUntil("E30 to submit", e30::isFinishing);
        // The submission must update both the server's record and the is_card_set flag of the
        // local session.
        assertEquals(BalanceFixture.ID_CARD, BalanceFixture.user().optString("id_card_no"));
        assertEquals(1, SESSIONv2.getInstance(e30).getLogonUserInfoData().is_card_set);
        // After E30 the chain goes on at M32, just as it does after M34.
        BalanceFixture.next(e30, M32_WareHouse_CheckSecurityCodeActivity.class);
    }

    @Test
    public void wrongSecurityCodeIsRefused() {
        BalanceFixture.setUp(true, "246810", null);
        TestSupport.signInSeededUser();

        final M32_WareHouse_CheckSecurityCodeActivity m32 = TestSupport.launch(M32_WareHouse_CheckSecurityCodeActivity.class,
                BalanceFixture.guide(M32_WareHouse_CheckSecurityCodeActivity.class, M32_WareHouse_CheckSecurityCodeActivity.class,
                        M33_WareHouse_CheckMobileActivity.class, M35_WareHouse_CreateSecurityAccountActivity.class,
                        M37_WareHouse_CashoutActivity.class));
        ((UISecurityCodeView) m32.findViewById(R.id.m32_warehouse_securitycode_input)).setText("135790");
        // "135790" differs from the seeded code, so the server's refusal text is awaited in the
        // error view.
        final TextView error = (TextView) m32.findViewById(R.id.m32_warehouse_securitycode_error);
        TestSupport.waitUntil("the server's refusal", () -> "安全密码错误".equals(error.getText().toString()));
        // The screen stays open and starts nothing, so the chain stops at M32.
        assertFalse(m32.isFinishing());
        assertNull(shadowOf(m32).getNextStartedActivity());
    }
}
