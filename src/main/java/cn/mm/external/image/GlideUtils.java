package cn.mm.external.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.mm.external.http.UrlUtility;
import cn.mm.external.http.Urls;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 用 Glide 加载服务器上的图片：商家平台（Boss）的图片按 imageId 取，商城（MM）的图片按数字 id 取；
 * 宽高都不为 0 时取按该尺寸缩放的图片。
 */
public final class GlideUtils {

    /** 图片加载完成或失败时的回调 */
    public interface ImageLoadListener {
        <T, K> void onLoadingComplete(T imageUri, ImageView view, K loadedImage);

        <T> void onLoadingError(T source, Exception e);
    }

    private GlideUtils() {
    }

    /** Boss 平台图片的地址 */
    public static String getImageUrl(String imageId, int width, int height) {
        return sizedUrl(Urls.getInstance().getBossImageUrl(), imageId, width, height);
    }

    /** 商城图片的地址 */
    public static String getMMImageUrl(int imageId) {
        return getMMImageUrl(imageId, 0, 0);
    }

    private static String getMMImageUrl(int imageId, int width, int height) {
        return sizedUrl(Urls.getInstance().getMMImageBaseUrl(), String.valueOf(imageId), width, height);
    }

    private static String sizedUrl(String baseUrl, String imageId, int width, int height) {
        String relativeUrl;
        if (width == 0 || height == 0) {
            relativeUrl = UrlUtility.format("util/ImageDownload?imageId={0}", imageId);
        } else {
            relativeUrl = UrlUtility.format("util/ImageDownloadBySize?imageId={0}&width={1}&height={2}",
                    imageId, width, height);
        }
        return UrlUtility.combine(baseUrl, relativeUrl);
    }

    public static void loadBossImage(Context context, String imageId, ImageView imageView) {
        loadBossImage(context, imageId, 0, 0, imageView, 0);
    }

    public static void loadBossImage(Context context, String imageId, int placeholder, ImageView imageView) {
        loadBossImage(context, imageId, 0, 0, imageView, placeholder);
    }

    public static void loadBossImage(Context context, String imageId, int width, int height, ImageView imageView) {
        loadBossImage(context, imageId, width, height, imageView, 0);
    }

    /** 没有 imageId 时只显示 placeholder（为 0 时不变） */
    public static void loadBossImage(Context context, String imageId, int width, int height,
                                     ImageView imageView, int placeholder) {
        if (TextUtils.isEmpty(imageId)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        load(context, getImageUrl(imageId, width, height), imageView, placeholder);
    }

    public static void loadImage(Context context, int imageId, ImageView imageView) {
        loadImage(context, imageId, imageView, 0, 0, 0);
    }

    public static void loadImage(Context context, int imageId, ImageView imageView, int placeholder) {
        loadImage(context, imageId, imageView, 0, 0, placeholder);
    }

    public static void loadImage(Context context, int imageId, ImageView imageView, int width, int height) {
        loadImage(context, imageId, imageView, width, height, 0);
    }

    public static void loadImage(Context context, int imageId, ImageView imageView, int width, int height,
                                 int placeholder) {
        load(context, getMMImageUrl(imageId, width, height), imageView, placeholder);
    }

    /** 本地图片文件 */
    public static void loadImage(final File file, ImageView imageView, final ImageLoadListener listener) {
        final ImageView view = imageView;
        Glide.with(imageView.getContext()).load(file)
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingError(model, e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(model, view, resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    private static void load(Context context, String url, ImageView imageView, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}
