// Stand-in for the live SDK's APNG drawable (com.tencent.ilive.apng, not in the first commit), a
// frame renderer: it shows the file's default image (an APNG is a PNG whose first frame any PNG
// decoder reads) and plays no further frames.
package com.tencent.ilive.apng;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class ApngDrawable extends BitmapDrawable {
    public ApngDrawable(File file, Resources res) throws IOException {
        super(res, BitmapFactory.decodeFile(file.getPath()));
        if (getBitmap() == null) {
            throw new IOException("not an image: " + file);
        }
    }
}
