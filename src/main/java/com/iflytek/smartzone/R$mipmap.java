/*
 * Maps mipmap image names to int identifiers; the fifteen values run consecutively from 2133917696
 * to 2133917710 with no duplicates.
 */
package com.iflytek.smartzone;

public final class R$mipmap {
    public static final int app_icon = 2133917697;
    public static final int create_success = 2133917698;
    public static final int dialog_close_icon = 2133917699;
    public static final int ic_launcher = 2133917700;
    public static final int icon_share = 2133917701;
    /**
     * Each plain share icon and its _1 variant get adjacent, distinct identifiers.
     */
    public static final int icon_share_pyq = 2133917702;
    public static final int icon_share_pyq_1 = 2133917703;
    public static final int icon_share_qq = 2133917704;
    public static final int icon_share_qq_1 = 2133917705;
    public static final int icon_share_sina = 2133917706;
    public static final int icon_share_sina_1 = 2133917707;
    public static final int icon_share_wx = 2133917708;
    public static final int icon_share_wx_1 = 2133917709;
    /**
     * This is the lowest value in the block although it is listed near the end, because the
     * declarations follow alphabetical order.
     */
    public static final int public_static_final_host_mipmap_1 = 2133917696;
    public static final int top_pop_diliver = 2133917710;

    public R$mipmap() {
    }
}
