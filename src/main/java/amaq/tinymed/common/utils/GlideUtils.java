/*
 * Loads an image URL into an ImageView with Glide, using the view's own context.
 */
package amaq.tinymed.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static void getUrlintoImagView(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
