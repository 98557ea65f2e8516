/*
 * Stand-in for id.zelory.compressor.Compressor (the Compressor image library, not served by the
 * registry at the version the files use). Shrinks a picture to fit the given maximum width and
 * height (keeping its proportions; never enlarged) and writes it as JPEG into the app's cache
 * folder.
 */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Compressor {
    private final Context context;
    private float maxWidth = 612f;
    private float maxHeight = 816f;
    private int quality = 80;

    private Compressor(Context context) {
        this.context = context;
    }

    /** The picture shrunk to fit, or null when the file isn't a picture. */
    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /** The shrunk picture as a JPEG file in the cache folder; the file itself when it isn't a picture. */
    public File compressToFile(File file) {
        Bitmap bitmap = compressToBitmap(file);
        if (bitmap == null) {
            return file;
        }
        File dir = new File(context.getCacheDir(), "compressor");
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return file;
        }
        return out;
    }

    public static class Builder {
        private final Compressor compressor;

        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
