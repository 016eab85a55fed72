package com.cl.jhws2.effects.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cl.jhws2.R;

/**
 * 对话框：标题、文字（可带加载圈）、自定义内容、确定/取消按钮。Each part stays hidden until it is
 * set. The buttons carry the ids dialog_button_sure and dialog_button_cancel, so one listener can
 * serve both; a click does not close the dialog by itself.
 */
public class NiftyDialogBuilder extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final View progress;
	private final FrameLayout customPanel;

	public NiftyDialogBuilder(Context context) {
		super(context);
		// This must come before setContentView; requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nifty_dialog);
		titleView = (TextView) findViewById(R.id.nifty_dialog_title);
		messageView = (TextView) findViewById(R.id.nifty_dialog_message);
		progress = findViewById(R.id.nifty_dialog_progress);
		customPanel = (FrameLayout) findViewById(R.id.nifty_dialog_custom);
	}

	/** A null title hides the title bar. */
	public NiftyDialogBuilder withTitle(CharSequence title) {
		titleView.setText(title);
		// A title is hidden only when it is null; an empty title still shows an empty bar.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence message) {
		messageView.setText(message);
		// Unlike withTitle, a null message still shows the message view.
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	/** Shows the spinning progress beside the message. */
	public NiftyDialogBuilder withProgress() {
		progress.setVisibility(View.VISIBLE);
		return this;
	}

	/** A view kept by the caller for reuse is taken out of its previous dialog first. */
	public NiftyDialogBuilder setCustomView(View view) {
		// A view can have only one parent, so addView would throw if it were still attached to an
		// earlier dialog.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		customPanel.addView(view);
		customPanel.setVisibility(View.VISIBLE);
		return this;
	}

	/** 确定 */
	public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
		return button(R.id.dialog_button_sure, listener);
	}

	/** 取消 */
	public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
		return button(R.id.dialog_button_cancel, listener);
	}

	private NiftyDialogBuilder button(int id, View.OnClickListener listener) {
		View button = findViewById(id);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		// The shared button row appears as soon as either button is set.
		findViewById(R.id.nifty_dialog_buttons).setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withEffect(DialogEffect effect) {
		// Style 0 turns window animations off.
		getWindow().setWindowAnimations(effect == null ? 0 : effect.style);
		return this;
	}
}
