/*
 * A fragment that shows one fixed web page in a custom WebView inside a pull-to-refresh scroll
 * view, plus a map button that opens MapLocationActivity with a fixed address. onCreateView
 * inflates the layout, binds the views with ButterKnife and then runs initEvent. The binding must
 * happen first, because initEvent uses mVolunteerNewsWv, which is null until bind sets it.
 */
package com.dorbelor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;
import com.dalmevex.widget.MyWebView;

public class VolunteerNewsFragment extends BaseFragment {
  @BindView(R.id.volunteer_news_wv)
  MyWebView mVolunteerNewsWv;
  @BindView(R.id.pullToRefreshScrollView)
  PullToRefreshScrollView mPullToRefreshScrollView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to container
    // itself.
    View view = inflater.inflate(R.layout.fragment_volunteer_news, container, false);
    ButterKnife.bind(this, view);
    initEvent();
    return view;
  }

  private void initEvent() {
    // The settings are applied before loadUrl so that the first page load already uses them.
    WebViewUtil.webSettings(getContext(), mVolunteerNewsWv);
    mVolunteerNewsWv.setWebViewClient(new MyWebViewClient(getContext(), 2));
    mVolunteerNewsWv.loadUrl("https://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=8&sn=YOUR_SN&scene=18");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Visibility changes are ignored, so the page is loaded once in onCreateView and is not reloaded
   * when the fragment is shown again.
   */
  @Override
  public void onVisibilityChanged(boolean visible) {

  }

  @OnClick({R.id.map})
  public void map() {
    Intent intent = new Intent();
    intent.setClass(getContext(), MapLocationActivity.class);
    Bundle bundle = new Bundle();
    // The address is stored under the "address" key in the intent extras, where the started
    // activity must look it up by that same key.
    bundle.putString("address", "示例省示例市示例区示例路1号");
    intent.putExtras(bundle);
    getActivity().startActivity(intent);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
