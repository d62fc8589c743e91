// Stand-in for the swipe library com.daimajia.swipe, which no registry here serves: the modes in
// which an adapter's items open.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
