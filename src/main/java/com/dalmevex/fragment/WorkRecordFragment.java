/*
 * Shows the logged-in account's work records in a pull-to-refresh list and turns user actions into
 * screen launches or a server call. onCreateView binds the views, builds a WorkRecordPullView over
 * the bound list, and attaches two adapter listeners: a record tap opens EvalutionActivity with
 * that record, and a location tap opens MapLocationActivity with the address. The scan icon starts
 * MipcaActivityCapture for a result. onActivityResult sends the scanned text with the account id
 * through DaoHelper.submitErCode, and _jsonHttpResponse turns the JSON reply into a toast.
 */
package com.dalmevex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.activity.EntryInformationActivity;
import com.dalmevex.activity.EvalutionActivity;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.activity.MipcaActivityCapture;
import com.dalmevex.adapter.WorkRecordAdapter;
import com.dalmevex.pojo.Account;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.utils.DaoHelper;

import org.apache.http.Header;
import org.json.JSONObject;

public class WorkRecordFragment extends BaseFragment{
	/**
	 * Rebuilt on each onCreateView; it owns the adapter that both listeners below are attached to.
	 */
	private WorkRecordPullView _recordPullView = null;
	
	@BindView(R.id.pull_refresh)
	PullToRefreshListView _refreshPullView;
	
	@BindView(R.id.er_scan_v)
	ImageView _erscanV;
	
	private WorkRecordAdapter.OnClickItemListener _clickItemListener = new WorkRecordAdapter.OnClickItemListener(){
		@Override
		public void OnClickItem(WorkRecord work) {
			showWorkRecordAndEvalution(work);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_workrecord, container, false);
        // Must run before the pull view is built, because _refreshPullView and _erscanV stay null
        // until binding fills them.
        ButterKnife.bind(this, view);
		_recordPullView = new WorkRecordPullView(inflater.getContext(), _refreshPullView);
		// _locationListener is declared further down but is an instance field initializer, so it
		// is already set when onCreateView runs.
		_recordPullView.getAdapter().setOnLocationClickListener(_locationListener);
		_recordPullView.getAdapter().setOnClickItemListener(_clickItemListener);
		_erscanV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				handleScanErcodeEvent();
			}
		});
		return view;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
	public void onVisibilityChanged(boolean visible) {
	}
	@OnClick(R.id.tv_homePage)
	void back( ) {
        // Finishes the whole host activity instead of only removing this fragment.
        getActivity().finish();
	}
    @OnClick(R.id.tv_addAged)
    void addAged( ) {
        startActivity(new Intent(getContext(),EntryInformationActivity.class));
    }

	/**
	 * The record travels as a Serializable extra under the key workrecord, so the receiving
	 * activity has to read that same key and WorkRecord must stay serializable.
	 */
	private void showWorkRecordAndEvalution( WorkRecord work){
		Intent intent = new Intent();
		intent.setClass(getContext(), EvalutionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("workrecord", work);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	private WorkRecordAdapter.OnLocationClickListener _locationListener = new WorkRecordAdapter.OnLocationClickListener(){
		@Override
		public void onClickLocation(String address) {
			Intent intent = new Intent();
			intent.setClass(getContext(), MapLocationActivity.class);
			Bundle bundle = new Bundle();
			// Passed as a plain string extra under the key address; nothing here resolves it to
			// coordinates.
			bundle.putString("address", address);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};
	
	private void handleScanErcodeEvent(){
		Intent intent = new Intent();
		intent.setClass(getContext(), MipcaActivityCapture.class);
		// Request code 1 is sent; onActivityResult below branches on the result code alone.
		startActivityForResult(intent,1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture returns another result code and is ignored without any message.
		if(resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			// The capture activity must put the scanned text under the key result; it is read as a
			// Serializable and cast to String.
			String scanResult = (String) bundle.getSerializable("result");
			NurseApp app = (NurseApp)getActivity().getApplication();
			Account account = app.getLoginAccount();
			// Both checks must pass; when the user is not logged in, the scan is dropped with no
			// request and no message.
			if(app.isLogin() && account != null){
				DaoHelper.submitErCode(account.getId(), scanResult, _jsonHttpResponse);
			}
		}
	}
	
	private TextHttpResponseHandler _jsonHttpResponse = new TextHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if(responseString != null){
				try{
					JSONObject jsonObject = new JSONObject(responseString);
					// Success is decided by the code field inside the JSON body, not by the HTTP
					// status; e.g. an HTTP 200 reply carrying code 500 toasts its message field as
					// a failure.
					if(jsonObject.getInt("code") == 200){
						JSONObject data = jsonObject.getJSONObject("data");
						if(data != null){
							String workTime = data.getString("startTime");
							PromptMessage.displayToast(getContext(), "扫描成功，开始工作时间:" + workTime);
						}
					}else{
						String message = jsonObject.getString("message");
						PromptMessage.displayToast(getContext(), "扫描失败:" + message);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			
		}
	};
}
