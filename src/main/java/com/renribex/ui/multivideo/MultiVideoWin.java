/*
 * Builds a scrollable two-column grid of remote video tiles and sizes every tile to half this
 * view's width and half its height. createVideoWithNumber rebuilds the grid as a vertical layout
 * of rows, each row holding two tiles split by a one-dip divider, and records the tiles in a list
 * that the lookup and listener methods walk. reLayoutWin sets tile sizes from the current width
 * and height, right after a rebuild and again from onLayout when the bounds change. Listeners
 * reach only the tiles that exist when they are set, so they must be set again after each rebuild.
 */
package com.renribex.ui.multivideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renribex.R;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.ui.common.RemoteVideoItem;
import com.renribex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiVideoWin extends ScrollView{
	private static final String THIS_FILE = "MultiVideoWin";
	/**
	 * Overwritten by each accepted createVideoWithNumber call and used there as the loop bound.
	 */
	private int _winNumber = 4;
	/**
	 * Tiles in creation order, so a tile's id equals its index; the list is cleared and refilled
	 * on every rebuild.
	 */
	private List<RemoteVideoItem> _videoWinList = new ArrayList<RemoteVideoItem>();
	public MultiVideoWin(Context context,AttributeSet set) {
		super(context,set);
	}
	
	public List<RemoteVideoItem> getRemoteVideoList(){
		// Callers get the live list, which changes on the next rebuild.
		return _videoWinList;
	}
	
	public void createVideoWithNumber(int num){
		// A zero or negative count leaves the current grid and list untouched.
		if(num <= 0){
			return;
		}
		_winNumber = num;
		_videoWinList.clear();
		
		LinearLayout verLayout = new LinearLayout(getContext());
		verLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		verLayout.setOrientation(LinearLayout.VERTICAL);
		// Each pass adds two tiles, so an odd count rounds up: num 3 runs passes for i 0 and 2 and
		// creates four tiles with ids 0 to 3.
		for(int i=0;i < _winNumber;i=i+2){
			// create horizontal line layout
			LinearLayout HorLayout = new LinearLayout(getContext());
			HorLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			HorLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// create video win
			RemoteVideoItem winItem = new RemoteVideoItem(getContext(),null);
			winItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			winItem.setId(i);
			winItem.setBackgroundResource(R.color.blank);
			winItem.setShowDial(true);
			winItem.setNeedShowButtons(true);
			HorLayout.addView(winItem);
			_videoWinList.add(winItem);
			
			// create dividing line item .ver
			View veritem = new View(getContext());
			veritem.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 1), LayoutParams.WRAP_CONTENT));
			veritem.setBackgroundResource(R.color.white);
			HorLayout.addView(veritem);
			
			// create video win 2
			RemoteVideoItem winItem2 = new RemoteVideoItem(getContext(),null);
			winItem2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			winItem2.setId(i+1);
			winItem2.setBackgroundResource(R.color.blank);
			winItem2.setShowDial(true);
			winItem2.setNeedShowButtons(true);
			HorLayout.addView(winItem2);
			_videoWinList.add(winItem2);
			
			// add hor layout to ver layout
			verLayout.addView(HorLayout);
			
			// create dividing line item .hor
			View horitem = new View(getContext());
			horitem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dip2px(getContext(), 1)));
			horitem.setBackgroundResource(R.color.white);
			verLayout.addView(horitem);
		}
		// ScrollView takes a single child, so the old grid is removed before the new one is added.
		removeAllViews();
		addView(verLayout);
		// Before the view has a size this returns without sizing, and onLayout sizes the tiles
		// once the bounds change.
		reLayoutWin(getLeft(), getTop(), getRight(), getBottom());
	}
	
	private void reLayoutWin(int l, int t, int r, int b){
		// calculate win width and height
		int width = getWidth();
		int height = getHeight();
		if(width <= 0 || height <= 0){
			return;
		}
		// One pixel is taken off before halving, so a width of 721 gives tiles 360 wide.
		int winwidth = (width-1)/2;
		int winheight = (height-1)/2;
		// Child 0 is the vertical layout from createVideoWithNumber; the horizontal dividers in it
		// are plain views, so the instanceof check below skips them.
		LinearLayout verLayout = (LinearLayout)this.getChildAt(0);
		if(verLayout != null){
			for(int i=0;i<verLayout.getChildCount();i++){
				View verLine = verLayout.getChildAt(i);
				if(verLine instanceof LinearLayout){
					LinearLayout horLayout = (LinearLayout)verLine;
					if(horLayout instanceof LinearLayout){
						for(int j=0;j<horLayout.getChildCount();j++){
							View horLine = horLayout.getChildAt(j);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)horLine.getLayoutParams();
							if(horLine instanceof RemoteVideoItem){
								params.width = winwidth;
								params.height = winheight;
							}else{
								// Vertical dividers keep their one-dip width but take the tile
								// height.
								params.width = DisplayUtils.dip2px(getContext(), 1);
								params.height = winheight;
							}
							horLine.setLayoutParams(params);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Sizes are recalculated only when this view's bounds change, not on every layout pass;
		// createVideoWithNumber sizes a grid built after layout itself.
		if(changed){
			reLayoutWin(l,t,r,b);
		}
	}
	
	/**
	 * Returns the first unused tile by id, or null when all are used or no grid was built.
	 */
	public RemoteVideoItem getEmptyItem(){
		for(int i=0;i<_videoWinList.size();i++){
			RemoteVideoItem item = _videoWinList.get(i);
			if(!item.isUsed()){
				return item;
			}
		}
		return null;
	}
	
	public void setOnTriggerListener(IOnCallActionTrigger listener){
		if(_videoWinList != null){
			for(RemoteVideoItem item:_videoWinList){
				item.setOnCallActionTrigger(listener);
			}
		}
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		if(_videoWinList != null){
			for(RemoteVideoItem item:_videoWinList){
				item.setOnLongClickListener(l);
			}
		}
	}
}
