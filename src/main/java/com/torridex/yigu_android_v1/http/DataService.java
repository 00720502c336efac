/*
 * Wraps each server endpoint the shop app uses in its own static method. Each method fetches JSON
 * through JsonClient and copies its fields into entity objects or string maps. Methods that take a
 * Map hand it to JsonClient with a fixed endpoint, while methods that take a String append it
 * after a question mark as a ready-made query string. Every method returns null when JsonClient
 * yields null, so callers must tell that apart from an entity or map that comes back partly
 * filled. JSONExceptions are caught and printed rather than thrown, and the methods keep no state,
 * so they can be called in any order.
 */
package com.torridex.yigu_android_v1.http;

import android.util.Log;

import com.torridex.yigu_android_v1.entity.AddressEntity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.entity.BasketsInfoEntity;
import com.torridex.yigu_android_v1.entity.BasketsOrderListItemEntity;
import com.torridex.yigu_android_v1.entity.CollectEntity;
import com.torridex.yigu_android_v1.entity.ConsermeRecorEntity;
import com.torridex.yigu_android_v1.entity.EvaluatedEntity;
import com.torridex.yigu_android_v1.entity.GreensEntity;
import com.torridex.yigu_android_v1.entity.GreensInfoEntity;
import com.torridex.yigu_android_v1.entity.HomeEntity;
import com.torridex.yigu_android_v1.entity.ImageEntity;
import com.torridex.yigu_android_v1.entity.JiHuoCardDetailEntity;
import com.torridex.yigu_android_v1.entity.MyCardsEntity;
import com.torridex.yigu_android_v1.entity.NewsEntity;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.torridex.yigu_android_v1.entity.OrderBalanceEntity;
import com.torridex.yigu_android_v1.entity.OrderDetailEntity;
import com.torridex.yigu_android_v1.entity.OrderEntity;
import com.torridex.yigu_android_v1.entity.PayTypeEntity;
import com.torridex.yigu_android_v1.entity.ProductDetailEntity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.entity.RefundEntity;
import com.torridex.yigu_android_v1.entity.SerchCardInfoEntity;
import com.torridex.yigu_android_v1.entity.SerchCardProduct;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.entity.ShopCarItemsEntity;
import com.torridex.yigu_android_v1.entity.SpecialEntity;
import com.torridex.yigu_android_v1.entity.SpecialInfo;
import com.torridex.yigu_android_v1.entity.WordsEntity;
import com.torridex.yigu_android_v1.entity.WuliuEntity;
import com.torridex.yigu_android_v1.entity.WuliuItem;
import com.torridex.yigu_android_v1.entity.ZActivityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得各种数据的类，通过JsonClient类中的方法返回JSONObject或JSONArray对象， 然后通过
 * ((JSONObject)jsonObject).getString(String)方法获得数据
 *
 */
public class DataService extends IService{

    /**获得版本信息
     * @return
     */
    public static Map<String, String> UpdateUrl(){
        // Fetches the update descriptor with no request parameters. A null response reaches the
        // caller as null, never as an empty map.
        JSONObject udObject =  JsonClient.getJSONObject("http://ws.store.example/app/update");
        if (udObject == null) {
            return null;
        }
        // The four keys are copied in a fixed order inside one try. If the reply lacks, say, up,
        // the JSONException stops the copy and the map holds only url_android, android_version and
        // android_versionCode. Callers should check each key rather than assume all four are
        // there.
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("url_android", udObject.getString("url_android"));
            dataMap.put("android_version", udObject.getString("android_version"));
            dataMap.put("android_versionCode", udObject.getString("android_versionCode"));
            dataMap.put("up", udObject.getString("up"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**获得首页轮播图，猜你喜欢
     * @return
     */
    public static HomeEntity getHomeUrl() {
        // One request with no parameters supplies both home sections, so the server alone decides
        // what appears.
        JSONObject jsonObject = JsonClient.getJSONObject("http://ws.store.example/app/index");
        if (jsonObject == null) {
            return null;
        }
        HomeEntity homeEntity = new HomeEntity();
        try {
            // Both arrays share one try block. A missing or malformed roll array aborts before
            // guess is read, so the HomeEntity comes back with neither list set. A failure inside
            // the guess loop leaves rolls set and guess unset.
            JSONArray rollArray = jsonObject.getJSONArray("roll");
            List<ImageEntity> rolls = new ArrayList<ImageEntity>();
            for (int i=0; i<rollArray.length();i++){
                ImageEntity iamgeEntity = new ImageEntity();
                JSONObject rollObject = rollArray.getJSONObject(i);
                iamgeEntity.setGoods_id(rollObject.getString("goods_id"));
                iamgeEntity.setImg_link(rollObject.getString("img_link"));
                iamgeEntity.setImg_name(rollObject.getString("img_name"));
                iamgeEntity.setType(rollObject.getString("type"));
                // img_src is optional and becomes an empty string when absent, so image loading
                // always gets a value. goods_id, img_link, img_name and type are required, and a
                // missing one throws and ends the parse.
                if (rollObject.has("img_src")) {
                    iamgeEntity.setImg_src(rollObject.getString("img_src"));
                }else {
                    iamgeEntity.setImg_src("");
                }
                rolls.add(iamgeEntity);
            }
            homeEntity.setRolls(rolls);

            JSONArray guessArray = jsonObject.getJSONArray("guess");
            List<ImageEntity> guess = new ArrayList<ImageEntity>();
            for (int i=0; i<guessArray.length();i++){
                ImageEntity iamgeEntity = new ImageEntity();
                JSONObject guessObject = guessArray.getJSONObject(i);
                iamgeEntity.setGoods_id(guessObject.getString("goods_id"));
                iamgeEntity.setImg_link(guessObject.getString("img_link"));
                iamgeEntity.setImg_name(guessObject.getString("img_name"));
                iamgeEntity.setType(guessObject.getString("type"));
                // Same optional-image rule as the roll loop. The two loops build identical
                // ImageEntity objects from differently named arrays.
                if (guessObject.has("img_src")) {
                    iamgeEntity.setImg_src(guessObject.getString("img_src"));
                }else {
                    iamgeEntity.setImg_src("");
                }

                guess.add(iamgeEntity);
            }
            homeEntity.setGuess(guess);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The entity is returned even after a caught JSONException, so a non-null result does not
        // mean both lists were filled.
        return homeEntity;
    }

    /**获得水果商品
     * @return
     */
    public static List<ProductsEntity> getFruitListUrl(Map<String, String> params) {
        // params goes to JsonClient unchanged. The method adds no keys of its own, so any filter
        // the server needs must come from the caller.
        JSONArray fruitArray = JsonClient.getJSONArray("http://ws.store.example/app/fruitList", params);
        if (fruitArray == null) {
            return null;
        }
        List<ProductsEntity> fruitLists = new ArrayList<ProductsEntity>();
        // Each item has its own try, and add() is the last statement inside it. An item missing
        // any required field is therefore skipped while the rest still parse. For three items
        // where the second lacks retail_price, the list holds two.
        for (int i=0; i<fruitArray.length();i++) {
            try {
                ProductsEntity product = new ProductsEntity();
                JSONObject fruitObject = fruitArray.getJSONObject(i);
                product.setGoods_id(fruitObject.getString("goods_id"));
                product.setGoods_name(fruitObject.getString("goods_name"));
                // The server's mall_price and retail_price are stored through the goods_ prefixed
                // setters. goods_img is the only optional field and defaults to an empty string.
                product.setGoods_mall_price(fruitObject.getString("mall_price"));
                product.setGoods_retail_price(fruitObject.getString("retail_price"));
                if (fruitObject.has("goods_img")) {
                    product.setGoods_icon(fruitObject.getString("goods_img"));
                }else {
                    product.setGoods_icon("");
                }
                fruitLists.add(product);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return fruitLists;
    }

    /**获得商品详情
     * @param params
     * @return
     */
    public static ProductDetailEntity getGoodsDetalUrl(Map<String, String> params) {

        // The JSON root here is the product itself, not a wrapper object or an array.
        JSONObject jsonObject = JsonClient.getJSONObject("http://ws.store.example/app/goods", params);
        if (jsonObject == null) {
            return null;
        }
        ProductDetailEntity prodect = new ProductDetailEntity();
        // Fields are set in order inside one try. A reply without goods_desc keeps the id, name,
        // prices and image already copied but leaves desc and goods_unit unset. The entity is
        // returned either way.
        try {
            prodect.setGoods_id(jsonObject.getString("goods_id"));
            prodect.setGoods_name(jsonObject.getString("goods_name"));
            prodect.setMall_price(jsonObject.getString("mall_price"));
            prodect.setRetail_price(jsonObject.getString("retail_price"));
            if (jsonObject.has("goods_img")) {
                prodect.setGoods_img(jsonObject.getString("goods_img"));
            }else {
                prodect.setGoods_img("");
            }
            prodect.setGoods_desc(jsonObject.getString("goods_desc"));
            prodect.setGoods_unit(jsonObject.getString("goods_unit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return prodect;
    }

    /**获得一级分类
     * @param params
     * @return
     */
    public static List<NextClassEntity> getNextClassUrl(Map<String, String> params) {
        // Top-level categories come back as an array, and each carries a nested next array of
        // subcategories.
        JSONArray classArray = JsonClient.getJSONArray("http://ws.store.example/app/nextClass", params);
        if (classArray == null){
            return null;
        }
        List<NextClassEntity> listsData = new ArrayList<NextClassEntity>();
        // add() sits after the try here, so a category whose JSON breaks part way is still added
        // with only the fields set before the failure. The list length always equals the array
        // length, unlike getFruitListUrl.
        for (int i=0; i<classArray.length(); i++){
            NextClassEntity nextClass = new NextClassEntity();
            try {
                JSONObject classObject = classArray.getJSONObject(i);
                nextClass.setClass_id(classObject.getString("id"));
                if (classObject.has("icon")) {
                    nextClass.setClass_icon(classObject.getString("icon"));
                }else {
                    nextClass.setClass_icon("");
                }
                nextClass.setClass_name(classObject.getString("name"));

                // The next array is required. A category without it throws here and is added with
                // id, icon and name, but setNextClasses is never called for it.
                JSONArray nextArray = classObject.getJSONArray("next");
                List<NextClassEntity> nextlist = new ArrayList<NextClassEntity>();
                // Subcategories use the same id, name and optional icon mapping as their parent,
                // with no further nesting. An exception in any child skips setNextClasses, so the
                // whole child list is lost for that parent.
                for (int j=0; j<nextArray.length();j++){
                    NextClassEntity next = new NextClassEntity();
                    JSONObject nextObject = nextArray.getJSONObject(j);
                    next.setClass_id(nextObject.getString("id"));
                    next.setClass_name(nextObject.getString("name"));
                    if (nextObject.has("icon")) {
                        next.setClass_icon(nextObject.getString("icon"));
                    }else {
                        next.setClass_icon("");
                    }

                    nextlist.add(next);
                }
                nextClass.setNextClasses(nextlist);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            listsData.add(nextClass);
        }

        return listsData;
    }

    /**获得精彩果篮
     * @param params
     * @return
     */
    public static List<BasketsEntity> getBasketListUrl(Map<String, String> params) {
        // Basket entries map m_ prefixed server fields onto basket_ setters. m_id is stored as the
        // basket id, m_amount as price, m_period as times and m_frequ as number, while the plain
        // id goes to setId.
        JSONArray basketsArray = JsonClient.getJSONArray("http://ws.store.example/app/basketList", params);
        if (basketsArray == null) {
            return null;
        }
        List<BasketsEntity>listsData = new ArrayList<BasketsEntity>();
        // Each entity is added after its try, so the result has one entry per array element even
        // when an element is incomplete.
        for (int i=0; i<basketsArray.length(); i++) {
            BasketsEntity basket = new BasketsEntity();
            try {
                JSONObject basketsObject = basketsArray.getJSONObject(i);
                basket.setId(basketsObject.getString("id"));
                basket.setBasket_id(basketsObject.getString("m_id"));
                basket.setBasket_name(basketsObject.getString("m_name"));
                basket.setBasket_price(basketsObject.getString("m_amount"));
                basket.setBasket_times(basketsObject.getString("m_period"));
                basket.setBasket_no(basketsObject.getString("m_frequ"));

                if (basketsObject.has("m_img")) {
                    basket.setBasket_icon(basketsObject.getString("m_img"));
                } else {
                    basket.setBasket_icon("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            listsData.add(basket);
        }

        return listsData;
    }

    /**精彩果篮详情
     * @param params
     * @return
     */
    public static BasketsInfoEntity getBasketInfoUrl(Map<String, String> params) {
        // The detail reply keeps the m_ names, and they go straight onto BasketsInfoEntity
        // setters, unlike the list, which renames them.
        JSONObject basketsInfoObject =  JsonClient.getJSONObject("http://ws.store.example/app/basketInfo", params);
        if (basketsInfoObject == null) {
            return null;
        }
        BasketsInfoEntity basketsInfo = new BasketsInfoEntity();

        // m_img is the only optional field. m_remark is read last, so a reply without it still
        // returns an entity with every other field set.
        try {
            basketsInfo.setM_id(basketsInfoObject.getString("m_id"));
            basketsInfo.setM_name(basketsInfoObject.getString("m_name"));
            basketsInfo.setM_period(basketsInfoObject.getString("m_period"));
            basketsInfo.setM_frequ(basketsInfoObject.getString("m_frequ"));
            basketsInfo.setM_times(basketsInfoObject.getString("m_times"));
            basketsInfo.setRetail_price(basketsInfoObject.getString("retail_price"));
            basketsInfo.setM_amount(basketsInfoObject.getString("m_amount"));
            if (basketsInfoObject.has("m_img")) {
                basketsInfo.setM_img(basketsInfoObject.getString("m_img"));
            }else {
                basketsInfo.setM_img("");
            }
            basketsInfo.setM_remark(basketsInfoObject.getString("m_remark"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basketsInfo;
    }

    /**获得食谱
     * @param params
     * @return
     */
    public static List<GreensEntity> getRecipes(Map<String, String> params) {
        // Recipe list entries reuse GreensEntity, with menu_img, menu_name and id filling its
        // icon, name and id.
        JSONArray greensArray = JsonClient.getJSONArray("http://ws.store.example/app/recipes", params);
        if (greensArray == null) {
            return null;
        }
        List<GreensEntity> greenslist = new ArrayList<GreensEntity>();
        // One entity is added per array element even when parsing fails. Because id is read after
        // menu_name, a missing menu_name leaves both name and id unset but keeps the icon.
        for (int i=0; i<greensArray.length(); i++) {
            GreensEntity greens = new GreensEntity();
            try {
                JSONObject greensObject = greensArray.getJSONObject(i);
                if (greensObject.has("menu_img")) {
                    greens.setGreens_icon(greensObject.getString("menu_img"));
                } else {
                    greens.setGreens_icon("");
                }

                greens.setGreens_name(greensObject.getString("menu_name"));
                greens.setGreens_id(greensObject.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            greenslist.add(greens);
        }

        return greenslist;
    }

    /**食谱详情
     * @param params
     * @return
     */
    public static GreensInfoEntity getRecipesInfo(Map<String, String> params) {
        // The recipe detail combines the recipe text with the goods it lists.
        JSONObject greensInfoObject = JsonClient.getJSONObject("http://ws.store.example/app/menuInfo", params);
        if (greensInfoObject == null) {
            return null;
        }
        GreensInfoEntity menuInfo = new GreensInfoEntity();
        try {
            menuInfo.setMenu_id(greensInfoObject.getString("id"));
            menuInfo.setMenu_name(greensInfoObject.getString("menu_name"));
            menuInfo.setMenu_info(greensInfoObject.getString("menu_info"));
            // menu_img is read with getString here, so unlike in the list it is required. Its
            // absence aborts before roundup, num and the goods list are read.
            menuInfo.setMenu_img(greensInfoObject.getString("menu_img"));
            menuInfo.setMenu_roundup(greensInfoObject.getString("roundup"));
            menuInfo.setCollect_num(greensInfoObject.getString("num"));

            // Goods here also carry goods_standard, which the plain product lists never read. One
            // bad goods entry throws out of the loop, so setGoods is skipped and the recipe
            // returns with no goods list.
            JSONArray goodsArray = greensInfoObject.getJSONArray("goods");
            List<ProductsEntity> goods = new ArrayList<ProductsEntity>();
            for (int i=0; i<goodsArray.length();i++){
                ProductsEntity product = new ProductsEntity();
                JSONObject goodsObject = goodsArray.getJSONObject(i);
                product.setGoods_id(goodsObject.getString("goods_id"));
                if (goodsObject.has("goods_img")) {
                    product.setGoods_icon(goodsObject.getString("goods_img"));
                }else {
                    product.setGoods_icon("");
                }
                product.setGoods_name(goodsObject.getString("goods_name"));
                product.setGoods_mall_price(goodsObject.getString("mall_price"));
                product.setGoods_retail_price(goodsObject.getString("retail_price"));
                product.setGoods_standard(goodsObject.getString("goods_standard"));

                goods.add(product);
            }

            menuInfo.setGoods(goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuInfo;
    }

    /**获得时尚蔬果列表
     * @param params
     * @return
     */
    public static List<GreensEntity> getVogueList(Map<String, String> params) {
        // n_id, n_img and n_name are mapped onto the same GreensEntity the recipe list uses.
        JSONArray vogueArray = JsonClient.getJSONArray("http://ws.store.example/app/vogueList", params);
        if (vogueArray == null) {
            return null;
        }
        List<GreensEntity> voguelist = new ArrayList<GreensEntity>();
        // Entries are added after their try, giving one per array element whatever the parse
        // errors.
        for (int i=0; i<vogueArray.length(); i++) {
            GreensEntity vogues = new GreensEntity();

            try {
                JSONObject vogueObject = vogueArray.getJSONObject(i);
                vogues.setGreens_id(vogueObject.getString("n_id"));
                if (vogueObject.has("n_img")) {
                    vogues.setGreens_icon(vogueObject.getString("n_img"));
                }else {
                    vogues.setGreens_icon("");
                }
                vogues.setGreens_name(vogueObject.getString("n_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            voguelist.add(vogues);
        }

        return voguelist;
    }

    /**获得新闻详情
     * @param params
     * @return
     */
    public static NewsEntity getNewsInfo(Map<String, String> params) {
        // The detail reply is one object of n_ fields. n_img is optional, while n_content and
        // roundup are required and read last.
        JSONObject newsInfoObject = JsonClient.getJSONObject("http://ws.store.example/app/newsInfo", params);
        if (newsInfoObject == null) {
            return null;
        }
        NewsEntity newsInfo = new NewsEntity();

        // A missing n_content keeps id, name and image but leaves content and roundup unset on the
        // returned entity.
        try {
            newsInfo.setN_id(newsInfoObject.getString("n_id"));
            newsInfo.setN_name(newsInfoObject.getString("n_name"));
            if (newsInfoObject.has("n_img")) {
                newsInfo.setN_img(newsInfoObject.getString("n_img"));
            }else {
                newsInfo.setN_img("");
            }

            newsInfo.setN_content(newsInfoObject.getString("n_content"));
            newsInfo.setRoundup(newsInfoObject.getString("roundup"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newsInfo;
    }

    /**获得限时抢购列表
     * @param params
     * @return
     */
    public static List<SpecialEntity> getSpecialList(Map<String, String> params) {
        // Each flash-sale entry carries both its own id and a goods id, plus tuan_price alongside
        // retail_price.
        JSONArray specialArray = JsonClient.getJSONArray("http://ws.store.example/app/specialList", params);
        if (specialArray == null) {
            return null;
        }
        List<SpecialEntity> specialList = new ArrayList<SpecialEntity>();
        // The entity is added even when fields are missing. A missing goods_name, for instance,
        // keeps the two ids and the image but leaves ordered_num, retail_price, short_desc and
        // tuan_price unset.
        for (int i=0; i<specialArray.length(); i++) {
            SpecialEntity special = new SpecialEntity();

            try {
                JSONObject specialObject = specialArray.getJSONObject(i);
                special.setSpecial_id(specialObject.getString("id"));
                special.setGoods_id(specialObject.getString("goods_id"));
                if (specialObject.has("goods_img")) {
                    special.setGoods_img(specialObject.getString("goods_img"));
                }else {
                    special.setGoods_img("");
                }
                special.setGoods_name(specialObject.getString("goods_name"));
                special.setOrdered_num(specialObject.getString("ordered_num"));
                special.setRetail_price(specialObject.getString("retail_price"));
                special.setShort_desc(specialObject.getString("short_desc"));
                special.setTuan_price(specialObject.getString("tuan_price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            specialList.add(special);
        }

        return specialList;
    }

    /**获得限时抢购详情
     * @param params
     * @return
     */
    public static  SpecialInfo getSpecialInfo(Map<String, String> params) {
        // The detail reply includes the server's now value and end_date. Both are kept as raw
        // strings, and no time arithmetic happens here.
        JSONObject specialInfoObject = JsonClient.getJSONObject("http://ws.store.example/app/specialgoods", params);
        if (specialInfoObject == null) {
            return null;
        }
        SpecialInfo specialInfo = new SpecialInfo();

        try {
            specialInfo.setGoods_id(specialInfoObject.getString("goods_id"));
            if (specialInfoObject.has("goods_img")) {
                specialInfo.setGoods_img(specialInfoObject.getString("goods_img"));
            }else {
                specialInfo.setGoods_img("");
            }
            specialInfo.setGoods_name(specialInfoObject.getString("goods_name"));
            // The server's ordered_num is stored through setOrder_num, while the list stores the
            // same key through setOrdered_num.
            specialInfo.setOrder_num(specialInfoObject.getString("ordered_num"));
            specialInfo.setRest_time(specialInfoObject.getString("rest_time"));
            specialInfo.setRetail_price(specialInfoObject.getString("retail_price"));
            specialInfo.setTuan_price(specialInfoObject.getString("tuan_price"));
            specialInfo.setSend_desc(specialInfoObject.getString("send_desc"));
            specialInfo.setGoods_detail(specialInfoObject.getString("goods_detail"));
            specialInfo.setShort_desc(specialInfoObject.getString("short_desc"));
            specialInfo.setNow_time(specialInfoObject.getString("now"));
            // end_date is read last, so any earlier missing field leaves it unset even when the
            // reply contains it.
            specialInfo.setEnd_time(specialInfoObject.getString("end_date"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return specialInfo;
    }

    /**获得分类栏名称
     * @param params
     * @return
     */
    public static List<NextClassEntity> getTuTeClass(Map<String, String> params) {
        // Hits the same endpoint as getNextClassUrl with the caller's params, but keeps only id
        // and name and ignores icons and the nested next array.
        JSONArray classArray = JsonClient.getJSONArray("http://ws.store.example/app/nextClass", params);
        if (classArray == null){
            return null;
        }
        List<NextClassEntity> tuteLists = new ArrayList<NextClassEntity>();
        // Here add() is inside the try, so a category missing id or name is omitted rather than
        // half filled.
        for (int i=0; i<classArray.length(); i++){
            try {
                NextClassEntity classs = new NextClassEntity();
                JSONObject classObject = classArray.getJSONObject(i);
                classs.setClass_id(classObject.getString("id"));
                classs.setClass_name(classObject.getString("name"));

                tuteLists.add(classs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tuteLists;
    }

    /**获得特特卖列表
     * @param params
     * @return
     */
    public static List<ProductsEntity> getSpecialtyList(Map<String, String> params) {
        // Specialty products use the same ProductsEntity mapping as the fruit list. Entries are
        // added after the try, though, so incomplete items stay in the list.
        JSONArray specialtyArray = JsonClient.getJSONArray("http://ws.store.example/app/specialtyList", params);
        if (specialtyArray == null) {
            return null;
        }
        List<ProductsEntity> datas = new ArrayList<ProductsEntity>();
        for (int i=0; i<specialtyArray.length(); i++) {
            ProductsEntity product = new ProductsEntity();
            try {
                JSONObject specialtyObject = specialtyArray.getJSONObject(i);
                product.setGoods_id(specialtyObject.getString("goods_id"));
                if (specialtyObject.has("goods_img")) {
                    product.setGoods_icon(specialtyObject.getString("goods_img"));
                }else {
                    product.setGoods_icon("");
                }
                product.setGoods_name(specialtyObject.getString("goods_name"));
                product.setGoods_mall_price(specialtyObject.getString("mall_price"));
                product.setGoods_retail_price(specialtyObject.getString("retail_price"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            datas.add(product);
        }

        return datas;
    }

    /**搜索商品
     * @param params
     * @return
     */
    public static List<ProductsEntity> searchProductsList(Map<String, String> params) {
        // Parsing matches getSpecialtyList field for field; only the endpoint differs.
        JSONArray specialtyArray = JsonClient.getJSONArray("http://ws.store.example/app/search", params);
        if (specialtyArray == null) {
            return null;
        }
        List<ProductsEntity> datas = new ArrayList<ProductsEntity>();
        for (int i=0; i<specialtyArray.length(); i++) {
            ProductsEntity product = new ProductsEntity();
            try {
                JSONObject specialtyObject = specialtyArray.getJSONObject(i);
                product.setGoods_id(specialtyObject.getString("goods_id"));
                if (specialtyObject.has("goods_img")) {
                    product.setGoods_icon(specialtyObject.getString("goods_img"));
                }else {
                    product.setGoods_icon("");
                }
                product.setGoods_name(specialtyObject.getString("goods_name"));
                product.setGoods_mall_price(specialtyObject.getString("mall_price"));
                product.setGoods_retail_price(specialtyObject.getString("retail_price"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As in getSpecialtyList, every array element yields a product, filled or not.
            datas.add(product);
        }

        return datas;
    }

    /**活动
     * @param params
     * @return
     */
    public static ZActivityEntity getActivityUrl(Map<String, String> params){
        // The activity reply combines page artwork with a goods list. title, act_img, top_img, bg,
        // bottom_img and end_date are required.
        JSONObject jo = JsonClient.getJSONObject("http://ws.store.example/app/activityInfo", params);
        if (jo == null) {
            return null;
        }
        ZActivityEntity zActivity = new ZActivityEntity();
        try {
            zActivity.setTitle(jo.getString("title"));
            zActivity.setAct_img(jo.getString("act_img"));
            zActivity.setTop_img(jo.getString("top_img"));
            zActivity.setBg(jo.getString("bg"));
            zActivity.setBottom_img(jo.getString("bottom_img"));
            // remark and start_date are optional. Unlike the image fields elsewhere, they are left
            // unset rather than replaced by an empty string when absent.
            if (jo.has("remark")) {
                zActivity.setRemark(jo.getString("remark"));
            }
            if (jo.has("start_date")) {
                zActivity.setStart_date(jo.getString("start_date"));
            }
            zActivity.setEnd_date(jo.getString("end_date"));
            // Goods are parsed into ProductDetailEntity, filling only id, name, image and the two
            // prices, so desc and unit stay unset. A bad goods entry aborts the loop and skips
            // setGoods.
            JSONArray goodsArray = jo.getJSONArray("goods");
            List<ProductDetailEntity> goods = new ArrayList<ProductDetailEntity>();
            for (int i=0; i<goodsArray.length();i++){
                ProductDetailEntity product = new ProductDetailEntity();
                JSONObject goodObject = goodsArray.getJSONObject(i);
                if (goodObject.has("goods_img")) {
                    product.setGoods_img(goodObject.getString("goods_img"));
                } else {
                    product.setGoods_img("");
                }

                product.setGoods_id(goodObject.getString("goods_id"));
                product.setGoods_name(goodObject.getString("goods_name"));
                product.setMall_price(goodObject.getString("mall_price"));
                product.setRetail_price(goodObject.getString("retail_price"));

                goods.add(product);
            }
            zActivity.setGoods(goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zActivity;
    }

    /**登录
     * @param params
     * @return
     */
    public static Map<String, String> LoginUrl(Map<String, String> params) {
        // Login, registration and password change call https endpoints, while the other methods
        // here use http.
        JSONObject jo = JsonClient.getJSONObject("https://ws.store.example/app/login", params);
        if (jo == null) {
            return null;
        }
        Map<String, String> loginData = new HashMap<String, String>();
        // All four keys are read unconditionally. A reply carrying only status and msg therefore
        // throws at m_id, and the map holds just status and msg.
        try {
            loginData.put("status", jo.getString("status"));
            loginData.put("msg", jo.getString("msg"));
            loginData.put("m_id", jo.getString("m_id"));
            loginData.put("m_name", jo.getString("m_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginData;
    }

    /**注册url
     * @param params
     * @return
     */
    public static Map<String, String> RegisterUrl(Map<String, String> params) {
        // Registration copies the same four keys in the same order as login, so the same
        // partial-map rule applies.
        JSONObject jo = JsonClient.getJSONObject("https://ws.store.example/app/loginreg", params);
        if (jo == null) {
            return null;
        }
        Map<String, String> registerData = new HashMap<String, String>();
        try {
            registerData.put("status", jo.getString("status"));
            registerData.put("msg", jo.getString("msg"));
            registerData.put("m_id", jo.getString("m_id"));
            registerData.put("m_name", jo.getString("m_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return registerData;
    }

    /**获取短信验证码
     * @param params
     * @return
     */
    public static Map<String, String> getSMSUrl(Map<String, String> params) {
        // Only status and msg are copied from the reply.
        JSONObject jo = JsonClient.getJSONObject("http://ws.store.example/app/s_letter", params);
        if (jo == null) {
            return null;
        }
        Map<String, String> smsData = new HashMap<String, String>();
        try {
            smsData.put("status", jo.getString("status"));
            smsData.put("msg", jo.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return smsData;
    }

    /**获取用户信息
     * @param params
     * @return
     */
    public static Map<String, String> getMenberInfoUrl(Map<String, String> params) {
        // balance and score stay strings, and no numeric parsing happens here.
        JSONObject jo = JsonClient.getJSONObject("http://ws.store.example/app/meminfo", params);
        if (jo == null) {
            return null;
        }
        Map<String, String> infoData = new HashMap<String, String>();
        try {
            infoData.put("membername", jo.getString("membername"));
            infoData.put("balance", jo.getString("balance"));
            infoData.put("score", jo.getString("score"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoData;
    }

    /**获取订单列表
     * @param url
     * @return
     */
    public static List<OrderEntity> getOrderList(String url){
        // The caller's string is appended as-is after a question mark, and this method does not
        // encode it.
        JSONArray ordersArray = JsonClient.getJSONArray("http://www.store.example/app/orderList.action?"+url);
        if (ordersArray == null) {
            return null;
        }
        List<OrderEntity> orderLists = new ArrayList<OrderEntity>();
        for (int i=0; i<ordersArray.length(); i++){
            OrderEntity order = new OrderEntity();
            try {
                // Each array element wraps an order object and a sibling detailList array. Header
                // fields come from the first and line items from the second.
                JSONObject ordersObject = ordersArray.getJSONObject(i);
                JSONObject orderObject = ordersObject.getJSONObject("order");

                    order.setOrder_id(orderObject.getString("order_id"));
                    order.setPay_money(orderObject.getString("pay_money"));
                    order.setOrder_state(orderObject.getString("order_state"));
                    order.setSend_type(orderObject.getString("send_type"));
                    order.setPay_type(orderObject.getString("pay_type"));
                    // is_refund is optional and defaults to an empty string, while the other five
                    // header fields are required.
                    if (orderObject.has("is_refund")) {
                        order.setIs_refund(orderObject.getString("is_refund"));
                    }else {
                        order.setIs_refund("");
                    }

                    // Line items reuse ShopCarEntity, with goods_id, goods_img, goods_name,
                    // buy_num, order_price and sum_price filling its m prefixed fields. A bad line
                    // item aborts this order's loop, so the order is added without products.
                    JSONArray orderArray = ordersObject.getJSONArray("detailList");
                    List<ShopCarEntity> products = new ArrayList<ShopCarEntity>();
                    for (int j=0; j<orderArray.length(); j++){
                        ShopCarEntity product = new ShopCarEntity();
                        JSONObject productObject = orderArray.getJSONObject(j);
                        product.setmId(productObject.getString("goods_id"));
                        if (productObject.has("goods_img")) {
                            product.setmIcon(productObject.getString("goods_img"));
                        }else {
                            product.setmIcon("");
                        }
                        product.setmName(productObject.getString("goods_name"));
                        product.setmNumber(productObject.getString("buy_num"));
                        product.setmPrice(productObject.getString("order_price"));
                        product.setmTotal(productObject.getString("sum_price"));

                        products.add(product);
                    }
                    order.setProducts(products);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Orders are added after the try, so every array element yields an OrderEntity even
            // when its JSON is incomplete.
            orderLists.add(order);
        }

        return orderLists;
    }

    /**获得订单详情
     * @param url
     * @return
     */
    public static OrderDetailEntity getOrderDetail(String url){
        // The order detail reply puts detailList, order and either take or send at the top level
        // of a single object.
        JSONObject orderInfoObject = JsonClient.getJSONObject("http://www.store.example/app/order.action?"+url);
        if (orderInfoObject == null) {
            return null;
        }
        OrderDetailEntity orderInfo = new OrderDetailEntity();

        try {
            // Line items are parsed before the order header. A missing detailList therefore aborts
            // everything, and the entity returns with no fields set.
            JSONArray detailListArray = orderInfoObject.getJSONArray("detailList");
            List<ShopCarEntity> products = new ArrayList<ShopCarEntity>();
            for (int i=0; i<detailListArray.length(); i++){
                ShopCarEntity product = new ShopCarEntity();
                JSONObject detailListObject = detailListArray.getJSONObject(i);
                product.setmId(detailListObject.getString("goods_id"));
                product.setmName(detailListObject.getString("goods_name"));
                if (detailListObject.has("goods_img")) {
                    product.setmIcon(detailListObject.getString("goods_img"));
                }else {
                    product.setmIcon("");
                }
                product.setmPrice(detailListObject.getString("order_price"));
                product.setmTotal(detailListObject.getString("sum_price"));
                product.setmNumber(detailListObject.getString("buy_num"));

                products.add(product);
            }
            orderInfo.setProducts(products);
            JSONObject orderObject = orderInfoObject.getJSONObject("order");
            orderInfo.setOrder_id(orderObject.getString("order_id"));
            orderInfo.setOrder_state(orderObject.getString("order_state"));
            orderInfo.setPay_state(orderObject.getString("pay_state"));
            orderInfo.setPay_type(orderObject.getString("pay_type"));
            orderInfo.setSend_type(orderObject.getString("send_type"));
            orderInfo.setSend_addr_id(orderObject.getString("send_addr_id"));
            orderInfo.setRemark(orderObject.getString("order_remark"));
            // payment is optional and has a second key as fallback. When neither key is present,
            // the payment field is left unset.
            if (orderObject.has("payment")) {
                orderInfo.setPayment(orderObject.getString("payment"));
            }else if (orderObject.has("999")){
                orderInfo.setPayment(orderObject.getString("999"));
            }
            orderInfo.setPay_money(orderObject.getString("pay_money"));
            orderInfo.setSend_fee(orderObject.getString("send_fee"));
            orderInfo.setCard_fee(orderObject.getString("card_fee"));
            orderInfo.setPack_fee(orderObject.getString("pack_fee"));
            orderInfo.setIn_date(orderObject.getString("in_date"));
            orderInfo.setSend_date(orderObject.getString("send_date"));
            // send_type chooses where the contact details come from. With "0", name and mobile are
            // read from take. With "1", name, mobile, the province, area and city codes and the
            // address are read from send. Any other value leaves all of these unset.
            if (orderObject.getString("send_type").equals("0")){
                JSONObject takeObject = orderInfoObject.getJSONObject("take");
                orderInfo.setMember_name(takeObject.getString("take_name"));
                orderInfo.setMobile(takeObject.getString("take_mobile"));
            }
            // The two checks are independent ifs, but send_type cannot equal both strings, so at
            // most one branch runs.
            if (orderObject.getString("send_type").equals("1")){
                JSONObject sendObject = orderInfoObject.getJSONObject("send");
                orderInfo.setMember_name(sendObject.getString("member_name"));
                orderInfo.setMobile(sendObject.getString("mobile"));
                orderInfo.setProvince_code(sendObject.getString("province_code"));
                orderInfo.setArea_code(sendObject.getString("area_code"));
                orderInfo.setCity_code(sendObject.getString("city_code"));
                orderInfo.setAddress(sendObject.getString("address"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderInfo;
    }

    /**添加购物车
     * @param params
     * @return
     */
    public static Map<String, String> AddShopCarUrl(Map<String, String> params) {
        // Adds a single product to the cart. The reply is reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/addCart", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**果篮购物车
     * @param params
     * @return
     */
    public static Map<String, String> AddBatShopCarUrl(Map<String, String> params) {
        // Reply parsing matches AddShopCarUrl; only the endpoint differs.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/addBatCart", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**加入果篮购物车
     * @param url
     * @return
     */
    public static Map<String, String> AddBasketUrl(String url) {
        // Besides status and msg, this reply carries an id, which is read last. A reply without id
        // yields a map with only status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/addBasket.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
            dataMap.put("id", addObject.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**获取购物车
     * @param params
     * @return
     */
    public static List<ShopCarItemsEntity> getShopCarLists(Map<String, String> params){
        // Cart rows hold the row id and quantity at the top level and the product data in a nested
        // goods object.
        JSONArray carsArray = JsonClient.getJSONArray("http://ws.store.example/app/cartList", params);
        if (carsArray == null) {
            return null;
        }
        List<ShopCarItemsEntity> shopCarLists = new ArrayList<ShopCarItemsEntity>();
        for (int i=0; i<carsArray.length(); i++){
            ShopCarItemsEntity shopCarItem = new ShopCarItemsEntity();
            try {
                JSONObject carsObject = carsArray.getJSONObject(i);
                shopCarItem.setCar_id(carsObject.getString("id"));
                // cart_goods is stored as the goods id, separate from id, which is stored as the
                // cart row id.
                shopCarItem.setGoods_id(carsObject.getString("cart_goods"));
                shopCarItem.setBuy_num(carsObject.getString("buy_num"));

                // A missing goods object or a missing required goods field throws before add(), so
                // that cart row is left out. goods_img alone is optional.
                JSONObject goodsObject = carsObject.getJSONObject("goods");
                shopCarItem.setGoods_name(goodsObject.getString("goods_name"));
                shopCarItem.setMall_price(goodsObject.getString("mall_price"));
                shopCarItem.setRetail_price(goodsObject.getString("retail_price"));
                if (goodsObject.has("goods_img")) {
                    shopCarItem.setGoods_img(goodsObject.getString("goods_img"));
                }else {
                    shopCarItem.setGoods_img("");
                }

                shopCarLists.add(shopCarItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return shopCarLists;
    }

    /**删除购物车
     * @param params
     * @return
     */
    public static Map<String, String> DelShopCarUrl(Map<String, String> params) {
        // Removes from the cart, with the same status and msg reply shape as the add methods.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/delCart", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**获得收货地址列表
     * @param url
     * @return
     */
    public static List<AddressEntity> getAddressList(String url) {
        // Address entries map province, city and area onto the code setters and receiver_phone
        // onto the tel setter. Every field is required.
        JSONArray addsArray = JsonClient.getJSONArray("http://www.store.example/app/addrList.action?"+url);
        if (addsArray == null) {
            return null;
        }
        List<AddressEntity> addressLists = new ArrayList<AddressEntity>();
        for (int i=0; i<addsArray.length(); i++){
            AddressEntity address = new AddressEntity();
            try {
                JSONObject addObject = addsArray.getJSONObject(i);
                address.setReceiver_id(addObject.getString("receiver_id"));
                address.setReceiver_name(addObject.getString("receiver_name"));
                address.setReceiver_mobile(addObject.getString("receiver_mobile"));
                address.setProvince_code(addObject.getString("province"));
                address.setCity_code(addObject.getString("city"));
                address.setArea_code(addObject.getString("area"));
                address.setAddress(addObject.getString("address"));
                address.setIs_default(addObject.getString("is_default"));
                address.setReceiver_tel(addObject.getString("receiver_phone"));
                // add() is the last step in the try, so an address missing any field,
                // receiver_phone included, is dropped from the list.
                addressLists.add(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return addressLists;
    }

    /**添加or编辑收货地址
     * @param url
     * @return
     */
    public static Map<String, String> addAddress(String url) {
        // One endpoint serves both adding and editing. Which one happens depends only on the query
        // string the caller builds.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/addrForm.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**设为默认地址
     * @param url
     * @return
     */
    public static Map<String, String> setDefaultAddress(String url) {
        // Marks an address as default. Only status and msg are returned, so the caller must
        // refetch the list to see the change.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/addrDefault.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**删除地址
     * @param url
     * @return
     */
    public static Map<String, String> delAddress(String url) {
        // Deletes an address, with the same status and msg reply as the other address writes.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/delAddr.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**获得结算订单详情
     * @param url
     * @return
     */
    public static OrderBalanceEntity balanceInfo(String url) {
        // The checkout summary keeps count and sum_money as strings. pay_type is an object of id
        // to name pairs, and address is a single delivery address.
        JSONObject balanceObject = JsonClient.getJSONObject("http://www.store.example/app/cartConfirm.action?"+url);
        if (balanceObject == null) {
            return null;
        }
        OrderBalanceEntity balanceInfo = new OrderBalanceEntity();
        try {
            balanceInfo.setCount(balanceObject.getString("count"));
            balanceInfo.setSum_money(balanceObject.getString("sum_money"));
            // optJSONObject yields null when pay_type is absent or not an object. pay_type then
            // stays an empty list instead of failing the parse.
            JSONObject payTypeObject = balanceObject.optJSONObject("pay_type");
            List<PayTypeEntity> pay_type = new ArrayList<PayTypeEntity>();
            if (payTypeObject != null) {
                // Each key becomes a pay id and its string value the display name. For
                // {"1":"A","2":"B"} the list gets two entries with ids 1 and 2, in the order
                // keys() returns them.
                for (Iterator<?> it = payTypeObject.keys(); it.hasNext();) {
                    PayTypeEntity payType = new PayTypeEntity();
                    String key=it.next().toString();
                    String value=payTypeObject.getString(key);
                    payType.setPay_id(key);
                    payType.setPay_name(value);
                    pay_type.add(payType);
                }
            }
            balanceInfo.setPay_type(pay_type);

            // getJSONObject throws JSONException when address is absent, which ends the parse
            // before setAddress. The returned entity then has count, sum_money and pay_type but no
            // address.
            JSONObject addressObject = balanceObject.getJSONObject("address");
            AddressEntity address = new AddressEntity();
            if (addressObject != null) {
                address.setReceiver_id(addressObject.getString("receiver_id"));
                address.setReceiver_name(addressObject.getString("receiver_name"));
                address.setReceiver_mobile(addressObject.getString("receiver_mobile"));
                address.setReceiver_tel(addressObject.getString("receiver_phone"));
                address.setProvince_code(addressObject.getString("province"));
                address.setCity_code(addressObject.getString("city"));
                address.setArea_code(addressObject.getString("area"));
                address.setAddress(addressObject.getString("address"));
                address.setIs_default(addressObject.getString("is_default"));
            }

            balanceInfo.setAddress(address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return balanceInfo;
    }

    /**结算提交订单
     * @param url
     * @return
     */
    public static Map<String, String> orderSubmmitAddress(String url) {
        // Submits the order. The parsed reply is printed to standard output before the null check.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/settle.action?"+url);
        System.out.println(addObject);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            // The reply shape depends on status. With "0" the map gains order_id and pay_type and
            // takes msg from the info key; any other status takes msg from msg. For a successful
            // reply the map ends with status, order_id, pay_type and msg.
            if (addObject.getString("status").equals("0")) {
                dataMap.put("order_id", addObject.getString("order_id"));
                dataMap.put("pay_type", addObject.getString("pay_type"));
                dataMap.put("msg", addObject.getString("info"));
            }else {
                dataMap.put("msg", addObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**可选送达时间列表
     * @param url
     * @return
     */
    public static List<String> sendTimeAddress(String url) {
        // Delivery time options come back as a bare array of strings.
        JSONArray timeArray = JsonClient.getJSONArray("http://www.store.example/app/sendTime.action?"+url);
        if (timeArray == null) {
            return null;
        }
        List<String> sendTime = new ArrayList<String>();

        // Each element is read inside its own try, so an element that getString rejects is skipped
        // and the others keep their order.
        for (int i=0; i<timeArray.length();i++){
            try {
                sendTime.add(timeArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sendTime;
    }

    /**支付
     * @param url
     * @return
     */
    public static Map<String, String> pay(String url) {
        // Payment request, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/pay.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**留言板提交
     * @param params
     * @return
     */
    public static Map<String, String> LeaveWordsUrl(Map<String, String> params) {
        // Posts to the message board, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/leaveMsg", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**留言板列表
     * @param params
     * @return
     */
    public static List<WordsEntity> LeaveLists(Map<String, String> params) {
        // Message board entries come as an array, with a reply nested in its parent under msg.
        JSONArray wordsArray = JsonClient.getJSONArray("http://ws.store.example/app/leaveList", params);
        if (wordsArray == null) {
            return null;
        }
        List<WordsEntity> datas = new ArrayList<WordsEntity>();

        // The whole loop sits in one try, so the first malformed entry ends parsing. The list
        // keeps the entries before it, and also the bad entry itself if the failure came after its
        // add().
        try {
            for (int i=0; i<wordsArray.length(); i++) {
                WordsEntity words = new WordsEntity();
                JSONObject wordsObject = wordsArray.getJSONObject(i);
                words.setId(wordsObject.getString("id"));
                // A missing membername becomes a fixed placeholder name instead of failing the
                // entry.
                if (wordsObject.has("membername")) {
                    words.setMembername(wordsObject.getString("membername"));
                }else {
                    words.setMembername("未知");
                }
                words.setContent(wordsObject.getString("content"));
                words.setIn_date(wordsObject.getString("in_date"));
                words.setType(wordsObject.getString("type"));
                words.setIs_reply(wordsObject.getString("is_reply"));

                datas.add(words);
                // When is_reply is "1", the nested msg object becomes a second WordsEntity placed
                // right after its parent. Two posts where only the first has a reply therefore
                // give three entries: post, reply, post.
                if (wordsObject.getString("is_reply").equals("1")) {
                     WordsEntity rewords = new WordsEntity();
                     JSONObject rewordsObject = wordsObject.getJSONObject("msg");
                     rewords.setId(rewordsObject.getString("id"));
                     // Reply entries get a fixed display name and type "1", and is_reply is never
                     // set on them.
                     rewords.setMembername("管理员回复");
                     rewords.setContent(rewordsObject.getString("content"));
                     rewords.setType("1");
                     rewords.setIn_date(rewordsObject.getString("in_date"));

                     datas.add(rewords);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**客户端商品评价
     * @param params
     * @return
     */
    public static Map<String, String> ToCommentUrl(Map<String, String> params) {
        // Posts a product rating, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/appraise", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**客户端商品评价详情
     * @param params
     * @return
     */
    public static EvaluatedEntity CommentsUrl(Map<String, String> params) {
        // The rating detail maps six scores onto setGrage1 to setGrage6 in the order whole,
        // attitude, speed, price, quality, feelings, and maps other onto content.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/comment", params);
        if (addObject == null) {
            return null;
        }
        EvaluatedEntity data = new EvaluatedEntity();
        try {
            data.setGrage1(addObject.getString("whole"));
            data.setGrage2(addObject.getString("attitude"));
            data.setGrage3(addObject.getString("speed"));
            data.setGrage4(addObject.getString("price"));
            data.setGrage5(addObject.getString("quality"));
            data.setGrage6(addObject.getString("feelings"));
            data.setContent(addObject.getString("other"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**删除订单
     * @param url
     * @return
     */
    public static Map<String, String> DeleteOrder(String url){
        // Deletes the order named by the query string, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/orderDel.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**确认收货
     * @param url
     * @return
     */
    public static Map<String, String> OrderReceipt(String url){
        // Confirms receipt of an order, with the same status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/receipt.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**查看物流
     * @param url
     * @return
     */
    public static WuliuEntity wuliuInfo(String url){
        // The tracking reply holds the order state, driver name and mobile, then a logistList of
        // time and node pairs kept in server order.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/wuliuInfo.action?"+url);
        if (addObject == null) {
            return null;
        }
        WuliuEntity wuliu = new WuliuEntity();
        try {
            wuliu.setOrder_state(addObject.getString("order_state"));
            wuliu.setDriver_name(addObject.getString("driverName"));
            wuliu.setDriver_mobile(addObject.getString("mobile"));
            // A failure inside logistList skips setLogistList, so the state and driver fields are
            // present but the node list is not.
            JSONArray logistArray = addObject.getJSONArray("logistList");
            List<WuliuItem> nodes = new ArrayList<WuliuItem>();

            for (int i=0 ; i<logistArray.length(); i++){
                WuliuItem node = new WuliuItem();
                JSONObject nodeObject = logistArray.getJSONObject(i);
                node.setTime(nodeObject.getString("time"));
                node.setNode(nodeObject.getString("node"));

                nodes.add(node);
            }
            wuliu.setLogistList(nodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return wuliu;
    }

    /**申请退款/退货
     * @param url
     * @return
     */
    public static Map<String, String> refund(String url){
        // Requests a refund or return, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/refund.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**查看退款
     * @param url
     * @return
     */
    public static RefundEntity refundList(String url){
        JSONArray refundArray = JsonClient.getJSONArray("http://www.store.example/app/refundList.action?"+url);
        // An empty array is treated like no reply, and both give null. The test relies on an empty
        // JSONArray serialising as exactly [].
        if (refundArray == null || refundArray.toString().equals("[]")) {
            return null;
        }
        RefundEntity refund = new RefundEntity();
        JSONObject refundObject;
        try {
            // Only the first refund record is read, and any later records in the array are
            // ignored.
            refundObject = refundArray.getJSONObject(0);
            refund.setOrder_id(refundObject.getString("order_id"));
            refund.setRefund_id(refundObject.getString("refund_id"));
            refund.setReq_user_name(refundObject.getString("req_user_name"));
            refund.setRefund_money(refundObject.getString("refund_money"));
            refund.setRefund_reason(refundObject.getString("refund_reason"));
            refund.setReq_date(refundObject.getString("req_date"));
            JSONArray productArray = refundObject.getJSONArray("goods");
            List<ShopCarEntity> products = new ArrayList<ShopCarEntity>();
            for (int i=0 ; i<productArray.length(); i++){
                ShopCarEntity product = new ShopCarEntity();
                JSONObject productObject = productArray.getJSONObject(i);

                if (productObject.has("goods_img")) {
                    product.setmIcon(productObject.getString("goods_img"));
                }else {
                    product.setmIcon("");
                }
                product.setmName(productObject.getString("goods_name"));
                product.setmId(productObject.getString("goods_id"));
                // Here the product price is the item's refund_money and the quantity is
                // refund_num, not the order price or the buy count.
                product.setmPrice(productObject.getString("refund_money"));
                product.setmNumber(productObject.getString("refund_num"));

                products.add(product);
            }
            refund.setProducts(products);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return refund;
    }

    /**添加收藏
     * @param params
     * @return
     */
    public static Map<String, String> AddCollect(Map<String, String> params) {
        // Adds a favourite, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/addCollect", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**取消收藏
     * @param params
     * @return
     */
    public static Map<String, String> CancleCollect(Map<String, String> params) {
        // Removes a favourite, with the same reply shape as AddCollect.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/delCollect", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**收藏列表
     * @param params
     * @return
     */
    public static List<CollectEntity> getCollectList(Map<String, String> params) {
        // Favourites of different kinds share one list and are told apart by type.
        JSONArray collectArray = JsonClient.getJSONArray("http://ws.store.example/app/collectList", params);
        if (collectArray == null) {
            return null;
        }
        List<CollectEntity> collectList = new ArrayList<CollectEntity>();
        for (int i=0; i<collectArray.length();i++) {
            CollectEntity collect = new CollectEntity();
            try {
                JSONObject collectObject = collectArray.getJSONObject(i);
                collect.setCollect_id(collectObject.getString("id"));
                collect.setGoods_id(collectObject.getString("goods_id"));
                collect.setName(collectObject.getString("name"));
                collect.setType(collectObject.getString("type"));
                // Only type "1" reads the two prices, and for it a missing price throws and the
                // entry is skipped. Other types never read prices, so their entries survive
                // without them.
                if (collectObject.getString("type").equals("1")) {
                    collect.setMall_price(collectObject.getString("mall_price"));
                    collect.setRetail_price(collectObject.getString("retail_price"));
                }
                // img is optional and defaults to an empty string for every type.
                if (collectObject.has("img")) {
                    collect.setImg(collectObject.getString("img"));
                }else {
                    collect.setImg("");
                }

                collectList.add(collect);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return collectList;
    }

    /**修改密码
     *
     * @param params
     * @return
     */
    public static Map<String, String> UpdatePwd(Map<String, String> params) {
        // Password change over https, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("https://ws.store.example/app/modpwd", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /** 余额
     *
     * @param params
     * @return
     */
    public static List<ConsermeRecorEntity> ConsermeRecorList(Map<String, String> params) {
        // Each balance record's order number, charge type, date, amount and running balance are
        // copied as strings.
        JSONArray consermeArray = JsonClient.getJSONArray("http://ws.store.example/app/accountList", params);
        if (consermeArray == null){
            return null;
        }
        List<ConsermeRecorEntity> consermeRecorLists = new ArrayList<ConsermeRecorEntity>();
        // Records are added inside the try, so one incomplete record is dropped and the rest are
        // kept.
        for (int i=0; i<consermeArray.length(); i++){
            try {
                ConsermeRecorEntity consermeRecor = new ConsermeRecorEntity();
                JSONObject consermeObject = consermeArray.getJSONObject(i);
                consermeRecor.setWeb_order_sn(consermeObject.getString("web_order_sn"));
                consermeRecor.setCharge_type(consermeObject.getString("charge_type"));
                consermeRecor.setIn_date(consermeObject.getString("in_date"));
                consermeRecor.setCharge_money(consermeObject.getString("charge_money"));
                consermeRecor.setBalance(consermeObject.getString("balance"));

                consermeRecorLists.add(consermeRecor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return consermeRecorLists;
    }

    /**我的果篮
     * @param url
     * @return
     */
    public static List<BasketsOrderListItemEntity> BasketsOrderList(String url) {
        // Basket orders map c_ fields onto card_ setters and m_img onto the card image. Every
        // field is required.
        JSONArray basketsOrderArray = JsonClient.getJSONArray("http://www.store.example/app/myBasket.action?"+url);
        if (basketsOrderArray == null){
            return null;
        }
        List<BasketsOrderListItemEntity> basketsOrderLists = new ArrayList<BasketsOrderListItemEntity>();
        for (int i=0; i<basketsOrderArray.length(); i++){
            // add() is last in the try, so a basket order missing any of its eight fields is left
            // out.
            try {
                BasketsOrderListItemEntity item = new BasketsOrderListItemEntity();
                JSONObject basketsOrderObject = basketsOrderArray.getJSONObject(i);
                item.setId(basketsOrderObject.getString("id"));
                item.setCard_no(basketsOrderObject.getString("c_no"));
                item.setCard_name(basketsOrderObject.getString("c_name"));
                item.setCard_img(basketsOrderObject.getString("m_img"));
                item.setCard_amount(basketsOrderObject.getString("c_amount"));
                item.setCard_frequ(basketsOrderObject.getString("c_frequ"));
                item.setCard_period(basketsOrderObject.getString("c_period"));
                item.setCard_times(basketsOrderObject.getString("c_times"));

                basketsOrderLists.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return basketsOrderLists;
    }

    /**我的卡券列表
     * 我的卡券列表
     * @param url
     * @return
     */
    public static List<MyCardsEntity> getMyCardsListUrl(String url) {
        // Card entries are dropped when any of their six fields is missing, since add() is last in
        // the try.
        JSONArray cardsArray = JsonClient.getJSONArray("http://www.store.example/app/cardList.action?"+url);
        if (cardsArray == null) {
            return null;
        }
        List<MyCardsEntity> cardsList = new ArrayList<MyCardsEntity>();
        for (int i=0; i<cardsArray.length(); i++) {
            MyCardsEntity card = new MyCardsEntity();
            try {
            JSONObject cardsObject = cardsArray.getJSONObject(i);
            card.setCard_no(cardsObject.getString("card_no"));
            card.setAmount(cardsObject.getString("amount"));
            card.setCard_end(cardsObject.getString("card_end"));
            card.setStatus(cardsObject.getString("status"));
            card.setOrder_id(cardsObject.getString("order_id"));
            card.setCard_type(cardsObject.getString("card_type"));
            cardsList.add(card);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return cardsList;
    }

    /**激活卡券
     * @param url
     * @return
     */
    public static JiHuoCardDetailEntity JiHuoCardDetail(String url) {
        // Which fields get filled depends on the reply. With m_date present the delivery fields
        // are read, and without it m_desc is read instead.
        JSONObject orderObject = JsonClient.getJSONObject("http://www.store.example/app/myOrders.action?"+url);
        if (orderObject == null){
            return null;
        }
        JiHuoCardDetailEntity jiHuoCardDetail = new JiHuoCardDetailEntity();
        try {
            // The seven card fields before the branch are required in both cases. A missing one
            // aborts before the branch, leaving every delivery field unset.
            jiHuoCardDetail.setC_amount(orderObject.getString("c_amount"));
            jiHuoCardDetail.setC_frequ(orderObject.getString("c_frequ"));
            jiHuoCardDetail.setC_name(orderObject.getString("c_name"));
            jiHuoCardDetail.setC_no(orderObject.getString("c_no"));
            jiHuoCardDetail.setC_period(orderObject.getString("c_period"));
            jiHuoCardDetail.setC_times(orderObject.getString("c_times"));
            jiHuoCardDetail.setM_img(orderObject.getString("m_img"));

            if (orderObject.has("m_date")) {
                jiHuoCardDetail.setM_date(orderObject.getString("m_date"));
                // Missing member_name, mobile and province_code get fixed placeholder labels,
                // while missing city_code, area_code and address become empty strings.
                if (orderObject.has("member_name")) {
                    jiHuoCardDetail.setMember_name(orderObject.getString("member_name"));
                }else {
                    jiHuoCardDetail.setMember_name("收货人");
                }
                if (orderObject.has("mobile")) {
                    jiHuoCardDetail.setMobile(orderObject.getString("mobile"));
                }else {
                    jiHuoCardDetail.setMobile("联系电话");
                }

                // remark, m_year, week_date and week_day are required in this branch. A missing
                // one throws and leaves the address fields read after it unset.
                jiHuoCardDetail.setRemark(orderObject.getString("remark"));
                jiHuoCardDetail.setM_year(orderObject.getString("m_year"));
                jiHuoCardDetail.setWeek_date(orderObject.getString("week_date"));
                jiHuoCardDetail.setWeek_day(orderObject.getString("week_day"));
                if (orderObject.has("province_code")) {
                    jiHuoCardDetail.setProvince_code(orderObject.getString("province_code"));
                }else {
                    jiHuoCardDetail.setProvince_code("送货地址");
                }
                if (orderObject.has("city_code")) {
                    jiHuoCardDetail.setCity_code(orderObject.getString("city_code"));
                }else {
                    jiHuoCardDetail.setCity_code("");
                }

                if (orderObject.has("area_code")) {
                    jiHuoCardDetail.setArea_code(orderObject.getString("area_code"));
                }else {
                    jiHuoCardDetail.setArea_code("");
                }
                if (orderObject.has("address")) {
                    jiHuoCardDetail.setAddress(orderObject.getString("address"));
                }else {
                    jiHuoCardDetail.setAddress("");
                }

            }else {
                // Without m_date, m_desc is required and also logged. Every delivery field is then
                // set to an empty string, so each has a value.
                jiHuoCardDetail.setM_desc(orderObject.getString("m_desc"));
                Log.i("m_desc", orderObject.getString("m_desc"));
                jiHuoCardDetail.setProvince_code("");
                jiHuoCardDetail.setCity_code("");
                jiHuoCardDetail.setArea_code("");
                jiHuoCardDetail.setAddress("");

                jiHuoCardDetail.setM_date("");
                jiHuoCardDetail.setMember_name("");
                jiHuoCardDetail.setMobile("");
                jiHuoCardDetail.setRemark("");
                jiHuoCardDetail.setM_year("");
                jiHuoCardDetail.setWeek_date("");
                jiHuoCardDetail.setWeek_day("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jiHuoCardDetail;
    }

    /**删除果篮
     * @param url
     * @return
     */
    public static Map<String, String> delCardOrder(String url) {
        // Deletes a basket order, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/delMyOrder.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**查询卡券信息
     * @param url
     * @return
     */
    public static SerchCardInfoEntity serchCardInfo(String url) {
        // The parsed card lookup reply is printed to standard output before the null check.
        JSONObject cardInfoObject = JsonClient.getJSONObject("http://www.store.example/app/exchange.action?"+url);
        System.out.println(cardInfoObject);
        if (cardInfoObject == null) {
            return null;
        }
        // The result starts as null, and each branch creates its entity before reading any
        // required field. A JSONException therefore returns a partly filled entity.
        SerchCardInfoEntity serchCardInfo = null;
        try {
            if (cardInfoObject.has("type")) {
                // For type "M", card_no and type are read first. If goods is present, frequency,
                // period, times and name come from the top level, and each goods entry adds a
                // name, a quantity and its own card_times.
                if (cardInfoObject.getString("type").equals("M")){
                    serchCardInfo = new SerchCardInfoEntity();
                    serchCardInfo.setCard_no(cardInfoObject.getString("card_no"));
                    serchCardInfo.setType(cardInfoObject.getString("type"));

                    if (cardInfoObject.has("goods")) {
                        serchCardInfo.setCard_frequ(cardInfoObject.getString("card_frequ"));
                        serchCardInfo.setCard_period(cardInfoObject.getString("card_period"));
                        serchCardInfo.setCard_times(cardInfoObject.getString("card_times"));
                        serchCardInfo.setCard_name(cardInfoObject.getString("card_name"));

                        JSONArray productsArray = cardInfoObject.getJSONArray("goods");
                        List<SerchCardProduct> Products = new ArrayList<SerchCardProduct>();
                        for (int i=0; i<productsArray.length();i++){
                            SerchCardProduct Product = new SerchCardProduct();
                            JSONObject productsObject = productsArray.getJSONObject(i);
                            Product.setGoods_name(productsObject.getString("goods_name"));
                            Product.setGoods_num(productsObject.getString("goods_num"));
                            Product.setCard_times(productsObject.getString("card_times"));
                            Products.add(Product);
                        }

                        serchCardInfo.setGoods(Products);
                    }

                    // status and msg are read last in every branch, so a failure in the goods
                    // section leaves them unset.
                    serchCardInfo.setStatus(cardInfoObject.getString("status"));
                    serchCardInfo.setMsg(cardInfoObject.getString("msg"));

                }else if (cardInfoObject.getString("type").equals("P")) {
                    serchCardInfo = new SerchCardInfoEntity();
                    serchCardInfo.setType(cardInfoObject.getString("type"));
                    serchCardInfo.setCard_no(cardInfoObject.getString("card_no"));
                    if (cardInfoObject.has("goods")) {
                        JSONArray productsArray = cardInfoObject.getJSONArray("goods");
                        List<SerchCardProduct> Products = new ArrayList<SerchCardProduct>();
                        for (int i=0; i<productsArray.length(); i++){
                            SerchCardProduct Product = new SerchCardProduct();
                            JSONObject productsObject = productsArray.getJSONObject(i);
                            serchCardInfo.setCard_name(productsObject.getString("goods_alias"));
                            Product.setGoods_name(productsObject.getString("goods_name"));
                            Product.setGoods_num(productsObject.getString("goods_num"));
                            Product.setGoods_unit(productsObject.getString("goods_unit"));
                            Product.setGoods_id(productsObject.getString("goods_id"));

                            Products.add(Product);
                        }
                        serchCardInfo.setGoods(Products);
                    }

                    serchCardInfo.setStatus(cardInfoObject.getString("status"));
                    serchCardInfo.setMsg(cardInfoObject.getString("msg"));
                }else {
                    serchCardInfo  = new SerchCardInfoEntity();
                    serchCardInfo.setType(cardInfoObject.getString("type"));
                    serchCardInfo.setCard_no(cardInfoObject.getString("card_no"));
                    serchCardInfo.setStatus(cardInfoObject.getString("status"));
                    serchCardInfo.setMsg(cardInfoObject.getString("msg"));
                }
            }else {
                serchCardInfo  = new SerchCardInfoEntity();
                serchCardInfo.setStatus(cardInfoObject.getString("status"));
                serchCardInfo.setMsg(cardInfoObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serchCardInfo;
    }

    /**卡券关联
     * @param url
     * @return
     */
    public static Map<String, String> cardRelation(String url) {
        // Links a card, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/cardRelation.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**卡券充值
     * @param url
     * @return
     */
    public static Map<String, String> cardRechargeUrl(String url) {
        // Recharges with a card, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/recharge.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**M卡了券配送信息保存
     * @param url
     * @return
     */
    public static Map<String, String> saveSendInfo(String url) {
        // Saves the delivery details for an M card, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/saveMyOrder.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**P卡开始兑换
     * @param url
     * @return
     */
    public static Map<String, String> saveSendInfoP(String url) {
        // Starts a P card exchange, with the same reply shape as saveSendInfo.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/cardExchange.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**农场活动上报
     * @param url
     * @return
     */
    public static Map<String, String> saveSendInfoF(String url) {
        // Sends the farm activity report, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/countryside.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**基地审核信息
     * @param url
     * @return
     */
    public static Map<String, String> checkOutInfo(String url) {
        // goods_name, institution, app_report, inspectors and in_date are copied in that order.
        // The map has no status key, so a failure shows only as missing keys or a null result.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/checkout.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("goods_name", addObject.getString("goods_name"));
            dataMap.put("institution", addObject.getString("institution"));
            dataMap.put("app_report", addObject.getString("app_report"));
            dataMap.put("inspectors", addObject.getString("inspectors"));
            dataMap.put("in_date", addObject.getString("in_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**意见建议
     * @param params
     * @return
     */
    public static Map<String, String> suggestionIm(Map<String, String> params) {
        // Submits a suggestion, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://ws.store.example/app/suggestion", params);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**找回登录密码
     * @param url
     * @return
     */
    public static Map<String, String> findPasswordIm(String url) {
        // Password recovery uses an http query string, unlike the https password change. The reply
        // is status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/findpwd.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**支付
     * @param url
     * @return
     */
    public static Map<String, String> payMyOrder(String url) {
        // Pays for a card order, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/payMyOrder.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**购买卡券
     * @param url
     * @return
     */
    public static Map<String, String> buyCardUrl(String url) {
        // Buys a card, with a status and msg reply.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/buyCard.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**普通用户帐号资料
     * @param url
     * @return
     */
    public static Map<String, String> getUserInfoUrl(String url) {
        // The profile reply has eight fields, and a missing one stops the copy. A reply without qq
        // gives address through mobile but neither qq nor sex.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/findMember.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("address", addObject.getString("address"));
            dataMap.put("birthday", addObject.getString("birthday"));
            dataMap.put("email", addObject.getString("email"));
            dataMap.put("memberaccount", addObject.getString("memberaccount"));
            dataMap.put("membername", addObject.getString("membername"));
            dataMap.put("mobile", addObject.getString("mobile"));
            dataMap.put("qq", addObject.getString("qq"));
            dataMap.put("sex", addObject.getString("sex"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**编辑修改普通资料
     * @param url
     * @return
     */
    public static Map<String, String> editUserInfoUrl(String url) {
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/editMember.action?"+url);
        // The full request address, query string included, is printed to standard output.
        System.out.println("http://www.store.example/app/editMember.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**换绑定手机
     * @param url
     * @return
     */
    public static Map<String, String> editMobileUrl(String url) {
        // Changes the bound mobile number, reduced to status and msg.
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/editMobile.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /**银联支付
     * @param url
     * @return
     */
    public static Map<String, String> getTnUrl(String url) {
        JSONObject addObject = JsonClient.getJSONObject("http://www.store.example/app/upmpPay.action?"+url);
        if (addObject == null) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        try {
            dataMap.put("status", addObject.getString("status"));
            dataMap.put("msg", addObject.getString("msg"));
            // tn is copied only when status is "0". Any other status returns just status and msg.
            if (addObject.getString("status").equals("0")) {
                dataMap.put("tn", addObject.getString("tn"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataMap;
    }
}
