/*
 * Drawable resource IDs as int fields; each value is its name's hex suffix, e.g. 2131231078 =
 * 0x7f080166.
 */
package app.res;

public final class DrawableIds {
    public static int drawable_7f080166= 2131231078;
    public static int drawable_7f0801bb= 2131231163;
    public static int drawable_7f080267= 2131231335;
    public static int drawable_7f080268= 2131231336;
    public static int drawable_7f080269= 2131231337;
    public static int drawable_7f08026c= 2131231340;
}
