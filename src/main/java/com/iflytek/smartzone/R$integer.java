/*
 * Maps integer-resource names to int identifiers, listed alphabetically; the eight values are
 * consecutive, 2134704128 through 2134704135, with no gaps or duplicates.
 */
package com.iflytek.smartzone;

public final class R$integer {
    /**
     * These compile-time constants are inlined into callers, so changing one requires recompiling
     * every user.
     */
    public static final int abc_config_activityDefaultDur = 2134704131;
    public static final int abc_config_activityShortDur = 2134704132;
    public static final int abc_max_action_buttons = 2134704129;
    public static final int animation_default_duration = 2134704133;
    public static final int cancel_button_image_alpha = 2134704134;
    public static final int design_snackbar_text_max_lines = 2134704130;
    public static final int public_static_final_host_int_1 = 2134704128;
    public static final int status_bar_notification_info_maxnum = 2134704135;

    public R$integer() {
    }
}
