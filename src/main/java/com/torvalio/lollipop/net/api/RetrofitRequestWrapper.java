/*
 * Decorates a Retrofit Client: execute rebuilds each request through sign and then delegates to
 * the wrapped client, so GET and DELETE calls sent through it carry the user's token in the URL as
 * access_token.
 */
package com.torvalio.lollipop.net.api;

import android.text.TextUtils;

import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

public class RetrofitRequestWrapper implements Client {
  /**
   * Receives the rebuilt request and does all of the actual network I/O.
   */
  final Client wrapped;

  public RetrofitRequestWrapper(Client client) {
    this.wrapped = client;
  }

  @Override
  public Response execute(Request request) throws IOException {

    // 添加token到链接地址中
    Request newReq = sign(request);
    //进行正常的网络请求处理
    return wrapped.execute(newReq);
  }

  private Request sign(Request request) {
    List<Header> headers = new ArrayList<Header>(request.getHeaders());
    String url = request.getUrl();
    // Other methods keep the original URL unchanged; any token they carry comes from the request
    // interceptor set up in TorvalioApiClient.
    if ("GET".equals(request.getMethod()) || "DELETE".equals(request.getMethod())) {
      final HashMap<String, String> params = new HashMap<>(3);

      final String token = UserModel.getInstance().getToken();
      if (!TextUtils.isEmpty(token)) {
        params.put("access_token", token);
      }

      final String paramsPart = StringUtils.prepareParam(params);
      if (!TextUtils.isEmpty(paramsPart)) {
        // Picks the separator so existing query parameters are kept, e.g. a URL that already ends
        // in ?page=1 gains &access_token=... instead of a second question mark.
        if (url.contains("?")) {
          url += "&" + paramsPart;
        } else {
          url += "?" + paramsPart;
        }
      }
    }
    // Method, headers and body are reused from the original request; only the URL can differ.
    Request ret = new Request(request.getMethod(), url, headers, request.getBody());
    return ret;
  }
}
