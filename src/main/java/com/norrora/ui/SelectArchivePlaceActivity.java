/*
 * Lets the user pick a place for an archive and lists nearby points of interest around it. If the
 * "archive_latlon" extra holds a usable point, that point is reverse-geocoded; otherwise a
 * one-shot device location fix is requested. Either callback puts the resolved address in the list
 * as the first row and then starts a points-of-interest search within 1000 m, whose results are
 * appended. addresses and points are parallel lists, so index i of one always matches index i of
 * the other. The adapter shows addresses. The list footer shows a spinner while work is pending
 * and swaps to the load-more image on failure.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norrora.R;
import com.norrora.adapter.ArchivePlaceAdapter;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectArchivePlaceActivity extends FrameActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    SearchEditText searchEdit;

    ImageView loadMoreImage;

    SpinnerImageView loadingImage;

    Profile settings;
    DoneActionBar actionBar;

    private ListView listView;
    private View footerView;
    private View footerDivider;
    private ArchivePlaceAdapter adapter;

    /**
     * Holds the latest accepted response; poiItems is its current page of items.
     */
    private PoiResult poiResult; // poi返回的结果
    private List poiItems;
    /**
     * Kept so onPoiSearched can ignore responses that belong to an older query.
     */
    private PoiSearch.Query poiQuery; // 搜索条件
    private PoiSearch poiSearch;

    /**
     * Passed as the query's category argument, with an empty query text; nothing in this class
     * changes it from "".
     */
    private String keyword = "";
    private int resultLimit = 0;
    private int resultOffset = 0;
    private int currentPage = 0;// 当前页面，从0开始计数
    public AMapLocationClient locationClient = null;// 定位
    public AMapLocationClientOption locationOption = null;
    /**
     * Centre of the points-of-interest search; it is either the device fix or archivePoint.
     */
    LatLonPoint currentPoint = null;
    LatLonPoint archivePoint = null;
    String currentAddress = null;
    /**
     * Row labels shown by the adapter; points holds the coordinate for the same row at the same
     * index.
     */
    List addresses = new ArrayList();
    List points = new ArrayList();
    private GeocodeSearch geocoderSearch;

    /**
     * Appends one row per suggested city, each paired with a (0, 0) placeholder point so points
     * stays aligned with addresses.
     */
    private void addCityResults(List results) {
        for (int k = 0; k < results.size(); k++) {
            String city = ((SuggestionCity) results.get(k)).getCityName();
            addresses.add(city);
            LatLonPoint point = new LatLonPoint(0, 0);
            points.add(point);
            listView.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        }

        Toast.makeText(this, "推荐城市" + "\n", Toast.LENGTH_SHORT).show();
    }

    /**
     * Restarts paging at page 0 with up to 16 items per page. Nothing is sent while currentPoint
     * is null, because the search is bounded by a 1000 m circle around it.
     */
    private void searchPoi(String cityCode) {
        currentPage = 0;
        poiQuery = new PoiSearch.Query("", keyword, cityCode);
        poiQuery.setPageSize(16);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(currentPage);// 设置查第一页

        if (currentPoint != null) {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
            poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 1000));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public final void onLocationChanged(AMapLocation amapLocation) {
        // On success the fix becomes currentPoint, and its address fills both the edit box and the
        // first list row before the city-scoped search starts. On failure the spinner is replaced
        // by the load-more image.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                String address = amapLocation.getAddress();
                currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchEdit.setText(address);
                currentAddress = address;

                // Clearing both lists before adding keeps them in step, so the device address is
                // always row 0.
                addresses.clear();
                points.clear();
                addresses.add(address);
                points.add(currentPoint);
                adapter.notifyDataSetChanged();
                searchPoi(amapLocation.getCityCode());
            } else {
                // ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                String locationErrText = "location Error, ErrCode:"+
                        amapLocation.getErrorCode() + ", errInfo:"+amapLocation.getErrorInfo();
                // The error strings built above are not shown; only the footer changes.
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPoiSearched(PoiResult result, int rCode) {
        // Every failure branch replaces the spinner with the load-more image. The branches differ
        // only in which message is toasted.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A response for an older query is dropped silently, so it cannot append stale
                // rows.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从0开始

                    List suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        Iterator iterator = poiItems.iterator();
                        while (iterator.hasNext()) {
                            PoiItem item = (PoiItem) iterator.next();
                            // Row text is province, city, district and snippet joined with no
                            // separator.
                            String address = "" + item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
                            addresses.add(address);
                            LatLonPoint point = item.getLatLonPoint();
                            points.add(point);
                            // Runs once per item; removing a footer that is already gone has no
                            // further effect.
                            listView.removeFooterView(footerView);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        addCityResults(suggestionCities);
                    } else {
                        Toast.makeText(this, R.string.no_result,
                                Toast.LENGTH_SHORT).show();
                        listView.removeFooterView(footerView);
                    }
                }
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT)
                        .show();
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT)
                    .show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            Toast.makeText(this, R.string.error_key, Toast.LENGTH_SHORT).show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else {
            Toast.makeText(this,
                    R.string.error_other,
                    Toast.LENGTH_SHORT).show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * Reverse-geocodes within a 1000 m radius using AMap coordinates. geocoderSearch exists only
     * on the archivePoint path of onCreate, so this must not be called on the device-location
     * path.
     */
    public final void searchAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public final void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // addressName is built but not used; the row and the edit box get the plain
                // formatted address.
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                currentAddress = result.getRegeocodeAddress().getFormatAddress();
                searchEdit.setText(currentAddress);
                // Resets the list so the geocoded address is row 0, paired with currentPoint (set
                // to archivePoint in onCreate), before the search for that city code.
                addresses.clear();
                points.clear();
                addresses.add(currentAddress);
                points.add(currentPoint);
                adapter.notifyDataSetChanged();
                String searchDistrict = result.getRegeocodeAddress().getCityCode();
                searchPoi(searchDistrict);
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            Toast.makeText(this,
                    R.string.error_network,
                    Toast.LENGTH_SHORT).show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            Toast.makeText(this,
                    R.string.error_key,
                    Toast.LENGTH_SHORT).show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else {
            Toast.makeText(this,
                    R.string.error_other,
                    Toast.LENGTH_SHORT).show();
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Requests a single high-accuracy fix with the address filled in. setOnceLocation means one
     * callback and then the client stops by itself.
     */
    final void selectHomeTab() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Expected as "lat,lon": for "31.2,121.4", index 0 (31.2) becomes the latitude and
            // index 1 (121.4) the longitude.
            String addressStr = intent.getStringExtra("archive_latlon");
            if (!StringUtils.isBlank(addressStr)) {
                String[] addressLatLon = addressStr.split(",");
                archivePoint = new LatLonPoint(Double.parseDouble(addressLatLon[0]), Double.parseDouble(addressLatLon[1]));
            }
        }

        // A point equal to (0, 0) is treated as absent, so the screen falls back to a device fix.
        if (archivePoint == null || archivePoint.equals(new LatLonPoint(0, 0))) {
            selectHomeTab();
        } else {
            // The callbacks started here write to searchEdit, adapter and listView, which are
            // assigned further down in this method.
            geocoderSearch = new GeocodeSearch(
                    this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            currentPoint = archivePoint;
            searchAddress(currentPoint);
        }

        settings = Session.getProfile();

        setContentView(R.layout.select_archive_place_activity);

        actionBar = new DoneActionBar(
                (ViewGroup) (findViewById(R.id.action_bar_auth)),
                new ArchivePlaceBackClick(this));
        actionBar.setTitle(getString(R.string.choose_address_title));
        actionBar.setDoneButton(R.drawable.check, new ArchivePlaceConfirmClick(this));

        searchEdit = (SearchEditText) findViewById(R.id.archive_place_edit_text);
        searchEdit.setHint(R.string.find_or_create_address);
        searchEdit.addTextChangedListener(new ArchivePlaceTextWatcher(this));

        if (StringUtils.isBlank(currentAddress)) {
            searchEdit.setText(currentAddress);
            actionBar.setDoneEnabled(true);
        } else {
            actionBar.setDoneEnabled(false);
        }

        listView = (ListView) findViewById(R.id.place_list);

        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);

        // The footer starts in its loading state; the callbacks flip it to the load-more image on
        // failure.
        loadMoreImage.setOnClickListener(new ArchivePlaceSearchClick(this));
        loadMoreImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);

        adapter = new ArchivePlaceAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ArchivePlaceItemClick(this));
        listView.addFooterView(footerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same test as onCreate, because locationClient is created only on that branch
        // and is null otherwise.
        if (archivePoint == null || archivePoint.equals(new LatLonPoint(0, 0))) {
            locationClient.onDestroy();
        }
        addresses.clear();
        points.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same guard as onDestroy: only the device-location path has a client to stop.
        if (archivePoint == null || archivePoint.equals(new LatLonPoint(0, 0))) {
            locationClient.stopLocation();
        }
    }

}
