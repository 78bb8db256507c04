/*
 * Loads the launch ad from the stub server and checks its fields against the seed. It then
 * restarts the server with the seed's "app_settings" removed and checks that a second load clears
 * the kept ad.
 */
package com.torvalio.lollipop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.bean.Ad;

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

        restartServer(seed -> seed.remove("app_settings"));

        AdModel.loadAd();
        // The ad from the first load is still set at this point, so this waits for the second
        // answer to clear it.
        waitFor(() -> AdModel.getAd() == null);
        assertNull(AdModel.getAd());
    }
}
