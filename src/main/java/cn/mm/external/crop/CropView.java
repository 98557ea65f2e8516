package cn.mm.external.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.mm.external.widget.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Picture the user moves and zooms under a fixed square viewport; crop() cuts out what the
 * viewport shows. extensions() loads pictures and writes the crop to a file.
 */
public class CropView extends TouchImageView {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Paint mShade = new Paint();
    private final Paint mFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Extensions mExtensions;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShade.setColor(0x99000000);
        mFrame.setStyle(Paint.Style.STROKE);
        mFrame.setColor(0xFFFFFFFF);
        mFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The square in the middle of the view, 80% of its shorter side. */
    public RectF getViewport() {
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /** The picture starts out covering the whole viewport. */
    @Override
    protected float fitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return 1f;
        }
        RectF viewport = getViewport();
        return Math.max(viewport.width() / d.getIntrinsicWidth(), viewport.height() / d.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF viewport = getViewport();
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(viewport, Path.Direction.CW);
        canvas.drawPath(shade, mShade);
        canvas.drawRect(viewport, mFrame);
    }

    /**
     * The part of the picture inside the viewport, at the picture's own resolution; null when
     * nothing is loaded.
     */
    @Nullable
    public Bitmap crop() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return null;
        }
        RectF viewport = getViewport();
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF source = new RectF(viewport);
        inverse.mapRect(source);
        int outW = Math.max(1, Math.round(source.width()));
        int outH = Math.max(1, Math.round(source.height()));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(0xFFFFFFFF);
        canvas.translate(-source.left, -source.top);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        return out;
    }

    public Extensions extensions() {
        if (mExtensions == null) {
            mExtensions = new Extensions(this);
        }
        return mExtensions;
    }

    /**
     * Loading and saving helpers of a CropView.
     */
    public static class Extensions {

        private final CropView cropView;
        private BitmapLoader loader;

        Extensions(CropView cropView) {
            this.cropView = cropView;
            this.loader = new UriBitmapLoader();
        }

        public Extensions using(BitmapLoader bitmapLoader) {
            loader = bitmapLoader;
            return this;
        }

        /** Loads a picture (a Uri, a file path or a Bitmap) into the view. */
        public void load(@Nullable Object model) {
            loader.load(model, cropView);
        }

        public CropRequest crop() {
            return new CropRequest(cropView);
        }
    }

    /**
     * Writes the current crop to a file, off the main thread.
     */
    public static class CropRequest {

        private final CropView cropView;
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        CropRequest(CropView cropView) {
            this.cropView = cropView;
        }

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(@NonNull Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Starts writing; the Future ends when the file is written and throws if it failed. */
        public Future<Void> into(@NonNull final File file) {
            final Bitmap bitmap = cropView.crop();
            return EXECUTOR.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (bitmap == null) {
                        throw new IllegalStateException("nothing to crop");
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(format, quality, out);
                    } finally {
                        out.close();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Default loader: decodes a Uri (file or content), a file path or takes a Bitmap as it is.
     */
    static class UriBitmapLoader implements BitmapLoader {

        @Override
        public void load(@Nullable Object model, @NonNull ImageView imageView) {
            Bitmap bitmap = null;
            try {
                if (model instanceof Bitmap) {
                    bitmap = (Bitmap) model;
                } else if (model instanceof Uri) {
                    InputStream in = imageView.getContext().getContentResolver().openInputStream((Uri) model);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } else if (model != null) {
                    bitmap = BitmapFactory.decodeFile(model.toString());
                }
            } catch (Exception e) {
                bitmap = null;
            }
            imageView.setImageDrawable(bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap));
        }
    }
}
