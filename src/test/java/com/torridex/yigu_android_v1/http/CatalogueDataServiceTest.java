/*
 * Reads catalogue data through DataService without any screen. Covered are home banners and guess
 * lists, activity goods, category lists with paging, product detail, specialty and keyword search,
 * basket, recipe and news detail, timed reservations, and traceability lookups. Each test chains
 * calls, feeding an id taken from one list into the next detail call, so results follow the data
 * the store serves.
 */
package com.torridex.yigu_android_v1.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.entity.GreensEntity;
import com.torridex.yigu_android_v1.entity.HomeEntity;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.entity.SpecialEntity;

import java.util.List;

import org.junit.Test;

public class CatalogueDataServiceTest extends StandInTest {

	@Test
	public void categoryListDetailAndSearch() {
		HomeEntity home = DataService.getHomeUrl();
		assertTrue(home.getGuess().size() >= 2);
		assertEquals("2", home.getRolls().get(1).getType());
		// Banner 1 is type "2", and its img_link is the activity id whose goods list holds four
		// items.
		assertEquals(4, DataService.getActivityUrl(map("id", home.getRolls().get(1).getImg_link())).getGoods().size());
		List<ProductsEntity> fruit = DataService.getFruitListUrl(map("classId", "0102", "page", "1", "pageSize", "10"));
		assertEquals("烟台红富士苹果", fruit.get(0).getGoods_name());
		// Page 2 with pageSize 10 is empty, so class 0102 has at most ten products.
		assertEquals(0, DataService.getFruitListUrl(map("classId", "0102", "page", "2", "pageSize", "10")).size());
		assertEquals("29.90", DataService.getGoodsDetalUrl(map("goods_id", fruit.get(0).getGoods_id())).getMall_price());
		assertEquals("金华火腿", DataService.getSpecialtyList(map("classId", "0301", "page", "1")).get(0).getGoods_name());
		assertEquals("赣南脐橙", DataService.searchProductsList(map("s_key", "脐橙")).get(0).getGoods_name());
	}

	@Test
	public void basketsRecipesAndNews() {
		NextClassEntity fruit = DataService.getNextClassUrl(map("parentId", "04")).get(0);
		String sub = fruit.getNextClasses().get(0).getClass_id();
		// The basket list is keyed by a second-level class id, taken from the first child of the
		// first entry under class 04.
		BasketsEntity basket = DataService.getBasketListUrl(map("parentId", sub, "page", "1")).get(0);
		assertEquals("298.00", DataService.getBasketInfoUrl(map("id", basket.getBasket_id())).getM_amount());
		GreensEntity recipe = DataService.getRecipes(map("page", "1")).get(0);
		assertEquals(2, DataService.getRecipesInfo(map("menu_id", recipe.getGreens_id())).getGoods().size());
		GreensEntity news = DataService.getVogueList(map("page", "1")).get(0);
		assertEquals(news.getGreens_name(), DataService.getNewsInfo(map("n_id", news.getGreens_id())).getN_name());
	}

	@Test
	public void reservationsSplitByTheClock() {
		List<SpecialEntity> running = DataService.getSpecialList(map("type", "0", "page", "1", "pageSize", "6"));
		List<SpecialEntity> ended = DataService.getSpecialList(map("type", "1", "page", "1", "pageSize", "6"));
		// Type "0" returns running reservations and type "1" ended ones.
		assertEquals(2, running.size());
		assertEquals(1, ended.size());
		long rest = Long.parseLong(DataService.getSpecialInfo(map("id", running.get(1).getSpecial_id())).getRest_time());
		// rest_time is in seconds: the second running item ends between 2 days (172800) and 3 days
		// (259200) away, while an ended item's rest time is negative.
		assertTrue(rest > 2 * 24 * 3600 && rest <= 3 * 24 * 3600);
		assertTrue(DataService.getSpecialInfo(map("id", ended.get(0).getSpecial_id())).getRest_time().startsWith("-"));
	}

	@Test
	public void traceabilityOfKnownAndUnknownGoods() {
		assertEquals("智利车厘子", DataService.checkOutInfo("goods_id=101").get("goods_name"));
		// Unknown goods yield no goods_name in the trace map.
		assertNull(DataService.checkOutInfo("goods_id=999").get("goods_name"));
	}
}
