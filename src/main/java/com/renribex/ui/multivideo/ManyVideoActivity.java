/*
 * Shows the multi-video layout and closes itself when either the back image or the close image is
 * tapped. Both buttons share one listener that checks the view id, and since both branches call
 * finish() the two buttons behave the same.
 */
package com.renribex.ui.multivideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renribex.R;

public class ManyVideoActivity extends Activity {

	private ImageView back_btn;
	private ImageView close_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manyvideo);
		
		back_btn = (ImageView) findViewById(R.id.many_video_back_btn);
		back_btn.setOnClickListener(clickListener);
		close_btn = (ImageView) findViewById(R.id.many_video_close_btn);
		close_btn.setOnClickListener(clickListener);
	}
	
	//事件监听器
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.many_video_back_btn){
				finish();
			}else if(id == R.id.many_video_close_btn){
				finish();
			}
		}
	};
}
