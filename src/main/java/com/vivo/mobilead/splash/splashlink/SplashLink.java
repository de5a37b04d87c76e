/*
 * Records values for the stages of one splash ad request in a concurrent map and reports them once
 * as nested JSON. delayRunTask must run first: it creates the map and schedules SplashLinkTask on
 * the worker thread after 10000 ms, and putLink drops values while the map is null. When the task
 * runs, it builds the JSON through toLinkString, which nests the init, load (with its sdk-load and
 * data-load parts) and show objects. It then reports that JSON with the fetch timeout and ad data,
 * unregisters the task key and discards the map.
 */
package com.vivo.mobilead.splash.splashlink;

import obfuscation.runtime.strings.codec.impl.StringCodec;
import app.util.codec.StringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashLink {
   /**
    * Equals the delay literal passed to WorkerThread in delayRunTask; the class does not read this
    * field.
    */
   public static final long DEFAULTTIME = 10000L;
   /**
    * adItemData, fetchTimeout and taskKey are read only when the task fires, so they take effect
    * if set within the 10 seconds after delayRunTask.
    */
   public ADItemData adItemData;
   public int fetchTimeout;
   /**
    * Null means not collecting: before delayRunTask, and again after the task has run.
    */
   private ConcurrentHashMap<String, Object> links;
   public String taskKey;

   /**
    * String.split treats the decoded separator as a regular expression. A key with at least one
    * separator yields only its second segment, so a key of the form x<sep>y<sep>z becomes y; a key
    * without a separator is returned unchanged.
    */
   private String splitKey(String key) {
      String[] parts = key.split(StringCodec.decode(new byte[]{}, 102));
      return parts != null && parts.length > 1 ? parts[1] : key;
   }

   /**
    * Each put pairs a shortened name with the raw value stored under a stage key; org.json drops a
    * mapping whose value is null, so stages never recorded are absent from the output.
    */
   private JSONObject structureDataLoadJson() throws JSONException {
      JSONObject object = new JSONObject();
      if (this.links == null) {
         return object;
      } else {
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 191)), this.links.get(StringCodec.decode(new byte[]{}, 47)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 144)), this.links.get(StringCodec.decode(new byte[]{}, 162)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 25)), this.links.get(StringDecoder.decode(new byte[]{}, 218)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 14)), this.links.get(StringDecoder.decode(new byte[]{}, 154)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 202)), this.links.get(StringCodec.decode(new byte[]{}, 228)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 36)), this.links.get(StringCodec.decode(new byte[]{}, 78)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 190)), this.links.get(StringCodec.decode(new byte[]{}, 208)));
         return object;
      }
   }

   private JSONObject structureInitJson() throws JSONException {
      JSONObject object = new JSONObject();
      if (this.links == null) {
         return object;
      } else {
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 108)), this.links.get(StringDecoder.decode(new byte[]{}, 131)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 87)), this.links.get(StringCodec.decode(new byte[]{}, 74)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 153)), this.links.get(StringCodec.decode(new byte[]{}, 107)));
         return object;
      }
   }

   private JSONObject structureLoadJson() throws JSONException {
      JSONObject object = new JSONObject();
      if (this.links == null) {
         return object;
      } else {
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 211)), this.links.get(StringCodec.decode(new byte[]{}, 10)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 115)), this.links.get(StringCodec.decode(new byte[]{}, 5)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 149)), this.links.get(StringCodec.decode(new byte[]{}, 227)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 172)), this.links.get(StringDecoder.decode(new byte[]{}, 87)));
         // The load section nests the sdk-load and data-load sub-objects built here.
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 144)), this.structureSdkLoadJson());
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 223)), this.structureDataLoadJson());
         return object;
      }
   }

   private JSONObject structureSdkLoadJson() throws JSONException {
      JSONObject object = new JSONObject();
      if (this.links == null) {
         return object;
      } else {
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 174)), this.links.get(StringCodec.decode(new byte[]{}, 181)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 38)), this.links.get(StringDecoder.decode(new byte[]{}, 112)));
         return object;
      }
   }

   private JSONObject structureShowJson() throws JSONException {
      JSONObject object = new JSONObject();
      if (this.links == null) {
         return object;
      } else {
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 192)), this.links.get(StringCodec.decode(new byte[]{}, 225)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 160)), this.links.get(StringDecoder.decode(new byte[]{}, 89)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 120)), this.links.get(StringCodec.decode(new byte[]{}, 68)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 156)), this.links.get(StringCodec.decode(new byte[]{}, 10)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 116)), this.links.get(StringDecoder.decode(new byte[]{}, 211)));
         object.put(this.splitKey(StringDecoder.decode(new byte[]{}, 196)), this.links.get(StringDecoder.decode(new byte[]{}, 162)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 2)), this.links.get(StringCodec.decode(new byte[]{}, 85)));
         object.put(this.splitKey(StringCodec.decode(new byte[]{}, 200)), this.links.get(StringDecoder.decode(new byte[]{}, 157)));
         return object;
      }
   }

   /**
    * Only the first call while links is null creates the map and schedules the report; further
    * calls before the task fires neither reset the map nor schedule a second task.
    */
   public void delayRunTask() {
      if (this.links == null) {
         this.links = new ConcurrentHashMap<>();
         WorkerThread.runOnWorkerThread(new SplashLink.SplashLinkTask(), 10000L);
      }

   }

   /**
    * Silently ignored unless delayRunTask has started collection; a later put with the same key
    * overwrites the earlier value.
    */
   public void putLink(String key, Object value) {
      ConcurrentHashMap<String, Object> links = this.links;
      if (links != null) {
         links.put(key, value);
      }

   }

   public void setAdItemData(ADItemData adItemData) {
      this.adItemData = adItemData;
   }

   public void setFetchTimeout(int fetchTimeout) {
      this.fetchTimeout = fetchTimeout;
   }

   public void setTaskKey(String taskKey) {
      this.taskKey = taskKey;
   }

   /**
    * Reads links into a local once and returns an empty string when collection is off, or if
    * building any section throws. The start value is written as is, while the other three sections
    * are nested objects.
    */
   public String toLinkString() {
      JSONObject object = new JSONObject();
      ConcurrentHashMap<String, Object> links = this.links;
      if (links == null) {
         return "";
      } else {
         try {
            object.put(LinkConstant.START, links.get(LinkConstant.START));
            object.put(LinkConstant.INIT, this.structureInitJson());
            object.put(LinkConstant.LOAD, this.structureLoadJson());
            object.put(LinkConstant.SHOW, this.structureShowJson());
            return object.toString();
         } catch (Exception e) {
            return "";
         }
      }
   }

   public class SplashLinkTask extends SafeRunnable {
      @Override
      public void safelyRun() {
         // Reporting comes first because toLinkString needs the map, which is cleared and nulled
         // below; after that, putLink ignores values and toLinkString returns an empty string
         // until delayRunTask runs again.
         ReportUtil.reportSplashAdLink(StringDecoder.decode(new byte[]{}, 241), SplashLink.this.toLinkString(), SplashLink.this.fetchTimeout, SplashLink.this.adItemData);
         SplashLinkManager.getInstance().removeTask(SplashLink.this.taskKey);
         if (SplashLink.this.links != null) {
            SplashLink.this.links.clear();
            SplashLink.this.links = null;
         }

      }
   }
}
