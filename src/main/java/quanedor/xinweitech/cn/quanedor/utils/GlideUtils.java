/*
 * Loads images from URLs into views with Glide, caching both the source and the resized image on
 * disk (DiskCacheStrategy.ALL), so repeat loads of a URL can skip the network.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;
import quanedor.xinweitech.cn.quanedor.R;

public class GlideUtils {

    public static void glidFormUrltoCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Avatar: no cross-fade, which CircleImageView cannot draw.
     */
    public static void glidFormUrltoTx(Context context, String url, CircleImageView imageView) {
        // A failed load shows the mine_head drawable instead, while the plain loader has no error
        // image.
        Glide.with(context).load(url).dontAnimate().error(R.drawable.mine_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
