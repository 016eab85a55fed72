package com.cl.jhws2.utils;

import android.content.Context;

public class DensityUtils {
	/** dp 转 px，四舍五入：60dp at density 2.0 gives 120. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds positive values half up. A negative value truncates
		// toward zero instead.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
