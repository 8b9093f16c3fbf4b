/*
 * Style IDs in two forms: fixed numbers matching their names' hex suffix, such as 2132017740 =
 * 0x7f14024c, and aliases read from the generated R.style class.
 */
package app.res;

public final class StyleIds {
    public static int style_7f14024c= 2132017740;
    public static int style_7f14024d= 2132017741;
    public static int style_7f14024f= 2132017743;
    public static int style_7f140251= 2132017745;
    public static int style_7f140409= 2132018185;

    /**
     * Set from R.style when the class initializes; sdkTheme and sdk_theme are separate R entries,
     * so neither replaces the other.
     */
    public static int BottomSheetDialogTheme = net.wellavik.launcher.R.style.BottomSheetDialogTheme;
    public static int PC_TV_Theme = net.wellavik.launcher.R.style.PC_TV_Theme;
    public static int dialogTheme = net.wellavik.launcher.R.style.dialogTheme;
    public static int filter_dialog_style = net.wellavik.launcher.R.style.filter_dialog_style;
    public static int otTvTheme = net.wellavik.launcher.R.style.otTvTheme;
    public static int sdkTheme = net.wellavik.launcher.R.style.sdkTheme;
    public static int sdk_theme = net.wellavik.launcher.R.style.sdk_theme;
    public static int tvTheme = net.wellavik.launcher.R.style.tvTheme;
}
