/*
 * Builds a custom Dialog from a layout and exposes chainable setters. builder must run first: it
 * inflates the views, hides them all and creates the dialog, and every setter writes into those
 * views. The setters only record what was asked for. show then calls setLayout, which makes the
 * requested parts visible and fills in defaults, so the setters can come in any order before show.
 */
package com.dalmevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevex.R;

/**
 * Builder-style message dialog with an optional title and up to two buttons; each button runs its
 * listener and closes the dialog. Call builder() first.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	/**
	 * These flags are set by the matching setters and read only by setLayout at show time.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The panel is 85 percent of the display width, e.g. 918 px on a display 1080 px wide.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty or null title is replaced by a default text rather than leaving a blank title
		// bar.
		txt_title.setText(TextUtils.isEmpty(title) ? "标题" : title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		setButton(btn_pos, TextUtils.isEmpty(text) ? "确定" : text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		setButton(btn_neg, TextUtils.isEmpty(text) ? "取消" : text, listener);
		return this;
	}

	/** A button that runs the listener, if any, then dismisses the dialog. */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissal follows the listener, so every button press closes the dialog, even
				// one with no listener.
				dialog.dismiss();
			}
		});
	}

	private void setLayout() {
		// With neither title nor message set, the dialog still shows a default title.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		// With no button set, a default positive button is shown that only closes the dialog, so
		// the dialog can always be left.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}
		if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
		// The divider between the buttons appears only when both are shown.
		if (showPosBtn && showNegBtn) {
			img_line.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
