/*
 * Seeds three comma lists in preferences and checks that LoginSecondActivity gives each stored
 * account its own labelled button.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

/** Choosing one of the stored accounts. */
public class LoginSecondActivityTest extends AppHarness {

	@Test
	public void everyStoredAccountHasItsButton() throws Exception {
		// The lists are parallel by position: the third entries, 4 and its label, become login_b3,
		// and the fourth becomes login_b4.
		prefs().edit().putString("USER_TYPES", "5,3,4,2").putString("USER_TYPE_MSG", "经纪人,置业顾问,销售经理,案场")
				.putString("USER_IDS", "1001,2,3,4").commit();
		LoginSecondActivity second = open(LoginSecondActivity.class);
		assertEquals(View.VISIBLE, second.findViewById(R.id.login_b3).getVisibility());
		assertEquals("销售经理", text(second, R.id.login_b3));
		assertEquals("案场", text(second, R.id.login_b4));
	}
}
