package com.renribex.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view that draws the text "1" in black at the canvas origin with a default Paint.
 */
public class NumberText extends View {
	private Paint paint = new Paint();

	public NumberText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("1", 0, 0, paint);

	}

}
