// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): SpinnerStyle, how a header
// moves while pulled (Translate: it slides down above the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront
}
