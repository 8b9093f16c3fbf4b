package app.ids;

/**
 * Style resource IDs from the application.
 */
public final class StyleIds {
    /**
     * Not final, so reads see any run-time reassignment instead of an inlined constant.
     */
    public static int style_7f14019c = 2132017564;

    public static int style_7f14019d = 2132017565;

    public static int style_7f1401a5 = 2132017573;
}
