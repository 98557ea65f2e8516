/*
 * A dismissable card that shows an image, a title and a text. Building the view inflates its
 * layout and wires the close button, which hides the card. refeshUI fills the parts it is given:
 * the image argument is used as an image id, turned into a download address against a base URL and
 * loaded with Picasso, while an empty title or text leaves the old one in place.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.lib.DensityUtils;
import cn.mm.lib.http.UrlUtility;

import com.squareup.picasso.Picasso;

/**
 * description:特卖活动
 */
public class SaleView extends RelativeLayout {

    public SaleView(Context context) {
        super(context);
        // mContext has to be set before initView, which inflates from it.
        mContext = context;
        initView();
    }

    public SaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Filled by initView; package-private fields.
     */
    ImageView imageView;
    TextView titleTv;
    TextView contentTv;

    private Context mContext;

    private void initView() {
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(mContext).inflate(R.layout.sale_add_view_layout, this);

        imageView = (ImageView) findViewById(R.id.sale_view_image);
        titleTv = (TextView) findViewById(R.id.tv_sale_view_title);
        contentTv = (TextView)findViewById(R.id.sale_view_content);

        //点击关闭按钮时，关闭当前View
        findViewById(R.id.sale_view_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE hides the card and frees its space without removing it, and refeshUI never
                // makes it visible again.
                SaleView.this.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 通过fileId获取真实的网络图片地址
     */
    private String getImageUrl(String imageId, int width, int height) {
        String baseUrl = cn.mm.lib.http.Urls.local("http://203.0.113.9:18088/BOSS/services");
        // A null or empty base throws, so any refeshUI call with an image fails when no base URL
        // is available.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("the baseUrl of the ImageLoader is can not be NULL");
        }
        String pattern;
        // The sized endpoint is used only when both sizes are non-zero; if either is zero the
        // plain download takes its place.
        if (width != 0 && height != 0) {
            pattern = UrlUtility.format("util/ImageDownloadBySize?imageId={0}&width={1}&height={2}", imageId, width, height);
        } else {
            pattern = UrlUtility.format("util/ImageDownload?imageId={0}", imageId);
        }
        return UrlUtility.combine(baseUrl, pattern);
    }

    /**
     * 刷新页面
     */
    public void refeshUI(String title, String content, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The imageUrl argument is passed on as the image id, sized by the dp2px(100) values.
            String url = getImageUrl(imageUrl, DensityUtils.dp2px(100), DensityUtils.dp2px(100));
            // The launcher icon shows while loading and also when loading fails.
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.ic_launcher)//载入中占位图，替换显示
                    .error(R.drawable.ic_launcher)
                    .into(imageView);
        }
        // An empty title or content leaves the text from an earlier refresh unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
    }
}
