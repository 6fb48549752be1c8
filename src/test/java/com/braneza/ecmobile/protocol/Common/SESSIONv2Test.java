package com.braneza.ecmobile.protocol.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braneza.ecmobile.protocol.UserInfo.USER;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session that sign-in rests on: a USER row saved through ActiveAndroid is the logged-on user. */
@RunWith(RobolectricTestRunner.class)
public class SESSIONv2Test {

    @Test
    public void savedUserIsLoggedOnUntilCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        USER user = new USER();
        user.fromJson(new JSONObject("{\"uid\":\"777\",\"uname\":\"测试用户\",\"mobile\":\"13800138000\",\"gender\":2}"));

        SESSIONv2 session = new SESSIONv2(context);
        session.SaveUserInfoData(user);
        assertTrue(session.isLogon());
        assertEquals("777", session.getLogonUserId());

        // A new session reads the stored uid back and loads the row saved for it.
        SESSIONv2 reloaded = new SESSIONv2(context);
        assertTrue(reloaded.isLogon());
        assertEquals("测试用户", reloaded.getLogonUserInfoData().user_name);
        assertEquals(2, reloaded.getLogonUserInfoData().gender);

        session.clearLoginInfo();
        assertFalse(session.isLogon());
        assertNull(session.getLogonUserInfoData());
        assertFalse(new SESSIONv2(context).isLogon());
    }
}
