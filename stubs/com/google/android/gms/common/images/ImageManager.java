// Stand-in for Google Play services' ImageManager: there is no network here, so only local images
// (file:, content:, android.resource: uris) are loaded into the view; any other uri leaves the view
// as it is (stubs/, see README).
package com.google.android.gms.common.images;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageManager {
    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void loadImage(ImageView imageView, Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            imageView.setImageURI(uri);
        }
    }
}
