/*
 * Keys for the splash-link report: the four top-level strings name the sections that
 * SplashLink.toLinkString writes, and the nested interfaces group stage names by section.
 */
package com.vivo.mobilead.splash.splashlink;

import app.util.codec.StringDecoder;

public class LinkConstant {
   /**
    * Decoded at class load and not final, so reassigning one changes the key toLinkString writes.
    */
   public static String INIT = StringDecoder.decode(new byte[]{}, 107);
   public static String LOAD = StringDecoder.decode(new byte[]{}, 45);
   public static String SHOW = StringDecoder.decode(new byte[]{}, 68);
   public static String START = StringDecoder.decode(new byte[]{}, 90);

   /**
    * Interface fields are implicitly static final, so every stage constant in these nested
    * interfaces stays null.
    */
   public interface DataLoad {
      String STAGE1 = null;
      String STAGE2 = null;
      String STAGE3 = null;
      String STAGE4 = null;
      String STAGE5 = null;
      String STAGE6 = null;
      String STAGE7 = null;
   }

   public interface Init {
      String INIT = null;
      String STAGE1 = null;
      String STAGE2 = null;
   }

   public interface Load {
      String DATALOAD = null;
      String LOAD = null;
      String SDKLOAD = null;
      String STAGE1 = null;
      String STAGE2 = null;
      String STAGE3 = null;
   }

   public interface SdkLoad {
      String STAGE1 = null;
      String STAGE2 = null;
   }

   public interface Show {
      String RESULT = null;
      String SHOW = null;
      String STAGE1 = null;
      String STAGE2 = null;
      String STAGE3 = null;
      String STAGE3_1 = null;
      String STAGE3_2 = null;
      String STAGE4 = null;
   }
}
