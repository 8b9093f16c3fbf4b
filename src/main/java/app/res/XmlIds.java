/*
 * Fixed IDs whose values match their names' hex suffix, e.g. 2131166578 = 0x7f070572.
 */
package app.res;

public final class XmlIds {
    public static int xml_7f070572= 2131166578;
    public static int xml_7f070577= 2131166583;
    public static int xml_7f07058e= 2131166606;
    public static int xml_7f070590= 2131166608;
    public static int xml_7f070591= 2131166609;
    public static int xml_7f070592= 2131166610;
    public static int xml_7f070593= 2131166611;
    public static int xml_7f0705c0= 2131166656;
    public static int xml_7f0705c2= 2131166658;
    public static int xml_7f0705ce= 2131166670;
    public static int xml_7f0705d1= 2131166673;

    /**
     * Unlike the fixed fields above, this one is a dimension resource read from R.dimen at class
     * initialization.
     */
    public static int qrDialogWidth = net.wellavik.launcher.R.dimen.qrDialogWidth;
}
