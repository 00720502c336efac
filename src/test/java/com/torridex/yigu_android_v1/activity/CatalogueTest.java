package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;

import store.StoreServer;

/** 新鲜水果、绿色产品、地方特产：分页列表、打开商品、加入购物车 */
public class CatalogueTest extends JobTest {

	static PullToRefreshListView list(BaseActivity screen, int tab, int id) {
		click(screen, tab);
		// 100 ms lets the ViewPager switch pages and lay out before the list is read.
		settle(100);
		return (PullToRefreshListView) screen.findViewById(id);
	}

	static String name(PullToRefreshListView list, int position) {
		return ((ProductsEntity) list.getRefreshableView().getItemAtPosition(position)).getGoods_name();
	}

	/** 不处理主线程消息，等 screen 已起的取数任务都在后台做完：它们的结果都还没交给界面 */
	static void drained(Class<?> screen) throws InterruptedException {
		// Drained means three checks 20 ms apart, about 60 ms, found no thread running the
		// screen's nested GetDataTask. After 500 checks the test fails.
		for (int i = 0, quiet = 0; quiet < 3; i++) {
			assertTrue(i < 500);
			Thread.sleep(20);
			quiet++;
			for (StackTraceElement[] t : Thread.getAllStackTraces().values()) {
				for (StackTraceElement f : t) {
					if (f.getClassName().equals(screen.getName() + "$GetDataTask")) {
						quiet = 0;
					}
				}
			}
		}
	}

	static String names(PullToRefreshListView list) {
		AbsListView rows = list.getRefreshableView();
		String s = "";
		// Names are joined for positions 1 to count, so an empty list gives "".
		for (int i = 1; i <= count(rows); i++) {
			s += name(list, i) + " ";
		}
		return s.trim();
	}

	@Test
	public void freshFruitPagesOpensAProductAndAddsToCart() throws Exception {
		// Before the screen loads, every goods row outside class 0101 moves to class 0102.
		for (JSONObject g : StoreServer.rows("goods")) {
			if (!g.getString("class_id").equals("0101")) {
				g.put("class_id", "0102");
			}
		}
		FreshfruitActivity screen = open(FreshfruitActivity.class);
		PullToRefreshListView local = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> count(local.getRefreshableView()) == 10 && screen.data2.size() == 2);
		assertEquals("烟台红富士苹果", text(row(local.getRefreshableView(), 1), R.id.product_name));
		assertEquals("￥29.90", text(row(local.getRefreshableView(), 1), R.id.product_shop_price));
		pull(local, false);
		// Pulling up adds one row to reach 11, so the first page held ten.
		assertEquals(11, count(local.getRefreshableView()));
		assertEquals("宁波水磨年糕", name(local, 11));
		pull(local, false);
		// With nothing left, the count stays at 11 and a toast says so.
		assertEquals("没有更多数据", toast());
		assertEquals(11, count(local.getRefreshableView()));
		pull(local, true);
		// Pulling down goes back to the first page of ten.
		assertEquals(10, count(local.getRefreshableView()));

		PullToRefreshListView imported = list(screen, R.id.tvTag2, R.id.product_lv2);
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("智利车厘子", name(imported, 1));
		ListView rows = imported.getRefreshableView();
		rows.performItemClick(row(rows, 2), 2, 2);
		assertEquals("102", next(screen, ProductDetailActivity.class).getStringExtra("goods_id"));

		gate(screen, row(rows, 1).findViewById(R.id.product_add_shopcar));
		login();
		// The cart count starts at 2, so one more shows 3.
		SharedPreferencesUtil.leaveData(screen, "shopcar_sum", "2");
		row(rows, 1).findViewById(R.id.product_add_shopcar).performClick();
		until(() -> "已加入购物车".equals(toast()));
		assertEquals(3, badge(screen));
		// Exactly one cart row exists for member 1 and goods 101, with quantity 1.
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "101", "buy_num", "1").size());
	}

	@Test
	public void greenProductsTabsReloadAndRefusedAdd() throws Exception {
		GreenProductsActivity screen = open(GreenProductsActivity.class);
		int[] tabs = { R.id.tvTag1, R.id.tvTag2, R.id.tvTag3, R.id.tvTag4 };
		int[] ids = { R.id.product_lv1, R.id.product_lv2, R.id.product_lv3, R.id.product_lv4 };
		String[] names = { "有机菠菜", "五常大米", "散养土鸡蛋", "舟山带鱼" };
		String[] labels = { "蔬菜", "粮油", "禽蛋", "水产" };
		until(() -> screen.data4.size() == 1);
		// Tabs are visited from last to first; each shows its label and one product.
		for (int i = 3; i >= 0; i--) {
			PullToRefreshListView tab = list(screen, tabs[i], ids[i]);
			assertEquals(1, count(tab.getRefreshableView()));
			assertEquals(labels[i] + " " + names[i], text(screen, tabs[i]) + " " + name(tab, 1));
		}
		PullToRefreshListView veg = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		// Goods 204 joins class 0201 after the vegetable tab loaded. Pulling up still reports no
		// more, and only pulling down brings it in at position 2.
		StoreServer.rows("goods", "goods_id", "204").get(0).put("class_id", "0201");
		pull(veg, false);
		assertEquals("没有更多数据", toast());
		pull(veg, true);
		assertEquals("黑猪五花肉", name(veg, 2));
		veg.getRefreshableView().performItemClick(row(veg.getRefreshableView(), 2), 2, 2);
		assertEquals("204", next(screen, ProductDetailActivity.class).getStringExtra("goods_id"));

		login();
		// Changing goods 201's id leaves the shown row pointing at an id the store lacks. Adding
		// it is refused, no cart row is made and the count stays "2".
		StoreServer.rows("goods", "goods_id", "201").get(0).put("goods_id", "299");
		SharedPreferencesUtil.leaveData(screen, "shopcar_sum", "2");
		row(veg.getRefreshableView(), 1).findViewById(R.id.product_add_shopcar).performClick();
		until(() -> "商品不存在".equals(toast()));
		assertEquals(0, StoreServer.rows("cart").size());
		assertEquals("2", pref("shopcar_sum"));
	}

	@Test
	public void localSpecialtiesTabsNamedByTheStore() throws Exception {
		LocationFoodsActivity screen = open(LocationFoodsActivity.class);
		until(() -> screen.data4.size() == 1);
		String[] tabs = { "金华特产", "杭州特产", "临安特产", "宁波特产" };
		int[] tags = { R.id.tvTag1, R.id.tvTag2, R.id.tvTag3, R.id.tvTag4 };
		for (int i = 0; i < 4; i++) {
			// Tab labels come from the store's class names.
			assertEquals(tabs[i], text(screen, tags[i]));
		}
		PullToRefreshListView tea = list(screen, R.id.tvTag2, R.id.product_lv2);
		assertEquals("西湖龙井", name(tea, 1));
		pull(tea, false);
		assertEquals("没有更多数据", toast());
		ListView rows = tea.getRefreshableView();
		rows.performItemClick(row(rows, 1), 1, 1);
		assertEquals("302", next(screen, ProductDetailActivity.class).getStringExtra("goods_id"));

		// Moving classes 0303 and 0304 under parent 09 leaves a new screen two regions, and its
		// empty tabs show a placeholder.
		StoreServer.rows("classes", "id", "0303").get(0).put("parent", "09");
		StoreServer.rows("classes", "id", "0304").get(0).put("parent", "09");
		LocationFoodsActivity fewer = open(LocationFoodsActivity.class);
		until(() -> fewer.data4.size() == 1);
		assertEquals("杭州特产", text(fewer, R.id.tvTag2));
		assertEquals("暂无地区", text(fewer, R.id.tvTag3));
		assertEquals("暂无地区", text(fewer, R.id.tvTag4));
	}

	@Test
	public void freshFruitPullsKeepTheirOwnListAndDirection() throws Exception {
		FreshfruitActivity screen = open(FreshfruitActivity.class);
		PullToRefreshListView local = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> screen.data2.size() == 2);
		// Moving goods 201 into class 0102 makes the local reload differ from what was shown.
		StoreServer.rows("goods", "goods_id", "201").get(0).put("class_id", "0102");
		PullToRefreshListView imported = list(screen, R.id.tvTag2, R.id.product_lv2);
		// 本地下拉刷新还没显示，进口又上拉：本地的结果仍归本地，并换成第一页
		assertTrue(drag(local, true));
		assertTrue(drag(imported, false));
		// Both fetches finish in the background first, so both results are queued on the main
		// thread before either is handled.
		drained(FreshfruitActivity.class);
		until(() -> !local.isRefreshing() && !imported.isRefreshing());
		// Local holds the reloaded first page with goods 201 added; the imported list keeps its
		// two rows.
		assertEquals("烟台红富士苹果 赣南脐橙 有机菠菜", names(local));
		assertEquals("智利车厘子 新西兰奇异果", names(imported));
	}

	@Test
	public void greenProductsPullsKeepTheirOwnTab() throws Exception {
		GreenProductsActivity screen = open(GreenProductsActivity.class);
		PullToRefreshListView veg = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> screen.data4.size() == 1);
		// Moving goods 204 into class 0201 makes the vegetable reload differ from what was shown.
		StoreServer.rows("goods", "goods_id", "204").get(0).put("class_id", "0201");
		PullToRefreshListView grain = list(screen, R.id.tvTag2, R.id.product_lv2);
		assertTrue(drag(veg, true));
		assertTrue(drag(grain, true));
		drained(GreenProductsActivity.class);
		until(() -> !veg.isRefreshing() && !grain.isRefreshing());
		// Each tab ends with its own rows: vegetables gain goods 204 and grains stay as they were.
		assertEquals("有机菠菜 黑猪五花肉", names(veg));
		assertEquals("五常大米", names(grain));
	}

	@Test
	public void localSpecialtiesPullsKeepTheirOwnTab() throws Exception {
		LocationFoodsActivity screen = open(LocationFoodsActivity.class);
		PullToRefreshListView ham = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> screen.data4.size() == 1);
		// Moving goods 303 into class 0301 makes the first tab's reload differ from what was
		// shown.
		StoreServer.rows("goods", "goods_id", "303").get(0).put("class_id", "0301");
		PullToRefreshListView tea = list(screen, R.id.tvTag2, R.id.product_lv2);
		assertTrue(drag(ham, true));
		assertTrue(drag(tea, true));
		drained(LocationFoodsActivity.class);
		until(() -> !ham.isRefreshing() && !tea.isRefreshing());
		// The first tab gains goods 303, and the second keeps its one row.
		assertEquals("金华火腿 临安山核桃", names(ham));
		assertEquals("西湖龙井", names(tea));
	}
}
