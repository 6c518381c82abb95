/*
 * Robolectric tests that drive the ordinary goods screens: home carousel and ad blocks, the class
 * strip and its two-level classes, search with hot words and history, the goods detail and its
 * evaluations by page and grade, collecting, adding to the cart and buying now. Most tests start
 * from the home MainActivity held in main, reach a screen through openGoods or next, and wait for
 * text before asserting. Outcomes are checked on screen and in toasts, and for collects and carts
 * in the test server's rows through collected and cartCount, which read user 1's rows. Login-gated
 * actions are tried first without login, where confirmLogin checks the question, and then again
 * after login().
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.activity.ClassifyActivity;
import com.dordato.hxapp.client.activity.main.activity.ClickShopGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
import com.dordato.hxapp.client.activity.main.activity.DirectGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.EvalutionActivity;
import com.dordato.hxapp.client.activity.main.activity.EvalutionActivityZy;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsClassifyActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.activity.OrdersSearchActivity;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TGoodsClassification;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job: home, categories, search, goods detail, evaluations, collect, add to cart, buy now. */
public class GoodsJobTest extends AppTestCase {

	/**
	 * JUnit builds a new test instance for each method, so main starts null in every test; tests
	 * either set it or let openGoods build it.
	 */
	private MainActivity main;

	@Test
	public void homeShowsAdsClassesAndGoodsAndATapOpensTheGoods() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the home goods", () -> shows(main, "红富士苹果"));
		assertTrue(shows(main, "生鲜果蔬"));
		// the carousel: one picture a carousel ad, a tap opens the goods its ad names (2: 海南香蕉)
		AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.gallery);
		// Three dots under the carousel mean three carousel ads.
		assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.dot_layout)).getChildCount());
		// performItemClick with a null view taps the second picture, at position 1.
		gallery.performItemClick(null, 1, 1);
		GoodsActivity banana = next(main, GoodsActivity.class);
		waitFor("the carousel's goods", () -> shows(banana, "海南香蕉") && shows(banana, "库存:50"));
		// the ad blocks below it open the goods their ads name
		main.findViewById(R.id.recommend_4).performClick();
		assertEquals(4, shownGoods(main));
		main.findViewById(R.id.recommend_5).performClick();
		assertEquals(3, shownGoods(main));
		main.findViewById(R.id.recommend_7).performClick();
		assertEquals(5, shownGoods(main));
		// the new-goods tab, then a pull down reloads page 1 and shows the hot-selling list again
		main.findViewById(R.id.new_products).performClick();
		// Waiting for the banana to be gone as well as the cabbage to appear proves the list was
		// replaced, not appended to.
		waitFor("the new goods", () -> shows(main, "有机小白菜") && !shows(main, "海南香蕉"));
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) main.findViewById(R.id.scrollView);
		// true pulls down, reloading page 1 of the hot-selling list; false, below, pulls up for
		// the next page.
		pull(scroll, true);
		waitFor("page 1 again", () -> shows(main, "海南香蕉") && !shows(main, "有机小白菜"));
		// a pull up at the end asks for page 2, which the seeded goods do not fill
		pull(scroll, false);
		waitForToast("这已经是最后一页了");
		// a goods of the hot-selling list
		click(findText(main.getWindow().getDecorView(), "东北大米"));
		GoodsActivity rice = next(main, GoodsActivity.class);
		waitFor("the goods detail", () -> shows(rice, "东北大米") && shows(rice, "库存:20"));
	}

	@Test
	public void aClassOfTheHomeStripListsItsClassesAndTheirGoods() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the class strip", () -> shows(main, "粮油副食"));
		clickItem((AdapterView<?>) main.findViewById(R.id.horizontal_listview), "生鲜果蔬");
		ClassifyActivity classes = next(main, ClassifyActivity.class);
		AdapterView<?> second = (AdapterView<?>) classes.findViewById(R.id.list_2);
		// the first level lists the class's children, the second the first child's
		waitFor("the two levels", () -> shows(classes, "蔬菜") && findText(second, "香蕉") != null);
		// A tap on a first-level class reloads the second level. The wait also needs the old child
		// gone, so a stale list cannot pass.
		click(findText(classes.findViewById(R.id.list_1), "蔬菜"));
		waitFor("the second level of 蔬菜", () -> findText(second, "叶菜") != null && findText(second, "香蕉") == null);
		click(findText(classes.findViewById(R.id.list_1), "水果"));
		waitFor("the second level of 水果", () -> findText(second, "苹果") != null);
		clickItem(second, "苹果");
		GoodsClassifyActivity list = next(classes, GoodsClassifyActivity.class);
		// the self-run goods of the class, and only those
		waitFor("the goods of 苹果", () -> shows(list, "红富士苹果") && shows(list, "已售20"));
		assertFalse(shows(list, "海南香蕉"));
		// The list's title names the class chosen.
		assertEquals("苹果", ((TextView) list.findViewById(R.id.my_goods)).getText().toString());
		// the rank button opens the rank popup, and its confirm closes it
		list.findViewById(R.id.rank_button).performClick();
		PopupWindow rank = popup();
		assertTrue(rank.isShowing());
		rank.getContentView().findViewById(R.id.ran_buuton_confirm).performClick();
		assertFalse(rank.isShowing());
		// a pull up asks for the next page: there is none
		PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) list.findViewById(R.id.listView);
		pull(pulled, false);
		waitForToast("没有更多的商品信息了....");
		// The row is tapped on the ListView inside the pull-to-refresh wrapper, which is the view
		// that reports item taps.
		clickItem((AdapterView<?>) pulled.getRefreshableView(), "红富士苹果");
		GoodsActivity goods = next(list, GoodsActivity.class);
		waitFor("its detail", () -> shows(goods, "库存:100"));
	}

	@Test
	public void aClassListedWithoutAKindOpensTheGoodsTapped() {
		// The class has only an id and a name, with no kind; it is passed under the extra key the
		// screen reads.
		TGoodsClassification apples = JsonUtils.fromJson("{\"id\":111,\"name\":\"苹果\"}", TGoodsClassification.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsClassifyActivity.class).putExtra("TGoodsClassification", apples);
		GoodsClassifyActivity list = Robolectric.buildActivity(GoodsClassifyActivity.class, intent).setup().get();
		waitFor("the goods of 苹果", () -> shows(list, "红富士苹果"));
		clickItem((AdapterView<?>) ((PullToRefreshBase<?>) list.findViewById(R.id.listView)).getRefreshableView(), "红富士苹果");
		GoodsActivity goods = next(list, GoodsActivity.class);
		waitFor("its detail", () -> shows(goods, "库存:100"));
	}

	@Test
	public void aScreenOpenedWithoutItsClassOrGoodsSaysSoAndCloses() {
		// A type is given but no class, so the screen finishes with its failure toast.
		Intent noClass = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class).putExtra("type", 1);
		assertTrue(Robolectric.buildActivity(ClassifyActivity.class, noClass).setup().get().isFinishing());
		assertEquals("分类获取失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(GoodsActivity.class).setup().get().isFinishing());
		assertEquals("商品数据初始化失败，请重试", ShadowToast.getTextOfLatestToast());
		// The toast record is cleared because ClickShopGoodsActivity shows the same text; after
		// the reset, the assert can only pass on its own toast.
		ShadowToast.reset();
		assertTrue(Robolectric.buildActivity(ClickShopGoodsActivity.class).setup().get().isFinishing());
		assertEquals("商品数据初始化失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClassOfTheDirectSupplyTabListsTheGoodsOfTheChosenCommunity() {
		// the community chosen earlier (阳光花园), kept as the community screen keeps it
		RuntimeEnvironment.getApplication().getSharedPreferences("community", 0).edit().putInt("viid", 1).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.direct_supply).performClick();
		// Both the fragment's view and the strip's text are awaited, since the strip fills only
		// after its request returns.
		waitFor("the class strip", () -> DirectSupplyFragment.getInstance().getView() != null
				&& findText(DirectSupplyFragment.getInstance().getView(), "生鲜果蔬") != null);
		View direct = DirectSupplyFragment.getInstance().getView();
		clickItem((AdapterView<?>) direct.findViewById(R.id.horizontal_listview), "生鲜果蔬");
		ClassifyActivity classes = next(main, ClassifyActivity.class);
		AdapterView<?> second = (AdapterView<?>) classes.findViewById(R.id.list_2);
		waitFor("the second level", () -> findText(second, "苹果") != null);
		clickItem(second, "苹果");
		GoodsClassifyActivity list = next(classes, GoodsClassifyActivity.class);
		// the community shop's goods of the class, at its price
		waitFor("the goods of 苹果 in 阳光花园", () -> shows(list, "红富士苹果") && shows(list, "￥28.00"));
		clickItem((AdapterView<?>) ((PullToRefreshBase<?>) list.findViewById(R.id.listView)).getRefreshableView(), "红富士苹果");
		// The intent is read without building DirectGoodsActivity; its villageId carries the
		// community id 1 saved in the preferences above.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DirectGoodsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("villageId", -1));
		// its search looks in the community's shops
		list.findViewById(R.id.goods_search).performClick();
		OrdersSearchActivity search = next(list, OrdersSearchActivity.class);
		type(search, R.id.goods_seach_autoctx, "白菜");
		search.findViewById(R.id.goods_search_go).performClick();
		GoodsClassifyActivity found = next(search, GoodsClassifyActivity.class);
		// The search from a community list stays in that community, so the cabbage shows at the
		// community price.
		waitFor("the community's 白菜", () -> shows(found, "有机小白菜") && shows(found, "￥5.00"));
	}

	@Test
	public void searchOffersHotWordsKeepsItsHistoryAndListsTheMatchingGoods() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the home goods", () -> shows(main, "红富士苹果"));
		OrdersSearchActivity search = openSearch();
		type(search, R.id.goods_seach_autoctx, "香蕉");
		search.findViewById(R.id.goods_search_go).performClick();
		GoodsClassifyActivity found = next(search, GoodsClassifyActivity.class);
		waitFor("the goods found", () -> shows(found, "海南香蕉"));
		// Only goods matching the word are listed.
		assertFalse(shows(found, "红富士苹果"));
		// the next search lists the word searched; nothing matches 榴莲, and the list says so
		OrdersSearchActivity again = openSearch();
		waitFor("the history", () -> findText(again.findViewById(R.id.goods_search_history_listView), "香蕉") != null);
		type(again, R.id.goods_seach_autoctx, "榴莲");
		again.findViewById(R.id.goods_search_go).performClick();
		// The list is built for its search request only; its empty answer brings the no-more
		// toast.
		next(again, GoodsClassifyActivity.class);
		waitForToast("没有更多的商品信息了....");
		// both words kept, newest first, until cleared; a hot word searches at a tap
		OrdersSearchActivity third = openSearch();
		AdapterView<?> history = (AdapterView<?>) third.findViewById(R.id.goods_search_history_listView);
		waitFor("two words", () -> history.getAdapter().getCount() == 2);
		// The newest word comes first in the history adapter.
		assertEquals("榴莲", history.getAdapter().getItem(0));
		// clearing, with the list narrowed to what is typed, leaves none of them
		type(third, R.id.goods_seach_autoctx, "香");
		third.findViewById(R.id.bottom).performClick();
		waitFor("an empty history", () -> findText(history, "香蕉") == null && findText(history, "榴莲") == null);
		// Tapping a hot word searches it at once, without typing.
		click(findText(third.findViewById(R.id.action_viewgroup), "大米"));
		GoodsClassifyActivity rice = next(third, GoodsClassifyActivity.class);
		waitFor("the goods of the hot word", () -> shows(rice, "东北大米"));
	}

	@Test
	public void theGoodsDetailShowsTheGoodsAndItsEvaluations() {
		GoodsActivity goods = openGoods("红富士苹果");
		waitFor("the detail", () -> shows(goods, "库存:100"));
		assertTrue(shows(goods, "￥30") && shows(goods, "￥40") && shows(goods, "5斤装*1") && shows(goods, "【产地】山东烟台"));
		// Two dots mean two carousel pictures, while goods_images gets a single child.
		assertEquals(2, ((android.view.ViewGroup) goods.findViewById(R.id.dot_layout)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) goods.findViewById(R.id.goods_images)).getChildCount());
		// the newest evaluation stands for them all; a tap lists them, by grade
		assertTrue(shows(goods, "有两个磕破了") && shows(goods, "老李"));
		goods.findViewById(R.id.user_evalution).performClick();
		EvalutionActivityZy evaluations = next(goods, EvalutionActivityZy.class);
		waitFor("all three", () -> shows(evaluations, "苹果很甜") && shows(evaluations, "个头均匀") && shows(evaluations, "有两个磕破了"));
		// Each grade tab asks for its own list: the good tab hides the bad evaluation, and the bad
		// tab hides the good one.
		evaluations.findViewById(R.id.radio_good).performClick();
		waitFor("the good ones", () -> shows(evaluations, "苹果很甜") && !shows(evaluations, "有两个磕破了"));
		evaluations.findViewById(R.id.radio_bad).performClick();
		waitFor("the bad one", () -> shows(evaluations, "有两个磕破了") && !shows(evaluations, "苹果很甜"));
		// a tab whose evaluations fail to come shows none
		offline(() -> evaluations.findViewById(R.id.radio_all).performClick());
		waitFor("an empty list", () -> !shows(evaluations, "有两个磕破了"));
		assertEquals("加载评论数据失败，请重试", ShadowToast.getTextOfLatestToast());
		// a goods nobody has evaluated
		GoodsActivity banana = openGoods("海南香蕉");
		waitFor("its detail", () -> shows(banana, "库存:50"));
		banana.findViewById(R.id.user_evalution).performClick();
		// For a goods with no evaluations, the tap only shows a toast and opens no list.
		waitForToast("商品暂无评论");
	}

	@Test
	public void evaluationsComeTenAPageAndAPullUpAddsTheNext() {
		GoodsActivity goods = openGoods("东北大米");
		// The detail shows the newest of eleven evaluations, the eleventh.
		waitFor("the newest evaluation", () -> shows(goods, "米香浓郁，第11次回购"));
		goods.findViewById(R.id.user_evalution).performClick();
		EvalutionActivityZy evaluations = next(goods, EvalutionActivityZy.class);
		PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) evaluations.findViewById(R.id.evalution_listview);
		android.widget.ListView list = (android.widget.ListView) pulled.getRefreshableView();
		// The first page holds ten evaluations.
		waitFor("page 1", () -> rows(list) == 10);
		pull(pulled, false);
		waitFor("page 2", () -> rows(list) > 10 && !pulled.isRefreshing());
		assertEquals(11, rows(list));
		// Adding the header count reaches the eleventh data item, the oldest evaluation, which is
		// the only one on page 2.
		assertEquals("米香浓郁，第1次回购", ((TComment) list.getAdapter().getItem(list.getHeaderViewsCount() + 10)).getCommentContent());
		// A third pull finds nothing more, so the count stays at 11.
		pull(pulled, false);
		waitForToast("已经是最后一页啦 ！");
		assertEquals(11, rows(list));
	}

	@Test
	public void theShopEvaluationsShowTheShopsMarksAndComeByPage() {
		// no screen opens it (DirectGoodsActivity names it but has no view for it): built with the extras it reads
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvalutionActivity.class)
				.putExtra("shopgoodid", "4").putExtra("shopid", "1");
		EvalutionActivity evaluations = Robolectric.buildActivity(EvalutionActivity.class, intent).setup().get();
		PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) evaluations.findViewById(R.id.evalution_listview);
		android.widget.ListView list = (android.widget.ListView) pulled.getRefreshableView();
		// shop 1's whole-number averages: quality, weight, service
		waitFor("the marks and page 1", () -> "4".equals(((TextView) evaluations.findViewById(R.id.level_a_mark)).getText().toString())
				&& rows(list) == 10);
		assertEquals(4f, ((android.widget.RatingBar) evaluations.findViewById(R.id.level_c)).getRating(), 0f);
		pull(pulled, false);
		waitFor("page 2", () -> rows(list) > 10 && !pulled.isRefreshing());
		assertEquals(11, rows(list));
		// none of them is bad
		evaluations.findViewById(R.id.radio_bad).performClick();
		waitForToast("已经是最后一页啦 ！");
		assertEquals(0, rows(list));
	}

	@Test
	public void theShopGoodsDetailAddsTheChosenCountToTheCart() {
		// no screen opens it either: built as GoodsActivity is, with the goods of a list
		login();
		// Only the id is set; the screen must fetch everything else about the goods.
		TShopGoods chosen = new TShopGoods();
		chosen.setId(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickShopGoodsActivity.class).putExtra("TShopGoods", chosen);
		// Setup runs offline, so the screen's first detail request fails and the detail stays
		// empty.
		ClickShopGoodsActivity goods = offline(() -> Robolectric.buildActivity(ClickShopGoodsActivity.class, intent).setup().get());
		// collecting while the detail has not come loads it again
		goods.findViewById(R.id.collection).performClick();
		assertEquals("正在重新加载，请稍等", ShadowToast.getTextOfLatestToast());
		waitFor("the detail", () -> shows(goods, "红富士苹果") && shows(goods, "￥30") && shows(goods, "有两个磕破了"));
		goods.findViewById(R.id.add_shopping_cart).performClick();
		// Plus from 1 makes 2, which the cart row then holds.
		latestPopup().findViewById(R.id.plus_button).performClick();
		latestPopup().findViewById(R.id.sure).performClick();
		waitForToast("添加购物车成功");
		assertEquals(2, cartCount(1));
	}

	@Test
	public void collectingAGoodsNeedsALoginAndKeepsItOnce() {
		// Collecting without a login only raises the login question.
		GoodsActivity goods = openGoods("海南香蕉");
		waitFor("the detail", () -> shows(goods, "库存:50"));
		goods.findViewById(R.id.collection).performClick();
		confirmLogin(goods);
		login();
		goods.findViewById(R.id.collection).performClick();
		waitForToast("收藏成功");
		// One collect row now exists; a second tap is refused with a toast and adds no row.
		assertEquals(1, collected(2));
		goods.findViewById(R.id.collection).performClick();
		waitForToast("您已经收藏过该商品");
		assertEquals(1, collected(2));
	}

	@Test
	public void theChosenCountGoesIntoTheCartWithinTheStock() {
		GoodsActivity goods = openGoods("红富士苹果");
		waitFor("the detail", () -> shows(goods, "库存:100"));
		goods.findViewById(R.id.add_shopping_cart).performClick();
		View popup = latestPopup();
		// The popup shows the stock of 100.
		assertTrue(findText(popup, "库存100件") != null);
		// a count needs a login first
		popup.findViewById(R.id.sure).performClick();
		confirmLogin(goods);
		login();
		goods.findViewById(R.id.add_shopping_cart).performClick();
		View counted = latestPopup();
		// From 1: plus, plus, minus, plus gives 3.
		counted.findViewById(R.id.plus_button).performClick();
		counted.findViewById(R.id.plus_button).performClick();
		counted.findViewById(R.id.minus_button).performClick();
		counted.findViewById(R.id.plus_button).performClick();
		counted.findViewById(R.id.sure).performClick();
		waitForToast("添加购物车成功");
		assertEquals(3, cartCount(1));
		// the count stops at the stock (20 of 东北大米); with none in stock there is no count to choose
		GoodsActivity rice = openGoods("东北大米");
		waitFor("its detail", () -> shows(rice, "库存:20"));
		rice.findViewById(R.id.add_shopping_cart).performClick();
		View riceCount = latestPopup();
		// From 1, nineteen taps reach the stock of 20; the twentieth is refused with the stock
		// toast.
		for (int k = 0; k < 20; k++) {
			riceCount.findViewById(R.id.plus_button).performClick();
		}
		assertEquals("库存不足，不能在加了", ShadowToast.getTextOfLatestToast());
		assertEquals("20", ((TextView) riceCount.findViewById(R.id.number_count)).getText().toString());
		riceCount.findViewById(R.id.sure).performClick();
		waitForToast("添加购物车成功");
		assertEquals(20, cartCount(4));
		// the server counts what the cart holds already
		rice.findViewById(R.id.add_shopping_cart).performClick();
		// The cart already holds all 20, so adding one more is refused by the server and the cart
		// is unchanged.
		latestPopup().findViewById(R.id.sure).performClick();
		waitForToast("库存不足");
		assertEquals(20, cartCount(4));
		// Switching home to the new-goods list lets openGoods find the honey, which is listed
		// there.
		main.findViewById(R.id.new_products).performClick();
		GoodsActivity honey = openGoods("土蜂蜜");
		waitFor("its detail", () -> shows(honey, "库存:0"));
		honey.findViewById(R.id.add_shopping_cart).performClick();
		// With a stock of 0, tapping add shows a toast at once and opens no count popup.
		waitForToast("库存不足哦!亲");
	}

	@Test
	public void buyNowOpensTheOrderOfOneOfTheGoods() {
		GoodsActivity goods = openGoods("红富士苹果");
		waitFor("the detail", () -> shows(goods, "库存:100"));
		goods.findViewById(R.id.buy).performClick();
		confirmLogin(goods);
		login();
		goods.findViewById(R.id.buy).performClick();
		// Buy now starts the order screen only after a server call. peekNextStartedActivity leaves
		// the intent in place, so next below can still take it.
		waitFor("the order screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
		BuyItNowBean bean = (BuyItNowBean) shadowOf(goods).peekNextStartedActivity().getSerializableExtra("shopGoods");
		assertEquals("红富士苹果", bean.getShopGoods().getGoodsName());
		// Buy now always orders a count of 1.
		assertEquals(1, bean.getByCount());
		ConfirmOrdersActivity order = next(goods, ConfirmOrdersActivity.class);
		waitFor("the goods in the order", () -> shows(order, "红富士苹果"));
		// none of 土蜂蜜 is left to buy
		main.findViewById(R.id.new_products).performClick();
		GoodsActivity honey = openGoods("土蜂蜜");
		waitFor("its detail", () -> shows(honey, "库存:0"));
		honey.findViewById(R.id.buy).performClick();
		// The server refuses an order of the honey, which has none left, so no order screen
		// starts.
		waitForToast("请求失败，请重试");
		assertEquals(null, shadowOf(honey).getNextStartedActivity());
	}

	/** Opens the search from the home tab's search button and waits for the hot words. */
	private OrdersSearchActivity openSearch() {
		main.findViewById(R.id.search).performClick();
		OrdersSearchActivity search = next(main, OrdersSearchActivity.class);
		waitFor("the hot words", () -> findText(search.findViewById(R.id.action_viewgroup), "白菜") != null);
		return search;
	}

	/** The shop goods id of the goods detail this screen opened last. */
	private static int shownGoods(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's record, so each call returns a
		// different start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), intent.getComponent().getClassName());
		return ((TShopGoods) intent.getSerializableExtra("TShopGoods")).getShopgoodsid();
	}

	/** Opens a goods of the home tab's hot-selling list. */
	private GoodsActivity openGoods(String name) {
		// The home screen is built only once per test; later calls look for goods on the same
		// screen, whichever list it is showing.
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		// Waiting for the name means the list has loaded the goods before findText searches for
		// it.
		waitFor("the home goods", () -> shows(main, name));
		click(findText(main.getWindow().getDecorView(), name));
		return next(main, GoodsActivity.class);
	}

	/** The login question the screen asks; yes opens the login screen. */
	private static void confirmLogin(Activity screen) {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("需要登录才能继续，是否登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper runs before the started intent is read, so the start made by the button's
		// handler is recorded.
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static View latestPopup() {
		PopupWindow popup = popup();
		// The popup must be showing, so a stale popup from an earlier tap cannot be used.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** How many times user 1 has collected this shop goods. */
	private static int collected(int shopGoodsId) {
		int n = 0;
		// Counts every collect row of user 1 whose collectType is 1 and whose item id matches, so
		// a duplicate collect would count 2.
		for (Map<String, Object> c : TestServer.rows("collects")) {
			if (((Number) c.get("userId")).intValue() == 1 && ((Number) c.get("collectType")).intValue() == 1
					&& ((Number) c.get("collectItemId")).intValue() == shopGoodsId) {
				n++;
			}
		}
		return n;
	}

	/** How many of this shop goods user 1's cart holds. */
	private static int cartCount(int shopGoodsId) {
		// Returns the quantity of the first cart row of user 1 for this goods, or 0 when there is
		// none.
		for (Map<String, Object> c : TestServer.rows("carts")) {
			if (((Number) c.get("userId")).intValue() == 1 && ((Number) c.get("shopGoodsId")).intValue() == shopGoodsId) {
				return ((Number) c.get("quantity")).intValue();
			}
		}
		return 0;
	}

	// ---- helpers ----

	/** Clicks the nearest clickable view that holds this one. */
	private static void click(View view) {
		assertNotNull(view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Taps the row of this list that shows the text, as the list reports a tap. */
	private static void clickItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				// Child indexes start at the first visible row, so the adapter position adds
				// getFirstVisiblePosition; only rows currently laid out are searched.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Fails the test when no laid-out row shows the text.
		throw new AssertionError("no row shows " + text);
	}

	/** The rows a list shows, its pull-to-refresh header and footer left out. */
	private static int rows(android.widget.ListView list) {
		// A null adapter means nothing has loaded yet, giving 0. Otherwise, for example, a count
		// of 12 with one header and one footer gives 10.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
