package ui;

/**
 * The ids that the views of this package read as R; each points at the app's own R. The
 * ReviewSummaryView attributes go by short names here (titleAttr, ...).
 */
public final class R {
    public static final class string {
        public static final int rmb_icon_alt = net.wellavik.launcher.R.string.rmb_icon_alt;
    }

    public static final class layout {
        public static final int pop_up_menu = net.wellavik.launcher.R.layout.pop_up_menu;
    }

    public static final class id {
        public static final int grid = net.wellavik.launcher.R.id.grid;
    }

    public static final class styleable {
        public static final int[] rsvStyleables = net.wellavik.launcher.R.styleable.ReviewSummaryView;
        public static final int titleAttr = net.wellavik.launcher.R.styleable.ReviewSummaryView_title;
        public static final int subtitleAttr = net.wellavik.launcher.R.styleable.ReviewSummaryView_subtitle;
        public static final int ratingAttr = net.wellavik.launcher.R.styleable.ReviewSummaryView_rating;
        public static final int countAttr = net.wellavik.launcher.R.styleable.ReviewSummaryView_count;
        public static final int ratingModifiableAttr = net.wellavik.launcher.R.styleable.ReviewSummaryView_ratingModifiable;
    }
}
