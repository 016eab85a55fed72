/*
 * Package-private helpers that set a view's pivot X or Y directly.
 */
package com.c.c;

import android.view.View;

final class b {

    static void a(View target, float pivotX) {
        target.setPivotX(pivotX);
    }

    static void b(View target, float pivotY) {
        target.setPivotY(pivotY);
    }
}
