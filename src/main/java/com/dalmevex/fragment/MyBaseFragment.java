/*
 * Abstract base fragment that builds its root view once per instance and returns that same view on
 * later `onCreateView` calls. Subclasses supply `getChildView` and override empty hooks. On the
 * first view creation, `initData`, `initListener` and `viewInit` run in that order. `initViews`
 * runs on every `onViewCreated`. `getDatas` (given the arguments), `initEvents` and `loadDatas`
 * run on every `onActivityCreated`. Helpers for toasts, resource strings and starting activities
 * depend on `mContext` and `mResources`, which are set in `onAttach`.
 */
package com.dalmevex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class MyBaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached across view re-creation, so the subclass layout is inflated only once per fragment
	 * instance.
	 */
	protected View rootView;
	public Activity mContext;
	public Resources mResources;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Helpers such as `showToast`, `showMsg` and the `startActivity` family use this, so they
		// need the fragment to have been attached first.
		mContext = activity;
		// Only fetched on the first attach; a later attach keeps the first `Resources` object.
		if (mResources == null) {
			// 初始化res对象
			mResources = activity.getResources();
		}
	}

	protected abstract View getChildView(LayoutInflater inflater, ViewGroup container);

	protected void ToastMsg(Context context, String msg) {
		// Concatenation turns a null `msg` into the text "null" instead of failing.
		Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void ToastMsg(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {

			// Only this first pass runs the three init hooks; a reused view skips them.
			rootView = getChildView(inflater, container);

			initData();
			initListener();
			viewInit();


		}else{
			// A cached view can still be a child of the previous container; detaching it avoids
			// the "child already has a parent" error when it is added again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	protected void initData() {
	};

	protected void initListener(){
		
	};
	/**
	 * 初始化通用view.
	 */
	protected void viewInit() {
	}

	;

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	protected void initViews(View view) {
	};

	protected void getDatas(Bundle bundle) {
	};

	protected void initEvents() {
	};

	protected void loadDatas() {
	};
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs on every view creation, including when the cached `rootView` is reused, so code
		// here repeats each time.
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments may be null when none were set; `getDatas` receives them unchanged.
		getDatas(getArguments());
		initEvents();
		loadDatas();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取bundle 避免每次null
	 * 
	 * @return
	 */
	public Bundle getBundle() {
		// Returns a new empty bundle on each call, not the fragment's arguments.
		return new Bundle();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * toast log
	 * */
	public void showToast(String str) {
		Toast.makeText(mContext.getApplicationContext(), str,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取 constants资源文件
	 * */
	public String getResourceStr(int id) {
		// Needs `mResources` from `onAttach`.
		return mResources.getString(id);
	}

	public String getResourceStr(int id, String str) {
		return mResources.getString(id, str);
	}

	/**
	 * The second int is passed as a format argument, not resolved as a resource; for example, `id2
	 * = 3` fills a "%d" placeholder with 3.
	 */
	public String getResourceStr(int id, int id2) {
		return mResources.getString(id, id2);
	}

	/**
	 * Show Msg Toast
	 * @param str tips
	 * */
	public void showMsg(String str) {
		// A trailing space is appended, so null shows as "null ".
		Toast.makeText(mContext, str + " ", Toast.LENGTH_SHORT)
                .show();
	}
	public void startActivityClearTop(Class<?> clazz) {
		Intent intent = new Intent(mContext, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void startActivityNewTask(Class<?> clazz) {
		Intent intent = new Intent(mContext, clazz);
		// Clears the existing task, so the started activity becomes its root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void startActivity(Class<?> clazz, boolean finish) {
		startActivity(clazz, finish, null);
	}

	public void startActivity(Class<?> clazz, boolean finish, Bundle bundle) {
		// -1 means no result is wanted; `startActivityForResult` with a negative code behaves like
		// a plain start.
		startActivity(clazz, finish, bundle, -1);
	}

	public void startActivity(Class<?> clazz, boolean finish, int requestCode) {
		startActivity(clazz, finish, null, requestCode);
	}

	public void startActivity(Class<?> clazz, boolean finish, Bundle bundle,int requestCode) {
		Intent intent = new Intent(mContext, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
		if (finish) {
			// The host activity is finished after the launch is requested, when `finish` is true.
			mContext.finish();
		}
	}

}
