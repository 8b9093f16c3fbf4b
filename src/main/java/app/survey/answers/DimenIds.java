/*
 * Groups dimension resource ids in public static int fields. They are not final, so an assignment
 * anywhere changes the value every later reader sees. There are two kinds of field. The first kind
 * holds literal numbers. The second kind copies constants from the app's generated R.dimen class.
 */
package app.survey.answers;

// Resource ids
public final class DimenIds {
    /**
     * These thirty fields are literal numbers written in the source. They do not follow the
     * generated R class, so they only match a resource while the resource table assigns that same
     * number.
     */
    public static int dimenIdOne = 2131166879;
    public static int dimenIdTwo = 2131166884;
    public static int dimenIdThree = 2131166885;
    public static int dimenIdFour = 2131166886;
    public static int dimenIdFive = 2131166888;
    public static int dimenIdSix = 2131166889;
    public static int dimenIdSeven = 2131166890;
    public static int dimenIdEight = 2131166892;
    public static int dimenIdNine = 2131166893;
    public static int dimenIdTen = 2131166898;
    public static int dimenIdEleven = 2131166903;
    public static int dimenIdTwelve = 2131166909;
    public static int dimenIdThirteen = 2131166910;
    public static int dimenIdFourteen = 2131166911;
    public static int dimenIdFifteen = 2131166912;
    public static int dimenIdSixteen = 2131166917;
    public static int dimenIdSeventeen = 2131166922;
    public static int dimenIdEighteen = 2131166947;
    public static int dimenIdNineteen = 2131166948;
    public static int dimenIdTwenty = 2131166949;
    public static int dimenIdTwentyOne = 2131166952;
    public static int dimenIdTwentyTwo = 2131166961;
    public static int dimenIdTwentyThree = 2131166969;
    public static int dimenIdTwentyFour = 2131166971;
    public static int dimenIdTwentyFive = 2131166973;
    public static int dimenIdTwentySix = 2131166983;
    public static int dimenIdTwentySeven = 2131166986;
    public static int dimenIdTwentyEight = 2131166989;
    public static int dimenIdTwentyNine = 2131166990;
    public static int dimenIdThirty = 2131166991;

    /**
     * These fields are filled from the generated R.dimen constants when the class initialises.
     * They therefore resolve to whatever ids the app's resource build produced, under the same
     * names.
     */
    public static int answer_button_spacing = net.wellavik.launcher.R.dimen.answer_button_spacing;
    public static int dialogTopMargin = net.wellavik.launcher.R.dimen.dialogTopMargin;
    public static int ds_10 = net.wellavik.launcher.R.dimen.ds_10;
    public static int ds_12 = net.wellavik.launcher.R.dimen.ds_12;
    public static int ds_17 = net.wellavik.launcher.R.dimen.ds_17;
    public static int ds_2 = net.wellavik.launcher.R.dimen.ds_2;
    public static int ds_3 = net.wellavik.launcher.R.dimen.ds_3;
    public static int ds_7 = net.wellavik.launcher.R.dimen.ds_7;
    public static int horizontalInsetPadding = net.wellavik.launcher.R.dimen.horizontalInsetPadding;
}
