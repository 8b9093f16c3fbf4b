package app.ids;

/**
 * Layout resource IDs from the application.
 */
public final class LayoutIds {
    /**
     * Static but not final, so callers read the current value at run time.
     */
    public static int layout_7f0d005b = 2131558491;

    public static int layout_7f0d0077 = 2131558519;

    public static int layout_7f0d0225 = 2131558949;
}
