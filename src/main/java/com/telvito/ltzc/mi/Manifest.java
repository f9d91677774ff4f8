/*
 * Holds the app's custom permission name as a constant for code.
 */
package com.telvito.ltzc.mi;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.telvito.ltzc.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
