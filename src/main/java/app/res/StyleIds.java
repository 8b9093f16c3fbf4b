package app.res;

/**
 * Type byte 0x14 here. These values sit above every other table's, because the type byte is the
 * second-highest byte.
 */
public final class StyleIds {
    /**
     * Worked example: 0x7f140000 is 2132017152, and entry 0x24c (588) gives 2132017740.
     */
    public static int style_7f14024c= 2132017740;
    public static int style_7f14024d= 2132017741;
    public static int style_7f14024f= 2132017743;
    public static int style_7f140251= 2132017745;
    public static int style_7f140409= 2132018185;
}
