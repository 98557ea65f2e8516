package cn.mm.external.crop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * Abstraction over whatever image library fills an ImageView; a null model is allowed.
 */
public interface BitmapLoader {

    /**
     * Load an image.
     *
     * @param model     The model that should be loaded in the ImageView.
     * @param imageView The ImageView in which the image appears.
     */
    void load(@Nullable Object model, @NonNull ImageView imageView);

}
