/*
 * Tests the direct-supply tab of the main screen and the shop screens reached from it: choosing a
 * community, the community's goods, adding to the cart, buying now, collecting a shop, a shop's
 * comments by grade and page, and a shop's goods list. The chosen community lives in the
 * "community" shared preferences under viid and position_name. openDirectSupplyTab writes both
 * first so the tab skips the chooser, while tests that leave them unset meet the chooser. Server
 * effects are checked through the carts and collects rows. Rows below the fold are reached with
 * showsAtEnd, and offline runs steps with the server out of reach to show that failed loads and
 * pulls still end.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.main.activity.BusinessStoreActivity;
import com.dordato.hxapp.client.activity.main.activity.CommunityActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
import com.dordato.hxapp.client.activity.main.activity.DirectGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.activity.ShopActivityDetail;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.activity.personinfo.CollectionsShopActivity;
import com.dordato.hxapp.client.activity.personinfo.ShopInfoActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.views.PulltoRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ShopJobTest extends AppTestCase {

	private static SharedPreferences community() {
		// The same preference file the app reads and writes for the chosen community. Tests read
		// it to see the choice, or write it to skip the chooser.
		return RuntimeEnvironment.getApplication().getSharedPreferences("community", Context.MODE_PRIVATE);
	}

	private static View tab(int id) {
		// Looks up views inside the direct-supply fragment's own view, so the tab must already be
		// open.
		return DirectSupplyFragment.getInstance().getView().findViewById(id);
	}

	/** Whether the text shows once the list is scrolled to its end, as a user scrolls to read on. */
	private static boolean showsAtEnd(Activity a, AbsListView list, String text) {
		// Scrolls to the last row and lets the list lay it out; rows far down are not drawn until
		// then.
		list.setSelection(list.getCount() - 1);
		idle();
		return shows(a, text);
	}

	/** The radio button of this group whose text is the given name. */
	private static RadioButton radio(Activity a, int group, String name) {
		RadioGroup g = (RadioGroup) a.findViewById(group);
		for (int i = 0; i < g.getChildCount(); i++) {
			// Buttons are matched by their shown text. When no button matches, the result is null
			// and the caller's click fails.
			if (name.equals(((RadioButton) g.getChildAt(i)).getText().toString())) {
				return (RadioButton) g.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theDirectSupplyTabAsksForACommunityFirst() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.direct_supply).performClick();
		CommunityActivity choice = next(main, CommunityActivity.class);
		// The main screen is paused while the chooser is in front, as when one activity covers
		// another. Resuming it below lets the tab load the chosen community's goods.
		controller.pause();
		waitFor("the streets of the first district", () -> shows(choice, "深圳市") && shows(choice, "阳光花园") && shows(choice, "海景小区"));

		assertEquals(0xFF333333, radio(choice, R.id.horizontal_radio_group, "深圳市").getCurrentTextColor());
		assertEquals(0xFF333333, radio(choice, R.id.radio_group, "南山区").getCurrentTextColor());
		radio(choice, R.id.radio_group, "福田区").performClick();
		waitFor("the streets of 福田区", () -> shows(choice, "华强小区") && !shows(choice, "阳光花园"));
		radio(choice, R.id.radio_group, "南山区").performClick();
		waitFor("the streets of 南山区", () -> shows(choice, "海景小区"));
		((AbsListView) choice.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		assertEquals(2, community().getInt("viid", -1));
		assertEquals("海景小区", community().getString("position_name", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		assertTrue(choice.isFinishing());

		controller.resume();
		idle();
		waitFor("the chosen community's goods", () -> shows(main, "海景小区") && shows(main, "￥29"));
	}

	@Test
	public void leavingWithoutACommunityReturnsToTheHomeTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.direct_supply).performClick();
		CommunityActivity choice = next(main, CommunityActivity.class);
		// Leaving the chooser without a choice shows a toast and starts the main screen again
		// instead of returning a result.
		choice.findViewById(R.id.back_btn).performClick();
		waitForToast("请选择社区");
		Intent back = shadowOf(choice).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The restarting intent goes to the existing main screen, which switches back to its home
		// tab.
		controller.newIntent(back);
		assertTrue(((RadioButton) main.findViewById(R.id.personal_product)).isChecked());
		// Nothing is stored, so the default of -1 comes back.
		assertEquals(-1, community().getInt("viid", -1));
	}

	/** The seeded user's community 阳光花园 chosen earlier; the main screen on its direct-supply tab. */
	private static MainActivity openDirectSupplyTab() {
		// commit writes synchronously, so the stored community is in place before the main screen
		// reads it.
		community().edit().putInt("viid", 1).putString("position_name", "阳光花园").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.direct_supply).performClick();
		idle();
		waitFor("the community's goods", () -> shows(main, "阳光花园") && shows(main, "￥28"));
		return main;
	}

	@Test
	public void theDirectSupplyTabShowsTheCommunitysGoodsAndCanChangeIt() {
		MainActivity main = openDirectSupplyTab();
		AdapterView<?> gallery = (AdapterView<?>) tab(R.id.my_gallery).findViewById(R.id.gallery);
		// The carousel holds 3 entries and the goods grid holds 2 for this community.
		waitFor("the carousel", () -> gallery.getAdapter() instanceof GalleryAdapter
				&& ((GalleryAdapter) gallery.getAdapter()).getTotalCount() == 3);
		assertEquals(2, ((AdapterView<?>) tab(R.id.gridView)).getAdapter().getCount());

		tab(R.id.for_more).performClick();
		// The for_more link starts the chooser for a result. The test builds that chooser itself
		// and passes its result back to the main screen.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CommunityActivity.class.getName(), asked.intent.getComponent().getClassName());
		CommunityActivity choice = Robolectric.buildActivity(CommunityActivity.class, asked.intent).setup().get();
		waitFor("the streets", () -> shows(choice, "海景小区"));
		((AbsListView) choice.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		// The tab now shows the other community: its price appears and the first community's price
		// is gone.
		waitFor("the other community's goods", () -> shows(main, "海景小区") && shows(main, "￥29") && !shows(main, "￥28"));
	}

	/** The goods' page of the direct-supply tab's first goods (红富士苹果 in 阳光花园). */
	private static DirectGoodsActivity openDirectGoods() {
		MainActivity main = openDirectSupplyTab();
		((ViewGroup) tab(R.id.gridView)).getChildAt(0).findViewById(R.id.click).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("villageId", -1));
		DirectGoodsActivity goods = Robolectric.buildActivity(DirectGoodsActivity.class, intent).setup().get();
		waitFor("the goods and its shops", () -> shows(goods, "【产地】山东烟台") && shows(goods, "阳光花园直供店"));
		return goods;
	}

	private static View shopRow(DirectGoodsActivity goods, int id) {
		// The first shop row in the goods page's list of shops that sell it.
		return ((ViewGroup) goods.findViewById(R.id.my_listview)).getChildAt(0).findViewById(id);
	}

	@Test
	public void aDirectGoodsGoesIntoTheCartOnceLoggedIn() {
		DirectGoodsActivity goods = openDirectGoods();
		shopRow(goods, R.id.add_shopping_cart).performClick();
		// Confirming while logged out only asks to log in. The carts rows stay at the one seeded
		// row.
		popup().getContentView().findViewById(R.id.sure).performClick();
		assertEquals("需要登录才能继续，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, TestServer.rows("carts").size());

		login();
		shopRow(goods, R.id.add_shopping_cart).performClick();
		View count = popup().getContentView();
		// One plus tap raises the count from 1 to 2, which is the quantity stored.
		count.findViewById(R.id.plus_button).performClick();
		count.findViewById(R.id.sure).performClick();
		waitForToast("添加购物车成功");
		// Index 1 is the row just added, after the seeded one.
		Map<String, Object> cart = TestServer.rows("carts").get(1);
		assertEquals(6, ((Number) cart.get("shopGoodsId")).intValue());
		assertEquals(2, ((Number) cart.get("quantity")).intValue());

		// the shop that sells it is collected once
		shopRow(goods, R.id.order_status).performClick();
		waitForToast("收藏成功");
		Map<String, Object> collect = lastRow("collects");
		// collectType 0 and collectItemId 2 record a collected shop, the shop with id 2.
		assertEquals(0, ((Number) collect.get("collectType")).intValue());
		assertEquals(2, ((Number) collect.get("collectItemId")).intValue());
		shopRow(goods, R.id.order_status).performClick();
		// A second collect of the same shop is refused.
		waitForToast("您已经收藏过该店铺");
	}

	@Test
	public void aDirectGoodsIsBoughtNowWithTheChosenCount() {
		login();
		DirectGoodsActivity goods = openDirectGoods();
		// collecting the shop draws the row again, showing 1: one is bought
		shopRow(goods, R.id.plus_button).performClick();
		shopRow(goods, R.id.order_status).performClick();
		waitForToast("收藏成功");
		shopRow(goods, R.id.buy_right_now_button).performClick();
		// Peeking leaves the intent in place, so the line below can still read it.
		waitFor("the confirm screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
		assertEquals(1, ((BuyItNowBean) shadowOf(goods).getNextStartedActivity().getSerializableExtra("shopGoods")).getByCount());

		// This time no redraw follows the plus tap, so the count of 2 is kept and sent.
		shopRow(goods, R.id.plus_button).performClick();
		shopRow(goods, R.id.buy_right_now_button).performClick();
		waitFor("the confirm screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
		Intent intent = shadowOf(goods).getNextStartedActivity();
		assertEquals(ConfirmOrdersActivity.class.getName(), intent.getComponent().getClassName());
		BuyItNowBean bean = (BuyItNowBean) intent.getSerializableExtra("shopGoods");
		assertEquals(2, bean.getByCount());
		assertEquals(6, bean.getShopGoods().getId().intValue());
		ConfirmOrdersActivity order = open(intent, ConfirmOrdersActivity.class);
		waitFor("the goods", () -> ((ViewGroup) order.findViewById(R.id.orders_layout)).getChildCount() > 0);
		// 2 × 28 less the first coupon (10 off from 50)
		assertEquals("￥46.00", text(order, R.id.pay_money));
	}

	@Test
	public void aShopShowsItsCommentsByGradeAndItsGoods() {
		DirectGoodsActivity goods = openDirectGoods();
		shopRow(goods, R.id.go_business).performClick();
		CollectionsShopActivity shop = next(goods, CollectionsShopActivity.class);
		AbsListView comments = ((PulltoRefreshPinnedSectionListView) shop.findViewById(R.id.evalution_listview)).getRefreshableView();
		waitFor("the shop", () -> shows(shop, "小区门口的菜店"));
		waitFor("its comments", () -> showsAtEnd(shop, comments, "还行，送货快"));
		// The chaping filter hides the seeded comment and the all filter brings it back. Each
		// check scrolls to the end before reading.
		shop.findViewById(R.id.chaping).performClick();
		waitFor("no bad comments", () -> !showsAtEnd(shop, comments, "还行，送货快"));
		shop.findViewById(R.id.all).performClick();
		waitFor("all comments", () -> showsAtEnd(shop, comments, "还行，送货快"));

		shop.findViewById(R.id.in_shop).performClick();
		ShopInfoActivity info = next(shop, ShopInfoActivity.class);
		waitFor("the shop's goods", () -> shows(info, "阳光花园直供店") && shows(info, "有机小白菜") && shows(info, "￥5"));
		AbsListView list = ((PullToRefreshListView) info.findViewById(R.id.shop_listview)).getRefreshableView();
		// Position 2 of the shop's goods list opens goods id 3 in village 1.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(DirectGoodsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("villageId", -1));
		assertEquals(3, ((TShopGoods) intent.getSerializableExtra("TShopGoods")).getGoodid().intValue());
	}

	@Test
	public void aShopsCommentsComeTenAPageAndByGrade() {
		// opened with the extras the collected shops list gives it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsShopActivity.class)
				.putExtra("shopId", "1").putExtra("shopName", "田园自营店");
		CollectionsShopActivity shop = Robolectric.buildActivity(CollectionsShopActivity.class, intent).setup().get();
		PulltoRefreshPinnedSectionListView pulled = (PulltoRefreshPinnedSectionListView) shop.findViewById(R.id.evalution_listview);
		AbsListView comments = pulled.getRefreshableView();
		// With ten comments a page, page 1 ends at the second purchase's comment and page 2 ends
		// at the first.
		waitFor("page 1", () -> showsAtEnd(shop, comments, "米香浓郁，第2次回购"));
		pull(pulled, false);
		waitFor("page 2", () -> !pulled.isRefreshing() && showsAtEnd(shop, comments, "米香浓郁，第1次回购"));
		// up to the grade row, under the shop's header
		comments.setSelection(2);
		idle();
		// The haop filter reloads page 1 for that grade only. The next check waits for every
		// request so far and requires that the comment of another grade is gone.
		shop.findViewById(R.id.haop).performClick();
		waitForTheRequestsSoFar();
		assertTrue(shows(shop, "米香浓郁，第11次回购") && !shows(shop, "有两个磕破了"));
		// pulling up then asks for that grade's page 2
		pull(pulled, false);
		// A pull-up after the filter fetches page 2 of that grade, not page 2 of all comments.
		waitFor("the grade's page 2", () -> !pulled.isRefreshing() && showsAtEnd(shop, comments, "苹果很甜，下次还买"));
	}

	@Test
	public void pullingDownEndsWhenTheServerFailsForTheShop() {
		// with the server out of reach, the first page fails, and so does a pull-down
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsShopActivity.class)
				.putExtra("shopId", "1").putExtra("shopName", "田园自营店");
		// The screen is built offline, so its first comment page fails and shows a toast.
		CollectionsShopActivity shop = offline(() -> Robolectric.buildActivity(CollectionsShopActivity.class, intent).setup().get());
		waitForToast("获取失败");
		PullToRefreshListView comments = (PullToRefreshListView) shop.findViewById(R.id.evalution_listview);
		// Inside offline the pull-down starts refreshing; after offline returns, the refresh must
		// have ended despite the failure.
		offline(() -> {
			pull(comments, true);
			assertTrue(comments.isRefreshing());
		});
		assertFalse(comments.isRefreshing());

		shop.findViewById(R.id.in_shop).performClick();
		// The shop's goods screen also opens offline, so its pull-down meets the same failure.
		ShopInfoActivity info = offline(() -> next(shop, ShopInfoActivity.class));
		PullToRefreshListView goods = (PullToRefreshListView) info.findViewById(R.id.shop_listview);
		offline(() -> {
			pull(goods, true);
			assertTrue(goods.isRefreshing());
		});
		assertFalse(goods.isRefreshing());
	}

	@Test
	public void theShopDetailShowsTheShopItsGoodsAndTheRankPopup() {
		BusinessStoreActivity store = Robolectric.buildActivity(BusinessStoreActivity.class).setup().get();
		store.findViewById(R.id.go_shop).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(ShopActivityDetail.class.getName(), intent.getComponent().getClassName());
		// nothing hands the screen the shop it reads, so the test gives it one
		TShopGoods self = new TShopGoods();
		self.setShopId(1);
		self.setShopName("田园自营店");
		intent.putExtra("TShopGoods", self);
		ShopActivityDetail detail = Robolectric.buildActivity(ShopActivityDetail.class, intent).setup().get();
		PulltoRefreshPinnedSectionListView list = (PulltoRefreshPinnedSectionListView) detail.findViewById(R.id.shodetail_listview);
		// The wait requires the shop's name, at least 7 rows, and a quality score of "4".
		waitFor("the shop's scores and goods", () -> shows(detail, "田园自营店") && list.getRefreshableView().getCount() >= 7
				&& "4".equals(((TextView) detail.findViewById(R.id.zhiliang)).getText().toString()));
		waitFor("its last goods", () -> showsAtEnd(detail, list.getRefreshableView(), "土蜂蜜"));

		detail.findViewById(R.id.rank_button).performClick();
		PopupWindow rank = popup();
		assertTrue(rank.isShowing());
		// The rank popup offers 10 sort choices, and confirming one closes the popup.
		assertEquals(10, ((AdapterView<?>) rank.getContentView().findViewById(R.id.ran_type_gridview)).getAdapter().getCount());
		rank.getContentView().findViewById(R.id.ran_buuton_confirm).performClick();
		assertFalse(rank.isShowing());

		// Clears earlier toasts so that only a toast raised by this pull can satisfy the wait.
		ShadowToast.reset();
		pull(list, false);
		waitForToast("这已经是最后一页了");
		// pulling down reloads page 1 in place of the goods shown
		int rows = list.getRefreshableView().getAdapter().getCount();
		list.getRefreshableView().setSelection(0);
		pull(list, true);
		waitFor("page 1 again", () -> !list.isRefreshing());
		// The reload replaces the shown rows instead of adding to them, so the count stays the
		// same.
		assertEquals(rows, list.getRefreshableView().getAdapter().getCount());

		// Position 2 opens the apples' goods page, which receives the goods as a Serializable
		// extra.
		list.getRefreshableView().performItemClick(null, 2, 2);
		Intent goods = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("红富士苹果", ((TShopGoods) goods.getSerializableExtra("TShopGoods")).getGoodsName());
	}
}
