/*
 * Builds one lazily created Retrofit proxy for the ApiService interface, whose annotated methods
 * describe the server endpoints and pass results to asynchronous callbacks. getV4ApiService takes
 * the base host from a system property, appends the version path, and wires in a request
 * interceptor that adds the user's token as a query parameter. It also installs a client wrapper
 * that appends the token again to GET and DELETE URLs before sending. The proxy and HOST_API are
 * static state shared by every caller once the first call has initialised them.
 */
package com.torvalio.lollipop.net.api;

import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.TrainingAlbums;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.body.UserBody;
import com.torvalio.lollipop.net.callback.AddCommentCallback;
import com.torvalio.lollipop.net.callback.AddFavouriteCallback;
import com.torvalio.lollipop.net.callback.AddShareCallback;
import com.torvalio.lollipop.net.callback.BaseCallBack;
import com.torvalio.lollipop.net.callback.CheckinsCallBack;
import com.torvalio.lollipop.net.callback.CommentCallback;
import com.torvalio.lollipop.net.callback.LoginCallback;
import com.torvalio.lollipop.net.callback.PostCallback;
import com.torvalio.lollipop.net.callback.PostCheckinCallBack;
import com.torvalio.lollipop.net.callback.RewardCallBack;
import com.torvalio.lollipop.net.callback.SmscodeCallback;
import com.torvalio.lollipop.net.callback.TrainingCollectionsCallback;
import com.torvalio.lollipop.net.callback.UserCallback;
import com.torvalio.lollipop.net.error.BaseErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public class TorvalioApiClient {

  public static final String PasswordGrantType = "password";
  public static final String RefreshGrantType = "refresh_token";
  public static final String ThirdLoginGrantType = "thirdlogin";//第三方登陆

  public final static String onlineHost = "https://v2.api.app.example";
  public final static String devHost = "https://v2.api.app.example";
  public final static String Host = "http://www.app.example";
  /**
   * Volatile so that a thread seeing a non-null reference outside the lock also sees a fully built
   * proxy, which the double-checked test in getV4ApiService relies on.
   */
  private static volatile ApiService mV4ApiService;
  /**
   * Empty until the first getV4ApiService call, then holds the endpoint actually in use: the
   * chosen host followed by VERSION_4.
   */
  public static String HOST_API = "";
  public final static String VERSION_4 = "/v4";

  /**
   * Retrofit maps each method to an HTTP call relative to HOST_API; a void return with a trailing
   * Callback makes the call asynchronous, and the parsed body or the error goes to that callback.
   */
  public interface ApiService {
    /**
     * FormUrlEncoded sends each Field as a form field in the request body, so phone and password
     * travel in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/login.json")
    public void login(@Field("user[phone]") String phone, @Field("user[password]") String password, Callback<LoginCallback> callback);

    /**
     * The UserBody is serialised by the adapter's converter and sent as the whole request body.
     */
    @POST("/register_with_phone.json")
    public void register(@Body
        UserBody user, Callback<LoginCallback> callback);


    @GET("/categories.json")
    public void getCategories(Callback<ArrayList<Category>> callback);

    @GET("/latest.json")
    public void getNewestPost(@Query("max_published_at") String max_published_at, Callback<PostCallback> callback);

    @GET("/hottest.json")
    public void getHottestPost(@Query("page") int page, @Query("count") int count, Callback<PostCallback> callback);

    /**
     * The int slug is substituted into the path, e.g. 5 gives /categories/5.json.
     */
    @GET("/categories/{slug}.json")
    public void getCategoryPost(@Path("slug") int slug, @Query("max_published_at") String max_published_at, Callback<PostCallback> callback);

    @GET("/categories/tv.json")
    public void getTV(@Query("page") int page, @Query("count") int count, Callback<PostCallback> callback);

    /**
     * The five Query values all go into the query string, while the map is sent as the body.
     */
    @POST("/login_from_oauth.json")
    public void thirdLogin(@Query("uid") String uid, @Query("access_token") String token, @Query("screen_name") String name, @Query("source") String source, @Query("avatar") String avatar, @Body
        Map<String, String> data, Callback<LoginCallback> callback);

    /**
     * The token appears here as a path segment, and the interceptor also appends it as the token
     * query parameter.
     */
    @GET("/users/{token}/checkins.json")
    public void getCheckins(@Path("token") String token, Callback<CheckinsCallBack> callback);

    @POST("/users/{token}/checkins.json")
    public void postCheckins(@Path("token") String token, @Body
        HashMap<String, String> data, Callback<PostCheckinCallBack> callback);

    @GET("/users/{token}/favourites.json")
    public void getUserFavourites(@Path("token") String token, Callback<ArrayList<Post>> callback);

    /**
     * Being a GET, this URL also gets access_token appended by RetrofitRequestWrapper when a token
     * is set.
     */
    @GET("/users/{token}/favourites")
    public void addFavorite(@Path("token") String token, @Query("id") int id, Callback<AddFavouriteCallback> callback);

    @GET("/search.json")
    public void search(@Query("q") String keyword, Callback<PostCallback> callback);

    @GET("/app_settings.json")
    public void getAd(Callback<ArrayList<Ad>> callback);

    @GET("/category/favourite/set")
    public void setCategories(@Query("id") int id, Callback<BaseCallBack> callback);

    @GET("/albums.json")
    public void getTrainingAlbums(Callback<ArrayList<TrainingAlbums>> callback);

    @GET("/albums/{id}.json")
    public void getTrainingCollections(@Path("id") int id, Callback<TrainingCollectionsCallback> callback);

    @FormUrlEncoded
    @POST("/success/articles/{id}/shared.json")
    public void addShare(@Path("id") String id, @Field("token") String token, @Field("target") String target, Callback<AddShareCallback> callback);

    @GET("/success/articles/{id}/comments.json")
    public void getComments(@Path("id") String id, @Query("page") int page, @Query("count") int count, Callback<CommentCallback> callback);


    /**
     * The comment's id, type and details are sent as query parameters, with the map as the body.
     */
    @POST("/success/articles/{id}/comments.json")
    public void addComment(@Path("id") String id, @Query("comment[commentable_id]") String commentable_id, @Query("comment[commentable_type]") String commentable_type, @Query("comment[details]") String details, @Body HashMap<String,String> data,Callback<AddCommentCallback> callback);

    @POST("/update/")
    public void updateUserInfo(@Query("user[email]") String email,
        @Query("user[phone]") String phone,
        @Query("user[screen_name]") String screen_name,
        @Query("token") String token,
        @Body HashMap<String, String> data,
        Callback<AddCommentCallback> callback);

    @GET("/sms/get_verification_code.json")
    public void getBindMobileSmscode(@Query("phone") String phone, Callback<SmscodeCallback> callback);

    @GET("/sms/register_code.json")
    public void getSmscode(@Query("phone") String phone, Callback<SmscodeCallback> callback);

    @POST("/oauth_set_password.json")
    public void bindMobile(@Body
        UserBody user, Callback<LoginCallback> callback);

    @POST("/forget_password")
    public void forgetPassword(@Query("phone") String phone, @Body HashMap<String, String> data, Callback<SmscodeCallback> callback);

    @FormUrlEncoded
    @POST("/reset_password")
    public void resetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password, @Field("password_confirmation") String password_confirmation, Callback<BaseCallBack> callback);

    @GET("/users/{token}")
    public void getUserInfo(@Path("token") String token, Callback<UserCallback> callback);

    /**
     * Multipart sends each map entry as its own text part and the file as the part named avatar.
     */
    @Multipart
    @POST("/update_avatar")
    public void updateAvatar(@PartMap HashMap<String,String> info,@Part("avatar") TypedFile imageView, Callback<LoginCallback> callback);

    @GET("/users/{token}/rewards.json")
    public void getRewards(@Path("token") String token, Callback<RewardCallBack> callback);
  }


  /**
   * Double-checked locking: the unlocked null test keeps later calls lock-free, and the second
   * test inside the lock stops two racing first callers from building two adapters or appending
   * VERSION_4 twice.
   */
  public static ApiService getV4ApiService() {
    if (mV4ApiService == null) {
      synchronized (ApiService.class) {
        if (mV4ApiService == null) {
          // 系统属性 lollipop.api.host 可指向其他服务器（如本机的 API 替身）
          HOST_API = System.getProperty("lollipop.api.host", onlineHost);
          // Runs only inside the guarded block, so the suffix is added exactly once; with no
          // property set, HOST_API becomes onlineHost followed by /v4.
          HOST_API += VERSION_4;
          // Runs as each request is built and reads the token at that moment, so logging in or out
          // after the proxy exists still affects later requests; a null token adds nothing.
          RequestInterceptor mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
              String access_token = UserModel.getInstance().getToken();
              if (access_token != null) {
                request.addQueryParam("token", access_token);
              }
            }
          };
          RestAdapter.Builder builder = new RestAdapter.Builder();
          // Logging is turned off, so request and response details are not written to the log.
          builder.setLogLevel(RestAdapter.LogLevel.NONE);
          // The wrapper around UrlConnectionClient makes every request pass through
          // RetrofitRequestWrapper.sign before it is sent, and BaseErrorHandler is installed as
          // the adapter's error handler.
          RestAdapter restAdapter = builder.setEndpoint(HOST_API)
              .setClient(new RetrofitRequestWrapper(new UrlConnectionClient()))
              .setErrorHandler(new BaseErrorHandler())
              .setRequestInterceptor(mInterceptor).build();
          // create returns a dynamic proxy implementing ApiService; it is assigned last, so the
          // volatile field only becomes non-null once the adapter is fully configured.
          mV4ApiService = restAdapter.create(ApiService.class);
        }
      }
    }

    return mV4ApiService;
  }
}
