/*
 * Translates Retrofit failures into the app's own exception types so callers can branch on one
 * class per failure kind. A network failure, a body that cannot be converted and an HTTP error
 * each get their own type, with HTTP 401 singled out as token expiry. Any other kind is returned
 * unchanged.
 */
package com.torvalio.lollipop.net.error;

import com.torvalio.lollipop.error.TorvalioNoNetworkException;
import com.torvalio.lollipop.error.TorvalioParseException;
import com.torvalio.lollipop.error.TorvalioThirdpartServerException;
import com.torvalio.lollipop.error.TorvalioTokenExpiredException;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * 把 Retrofit 的失败转成应用自己的异常
 */
public class BaseErrorHandler implements ErrorHandler {

  @Override
  public Throwable handleError(RetrofitError cause) {
    switch (cause.getKind()) {
      case NETWORK:
        return new TorvalioNoNetworkException();
      case CONVERSION:
        return new TorvalioParseException();
      case HTTP:
        // The response is read only in the HTTP case, where Retrofit supplies one; 401 means token
        // expired, while for example 404 or 500 becomes the server exception.
        if (cause.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
          return new TorvalioTokenExpiredException();
        }
        return new TorvalioThirdpartServerException();
      default:
        return cause;
    }
  }
}
