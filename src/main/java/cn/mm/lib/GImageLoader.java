/*
 * Loads images by id into ImageViews with Picasso, building each URL from a base URL set through
 * config. config must run before any displayImage call, because getImageUrl throws when no base
 * URL is set. The singleton holds no per-instance state, and the base URL is a static shared by
 * all callers.
 */
package cn.mm.lib;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.mm.lib.http.UrlUtility;
import cn.mm.lib.http.Urls;

import com.squareup.picasso.Picasso;

public class GImageLoader {

    private static String _serviceUrl;
    private static GImageLoader _instance;

    private GImageLoader(){
    }

    /**
     * Creation is checked again under the class lock so that concurrent first calls share one
     * instance.
     */
    public static GImageLoader getInstance(){
        if(_instance == null){
            synchronized (GImageLoader.class){
                if(_instance == null){
                    _instance = new GImageLoader();
                }
            }
        }
        return _instance;
    }

    public static void config(Context context, String serviceUrl) {
        _serviceUrl = Urls.local(serviceUrl);
    }

    public void displayImage(Context context, String imageId, ImageView imageView) {
        displayImage(context, imageId, 0, 0, imageView);
    }

    public void displayImage(Context context, String imageId, int placeHolderResource, ImageView imageView){
        displayImage(context, imageId, placeHolderResource, 0, 0, imageView );
    }

    public void displayImage(Context context, String imageId,
                             int resourceId, int width, int height, ImageView imageView) {
        // A null id returns without touching the view. The one resource id serves as both the
        // placeholder and the error image.
        if(imageId == null){
            return;
        }

        String imageUrl = getImageUrl(imageId, width, height);
        Picasso.with(context).load(imageUrl).placeholder(resourceId)
                .error(resourceId).into(imageView);
    }

    public void displayImage(Context context, String imageId, int width, int height, ImageView imageView) {
        String imageUrl =   getImageUrl(imageId, width, height);
        Picasso.with(context).load(imageUrl).into(imageView);
    }

    private String getImageUrl(String imageId, int width, int height) {
        if (TextUtils.isEmpty(_serviceUrl)) {
            throw new RuntimeException("the baseUrl of the ImageLoader is can not be NULL");
        }

        String relativeUrl;
        // A zero width or height selects the plain download path, and only two nonzero sizes add
        // size parameters; for example, 200 by 0 still uses ImageDownload.
        if(width == 0 || height == 0){
            relativeUrl = UrlUtility.format("util/ImageDownload?imageId={0}", imageId);
        }
        else{
            relativeUrl = UrlUtility.format("util/ImageDownloadBySize?imageId={0}&width={1}&height={2}", imageId, width, height);
        }

        return UrlUtility.combine(_serviceUrl, relativeUrl);
    }

    public void clearCache(Context context) {
    }
}
