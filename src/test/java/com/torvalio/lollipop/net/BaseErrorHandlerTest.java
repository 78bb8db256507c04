/*
 * Checks that BaseErrorHandler maps each kind of Retrofit failure to the app's own exception: no
 * network, an unparseable body, HTTP 401 and HTTP 500. Runs as a plain JUnit test with no Android
 * environment.
 */
package com.torvalio.lollipop.net;

import static org.junit.Assert.assertTrue;

import com.torvalio.lollipop.error.TorvalioNoNetworkException;
import com.torvalio.lollipop.error.TorvalioParseException;
import com.torvalio.lollipop.error.TorvalioThirdpartServerException;
import com.torvalio.lollipop.error.TorvalioTokenExpiredException;
import com.torvalio.lollipop.net.error.BaseErrorHandler;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

public class BaseErrorHandlerTest {
    private static final String URL = "http://127.0.0.1/v4/latest.json";
    private final BaseErrorHandler handler = new BaseErrorHandler();

    /**
     * An HTTP error with the given status, an empty reason, no headers and no body, the way
     * Retrofit reports a failed status.
     */
    private static RetrofitError http(int status) {
        return RetrofitError.httpError(URL, new Response(URL, status, "", Collections.emptyList(), null), null, null);
    }

    @Test
    public void eachFailureBecomesItsException() {
        assertTrue(handler.handleError(RetrofitError.networkError(URL, new IOException())) instanceof TorvalioNoNetworkException);
        assertTrue(handler.handleError(RetrofitError.conversionError(URL, null, null, null, new ConversionException("bad json")))
                instanceof TorvalioParseException);
        // 401 maps to an expired token, while 500 counts as a server failure.
        assertTrue(handler.handleError(http(401)) instanceof TorvalioTokenExpiredException);
        assertTrue(handler.handleError(http(500)) instanceof TorvalioThirdpartServerException);
    }
}
