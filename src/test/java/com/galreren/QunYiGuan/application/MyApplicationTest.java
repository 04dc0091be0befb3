/*
 * Checks the login round trip through MyApplication. With nothing stored, the user is logged out
 * and has no userinfo. After putPref of a userinfo, islogin is true and getUserinfo returns the
 * same userId. After clearPref, both are back to the logged-out state.
 */
package com.galreren.QunYiGuan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galreren.QunYiGuan.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loginStateIsStoredReadAndCleared() {
        assertFalse(MyApplication.islogin());
        assertNull(MyApplication.getUserinfo());

        UserBean.userinfo user = new UserBean.userinfo();
        user.setUserId("u42");
        MyApplication.putPref(user);
        assertTrue(MyApplication.islogin());
        // getUserinfo reads back what putPref stored, so the userId has to survive both the store
        // and the read.
        assertEquals("u42", MyApplication.getUserinfo().getUserId());

        MyApplication.clearPref();
        assertFalse(MyApplication.islogin());
        assertNull(MyApplication.getUserinfo());
    }
}
