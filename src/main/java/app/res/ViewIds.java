package app.res;

/**
 * The ids of the views in the library's layouts, from the R that aapt generates.
 */
public final class ViewIds {
    public static final int icon_bg = R.id.icon_bg;
    public static final int icon_anim = R.id.icon_anim;
    public static final int icon_frame = R.id.icon_frame;

    private ViewIds() {
    }
}
