/*
 * Checks that RetrofitRequestWrapper adds the signed-in user's access token as a query parameter
 * to GET and DELETE requests only. It wraps a Client that records the request it is given instead
 * of sending it.
 */
package com.torvalio.lollipop.net;

import static org.junit.Assert.assertEquals;

import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.RetrofitRequestWrapper;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestWrapperTest {
    private Request sent;
    private final RetrofitRequestWrapper wrapper = new RetrofitRequestWrapper(new Client() {
        @Override
        public Response execute(Request request) {
            sent = request;
            // No response is needed; only the forwarded request is inspected.
            return null;
        }
    });

    private String send(String method, String url) throws Exception {
        wrapper.execute(new Request(method, url, Collections.emptyList(), null));
        // The URL the wrapper passed on to the inner client.
        return sent.getUrl();
    }

    @After
    public void signOut() {
        // UserModel is not reset between tests in this class, so the token is cleared here to keep
        // it out of the next test.
        UserModel.getInstance().getUser().setToken(null);
    }

    @Test
    public void accessTokenGoesOnGetAndDeleteOnly() throws Exception {
        UserModel.getInstance().getUser().setToken("t1");
        assertEquals("http://h/v4/latest.json?access_token=t1", send("GET", "http://h/v4/latest.json"));
        // The token is appended with & when the URL already has a query.
        assertEquals("http://h/v4/search.json?q=a&access_token=t1", send("GET", "http://h/v4/search.json?q=a"));
        assertEquals("http://h/v4/c/1?access_token=t1", send("DELETE", "http://h/v4/c/1"));
        // A POST goes out unchanged even while a token is set.
        assertEquals("http://h/v4/login.json", send("POST", "http://h/v4/login.json"));
    }

    @Test
    public void noTokenNoParameter() throws Exception {
        assertEquals("http://h/v4/latest.json", send("GET", "http://h/v4/latest.json"));
    }
}
