/*
 * Holds the display data for one interstitial ad: texts, logo, icon URL or bitmap, ad bitmap and
 * flags for app, deeplink, appointment and rpk variants. Every member is a plain getter or setter,
 * except the icon URL suffix check. The dialog receives it through its constructor as
 * mSimpleAdInfo.
 */
package com.vivo.ad.interstitial;

import app.util.codec.StringDecoder;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class SimpleAdInfo {

   private String adLogo;
   /**
    * Read through hasFeedback() rather than a getter named after the field.
    */
   private boolean hasFeedback;
   private int adStyle;
   private String adTag;
   private String adText;
   private String appDesc;
   /**
    * Icon held as an already loaded bitmap, next to appIconUrl for the URL form.
    */
   private Bitmap appIconBitmap;
   private String appIconUrl;
   private String appTitle;
   private boolean isDeeplink;
   private boolean isAppAd;
   private boolean isAppointmentAd;
   /**
    * Stored and returned as given; this class puts no range on it.
    */
   private int materialType;
   private Bitmap adBitmap;
   private boolean isRpkAd;
   private boolean isRpkDeeplink;


   public String getAdLogo() {
      return adLogo;
   }

   public void setAdLogo(String adLogo) {
      this.adLogo = adLogo;
   }

   public int getAdStyle() {
      return adStyle;
   }

   public void setAdStyle(int adStyle) {
      this.adStyle = adStyle;
   }

   public String getAdTag() {
      return adTag;
   }

   public void setAdTag(String adTag) {
      this.adTag = adTag;
   }

   public String getAdText() {
      return adText;
   }

   public void setAdText(String adText) {
      this.adText = adText;
   }

   public String getAppDesc() {
      return appDesc;
   }

   public void setAppDesc(String appDesc) {
      this.appDesc = appDesc;
   }

   public String getAppIconUrl() {
      return appIconUrl;
   }

   public void setAppIconUrl(String appIconUrl) {
      this.appIconUrl = appIconUrl;
   }

   public String getAppTitle() {
      return appTitle;
   }

   public void setAppTitle(String appTitle) {
      this.appTitle = appTitle;
   }

   public boolean isDeeplink() {
      return isDeeplink;
   }

   public void setDeeplink(boolean deeplink) {
      isDeeplink = deeplink;
   }

   public boolean isAppAd() {
      return isAppAd;
   }

   public void setAppAd(boolean appAd) {
      isAppAd = appAd;
   }

   public boolean isAppointmentAd() {
      return isAppointmentAd;
   }

   public void setAppointmentAd(boolean appointmentAd) {
      isAppointmentAd = appointmentAd;
   }

   public void setMaterialType(int materialType) {
      this.materialType = materialType;
   }

   public int getMaterialType() {
      return materialType;
   }

   public void setAdBitmap(Bitmap adBitmap) {
      this.adBitmap = adBitmap;
   }

   public Bitmap getAdBitmap() {
      return adBitmap;
   }

   public void setAppIconBitmap(Bitmap appIconBitmap) {
      this.appIconBitmap = appIconBitmap;
   }

   public Bitmap getAppIconBitmap() {
      return appIconBitmap;
   }

   public boolean hasFeedback() {
      return hasFeedback;
   }

   public void setHasFeedback(boolean hasFeedback) {
      this.hasFeedback = hasFeedback;
   }

   /**
    * Returns true only when appIconUrl is non-empty and ends with a fixed decoded suffix. Because
    * of the short-circuit, a null or empty URL returns false without decoding anything.
    */
   public boolean isGifAppIconUrl(){
      if (!TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(StringDecoder.decode(new byte[]{}, 136))){
         return true;
      }
      return false;
   }

   public void setRpkAd(boolean rpkAd) {
      isRpkAd = rpkAd;
   }

   public boolean isRpkAd() {
      return isRpkAd;
   }

   public void setRpkDeeplink(boolean rpkDeeplink) {
      isRpkDeeplink = rpkDeeplink;
   }

   public boolean isRpkDeeplink() {
      return isRpkDeeplink;
   }
}
