/*
 * Holds one constant: the package-scoped C2D_MESSAGE permission name string.
 */
package com.syberex.ilockos10.pro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.syberex.ilockos10.pro.permission.C2D_MESSAGE";
    }
}
