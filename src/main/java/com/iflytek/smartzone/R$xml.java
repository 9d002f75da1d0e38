/*
 * Exposes one public int constant through a final holder class.
 */
package com.iflytek.smartzone;

public final class R$xml {
    /**
     * Being a compile-time constant, its value is inlined into callers.
     */
    public static final int public_static_final_host_xml_1 = 2134179840;
}
