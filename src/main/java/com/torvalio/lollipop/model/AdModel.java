/*
 * Caches the launch ad as JSON in preferences under "ad": loadAd fetches the ad list and keeps the
 * first entry marked as a launch ad, and getAd reads the cache back. Saving an ad also prefetches
 * its image through Glide. An empty list, a list with no launch ad, or an ad with a blank image
 * source each store an empty string instead.
 */
package com.torvalio.lollipop.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.utils.PreferencesUtils;
import com.torvalio.lollipop.utils.StringUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdModel {

  /**
   * Returns null when nothing is cached or when the stored JSON fails to parse.
   */
  public static Ad.FuckInnerAd getAd() {
    String adJsonString = PreferencesUtils.getString(Constant.appContext, "ad");
    Ad.FuckInnerAd ad = null;
    if (!StringUtils.isBlank(adJsonString)) {
      try {
        ad = JSON.parseObject(adJsonString, Ad.FuckInnerAd.class);
      } catch (JSONException jsone) {
      }
    }
    return ad;
  }

  public static void loadAd() {

    TorvalioApiClient.getV4ApiService().getAd(new Callback<ArrayList<Ad>>() {
      @Override
      public void success(ArrayList<Ad> ads, Response response) {
        if (ads == null || ads.size() == 0) {
          AdModel.clearAd();
        } else {
          int count = ads.size();
          for (int i = 0; i < count; i++) {
            if (ads.get(i).isLaunchAd()) {
              AdModel.setAd(ads.get(i).getInnerAd());
              // Only the first launch ad counts; any later ones in the list are ignored.
              return;
            }
          }
          AdModel.clearAd();
        }
      }

      // A failed request leaves whatever ad was cached before.
      @Override
      public void failure(RetrofitError retrofitError) {
      }
    });
  }

  private static void setAd(Ad.FuckInnerAd innerAd) {
    // An ad without an image source is treated the same as having no ad.
    if (StringUtils.isBlank(innerAd.getImage_src())) {
      clearAd();
    } else {
      PreferencesUtils.putString(Constant.appContext, "ad",
          JSON.toJSONString(innerAd));
      preLoadAdImg(innerAd.getImage_src());
    }
  }

  private static void preLoadAdImg(String imgURL) {
    // Integer.MIN_VALUE requests the original image size
    Glide.with(Constant.appContext).load(imgURL).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  private static void clearAd() {
    PreferencesUtils.putString(Constant.appContext, "ad", "");
  }
}
