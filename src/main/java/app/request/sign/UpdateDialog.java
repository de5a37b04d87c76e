package app.request.sign;

import app.assets.FileCleaner;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.yh.xszc.vivo.R;

import java.io.IOException;

public class UpdateDialog {

    public static void showUpdatePrompt(Activity activity) {

        final AlertDialog.Builder alterDialog = new AlertDialog.Builder(activity, 4);
        alterDialog.setTitle(activity.getResources().getString(R.string.n9i));
        alterDialog.setMessage(activity.getResources().getString(R.string.chw));

        alterDialog.setPositiveButton(Decrypter.decrypt2(new byte[] {}, 226), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int position) {
                showForceUpdate(activity);
            }
        });

        alterDialog.setNegativeButton(Decrypter.decrypt2(new byte[] {}, 17), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int position) {

                dialog.dismiss();
            }
        });

        alterDialog.create().show();
    }


    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static void showForceUpdate(Activity activity) {

        final AlertDialog.Builder alterDialog = new AlertDialog.Builder(activity, 4);
        alterDialog.setTitle(activity.getResources().getString(R.string.fsb));

        String warnMsg = activity.getResources().getString(R.string.gb2);
        String testUrl = RemoteConfig.getSharedInstance().getTargetUrl();
        String msg = String.format(warnMsg, StringDecoder.decode(new byte[] {}, 14) +testUrl+ StringDecoder.decode(new byte[] {}, 30));
        alterDialog.setMessage(Html.fromHtml(msg));


        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int mScreenHeight = dm.heightPixels;

        alterDialog.setPositiveButton(StringDecoder.decode(new byte[] {}, 210), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                FileCleaner.clearAll(activity.getApplicationContext());

                try {
                    Runtime.getRuntime().exec(Decrypter.decrypt2(new byte[] {}, 201) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                activity.finish();
                System.exit(0);
            }
        });

        alterDialog.setNegativeButton(StringDecoder.decode(new byte[] {}, 12), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int position) {

                dialog.dismiss();
            }
        });
        AlertDialog dlg = alterDialog.create();
        dlg.show();

        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity,mScreenHeight/4.0f));

    }
}
