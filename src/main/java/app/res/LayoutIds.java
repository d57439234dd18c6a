package app.res;

/**
 * The library's layouts, from the R that aapt generates.
 */
public final class LayoutIds {
    public static final int delicious_icon = R.layout.delicious_icon;

    private LayoutIds() {
    }
}
