/*
 * Checks how BaseResult and BaseResultBak turn a JSON reply of code, msg and data into model
 * objects. BaseResult.getMessage parses the whole reply, and results are then fetched by model
 * class name. The test data pair each name with a key in data: BannerImg with banner_img,
 * Goods_list with goods_list, Goods with goods. BaseResultBak.parse is given the class up front
 * and fills getDatas for an array or getData for an object.
 */
package com.tallevo.android.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.dorbevo.android.entity.BannerImg;
import cn.dorbevo.android.entity.Goods;
import cn.dorbevo.android.entity.Goods_list;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResultTest {
    @Test
    public void listsAreFoundByKeyAndAnEmptyOneIsNull() throws Exception {
        BaseResult result = BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"banner_img\":["
                + "{\"theme_id\":1,\"img_url\":\"a\"},{\"theme_id\":2,\"img_url\":\"b\"}]}}");
        assertEquals("b", ((BannerImg) result.getResultList("BannerImg").get(1)).getImg_url());
        // An empty array gives null rather than an empty list.
        assertNull(BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"banner_img\":[]}}")
                .getResultList("BannerImg"));
    }

    @Test
    public void bakParsesAnArrayOrAnObjectOfTheGivenClass() {
        BaseResultBak list = BaseResultBak.parse(BannerImg.class,
                "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"theme_id\":4,\"img_url\":\"c\"}]}");
        assertEquals(4, ((BannerImg) list.getDatas().get(0)).getTheme_id());
        // Here data is a single object, so getData holds it and getDatas stays null; a code of 0
        // is still parsed.
        BaseResultBak one = BaseResultBak.parse(BannerImg.class,
                "{\"code\":0,\"msg\":\"no\",\"data\":{\"theme_id\":5,\"img_url\":\"d\"}}");
        assertEquals(0, one.getCode());
        assertEquals("d", ((BannerImg) one.getData()).getImg_url());
        assertNull(one.getDatas());
    }

    @Test
    public void aNullListIsEmptyAndAnUnknownModelIsAnError() throws Exception {
        // goods is null in the JSON, yet it comes back as an empty list.
        Goods_list list = (Goods_list) BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"goods_list\":"
                + "{\"goods\":null,\"more_page\":1}}}").getResult("Goods_list");
        assertEquals(0, list.getGoods().size());
        assertEquals(1, list.getMore_page());
        try {
            // A key in data with no matching model makes getMessage throw.
            BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"nosuch\":{}}}");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void pricesKeepTheirDecimalValue() throws Exception {
        Goods goods = (Goods) BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"goods\":"
                + "[{\"goods_price\":0.1}]}}").getResultList("Goods").get(0);
        // BigDecimal.equals also compares scale, so the price must keep the text's 0.1 at scale 1
        // and not pass through a double.
        assertEquals(new BigDecimal("0.1"), goods.getGoods_price());
        Goods bak = (Goods) BaseResultBak.parse(Goods.class, "{\"code\":1,\"msg\":\"\",\"data\":{\"goods_price\":0.1}}")
                .getData();
        assertEquals(new BigDecimal("0.1"), bak.getGoods_price());
    }
}
