/*
 * Shows a pull-to-refresh work-sheet list and runs a scan-then-fetch flow. Tapping the scan icon
 * opens a capture activity for a result, and the returned string is used as an elderly-user id
 * whose details are posted for. On a 200 code the raw reply, the scan time and the id are stored
 * through SharePrefsUtil before ServiceMainActivity opens with the reply. Those preferences are
 * shared state: the details link reopens ServiceMainActivity with the stored reply, and onResume
 * shows that link only within 30 minutes of the last scan.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.activity.MipcaActivityCapture;
import com.dalmevex.activity.ServiceMainActivity;
import com.dalmevex.adapter.SheetAdapter;
import com.dalmevex.config.Constants;
import com.dalmevex.pojo.Account;
import com.dalmevex.pojo.AgedDetail;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.utils.VolleyUtils;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class SheetFragment extends BaseFragment {

    @BindView(R.id.pull_refresh)
    PullToRefreshListView _refreshPullView;

    @BindView(R.id.er_scan_v)
    ImageView _erScanV;

    @BindView(R.id.tv_watch_age_detail)
    TextView _tv_watch_age_detail;

    /**
     * Created in onCreateView. It owns the list adapter that receives _locationListener there.
     */
    private WorkSheetPullView _sheetPullView = null;

    private void handleScanErcodeEvent() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MipcaActivityCapture.class);
        // The reply arrives in onActivityResult, which reads the scanned text from the "result"
        // extra.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens MapLocationActivity with the tapped row's address in the "address" extra, started
     * through the host activity.
     */
    private SheetAdapter.OnSheetLocationClickListener _locationListener =
            new SheetAdapter.OnSheetLocationClickListener() {

                @Override
                public void onClickLocation(String address) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MapLocationActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("address", address);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            };

    /**
     * Handles the reply to DaoHelper.submitErCode. Code 200 toasts "startTime" from "data", and
     * any other code toasts the server's "message". Malformed JSON or a missing key throws and is
     * only printed, so no toast appears.
     */
    private TextHttpResponseHandler _jsonHttpResponse = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String json) {
            if (json == null) return;
            try {
                JSONObject data = new JSONObject(json);
                int code = data.getInt("code");
                if (code == 200) {
                    data = data.getJSONObject("data");

                    if (data!=null) {
                        String startTime = data.getString("startTime");
                        PromptMessage.displayToast(getContext(), "扫描成功，开始工作时间:" + startTime);
                    }

                } else {
                    String message = data.getString("message");
                    PromptMessage.displayToast(getContext(), "扫描失败:" + message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String json, Throwable t) {
        }
    };

    /**
     * Posts an empty parameter map to the base URL plus "appElderuser/" plus the id, then parses
     * the reply with Gson into AgedDetail. For example, id "42" ends the URL in "appElderuser/42".
     * Other codes show a toast, and network failures are only logged.
     */
    private void getAgedDetailInfo(final String elderuserId){
        String urlBase = Constants.getBaseUrl(false) + "appElderuser/" + elderuserId;

        LogUtils.e("ssss", "地址：" + urlBase);

        HashMap<String, Object> requestParams = new HashMap<>();

        VolleyUtils.postRequest(getContext(), urlBase, requestParams, 0, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int requestType, String response) {
                Gson gson = new Gson();
                AgedDetail detail = gson.fromJson(response, AgedDetail.class);
                if (detail.code == 200) {
                    // Stored before the activity starts, so when this fragment resumes its
                    // onResume sees the new time and shows the details link.
                    SharePrefsUtil.getInstance().putLong("scan_time", System.currentTimeMillis());
                    SharePrefsUtil.getInstance().putString("age_detail", response);
                    SharePrefsUtil.getInstance().putString("age_id", detail.data.ELDERUSER_ID);

                    Intent intent = new Intent(getContext(), ServiceMainActivity.class);
                    intent.putExtra("AgedDetail", response);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "没找到相关老人资料", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String url, int requestType, String errorResponse) {
                LogUtils.e("ssss", "获取老人信息失败：" + errorResponse);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The scanned text is read as a Serializable and cast to String, and it is toasted
            // before it is used.
            String result = (String) bundle.getSerializable("result");
            PromptMessage.displayToast(getContext(), result);
            Account loginAccount = ((NurseApp) getActivity().getApplication()).getLoginAccount();
            if (result != null) {
                getAgedDetailInfo(result);

            } else if (((NurseApp) getActivity().getApplication()).isLogin()
                    && loginAccount != null) {
                DaoHelper.submitErCode(loginAccount.getId(), result, _jsonHttpResponse);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sheet, container, false);
        ButterKnife.bind(this, rootView);

        // Built after ButterKnife.bind because it needs the bound _refreshPullView. The listener
        // set below needs _sheetPullView in turn.
        _sheetPullView = new WorkSheetPullView(inflater.getContext(), _refreshPullView);
        _erScanV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleScanErcodeEvent();
            }
        });

        _tv_watch_age_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the raw reply stored by the last successful lookup instead of fetching
                // again.
                String ageDetail = SharePrefsUtil.getInstance().getString("age_detail");
                Intent intent = new Intent(getContext(), ServiceMainActivity.class);
                intent.putExtra("AgedDetail", ageDetail);
                startActivity(intent);
            }
        });

        _sheetPullView.getAdapter().setOnSheetLocationClickListener(_locationListener);
        return rootView;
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
    public void onResume() {
        super.onResume();

        // The default 0 means no scan has been recorded. In that case the link keeps the
        // visibility the layout gave it.
        long scanTime = SharePrefsUtil.getInstance().getLong("scan_time", 0);
        if (scanTime != 0) {
            long currentTime = System.currentTimeMillis();
            long elapsedMillis = (currentTime - scanTime);
            // the details link stays visible for 30 minutes after a scan
            if (elapsedMillis < 1000 * 60 * 30) {
                _tv_watch_age_detail.setVisibility(View.VISIBLE);
            } else {
                _tv_watch_age_detail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached through SheetFragment_ViewBinding's click on tv_homePage. It finishes the whole host
     * activity.
     */
    @OnClick(R.id.tv_homePage)
    void back() {
        getActivity().finish();
    }
}
