/*
 * Shows a Baidu map with the user's own position and one marker per aged person fetched for the
 * logged-in account, plus a name search with a suggestion list. A location client feeds
 * _locationListener, which moves the my-location dot and centers the camera once. initMap starts a
 * background fetch: parseResponse refills the name lists on the main thread through _msgHandler,
 * and onSuccess sends one message per person to _msgHandler, which geocodes the address and places
 * or reuses a marker. The id-keyed maps filled there are read by the search button, and marker and
 * map taps show or hide the profile card.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.pojo.AgedPerson;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.ImageUtil;
import com.dalmevex.widget.ProfileInfoCard;
import com.dalmevex.widget.searchbar.ContactModel;
import com.dalmevex.widget.searchbar.ContactsAdapter;
import com.dalmevex.widget.searchbar.LetterComparator;
import com.dalmevex.widget.searchbar.PinnedHeaderDecoration;
import com.dalmevex.widget.searchbar.SearchEditText;
import com.dalmevex.widget.searchbar.Trans2PinYinUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduMapFragment extends BaseFragment implements SensorEventListener, ContactsAdapter.ClickListener {

    @BindView(R.id.baiduMap)
    MapView _mapView;
    @BindView(R.id.profile_info_layout)
    ProfileInfoCard _profileCard;
    @BindView(R.id.tv_search)
    TextView _tv_search;

    private BaiduMap _baiduMap;
    /**
     * Only the first fix moves the camera; later fixes just move the dot, so the user's own
     * panning is not undone every second.
     */
    boolean _isFirstLoc = true;// 是否首次定位

    private MyLocationData _locData;
    private float _currentAccuracy;
    /**
     * Heading and last coordinates are kept apart from the location data because sensor events
     * carry no position, so onSensorChanged rebuilds the data from these fields.
     */
    private int _currentDirection = 0;
    /**
     * Heading from the previous sensor event, used to filter out small changes.
     */
    private Double _lastX = 0.0;
    private double _currentLat = 0.0;
    private double _currentLon = 0.0;

    private LocationClient _myLocation;
    private GeoCoder _geoSearch;
    /**
     * Keyed by person id and filled by the geocode callback; the search button reads the location
     * and marker maps to center on a found person.
     */
    private Map<String, LatLng> _age_locationMap = new HashMap<>();
    private Map<String, Marker> _age_markerMap = new HashMap<>();
    private List<LatLng> _age_locationList = new ArrayList<>();
    private List<AgedPerson> _aged_personDetail = new ArrayList<>();
    @BindView(R.id.main_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_search)
    SearchEditText mSearchEditText;
    private ContactsAdapter mAdapter;
    /**
     * mContactModels is the full name list after duplicate removal and sorting; mShowModels is the
     * filtered part the adapter shows. The adapter holds mShowModels itself, so it must be cleared
     * and refilled, never replaced.
     */
    private List<ContactModel> mContactModels = new ArrayList<>();
    private List<ContactModel> mShowModels = new ArrayList<>();

    public BDLocationListener _locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix can arrive while no view is bound, since updates keep coming every scan span
            // until the client is stopped.
            if (location == null || _mapView == null) {
                return;
            }
            _currentLat = location.getLatitude();
            _currentLon = location.getLongitude();
            _locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(_currentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The dot is moved on every fix, first or not.
            _baiduMap.setMyLocationData(_locData);
            if (_isFirstLoc) {
                _isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 is the same close level the search button uses.
                builder.target(ll).zoom(18.0f);
                _baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }
    };
    private BaiduMap.OnMapClickListener _mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A tap on empty map closes both the profile card and the suggestion list.
            _profileCard.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    private BaiduMap.OnMarkerClickListener _markerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker != null) {
                // The extra info is the Bundle set in the geocode callback, which holds the person
                // under "person".
                AgedPerson person = (AgedPerson) marker.getExtraInfo().get("person");
                _profileCard.displayAgedInfo(person);
                _profileCard.setVisibility(View.VISIBLE);
            }
            // Returning true marks the click as handled.
            return true;
        }
    };

    /**
     * Written on the thread that delivers onSuccess and read in the geocode callback; an id with
     * no entry gets the default user drawable.
     */
    private Map<String, BitmapDescriptor> _faceIcons = new HashMap<>();

    /**
     * A Handler built with no looper argument is tied to the thread that constructs the fragment,
     * so geocoding and the list updates posted from parseResponse run there.
     */
    private Handler _msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Type 1 is the per-person message sent from onSuccess.
            if (msg.what == 1) {
                final Bundle b = msg.getData();
                final AgedPerson person = (AgedPerson) b.get("person");
                String address = person.getAddress();
                // Each person gets a GeoCoder of its own, so a result always pairs with the
                // person whose listener asked for it.
                _geoSearch = GeoCoder.newInstance();
                _geoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            LatLng ll = result.getLocation();
                            String id = person.getId();
                            BitmapDescriptor icon = _faceIcons.get(id);
                            if (icon == null) {
                                icon = BitmapDescriptorFactory
                                        .fromResource(R.drawable.user);
                            }
                            MarkerOptions options = new MarkerOptions().position(ll)
                                    .title(person.getUsername()).icon(icon)
                                    .perspective(true);
                            // A person placed on an earlier visit keeps its marker.
                            Marker marker = _age_markerMap.containsKey(id) ? _age_markerMap.get(id) : (Marker) _baiduMap.addOverlay(options);
                            marker.setExtraInfo(b);

                            _age_locationMap.put(id, ll);
                            _age_markerMap.put(id, marker);
                            _age_locationList.add(ll);
                        }
                    }
                });
                if (address != null) {
                    // Matches a leading run of Chinese characters ending at a 市 inside that run,
                    // with an optional 省. For an address beginning 浙江省杭州市西湖区 the match, and so the
                    // city, is 浙江省杭州市.
                    Pattern p = Pattern.compile("^[\u4e00-\u9fa5]+省?[\u4e00-\u9fa5]+市");
                    Matcher m = p.matcher(address);
                    // An address with no such prefix is never geocoded, so that person gets no
                    // marker and cannot be centered by the search.
                    if (m.find()) {
                        String city = m.group(0);
                        if (m.groupCount() > 1) {
                            city = m.group(1);
                        }
                        // The lookup is asynchronous; the result comes back in the listener set
                        // above.
                        _geoSearch.geocode(new GeoCodeOption().city(city).address(
                                address));
                    }
                }
            }
        }
    };

    @OnClick(R.id.tv_homePage)
    void goHomePage() {
        // Closing the hosting activity returns to the home page.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);

        // _baiduMap must be set before the location client starts, since _locationListener and
        // onSensorChanged write to it.
        _baiduMap = _mapView.getMap();
        _mapView.showScaleControl(true);
        _mapView.showZoomControls(true);
        // 手势操作地图
        UiSettings uiSettings = _baiduMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(true);// 允许手势滑动
        uiSettings.setZoomGesturesEnabled(true);// 允许手势缩放
        _baiduMap.setOnMarkerClickListener(_markerListener); // 监听标注点击信息
        _baiduMap.setOnMapClickListener(_mapClickListener);
        // 定位初始化
        _baiduMap.setMyLocationEnabled(true);
        _myLocation = new LocationClient(getContext());
        _myLocation.registerLocationListener(_locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the coordinate type the Baidu map expects, so fixes can be drawn without
        // conversion.
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a fix about every second, each passed to
        // _locationListener.
        option.setScanSpan(1000);

        _myLocation.setLocOption(option);
        _myLocation.start();
        // The fetch can start before bindView creates mAdapter, because the runnable that uses
        // mAdapter is posted to the handler and cannot run until this method has returned.
        initMap();
        _tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact username match counts. If several people share the name, each is
                // handled in turn and the last one stays on the card and camera.
                String name = mSearchEditText.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    String localId = "";
                    for (int i = 0; i < _aged_personDetail.size(); ++i) {
                        if (_aged_personDetail.get(i).getUsername().equals(name)) {
                            localId = _aged_personDetail.get(i).getId();
                            _profileCard.displayAgedInfo(_aged_personDetail.get(i));
                            _profileCard.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            // Either value can be absent when geocoding has not finished, failed
                            // or never ran; then only the card is shown.
                            LatLng ll = _age_locationMap.get(localId);
                            Marker marker = _age_markerMap.get(localId);
                            if (marker != null && ll != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                builder.target(ll).zoom(18.0f);
                                _baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                marker.setToTop();//将marker所在的图层置于最顶层
                            }
                        }
                    }
                    // localId stays empty when no username matched.
                    if (TextUtils.isEmpty(localId)) {
                        showMsg("未找到相关信息，请确认输入是否有误");
                    }
                } else {
                    showMsg(getString(R.string.empty_value_tips));
                }
            }
        });
        bindView();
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
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        _mapView.onResume();
    }


    @Override
    public void onDestroy() {
        if (_geoSearch != null) {
            _geoSearch.destroy();
        }
        if (_myLocation != null) {
            _myLocation.stop();
        }
        if (_baiduMap != null) {
            _baiduMap.setMyLocationEnabled(false);
        }
        if (_mapView != null) {
            _mapView.onDestroy();
        }
        if (mContactModels != null) {
            mContactModels.clear();
            mContactModels = null;
        }
        super.onDestroy();
    }

    /**
     * Each time the page becomes visible the list is fetched again; a person who already has a
     * marker keeps it.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // The flag is not read, so the fetch runs on every visibility change, hidden or shown.
        initMap();
    }

    private void initMap() {
        // queryAllAgedPerson dereferences getActivity(), so no thread is started while the
        // fragment is detached.
        if (getActivity() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    queryAllAgedPerson();
                }
            }).start();
        }
    }

    private void queryAllAgedPerson() {
        // Needs a logged-in account on the application object; the id scopes the query to that
        // account.
        String userId = ((NurseApp) getActivity().getApplication()).getLoginAccount().getId();
        DaoHelper.queryEgedPersons(
                true,
                userId,
                new BaseJsonHttpResponseHandler<List<AgedPerson>>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, List<AgedPerson> response) {
                        // Each face picture is downloaded before its message is sent, so the icon
                        // is in _faceIcons by the time the handler geocodes.
                        for (AgedPerson person : response) {
                            // One message per person, in response order; the handler geocodes them
                            // one by one.
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle b = new Bundle();
                            b.putSerializable("person", person);
                            msg.setData(b);
                            if (person.getFacePic() != null) {
                                try {
                                    // The picture is downloaded on the delivering thread before
                                    // the message is sent. Any failure is printed, no icon is
                                    // stored, and the marker falls back to the default drawable.
                                    Bitmap roundBitmap = ImageUtil.getRoundBitmap(new URL(person.getFacePic()));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(roundBitmap);
                                    _faceIcons.put(person.getId(), icon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            _msgHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          List<AgedPerson> errorResponse) {
                    }

                    @Override
                    protected List<AgedPerson> parseResponse(String rawJsonData,
                                                             boolean isFailure) throws Throwable {
                        // Runs before onSuccess. A code other than 200 yields an empty list, so no
                        // messages are sent and the name lists keep their old contents; an entry
                        // that fails fromJson is skipped alone.
                        List<AgedPerson> persons = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(rawJsonData);
                        if (jsonObject.getInt("code") == 200) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    try {
                                        AgedPerson person = new AgedPerson();
                                        person.fromJson(data.getJSONObject(i));
                                        persons.add(person);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The name lists back the search and the suggestion list, so they
                                // change on the main thread, which then tells the adapter; after
                                // onDestroy they are gone.
                                _msgHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mContactModels == null) return;
                                        _aged_personDetail.clear();
                                        mContactModels.clear();
                                        mShowModels.clear();
                                        for (AgedPerson person : persons) {
                                            _aged_personDetail.add(person);
                                            mContactModels.add(new ContactModel(person.getUsername(), person.getId()));
                                        }
                                        // Leaves each name once in the suggestion list. The search
                                        // button scans _aged_personDetail, so people who share a
                                        // name can all still be found.
                                        for (int i = 0; i < mContactModels.size(); i++) {
                                            for (int j = 0; j < mContactModels.size(); j++) {
                                                if (i != j) {
                                                    if (mContactModels.get(i).getName().equals(mContactModels.get(j).getName())) {
                                                        mContactModels.remove(mContactModels.get(j));
                                                    }
                                                }
                                            }
                                        }
                                        // Sorting by LetterComparator groups names so the
                                        // adapter's pinned headers line up.
                                        Collections.sort(mContactModels, new LetterComparator());
                                        mShowModels.addAll(mContactModels);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        return persons;
                    }

                });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first sensor value is used as the heading, truncated to int.
        double x = event.values[0];
        // Compared with the previous event, not with the last heading applied. From 90.4 to 91.2
        // the change is 0.8, so nothing is redrawn, yet _lastX still becomes 91.2, so a slow
        // steady turn may never redraw.
        if (Math.abs(x - _lastX) > 1.0) {
            _currentDirection = (int) x;
            _locData = new MyLocationData.Builder().accuracy(_currentAccuracy)
                    .direction(_currentDirection).latitude(_currentLat)
                    .longitude(_currentLon).build();
            _baiduMap.setMyLocationData(_locData);
        }
        _lastX = x;
    }

    private void bindView() {
        // The adapter keeps this list by reference; afterTextChanged and the refresh runnable edit
        // it in place and then notify.
        mAdapter = new ContactsAdapter(mShowModels);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Returning true pins every header item.
        decoration.registerTypePinnedHeader(ContactsAdapter.TYPE_HEADER, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, clearing included, opens the list. An empty query matches every name,
                // because every string contains the empty string.
                mRecyclerView.setVisibility(View.VISIBLE);
                mShowModels.clear();
                for (ContactModel model : mContactModels) {
                    // A name matches if its pinyin form or the name itself contains the typed
                    // text, so Latin letters find Chinese names.
                    if (Trans2PinYinUtil.trans2PinYin(model.getName()).contains(editable.toString())
                            || model.getName().contains(editable.toString())) {
                        mShowModels.add(model);
                    }
                }
                for (int i = 0; i < mShowModels.size(); i++) {
                    for (int j = 0; j < mShowModels.size(); j++) {
                        if (i != j) {
                            if (mShowModels.get(i).getName().equals(mShowModels.get(j).getName())) {
                                mShowModels.remove(mShowModels.get(j));
                            }
                        }
                    }
                }
                Collections.sort(mShowModels, new LetterComparator());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Suggestion taps arrive in itemSelected.
        mAdapter.setClickListener(this);
    }

    @Override
    public void itemSelected(String name) {
        // setText fires afterTextChanged, which shows the list again, so hiding it must come after
        // this call.
        mSearchEditText.setText(name);
        mSearchEditText.setSelection(name.length());
        mRecyclerView.setVisibility(View.GONE);
    }
}
