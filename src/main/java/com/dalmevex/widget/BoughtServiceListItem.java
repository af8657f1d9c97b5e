/*
 * Displays one Service as a horizontal list row. setServiceObj fills the bound views and chooses
 * the status text, background color and action button from the service's quota state and its
 * checkStatus() code. The button hands that Service to the listener set through
 * setOnClickItemListener. compareTimeTo and compareSheetNoTo order two rows for sorting.
 * compareTimeTo reads the status text that setServiceObj wrote, so both rows must be filled before
 * they are compared.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmevex.R;
import com.dalmevex.pojo.Service;
import com.dalmevex.utils.DateUtil;

public class BoughtServiceListItem extends LinearLayout {
	@BindView(R.id.service_content) TextView _serviceContentV;
	@BindView(R.id.work_time_len) TextView _timeLenV;
	@BindView(R.id.work_time) LinearLayout _workTimeV;
	@BindView(R.id.start_time) TextView _workStartTime;
	@BindView(R.id.end_time) TextView _workEndTime;

	@BindView(R.id.sheet_no) TextView _sheetNoV;
	@BindView(R.id.service_status) TextView _statusV;

	@BindView(R.id.buyservice_opr_but) Button _oprBut;

	private Service _svcObj = null;
	public Service getSvcObj() {
		return _svcObj;
	}

	private OnClickItemListener _clickListener;

	public BoughtServiceListItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this row;
		// ButterKnife.bind can only fill the @BindView fields after that.
		LayoutInflater.from(context).inflate(R.layout.age_bought_service_list_item, this, true);
		ButterKnife.bind(this);

		setOrientation(HORIZONTAL);
	}

	public void setServiceObj(final Service service) {
		_svcObj = service;

		this.setBackgroundResource(R.color.white);
		_serviceContentV.setText(service.getContent());
		_timeLenV.setText(String.valueOf(service.getTimeLen()) + " (分钟)");
		_timeLenV.setVisibility(VISIBLE);
		this._workTimeV.setVisibility(GONE);
		_sheetNoV.setText(service.getSheetNo());
		// Codes 0, 1 and 2 are handled below; any other code leaves the status text and button as
		// an earlier call set them, which matters when a row is refilled with another service.
		int status = service.checkStatus();

		// 配额已过期
		String quality = service.getConsumption_quality();
		// An expired quota overrides the status code: the button is hidden and the background is
		// gray, or pink for the "服务项" genre.
		if (quality != null && quality.equals("已过期")) {
			this._statusV.setText("已过期");

			this._oprBut.setVisibility(GONE);
			this.setBackgroundResource(R.color.lighter_gray);
			if (service.getGenre() != null && service.getGenre().equals("服务项")) {
				this.setBackgroundResource(R.color.color_right_pink);
			}
		} else {
			if (service.getGenre() != null && service.getGenre().equals("服务项")) {
				this.setBackgroundResource(R.color.color_right_pink);
			}
			// 服务单未过期
			if (status == 0) {
				// With a pre-order time, the duration text is replaced by "预约:" plus that time and
				// the button is offered; without one, the button is hidden.
				if (service.checkPrOrderTime()) {
					this._timeLenV.setText("预约:" + service.getPreOrderTime());
					this._oprBut.setVisibility(VISIBLE);
					this._oprBut.setText("立即服务");
				} else {
					this._oprBut.setVisibility(GONE);
				}
				this._statusV.setText(R.string.service_not_start);
			} else if (status == 1) {
				this._statusV.setText(R.string.service_start);
				this._oprBut.setVisibility(VISIBLE);
				this._oprBut.setText("服务进程");
			} else if (status == 2) {
				this._statusV.setText("服务结束");

				// A finished service shows its start and end times instead of the duration, and
				// the dark gray background set last overrides the pink set above.
				this._workStartTime.setText("开始:" + DateUtil.toDateTimeString(service.getStartDt()));
				this._workEndTime.setText("结束:" + DateUtil.toDateTimeString(service.getEndDt()));
				this._workTimeV.setVisibility(VISIBLE);
				this._timeLenV.setVisibility(GONE);

				this._oprBut.setVisibility(VISIBLE);
				this._oprBut.setText("查看");
				this.setBackgroundResource(R.color.darker_gray);
			}
		}

		// The listener captures this call's service, and each call replaces the previous listener.
		_oprBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBuyItemClick(service);
			}
		});
	}

	/**
	 * A null service is ignored, and if no listener is set the click does nothing.
	 */
	private void handleBuyItemClick(Service svcObj) {
		if (svcObj == null) {
			return;
		}
		if (_clickListener != null) {
			_clickListener.onClickItem(svcObj);
		}
	}

	public void setOnClickItemListener(OnClickItemListener listener) {
		_clickListener = listener;
	}

	/**
	 * Compares the displayed status texts with this ranking: 已过期 < 服务结束 < 服务中 < 未开始. For example,
	 * an expired row compared with an in-progress row returns -1. Equal statuses fall back to
	 * pre-order time, time length or start date. Text outside these four values gives 0.
	 */
	public int compareTimeTo(BoughtServiceListItem svc2) {
		int rtn = 0;
		String me = this._statusV.getText().toString();
		String you = svc2._statusV.getText().toString();

		if (me.equals("未开始") && !you.equals("未开始")) {
			rtn = 1;
		} else if (me.equals("未开始") && me.equals(you)) {
			if (this._svcObj.checkPrOrderTime() && svc2.getSvcObj().checkPrOrderTime()) {
				String myPreOrderTime = this._svcObj.getPreOrderTime();
				String youPreOrderTime = svc2.getSvcObj().getPreOrderTime();
				// Pre-order times are compared as text ignoring case, so the order is lexical. A
				// row that has a pre-order time sorts after one that has none.
				rtn = myPreOrderTime.compareToIgnoreCase(youPreOrderTime);
			} else if (this._svcObj.checkPrOrderTime() && !svc2.getSvcObj().checkPrOrderTime()) {
				rtn = 1;
			} else if (!this._svcObj.checkPrOrderTime() && svc2.getSvcObj().checkPrOrderTime()) {
				rtn = -1;
			} else if (!this._svcObj.checkPrOrderTime() && !svc2.getSvcObj().checkPrOrderTime()) {
				rtn = Integer.valueOf(this._svcObj.getTimeLen()).compareTo(Integer.valueOf(svc2.getSvcObj().getTimeLen()));
			}
		} else if (me.equals("服务中") && me.equals(you)) {
			rtn = Integer.valueOf(this._svcObj.getTimeLen()).compareTo(Integer.valueOf(svc2.getSvcObj().getTimeLen()));
		} else if (me.equals("服务中") && (you.equals("服务结束") || you.equals("已过期"))) {
			rtn = 1;
		} else if (me.equals("服务中") && you.equals("未开始")) {
			rtn = -1;
		} else if (me.equals("服务结束") && me.equals(you)) {
			rtn = this._svcObj.getStartDt().compareTo(svc2.getSvcObj().getStartDt());
		} else if (me.equals("服务结束") && (you.equals("未开始") || you.equals("服务中"))) {
			rtn = -1;
		} else if (me.equals("服务结束") && you.equals("已过期")) {
			rtn = 1;
		} else if (me.equals("已过期") && me.equals(you)) {
			rtn = Integer.valueOf(this._svcObj.getTimeLen()).compareTo(Integer.valueOf(svc2.getSvcObj().getTimeLen()));
		} else if (me.equals("已过期") && !you.equals("已过期")) {
			rtn = -1;
		}

		return rtn;
	}

	/**
	 * Compares sheet numbers as text ignoring case; for example "A10" sorts before "a2" because
	 * '1' comes before '2'.
	 */
	public int compareSheetNoTo(BoughtServiceListItem svc2) {
		int rtn = 0;
		String me = this._svcObj.getSheetNo();
		String you = svc2.getSvcObj().getSheetNo();
		rtn = me.compareToIgnoreCase(you);
		return rtn;
	}

	/**
	 * Callback that receives the Service of the row whose action button was clicked.
	 */
	public interface OnClickItemListener {
		void onClickItem(Service svcObj);
	}
}
