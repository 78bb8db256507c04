/*
 * Process-wide holder of the signed-in user, persisted as JSON under "curr_user" in preferences.
 * Each network action runs asynchronously through TorvalioApiClient's service and reports its
 * outcome only by posting events on the default EventBus, so screens subscribe rather than read
 * return values. SMS codes returned by the server are kept in memory and later compared with what
 * the user types: getSmsCode and forgetPassword feed register and resetPassword, and
 * getBindMobileSmsCode feeds bindMobile.
 */
package com.torvalio.lollipop.model;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.bean.User;
import com.torvalio.lollipop.event.BindMobileFailEvent;
import com.torvalio.lollipop.event.BindMobileSuccessEvent;
import com.torvalio.lollipop.event.LoginFailEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.event.LogoutEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.event.ResetPasswordFailEvent;
import com.torvalio.lollipop.event.ResetPasswordSuccessEvent;
import com.torvalio.lollipop.event.SmscodeFailEvent;
import com.torvalio.lollipop.event.SmscodeNotMatchEvent;
import com.torvalio.lollipop.event.SmscodeSucessEvent;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.body.ThirdUserBody;
import com.torvalio.lollipop.net.body.UserBody;
import com.torvalio.lollipop.net.callback.BaseCallBack;
import com.torvalio.lollipop.net.callback.LoginCallback;
import com.torvalio.lollipop.net.callback.SmscodeCallback;
import com.torvalio.lollipop.net.callback.UserCallback;
import com.torvalio.lollipop.utils.LogUtils;
import com.torvalio.lollipop.utils.PreferencesUtils;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ThirdPlatformUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserModel {

  /**
   * Last code from getSmsCode or forgetPassword; register and resetPassword compare against it,
   * and it is held only in memory.
   */
  private String currSmsCode;
  /**
   * Separate slot for the binding flow, set by getBindMobileSmsCode and read only by bindMobile,
   * so the two flows don't overwrite each other's code.
   */
  private String currBindMobileSmsCode;
  /**
   * Declared volatile so the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  private static volatile UserModel mUserModel = null;
  /**
   * Cached profile; the constructor loads it, so it is non-null from then on, and success
   * callbacks change fields on this one object before saveUser persists it.
   */
  private User user;

  /**
   * Loads lazily from preferences; if nothing is stored it starts from an empty User, which
   * isLogin then reports as logged out.
   */
  public User getUser() {
    if (user == null) {
      String userStr = PreferencesUtils.getString(Constant.appContext, "curr_user");
      if (!StringUtils.isBlank(userStr)) {
        user = JSON.parseObject(userStr, User.class);
      } else {
        user = new User();
      }
    }
    return user;
  }

  /**
   * Writes the whole user object and replaces any earlier JSON, so callers change fields first and
   * call this afterwards.
   */
  private void saveUser() {
    PreferencesUtils.putString(Constant.appContext, "curr_user", JSON.toJSONString(user));
  }

  public String getToken() {
    return user == null ? null : user.getToken();
  }

  public boolean isMember() {
    return isLogin() ? user.is_member() : false;
  }

  /**
   * Double-checked locking: the unsynchronized check keeps later calls free of the lock, and the
   * second check inside the lock stops two threads that both saw null from each building an
   * instance.
   */
  public static UserModel getInstance() {
    if (mUserModel == null) {
      synchronized (UserModel.class) {
        if (mUserModel == null) {
          mUserModel = new UserModel();
        }
      }
    }
    return mUserModel;
  }

  /**
   * Private, so getInstance is the only way in; loading the user here is what lets isLogin and the
   * other readers use user without a null check.
   */
  private UserModel() {
    getUser();
  }

  /**
   * Logged in means the token is not blank; the id is not checked here.
   */
  public boolean isLogin() {
    return !StringUtils.isBlank(user.getToken());
  }

  public long getUserID() {
    return isLogin() ? user.getId() : 0;
  }

  /**
   * Replacing the user with a fresh User and saving it clears the stored token, so isLogin stays
   * false even after a restart.
   */
  public void logout() {
    user = new User();
    saveUser();
    EventBus.getDefault().post(new LogoutEvent());
  }

  /**
   * The outcome arrives only through events: LoginFailEvent when the login is rejected or the
   * server can't be reached, otherwise LoginSucessEvent followed by a profile refresh.
   */
  public void login(String phoneNum, String password) {
    TorvalioApiClient.getV4ApiService().login(phoneNum, password, new Callback<LoginCallback>() {
      @Override
      public void success(LoginCallback loginCallback, Response response) {

        // A reply with a blank token or a uid of 0 counts as a failed login, even though the HTTP
        // call succeeded.
        if (StringUtils.isBlank(loginCallback.getToken()) || loginCallback.getUid() == 0)
          EventBus.getDefault().post(new LoginFailEvent(0, "登录失败"));
        else {
          user.setId(loginCallback.getUid());
          user.setToken(loginCallback.getToken());
          saveUser();
          EventBus.getDefault().post(new LoginSucessEvent());
          // Runs after the token is stored, because refreshUserInfo sends getToken() with its
          // request.
          refreshUserInfo();
        }
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        EventBus.getDefault().post(new LoginFailEvent(0, "网络错误"));
      }
    });
  }


  /**
   * Three asynchronous steps chained by nested callbacks: platform OAuth, then the platform
   * profile lookup, then the exchange of the platform uid and token for this service's uid and
   * token. A failure at any step posts LoginFailEvent with an empty message.
   */
  public void thirdLogin(final Activity activity, final ThirdPlatformUtils.Platform platform) {
    LogUtils.e("start");
    ThirdPlatformUtils.thirdAuth(activity, platform, new ThirdPlatformUtils.OnOAuthListener() {

      @Override
      public void onAuthSuccess(final ThirdPlatformUtils.Platform platform, final String uid, final String access_token) {
        LogUtils.e("success");
        ThirdPlatformUtils.getPlaformInfo(activity, platform, uid, new ThirdPlatformUtils.OnGetPlatformUserInfoListener() {

          @Override
          public void onMiss(ThirdPlatformUtils.Platform platform) {
            EventBus.getDefault().post(new LoginFailEvent(0, ""));
          }

          @Override
          public void onGet(ThirdPlatformUtils.ThirdPlatformAccount account) {
            LogUtils.e("infoget");
            ThirdUserBody thirdUserBody = new ThirdUserBody();
            thirdUserBody.setAccess_token(access_token);
            thirdUserBody.setUid(uid);
            thirdUserBody.setAvatar(account.getProfileImgUrl());
            thirdUserBody.setScreen_name(account.getDisplayName());
            // A platform outside these three cases leaves the source unset on the body.
            switch (platform) {
              case SINA:
                thirdUserBody.setSource("weibo");
                break;
              case QQ:
                thirdUserBody.setSource("qq_connect");
                break;
              case WEIXIN:
                thirdUserBody.setSource("weixin");
                break;
            }
            LogUtils.e("____________________________________AAAAAAAAAAAAAAAAA");
            TorvalioApiClient.getV4ApiService().thirdLogin(thirdUserBody.getUid(), thirdUserBody.getAccess_token(),
                    thirdUserBody.getScreen_name(), thirdUserBody.getSource(),
                    thirdUserBody.getAvatar(), new HashMap<String, String>(), new Callback<LoginCallback>() {
                      @Override
                      public void success(LoginCallback loginCallback, Response response) {
                          // Stores the returned uid and token and posts success; the profile
                          // fields stay as they were until refreshUserInfo runs.
                          user.setId(loginCallback.getUid());
                          user.setToken(loginCallback.getToken());
                          saveUser();
                          EventBus.getDefault().post(new LoginSucessEvent());
                      }
                      @Override
                      public void failure(RetrofitError retrofitError) {
                          EventBus.getDefault().post(new LoginFailEvent(0, ""));
                      }
                    });
          }
        });
      }

      @Override
      public void onAuthError(ThirdPlatformUtils.Platform platform, String message) {
        EventBus.getDefault().post(new LoginFailEvent(0, ""));
      }
    });

  }

  /**
   * Asks the server to send an SMS code. If the reply's message contains "已注册" (already
   * registered), the number is taken and SmscodeFailEvent.Registered is posted. Otherwise the
   * returned code is kept in currSmsCode for register to check.
   */
  public void getSmsCode(String phoneNum) {
    TorvalioApiClient.getV4ApiService().getSmscode(phoneNum, new Callback<SmscodeCallback>() {
      @Override
      public void success(SmscodeCallback smscodeCallback, Response response) {
        if (!StringUtils.isBlank(smscodeCallback.getMessage()) && smscodeCallback.getMessage().contains("已注册")) {
          EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.Registered));
        } else {
          currSmsCode = smscodeCallback.getCode();
          EventBus.getDefault().post(new SmscodeSucessEvent());
        }
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        // A network or HTTP failure maps to SendFail, which asks the user to retry.
        EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.SendFail));
      }
    });
  }

  /**
   * Makes the same request and registered check as getSmsCode, but the code goes to
   * currBindMobileSmsCode, so a pending registration or reset code is left intact.
   */
  public void getBindMobileSmsCode(String phoneNum) {
    TorvalioApiClient.getV4ApiService().getSmscode(phoneNum, new Callback<SmscodeCallback>() {
      @Override
      public void success(SmscodeCallback smscodeCallback, Response response) {
        if (!StringUtils.isBlank(smscodeCallback.getMessage()) && smscodeCallback.getMessage().contains("已注册")) {
          EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.Registered));
        } else {
          currBindMobileSmsCode = smscodeCallback.getCode();
          EventBus.getDefault().post(new SmscodeSucessEvent());
        }
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.SendFail));
      }
    });
  }

  /**
   * The code is checked locally first. For example, if getSmsCode stored "1234" and the user types
   * "1243", SmscodeNotMatchEvent is posted and no request is sent. smsCode must not be null, since
   * equals is called on it. If no code was ever fetched, currSmsCode is null and any entry counts
   * as a mismatch.
   */
  public void register(String phoneNum, String smsCode, String password) {
    if (!smsCode.equals(currSmsCode)) {
      EventBus.getDefault().post(new SmscodeNotMatchEvent());
    } else {
      UserBody userBody = new UserBody();
      userBody.setPhone(phoneNum);
      userBody.setPassword(password);
      userBody.setCode(smsCode);
      TorvalioApiClient.getV4ApiService().register(userBody, new Callback<LoginCallback>() {
            @Override
            public void success(LoginCallback loginCallback, Response response) {
              user.setId(loginCallback.getUid());
              user.setToken(loginCallback.getToken());
              saveUser();
              EventBus.getDefault().post(new LoginSucessEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
              EventBus.getDefault().post(new LoginFailEvent(0, ""));
            }
          }
      );
    }
  }

  /**
   * Sends the current token, so it only makes sense after a login has stored one; a failure is
   * ignored and the cached profile stays unchanged.
   */
  public void refreshUserInfo() {
    TorvalioApiClient.getV4ApiService().getUserInfo(getToken(), new Callback<UserCallback>() {
      @Override
      public void success(UserCallback userCallback, Response response) {
        user.setAvatar_url(userCallback.getAvatar_url());
        user.setScreen_name(userCallback.getScreen_name());
        user.setEmail(userCallback.getEmail());
        user.setExp(userCallback.getExp());
        user.setPoint(userCallback.getPoint());
        user.setSource(userCallback.getSource());
        user.setStatus(userCallback.getStatus());
        user.setPhone(userCallback.getPhone());
        user.setIs_member(userCallback.is_member());

        // A blank avatar URL is replaced with a fixed default image, so views have an image to
        // load.
        if (StringUtils.isBlank(user.getAvatar_url())) {
        user.setAvatar_url("http://cdn.media-host.example/uploads/79d48abb-6a3f-4344-a57c-d20d79ae2b1e.jpg");
        }
        if (StringUtils.isBlank(user.getScreen_name())) {
        user.setScreen_name("Anonymous");
        }
        saveUser();
        EventBus.getDefault().post(new RefreshUserInfoEvent());
      }

      @Override
      public void failure(RetrofitError retrofitError) {
      }
    });
  }

  /**
   * Requests a reset SMS code. Like getSmsCode it treats "已注册" in the message as a registered
   * failure; otherwise it stores the code, as a string, in currSmsCode for resetPassword.
   */
  public void forgetPassword(String phoneNum) {
    TorvalioApiClient.getV4ApiService().forgetPassword(phoneNum, new HashMap<String, String>(), new Callback<SmscodeCallback>() {
      @Override
      public void success(SmscodeCallback smscodeCallback, Response response) {
        if (!StringUtils.isBlank(smscodeCallback.getMessage()) && smscodeCallback.getMessage().contains("已注册")) {
          EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.Registered));
        } else {
          currSmsCode = String.valueOf(smscodeCallback.getCode());
          EventBus.getDefault().post(new SmscodeSucessEvent());
        }
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        EventBus.getDefault().post(new SmscodeFailEvent(SmscodeFailEvent.SendFail));
      }
    });
  }

  /**
   * Compares smsCode against currSmsCode locally before calling the server, so smsCode must be
   * non-null; newPw is passed for both password arguments of the reset call.
   */
  public void resetPassword(String phoneNum, String smsCode, String newPw) {
    if (!smsCode.equals(currSmsCode)) {
      EventBus.getDefault().post(new SmscodeNotMatchEvent());
    } else {
      TorvalioApiClient.getV4ApiService().resetPassword(phoneNum, currSmsCode, newPw, newPw, new Callback<BaseCallBack>() {
        @Override
        public void success(BaseCallBack baseCallBack, Response response) {
          // HTTP success alone is not enough: the reply's message must also contain "成功"
          // (success), otherwise ResetPasswordFailEvent is posted.
          if (!StringUtils.isBlank(baseCallBack.getMessage()) && baseCallBack.getMessage().contains("成功")) {
            EventBus.getDefault().post(new ResetPasswordSuccessEvent());
          } else {
            EventBus.getDefault().post(new ResetPasswordFailEvent());
          }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
          EventBus.getDefault().post(new ResetPasswordFailEvent());
        }
      });
    }
  }

  /**
   * Checks against currBindMobileSmsCode, so getBindMobileSmsCode must have been called first;
   * codes fetched through getSmsCode are stored elsewhere and are not consulted here.
   */
  public void bindMobile(String phoneNum, String smsCode, String newPw) {
    if (!smsCode.equals(currBindMobileSmsCode)) {
      EventBus.getDefault().post(new SmscodeNotMatchEvent());
    } else {
      UserBody userBody = new UserBody();
      userBody.setPhone(phoneNum);
      userBody.setPassword(newPw);
      userBody.setCode(smsCode);
      TorvalioApiClient.getV4ApiService().bindMobile(userBody, new Callback<LoginCallback>() {
            @Override
            public void success(LoginCallback loginCallback, Response response) {
              // The response body is not read; the user is saved as it is, and refreshUserInfo
              // then pulls the bound phone and the other profile fields from the server.
              saveUser();
              EventBus.getDefault().post(new BindMobileSuccessEvent());
              refreshUserInfo();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
              EventBus.getDefault().post(new BindMobileFailEvent());
            }
          }
      );
    }
  }
}
