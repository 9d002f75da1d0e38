/*
 * Declares a single menu identifier constant, 2134835200; the class holds no instance state.
 */
package com.iflytek.smartzone;

public final class R$menu {
    public static final int public_static_final_host_menu_1 = 2134835200;

    public R$menu() {
    }
}
