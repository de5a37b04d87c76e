// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** The image view of a virtual image. */
public class NativeImageImp extends ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    /** Shows the image of the bytes, or else of the file. */
    public void decode2Src(byte[] imageSrc, File file) {
        Bitmap bitmap = null;
        if (imageSrc != null && imageSrc.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(imageSrc, 0, imageSrc.length);
        }
        if (bitmap == null && file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
