package com.torvalio.lollipop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.bean.Ad;

import apistub.ApiStubServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AdModelTest extends AppTest {

    @Test
    public void launchAdIsKeptThenClearedWhenTheServerHasNone() throws Exception {
        AdModel.loadAd();
        waitFor(() -> AdModel.getAd() != null);
        Ad.FuckInnerAd ad = AdModel.getAd();
        assertEquals("夏季训练营", ad.getTitle());
        assertEquals(server.baseUrl() + "/files/page.html", ad.getTarget_url());
        assertEquals(3, ad.getDuration());

        JSONObject seed;
        try (InputStream in = ApiStubServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        seed.remove("app_settings");
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        server = new ApiStubServer(seed);
        server.start(port);

        AdModel.loadAd();
        waitFor(() -> AdModel.getAd() == null);
        assertNull(AdModel.getAd());
    }
}
