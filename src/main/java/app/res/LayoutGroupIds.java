/*
 * Maps layout resource IDs to named static int fields in two forms: fixed numbers whose field
 * names carry the same value in hex, and aliases read from the app's generated R.layout class.
 * Callers read these fields instead of the R class directly. The fixed numbers stay correct only
 * while the build's resource table assigns the same IDs, while the aliases follow whatever the R
 * class holds.
 */
package app.res;

/**
 * The fields are static but not final, so code compiled against them reads each value at run time
 * rather than inlining it as a constant.
 */
public final class LayoutGroupIds {
    /**
     * Worked example: 2131558573 is 0x7f0d00ad, so the decimal value and the name's suffix must be
     * changed together when an ID moves.
     */
    public static int layoutGroup_7f0d00ad= 2131558573;
    public static int layoutGroup_7f0d00af= 2131558575;
    public static int layoutGroup_7f0d00b0= 2131558576;
    public static int layoutGroup_7f0d00b1= 2131558577;
    public static int layoutGroup_7f0d00b2= 2131558578;
    public static int layoutGroup_7f0d00b3= 2131558579;
    public static int layoutGroup_7f0d00b4= 2131558580;
    public static int layoutGroup_7f0d00b5= 2131558581;
    public static int layoutGroup_7f0d00b6= 2131558582;
    public static int layoutGroup_7f0d00b7= 2131558583;
    /**
     * The run jumps from 0x7f0d00b7 to 0x7f0d01a8 and later skips some values such as 0x7f0d01b0,
     * so each field has to be checked on its own rather than computed from a neighbour's offset.
     */
    public static int layoutGroup_7f0d01a8= 2131558824;
    public static int layoutGroup_7f0d01a9= 2131558825;
    public static int layoutGroup_7f0d01aa= 2131558826;
    public static int layoutGroup_7f0d01ab= 2131558827;
    public static int layoutGroup_7f0d01ac= 2131558828;
    public static int layoutGroup_7f0d01ad= 2131558829;
    public static int layoutGroup_7f0d01ae= 2131558830;
    public static int layoutGroup_7f0d01af= 2131558831;
    public static int layoutGroup_7f0d01b1= 2131558833;
    public static int layoutGroup_7f0d01b2= 2131558834;
    public static int layoutGroup_7f0d01b3= 2131558835;
    public static int layoutGroup_7f0d01b5= 2131558837;
    public static int layoutGroup_7f0d01b6= 2131558838;
    public static int layoutGroup_7f0d01b7= 2131558839;
    public static int layoutGroup_7f0d01b9= 2131558841;
    public static int layoutGroup_7f0d01ba= 2131558842;
    public static int layoutGroup_7f0d01bb= 2131558843;
    public static int layoutGroup_7f0d01bc= 2131558844;
    public static int layoutGroup_7f0d01be= 2131558846;
    public static int layoutGroup_7f0d01bf= 2131558847;
    public static int layoutGroup_7f0d01c0= 2131558848;
    public static int layoutGroup_7f0d01c1= 2131558849;
    public static int layoutGroup_7f0d01c3= 2131558851;
    public static int layoutGroup_7f0d01c4= 2131558852;
    public static int layoutGroup_7f0d01c5= 2131558853;
    public static int layoutGroup_7f0d01c6= 2131558854;
    public static int layoutGroup_7f0d01c7= 2131558855;
    public static int layoutGroup_7f0d01c8= 2131558856;
    public static int layoutGroup_7f0d01c9= 2131558857;
    public static int layoutGroup_7f0d01ca= 2131558858;
    public static int layoutGroup_7f0d01cb= 2131558859;
    public static int layoutGroup_7f0d01cc= 2131558860;
    public static int layoutGroup_7f0d01cd= 2131558861;
    public static int layoutGroup_7f0d01ce= 2131558862;
    public static int layoutGroup_7f0d01cf= 2131558863;
    public static int layoutGroup_7f0d01d0= 2131558864;
    public static int layoutGroup_7f0d01d1= 2131558865;
    public static int layoutGroup_7f0d01d2= 2131558866;
    public static int layoutGroup_7f0d01d3= 2131558867;
    public static int layoutGroup_7f0d01d4= 2131558868;
    public static int layoutGroup_7f0d01d5= 2131558869;
    public static int layoutGroup_7f0d01d6= 2131558870;
    public static int layoutGroup_7f0d01d7= 2131558871;

    /**
     * These six take their values from R.layout at class initialization, so they track the build
     * instead of holding hardcoded numbers.
     */
    public static int groupItem = net.wellavik.launcher.R.layout.group_item;
    public static int ot_tv_vendor_fragment = net.wellavik.launcher.R.layout.ot_tv_vendor_fragment;
    public static int purposeDetailLayout = net.wellavik.launcher.R.layout.purpose_detail_layout;
    public static int qrCodeFragment = net.wellavik.launcher.R.layout.qr_code_fragment;
    public static int tvConsentLayout = net.wellavik.launcher.R.layout.tv_consent_layout;
    public static int vendor_list_filter = net.wellavik.launcher.R.layout.vendor_list_filter;
}
