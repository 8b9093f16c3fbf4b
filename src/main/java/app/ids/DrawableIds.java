package app.ids;

/**
 * Drawable resource IDs from the application.
 */
public final class DrawableIds {
    /**
     * Not final, so these are read at run time and cannot be switch case labels.
     */
    public static int drawable_7f08017e = 2131231102;

    public static int drawable_7f080183 = 2131231107;

    public static int drawable_7f08034a = 2131231562;
}
