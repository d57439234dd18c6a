/* Stand-in for the android-gif-drawable library (pl.droidsonroids.gif), whose native decoder cannot load on the JVM. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows a GifDrawable. */
public class GifImageView extends ImageView {

    /**
     * This stub has only this constructor, while the library also offers one that takes just a
     * Context.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
