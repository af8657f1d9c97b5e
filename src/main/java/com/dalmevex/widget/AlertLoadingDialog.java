/*
 * Shows an Android Dialog with an animated loading image and a message line, which the user cannot
 * cancel by default. builder() must be called first: it inflates the layout, starts the image
 * animation and creates the dialog. setMsg, setCancelable, show, hide and dismiss all use fields
 * that builder() fills, so they throw a NullPointerException if called before it.
 */
package com.dalmevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevex.R;

public class AlertLoadingDialog {
	private Context	context;
	private Dialog	dialog;
	private Display	display;
	private TextView tv_msg;
	private TextView txt_msg;
	private boolean showMsg = false;
	

	public AlertLoadingDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Returns this so calls chain, e.g. new
	 * AlertLoadingDialog(ctx).builder().setMsg("...").show(); the animation starts here, before
	 * the dialog is shown.
	 */
	public AlertLoadingDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.dialog_view);
		ImageView img = (ImageView)view.findViewById(R.id.img);
		tv_msg = (TextView)view.findViewById(R.id.tv_msg);
		
		//加载动画
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
		img.startAnimation(animation);
		
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setCancelable(false);
		// Only the inner dialog_view layout becomes the content, sized to fill the dialog window;
		// because cancelable is false, back presses leave it open until setCancelable(true).
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return this;
	}

	public AlertLoadingDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			tv_msg.setText("");
		} else {
			tv_msg.setText(msg);
		}
		return this;
	}
	
	public AlertLoadingDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}
	
	/**
	 * hide() only makes the window invisible, so a later show() can bring it back; dismiss()
	 * removes it.
	 */
	public void hide() {
		dialog.hide();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
}
