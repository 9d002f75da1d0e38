/*
 * Maps raw-resource names to two consecutive int identifiers, 2134245376 and 2134245377.
 */
package com.iflytek.smartzone;

public final class R$raw {
    public static final int beep = 2134245377;
    public static final int public_static_final_host_raw_1 = 2134245376;

    public R$raw() {
    }
}
