package com.c.c;

import android.view.View;

public final class a_2 {

    /**
     * Sets the pivot X through the animation proxy where one is needed, otherwise on the view directly.
     */
    public static void a(final View view, final float pivotX) {
        // The flag is checked on every call, so the proxy path and the direct setter are never
        // both applied for one call.
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setPivotX(pivotX);
        } else {
            b.a(view, pivotX);
        }
    }
    /**
     * Sets the pivot Y through the animation proxy where one is needed, otherwise on the view directly.
     */
    public static void b(final View view, final float pivotY) {
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setPivotY(pivotY);
        } else {
            b.b(view, pivotY);
        }
    }

}
