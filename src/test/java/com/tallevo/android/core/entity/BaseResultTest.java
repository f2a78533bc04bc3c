package com.tallevo.android.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dorbevo.android.entity.BannerImg;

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
        assertNull(BaseResult.getMessage("{\"code\":1,\"msg\":\"\",\"data\":{\"banner_img\":[]}}")
                .getResultList("BannerImg"));
    }

    @Test
    public void bakParsesAnArrayOrAnObjectOfTheGivenClass() {
        BaseResultBak list = BaseResultBak.parse(BannerImg.class,
                "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"theme_id\":4,\"img_url\":\"c\"}]}");
        assertEquals(4, ((BannerImg) list.getDatas().get(0)).getTheme_id());
        BaseResultBak one = BaseResultBak.parse(BannerImg.class,
                "{\"code\":0,\"msg\":\"no\",\"data\":{\"theme_id\":5,\"img_url\":\"d\"}}");
        assertEquals(0, one.getCode());
        assertEquals("d", ((BannerImg) one.getData()).getImg_url());
        assertNull(one.getDatas());
    }
}
