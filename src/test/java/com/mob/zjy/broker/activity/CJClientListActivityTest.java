/*
 * Checks the deal-client list opened from the home tab through HomeHarness.fromHome: the count
 * label, three rows each naming a client and, where asserted, its project, and that tapping a row
 * opens that client's detail screen. The row's customer travels as a serializable "CUSTOMER"
 * extra, the same key the detail screen is started with elsewhere, so the started intent can be
 * launched directly and its loaded phone number checked.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

import org.junit.Test;

/** Job 14: the deal clients, from the home tab, and a row opening the client. */
public class CJClientListActivityTest extends HomeHarness {

	@Test
	public void dealClientsCountRowsAndRowOpensClient() throws Exception {
		CJClientListActivity deals = fromHome(R.id.cj_client_list);
		ListView list = (ListView) deals.findViewById(R.id.pull_refresh_list);
		await(() -> list.getAdapter() != null);
		assertEquals("3", text(deals, R.id.client_number));
		List<String> rows = rows(list);
		assertEquals(3, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("张伟") && rows.get(0).contains("西溪云庐"));
		assertTrue(rows.get(1), rows.get(1).contains("李娜") && rows.get(1).contains("钱江新城悦府"));
		assertTrue(rows.get(2), rows.get(2).contains("王芳"));

		// Position 1 with no view picks the second row. The started intent is inspected first and
		// then launched to see the detail load.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(deals).getNextStartedActivity();
		assertEquals(BrokerClientDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("李娜", ((CustomerValue) next.getSerializableExtra("CUSTOMER")).customer_name);
		BrokerClientDetailsActivity client = start(next);
		await(() -> texts(client.getWindow().getDecorView()).contains("13922223333"));
	}
}
