package com.pribedor.carwaiter;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's default (legacy) graphics cannot decode a picture file through ImageDecoder, which
 * ImageView.setImageURI uses for file: Uris on SDK 35. Its native graphics would, but have no library for
 * every machine, so a file: Uri is decoded here through BitmapFactory instead; other Uris go on as usual.
 */
@Implements(ImageView.class)
public class ShadowFileImageView extends ShadowView {
    @RealObject
    private ImageView imageView;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            Shadow.directlyOn(imageView, ImageView.class, "setImageURI", ClassParameter.from(Uri.class, uri));
        }
    }
}
