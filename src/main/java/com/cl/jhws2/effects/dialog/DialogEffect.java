package com.cl.jhws2.effects.dialog;

/**
 * 对话框出现/消失的动画效果：each effect is a platform window animation style. A null effect
 * shows the dialog without animation.
 */
public enum DialogEffect {
	FADE_IN(android.R.style.Animation_Toast);

	/**
	 * Passed to Window.setWindowAnimations by NiftyDialogBuilder.withEffect.
	 */
	final int style;

	DialogEffect(int style) {
		this.style = style;
	}
}
