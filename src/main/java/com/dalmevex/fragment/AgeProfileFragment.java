/*
 * Shows the logged-in user's profile page in a WebView and lets that page request a photo from the
 * device camera. onCreateView binds the layout and calls showProfileWeb. That method configures
 * the WebView with the two client objects and loads a page keyed by the stored "age_id"
 * preference, but only when the application reports both a login account and logged-in state. The
 * page asks for the camera by navigating to a js: URL; the WebViewClient intercepts it and hands
 * the file path to tackPictureClick, which checks permissions and launches the capture intent.
 * JavaScript alerts from the page appear as native dialogs.
 */
package com.dalmevex.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renribex.utils.PermissionUtil;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.utils.SharePrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AgeProfileFragment extends BaseFragment implements BaseFragment.ViewPagerVisibilityListener {

    /**
     * ButterKnife.bind in onCreateView assigns this field, so showProfileWeb must run after that
     * bind.
     */
    @BindView(R.id.profileWeb)
    WebView _profileWebView;

    public AgeProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_age_profile, container, false);
        ButterKnife.bind(this, view);
        // This runs on every view creation, so the page is loaded again each time the view is
        // rebuilt.
        showProfileWeb();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    private void showProfileWeb() {
        // The cast assumes the host application class is NurseApp.
        NurseApp nurseApp = (NurseApp) getActivity().getApplication();

        // Unless there is both a login account and logged-in state, nothing is loaded and the
        // WebView stays blank.
        if (nurseApp.getLoginAccount() != null && nurseApp.isLogin()) {
            WebSettings settings = _profileWebView.getSettings();
            // The page's scripts and its js: camera links need JavaScript and DOM storage. Wide
            // viewport together with overview mode fits the page to the screen width.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Both clients are fields initialised when the fragment is constructed, so they
            // already exist here.
            _profileWebView.setWebChromeClient(_webChromeClient);
            _profileWebView.setWebViewClient(_webViewClient);

            // The id is read from shared preferences at load time, so a changed value takes effect
            // only on the next load.
            String loadUrl = NurseApp.getBaseUrl()
                    + "appElderuser/goAppBasicsByUserid.do?ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id");

            _profileWebView.loadUrl(loadUrl);
        }

    }

    private WebViewClient _webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("js")) {
                if (uri.getAuthority().equals("openCamera")) {
                    String imgUrl = uri.getQueryParameter("filePath");
                    tackPictureClick(imgUrl);
                    return true;
                }
            } else {
                view.loadUrl(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    };

    /**
     * Replaces the page's alert() with a non-cancelable dialog. The page's script waits until the
     * OK button calls result.confirm(), and returning true tells the WebView the alert was handled
     * here.
     */
    private WebChromeClient _webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(message);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

    };

    /**
     * Collects the missing permissions and shows them in one dialog, then checks both again. The
     * capture intent is launched only if storage and camera are both granted at that second check.
     */
    public void tackPictureClick(String imgUrl) {
        List<String> permissionGroups = new ArrayList<>();
        if (!PermissionUtil.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionGroups.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            permissionGroups.add(Manifest.permission.CAMERA);
        }
        if (permissionGroups.size() > 0) {
            String[] permissionGroupsArray = new String[permissionGroups.size()];
            permissionGroups.toArray(permissionGroupsArray);
            PermissionUtil.showPermissionGroupDialog(getActivity(), permissionGroupsArray);
        }
        //如果拥有权限
        if (PermissionUtil.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            Uri fileUri;
            File file = new File(imgUrl);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                fileUri = Uri.fromFile(file);
            } else {
                /**
                 * 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                 */
                fileUri = FileProvider.getUriForFile(getContext(), getActivity().getApplication().getPackageName() + ".provider", file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("mime_type", "image/jpeg");
            // 第二个参数为：照片存储的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // The camera writes the photo to fileUri, and request code 1 tags the result delivered
            // to onActivityResult.
            startActivityForResult(intent, 1);

        }
    }

}
