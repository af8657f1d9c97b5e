/*
 * Shows the services bought for an aged person as rows in four sections by service type. Each
 * section can be reordered by time or by sheet number, and tapping a row leads to a work-sheet
 * screen. Loading starts in queryBuyServiceWithUserId, which sends the stored "age_id" to
 * DaoHelper. _serviceJsonHttpResponse parses the reply into _buyServiceList and posts message 2 to
 * _msgHandler, which calls refreshBuyServiceWithList to clear and refill the sections through
 * initLayout and saveBoughtService. Four item lists mirror each section's rows so the sort methods
 * can reorder them without reloading. A tap goes through _buyServiceItem, which keeps the service
 * in _selSvcObj for later HTTP replies and either asks the server for a code or opens
 * WorkSheetActivity with request code 1.
 */
package com.dalmevex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.PlaceSelectUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.activity.WorkSheetActivity;
import com.dalmevex.pojo.Account;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.DateUtil;
import com.dalmevex.utils.DisplayUtils;
import com.dalmevex.utils.PopUtil;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.widget.BoughtServiceListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ViewPagerVisibilityListener so that visibility changes reported by the host reload
 * the bought-service list.
 */
public class AgeOrderedServiceFragment extends BaseFragment implements BaseFragment.ViewPagerVisibilityListener {

    @BindView(R.id.service_time)
    TextView _serviceTimeSort;
    @BindView(R.id.sheet_no)
    TextView _sheetNoSort;
    /**
     * Each service type has a row container (the LinearLayout), a header frame (the FrameLayout)
     * and a side line view. initLayout sets the frame and line heights to zero, and
     * saveBoughtService grows them by one row height per added entry.
     */
    @BindView(R.id.care_service_v)
    LinearLayout _careServiceV;
    @BindView(R.id.care_service_type_v)
    FrameLayout _careServiceTypeV;
    @BindView(R.id.life_service_v)
    LinearLayout _lifeServiceV;
    @BindView(R.id.life_service_type_v)
    FrameLayout _lifeServiceTypeV;
    @BindView(R.id.health_service_v)
    LinearLayout _healthServiceV;
    @BindView(R.id.health_service_type_v)
    FrameLayout _healthServiceTypeV;
    @BindView(R.id.house_service_v)
    LinearLayout _houseServiceV;
    @BindView(R.id.house_service_type_v)
    FrameLayout _houseServiceTypeV;
    @BindView(R.id.care_service_line_v)
    View _careLineV;
    @BindView(R.id.life_service_line_v)
    View _lifeLineV;
    @BindView(R.id.health_service_line_v)
    View _healthLineV;
    @BindView(R.id.house_service_line_v)
    View _houseLineV;
    /**
     * These three text views are driven by onViewClicked: the two time fields go to a time picker
     * and the status field to a popup list.
     */
    @BindView(R.id.tv_start_time)
    TextView _tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView _tvEndTime;
    @BindView(R.id.tv_status)
    TextView _tvStatus;

    /**
     * Service of the last tapped row. The asynchronous replies read it when they open
     * WorkSheetActivity, so a second tap before a reply arrives makes that reply open the later
     * service.
     */
    private Service _selSvcObj = null;
    /**
     * Replaced as a whole by each successful load; it is never merged with the previous result.
     */
    private List<Service> _buyServiceList = new ArrayList<>();
    /**
     * Each list holds the row items of one section in display order, without the divider views.
     * The sort methods reorder these lists and rebuild the section from them.
     */
    private List<BoughtServiceListItem> _careSvcList = new ArrayList<>();
    private List<BoughtServiceListItem> _lifeSvcList = new ArrayList<>();
    private List<BoughtServiceListItem> _healthSvcList = new ArrayList<>();
    private List<BoughtServiceListItem> _houseSvcList = new ArrayList<>();
    /**
     * Direction flags for the two sorts. Each is flipped after every use and is not reset by a
     * reload, so the next click after a reload continues the alternation.
     */
    boolean _timeSort = true;
    boolean _sheetSort = true;

    public AgeOrderedServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_age_ordered_service, container, false);
        // Must run before the listeners below, because it is what assigns the bound view fields.
        ButterKnife.bind(this, view);

        // Register for order them.
        _serviceTimeSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceTimeSort();
            }
        });
        _sheetNoSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetNoSort();
            }
        });

        // Every view creation starts a fresh load, so returning to this fragment refetches rather
        // than reusing _buyServiceList.
        queryBuyServiceWithUserId();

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
        // The visible flag is not consulted: any notification while attached to an activity
        // reloads, whether the page was shown or hidden.
        Activity activity = getActivity();
        if (activity != null) {
            queryBuyServiceWithUserId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one showWorkSheetActivity passes to startActivityForResult; only
        // an OK result reloads, so a cancelled work sheet leaves the list as it was.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Load buy service again
                queryBuyServiceWithUserId();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //  Layout.
    ////////////////////////////////////////////////////////////////////////
    private void initLayout() {
        // initLayout empties all four sections and their item lists and sets every header frame
        // and line height to zero. saveBoughtService adds height per row from that baseline, so
        // skipping this reset would stack the old heights onto the new ones on each reload.
        _careServiceV.removeAllViews();
        _lifeServiceV.removeAllViews();
        _healthServiceV.removeAllViews();
        _houseServiceV.removeAllViews();

        _careSvcList.clear();
        _lifeSvcList.clear();
        _healthSvcList.clear();
        _houseSvcList.clear();

        // The casts require each of these views to sit directly in a LinearLayout; any other
        // parent type would throw ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _careServiceTypeV.getLayoutParams();
        lp.height = 0;
        _careServiceTypeV.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) _careLineV.getLayoutParams();
        lp.height = 0;
        _careLineV.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) _lifeServiceTypeV.getLayoutParams();
        lp.height = 0;
        _lifeServiceTypeV.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) _lifeLineV.getLayoutParams();
        lp.height = 0;
        _lifeLineV.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) _healthServiceTypeV.getLayoutParams();
        lp.height = 0;
        _healthServiceTypeV.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) _healthLineV.getLayoutParams();
        lp.height = 0;
        _healthLineV.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) _houseServiceTypeV.getLayoutParams();
        lp.height = 0;
        _houseServiceTypeV.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) _houseLineV.getLayoutParams();
        lp.height = 0;
        _houseLineV.setLayoutParams(lp);
    }

    /**
     * Clears every section and rebuilds it from _buyServiceList. Entries with a null type are
     * skipped, and entries whose type matches none of the four known labels are dropped in
     * saveBoughtService. A reply that arrives after the screen was left rebuilds nothing.
     */
    private void refreshBuyServiceWithList() {
        // A reply can arrive after the fragment lost its activity; the getContext and getActivity
        // calls below need it, so the rebuild is skipped.
        if ( _buyServiceList == null || getActivity() == null )
            return;

        // Runs before the loop so every reload starts from empty sections and zero heights.
        initLayout();

        for(Service svcObj : _buyServiceList) {
            if ( svcObj.getType() == null ) continue;

            // When the stored user type is "user_type_aged" every service is shown. For any other
            // value, or for the default "0", only services whose user_name equals the logged-in
            // account's username are kept; without a login account or a user_name none are.
            String userType = SharePrefsUtil.getInstance().getString("current_user_type", "0");
            if ( userType.equals("user_type_aged") ) {
                saveBoughtService(svcObj);
            } else {
                // Filter by user_name.
                NurseApp app = (NurseApp) getActivity().getApplication();
                Account logonAccount = app.getLoginAccount();
                if ( logonAccount != null && svcObj.getUser_name() != null && svcObj.getUser_name().equals(logonAccount.getUsername()) ) {
                    saveBoughtService(svcObj);
                }
            }
        }
    }

    private void saveBoughtService(Service svcObj) {

        // The type label is compared exactly to four fixed strings, one per section; a label with
        // extra spaces or any other text adds no row. For each match a 40-dip row and a 1-dip
        // divider are appended, and only the 40 dip is added to the header frame and line heights.
        // For example, three entries with the first label make _careServiceTypeV and _careLineV
        // three times dip2px(40) tall.
        if (svcObj.getType().equals("关爱看护")) {
            BoughtServiceListItem listItem = new BoughtServiceListItem(getContext(), null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(),40));
            listItem.setLayoutParams(lp);
            listItem.setServiceObj(svcObj);
            // Every row shares the same click listener; the row passes its own Service back to
            // onClickItem.
            listItem.setOnClickItemListener(_buyServiceItem);
            _careServiceV.addView(listItem);
            _careSvcList.add(listItem);
            // The divider is a plain view with a gray background; it is added to the section but
            // not to _careSvcList, which is why the sort methods create new dividers.
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _careServiceV.addView(hrView);

            // Reads back the current params and adds to their height, so the final height depends
            // on initLayout having set it to zero first.
            lp = (LinearLayout.LayoutParams) _careServiceTypeV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _careServiceTypeV.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) _careLineV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _careLineV.setLayoutParams(lp);

        } else if (svcObj.getType().equals("生活照护")) {
            BoughtServiceListItem listItem = new BoughtServiceListItem(getContext(), null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(),40));
            listItem.setLayoutParams(lp);
            listItem.setServiceObj(svcObj);
            listItem.setOnClickItemListener(_buyServiceItem);
            _lifeServiceV.addView(listItem);
            _lifeSvcList.add(listItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _lifeServiceV.addView(hrView);

            lp = (LinearLayout.LayoutParams) _lifeServiceTypeV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _lifeServiceTypeV.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) _lifeLineV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _lifeLineV.setLayoutParams(lp);

        } else if (svcObj.getType().equals("健康医护")) {
            BoughtServiceListItem listItem = new BoughtServiceListItem(getContext(), null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(),40));
            listItem.setLayoutParams(lp);
            listItem.setServiceObj(svcObj);
            listItem.setOnClickItemListener(_buyServiceItem);
            _healthServiceV.addView(listItem);
            _healthSvcList.add(listItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _healthServiceV.addView(hrView);

            lp = (LinearLayout.LayoutParams) _healthServiceTypeV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _healthServiceTypeV.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) _healthLineV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _healthLineV.setLayoutParams(lp);

        } else if (svcObj.getType().equals("管家服务")) {
            BoughtServiceListItem listItem = new BoughtServiceListItem(getContext(), null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(),40));
            listItem.setLayoutParams(lp);
            listItem.setServiceObj(svcObj);
            listItem.setOnClickItemListener(_buyServiceItem);
            _houseServiceV.addView(listItem);
            _houseSvcList.add(listItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _houseServiceV.addView(hrView);

            lp = (LinearLayout.LayoutParams) _houseServiceTypeV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _houseServiceTypeV.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) _houseLineV.getLayoutParams();
            lp.height += DisplayUtils.dip2px(getContext(), 40);
            _houseLineV.setLayoutParams(lp);

        }
    }

    ////////////////////////////////////////////////////////////////////////
    //  Sort Comparator
    ////////////////////////////////////////////////////////////////////////
    private class ServiceTimeSort implements Comparator<BoughtServiceListItem> {

        @Override
        public int compare(BoughtServiceListItem first, BoughtServiceListItem second) {
            // The flag is read on every comparison, not when the comparator is created.
            // serviceTimeSort flips it only after the whole sort finishes, so one sort always runs
            // in a single direction.
            if ( _timeSort ) {
                return first.compareTimeTo(second);
            } else {
                return second.compareTimeTo(first);
            }
        }
    }

    /**
     * Same pattern as ServiceTimeSort, but ordering by compareSheetNoTo and driven by _sheetSort.
     */
    private class ServiceSheetSort implements Comparator<BoughtServiceListItem> {

        @Override
        public int compare(BoughtServiceListItem first, BoughtServiceListItem second) {
            if ( _sheetSort ) {
                return first.compareSheetNoTo(second);
            } else {
                return second.compareSheetNoTo(first);
            }
        }
    }

    /**
     * Sorts and rebuilds all four sections in the same direction. With _timeSort true the first
     * click orders by first.compareTimeTo(second); the flag then becomes false, so the second
     * click uses the reverse comparison, and so on. Section heights are left alone because the
     * number of rows does not change.
     */
    private void serviceTimeSort() {

        // Care service.
        Collections.sort(_careSvcList, new ServiceTimeSort());
        // removeAllViews also drops the old dividers, so a new divider is made after each re-added
        // row to keep the row-divider pattern.
        _careServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _careSvcList ) {
            _careServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _careServiceV.addView(hrView);
        }

        // Life service.
        Collections.sort(_lifeSvcList, new ServiceTimeSort());
        _lifeServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _lifeSvcList ) {
            _lifeServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _lifeServiceV.addView(hrView);
        }

        // Health service.
        Collections.sort(_healthSvcList, new ServiceTimeSort());
        _healthServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _healthSvcList ) {
            _healthServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _healthServiceV.addView(hrView);
        }

        // House service.
        Collections.sort(_houseSvcList, new ServiceTimeSort());
        _houseServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _houseSvcList ) {
            _houseServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _houseServiceV.addView(hrView);
        }

        // Toggle switch.
        _timeSort = !_timeSort;
    }

    /**
     * Works like serviceTimeSort but with _sheetSort. The two flags alternate independently, and
     * whichever sort was clicked last decides the shown order, since each sort replaces the
     * previous ordering.
     */
    private void sheetNoSort() {
        Collections.sort(_careSvcList, new ServiceSheetSort());
        _careServiceV.removeAllViews();
        for(BoughtServiceListItem svcItem : _careSvcList ) {
            _careServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _careServiceV.addView(hrView);
        }

        Collections.sort(_lifeSvcList, new ServiceSheetSort());
        _lifeServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _lifeSvcList ) {
            _lifeServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _lifeServiceV.addView(hrView);
        }

        Collections.sort(_healthSvcList, new ServiceSheetSort());
        _healthServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _healthSvcList ) {
            _healthServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _healthServiceV.addView(hrView);
        }

        Collections.sort(_houseSvcList, new ServiceSheetSort());
        _houseServiceV.removeAllViews();
        for( BoughtServiceListItem svcItem : _houseSvcList ) {
            _houseServiceV.addView(svcItem);
            View hrView = new View(getContext(), null);
            hrView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 1)));
            hrView.setBackgroundColor(getContext().getResources().getColor(R.color.lighter_gray));
            _houseServiceV.addView(hrView);
        }

        // Toggle switch.
        _sheetSort = !_sheetSort;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * ButterKnife binds this method to the three views, so these ids are its only callers.
     */
    @OnClick({R.id.tv_start_time, R.id.tv_status, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // The picker is handed the text view itself, so the chosen time goes straight into
                // _tvStartTime or _tvEndTime and is not stored in a field here.
                PlaceSelectUtil.initTimePicker(getContext(),_tvStartTime);
                break;
            case R.id.tv_end_time:
                PlaceSelectUtil.initTimePicker(getContext(),_tvEndTime);
                break;
            case R.id.tv_status:
                // The popup offers four fixed status labels anchored under _tvStatus. The chosen
                // label is handled by PopUtil, and nothing here filters the list by it.
                List<String> statusList = new ArrayList<>();
                statusList.add("未开始");
                statusList.add("服务中");
                statusList.add("已结束");
                statusList.add("已过期");
                PopUtil.showPop(_tvStatus,getActivity(),statusList);
                break;
        }
    }

    /**
     * The stored "age_id" selects whose bought services are fetched. The reply always goes to
     * _serviceJsonHttpResponse, so overlapping calls each replace _buyServiceList when they
     * complete.
     */
    private void queryBuyServiceWithUserId() {
        SharePrefsUtil prefUtil = SharePrefsUtil.getInstance();
        String agedId = prefUtil.getString("age_id");

        DaoHelper.refreshBuyService(agedId, _serviceJsonHttpResponse);
    }

    /**
     * The service and the work, which may be null, travel as serializable extras under the keys
     * "service" and "work". Request code 1 routes the result back to onActivityResult.
     */
    private void showWorkSheetActivity(Service svcObj, Work workObj) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WorkSheetActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("service",svcObj);
        bundle.putSerializable("work", workObj);
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
    }

    ////////////////////////////////////////////////////////////////////////
    //  Click Listener.
    ////////////////////////////////////////////////////////////////////////
    private BoughtServiceListItem.OnClickItemListener _buyServiceItem = new BoughtServiceListItem.OnClickItemListener() {
        @Override
        public void onClickItem(Service svcObj) {

            // A row without a Service is ignored.
            if ( svcObj == null ) {
                return ;
            }

            // Show QR for Service
            NurseApp app = (NurseApp) getActivity().getApplication();
            // Stored before any request so the replies in _jsonHttpResponse and _workHttpResponse
            // know which service to open.
            _selSvcObj = svcObj;
            // checkStatus 0 asks the server to start the service and waits for _jsonHttpResponse.
            // Statuses 1 and 2 both open the work sheet at once without a work object, and any
            // other value does nothing.
            if ( svcObj.checkStatus() == 0 ) {
                // Show QR code.
                Account agedAccount = app.getLoginAccount();
                // With no login or no account no request is sent, so the tap has no visible
                // effect.
                if ( app.isLogin() && agedAccount != null) {

                    DaoHelper.submitErCode(agedAccount.getId(), svcObj.getSheetId(), _jsonHttpResponse);

                }
            } else if (svcObj.checkStatus() == 1) {
                // Start the service.
                showWorkSheetActivity(_selSvcObj, null);
            } else if ( svcObj.checkStatus() == 2 ) {
                showWorkSheetActivity(_selSvcObj, null);
            }
        }
    };


    ////////////////////////////////////////////////////////////////////////
    //  HTTP Response Handler.
    ////////////////////////////////////////////////////////////////////////
    private BaseJsonHttpResponseHandler<List<Service>> _serviceJsonHttpResponse = new BaseJsonHttpResponseHandler<List<Service>>() {
        @Override
        protected List<Service> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Starts empty and is returned as is when the code is not 200, so a rejected request
            // still reaches onSuccess and clears every section.
            List<Service> serviceList = new ArrayList<Service>();
            JSONObject root = new JSONObject(rawJsonData);
            int resCode = root.getInt("code");
            if ( resCode == 200 ) {

                JSONArray dataArray = root.getJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        // Each entry is parsed on its own, so one malformed entry is only printed
                        // and skipped while the rest are kept.
                        try {
                            Service serviceObj = new Service();
                            serviceObj.fromJson(dataArray.getJSONObject(i));
                            serviceList.add(serviceObj);
                        } catch ( Exception ex ) {
                            System.out.print(ex);
                        }
                    }
                }
            }

            return serviceList;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<Service> serviceList) {
            // The list is only stored here; the views are rebuilt when _msgHandler handles message
            // 2, which keeps the view work out of this callback.
            _buyServiceList = serviceList;

            Message msg = new Message();
            msg.what = 2;
            _msgHandler.sendMessage(msg);
        }

        // A failed request leaves _buyServiceList and the shown rows unchanged.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<Service> serviceList) {

        }
    };

    /**
     * Turns a work lookup reply into a Work. Code 200 with data gives a filled object; code 203
     * shows the unassigned-work dialog and gives null; any other code also gives null.
     */
    private BaseJsonHttpResponseHandler<Work> _workHttpResponse = new BaseJsonHttpResponseHandler<Work>() {
        @Override
        protected Work parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            Work workObj = null;
            JSONObject root = new JSONObject(rawJsonData);
            int resCode = root.getInt("code");
            if (resCode == 200) {
                JSONObject data = root.getJSONObject("data");

                if (data != null) {
                    workObj = new Work();
                    workObj.fromJson(data);
                }

            } else if ( resCode == 203 ) {
                // Work not allocated.
                Message msg = new Message();
                // This library can run parseResponse off the UI thread, so the dialog is requested
                // through _msgHandler (message 1) rather than shown from here.
                msg.what = 1;
                _msgHandler.sendMessage(msg);
                workObj = null;
            }

            return workObj;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Work workObj) {
            // A null work means the lookup found nothing to open, and the 203 case has already
            // shown its dialog.
            if ( workObj != null ) {
                showWorkSheetActivity(_selSvcObj, workObj);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Work work) {

        }
    };

    /**
     * Handles the reply to submitErCode from onClickItem. Code 200 opens the work sheet for
     * _selSvcObj with no work object, while any other code shows a toast with the server's
     * "message" text.
     */
    private TextHttpResponseHandler _jsonHttpResponse = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
            if (rawJsonResponse != null) {
                try {
                    JSONObject root = new JSONObject(rawJsonResponse);
                    int code = root.getInt("code");
                    if (code == 200) {

                        // Service start.
                        JSONObject data = root.getJSONObject("data");
                        // A reply with code 200 opens the work sheet only when it also carries a
                        // data object.
                        if ( data != null ) {

                            showWorkSheetActivity(_selSvcObj, null);

                        }

                    } else {
                        PromptMessage.displayToast(getContext(), "开启服务失败:" + root.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }
    };

    /**
     * Message 1 comes from _workHttpResponse when work is not yet assigned and shows a dialog.
     * Message 2 comes from _serviceJsonHttpResponse after a load and rebuilds the sections. Other
     * codes are ignored.
     */
    private Handler _msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PromptMessage.showMessageDlg(getContext(),"此工作单还未分派，请点击其他服务项",null);
            } else if ( msg.what == 2) {
                refreshBuyServiceWithList();
            }
        }
    };

    /**
     * Fills _buyServiceList with six sample services covering all four type labels, with start and
     * end set to the current time. It does not rebuild the views; refreshBuyServiceWithList has to
     * run afterwards for them to appear.
     */
    private void demoServiceData() {
        _buyServiceList.clear();
        Service dummy = new Service();
        dummy.setId("1");
        dummy.setType("生活照护");
        dummy.setContent("代购生活用品");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setPreOrderTime(DateUtil.toDateTimeString(new Date()));
        dummy.setStatus("未开始");
        _buyServiceList.add(dummy);

        dummy = new Service();
        dummy.setId("2");
        dummy.setType("生活照护");
        dummy.setContent("洗澡");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setStatus("未开始");
        _buyServiceList.add(dummy);

        dummy = new Service();
        dummy.setId("3");
        dummy.setType("关爱看护");
        dummy.setContent("助洁");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setStatus("服务中");
        dummy.setWorkStatus("1");
        _buyServiceList.add(dummy);

        dummy = new Service();
        dummy.setId("4");
        dummy.setType("关爱看护");
        dummy.setContent("洗衣服");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setStatus("服务中");
        dummy.setWorkStatus("1");
        _buyServiceList.add(dummy);

        dummy = new Service();
        dummy.setId("5");
        dummy.setType("健康医护");
        dummy.setContent("巡检");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setStatus("未开始");
        dummy.setWorkStatus("0");
        _buyServiceList.add(dummy);

        dummy = new Service();
        dummy.setId("6");
        dummy.setType("管家服务");
        dummy.setContent("家庭陪伴");
        dummy.setNumber(1);
        dummy.setStartDt(new Date());
        dummy.setEndDt(new Date());
        dummy.setStatus("未开始");
        dummy.setWorkStatus("0");
        _buyServiceList.add(dummy);
    }
}
