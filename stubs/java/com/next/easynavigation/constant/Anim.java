// Stand-in for com.next.easynavigation constant.Anim: the animation a tapped tab's icon plays.
package com.next.easynavigation.constant;

public enum Anim {
    ZoomIn
}
