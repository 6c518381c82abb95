/*
 * Starts MainActivity under Robolectric, checks that the application object exists, and waits
 * until the home tab shows a goods name taken from the server's seed data.
 */
package com.dordato.hxapp.client;

import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestCase {
	@Test
	public void theAppStartsOnTheHomeTabWithTheSeededGoods() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(MyApplication.getInstance());
		waitFor("the home tab's goods", () -> shows(main, "红富士苹果"));
	}
}
