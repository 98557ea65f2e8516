/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose decoder is a native
 * library built only for Android's ABIs (libpl_droidsonroids_gif.so), which the JVM host cannot
 * load. A plain drawable of the GIF's first frame, decoded with BitmapFactory; no animation.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    /** The GIF of the asset; an IOException when it cannot be read or decoded. */
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, firstFrame(assets, assetName));
    }

    private static Bitmap firstFrame(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) throw new IOException("not an image: " + assetName);
            return frame;
        }
    }
}
