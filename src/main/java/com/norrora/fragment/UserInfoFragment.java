/*
 * Shows archives as clustered photo markers on an AMap 2D map, and opens archive photos from
 * popups. The fragment keeps one cached root view and one map. onNoSavedState registers the map
 * callbacks and requests the archive list over HTTP through requestCallback, and onMapLoaded
 * frames the camera on the archives. After each finished camera move, onCameraChangeFinish clears
 * the map, keeps the archives inside the visible bounds, merges those within a screen-based radius
 * into clusters, and starts one image-loading thread per cluster with a MarkerLoadHandler. A
 * marker tap splits the marker snippet on '#' and, by the number of parts, shows a full-screen
 * popup of one to nine thumbnails whose click listeners receive the category, the image key and
 * the popup.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.VisibleRegion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.ConstrainedImageView;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.SearchActionBar;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The host activity must implement both ActionListener and ArchiveActionCallback, or onAttach
 * throws. The four map interfaces are registered on aMap in onNoSavedState. getInfoWindow and
 * getInfoContents serve the info window, onMarkerClick serves taps, and the camera callbacks serve
 * loading and clustering.
 */
public final class UserInfoFragment
    extends BaseFragment
    implements com.amap.api.maps2d.AMap.InfoWindowAdapter, com.amap.api.maps2d.AMap.OnCameraChangeListener, com.amap.api.maps2d.AMap.OnMapLoadedListener, com.amap.api.maps2d.AMap.OnMarkerClickListener
{
    /**
     * Static reference that onCreate sets to this fragment, so it points at the most recently
     * created instance and is never reset in this class.
     */
    private static UserInfoFragment instance = null;
    /**
     * Callback for the archive-list request. It is created in onCreate, after onAttach has set
     * context, and handed to HttpRequestTask in onNoSavedState.
     */
    private ApiCallback requestCallback;

    /**
     * Host activity, set in onAttach. openArchivePhoto casts it to FragmentActivity and
     * onMarkerClick casts it to Activity, so both casts rely on it being attached.
     */
    Context context = null;
    /**
     * Profile read from Session in onCreate.
     */
    Profile dataManager;

    SearchActionBar actionBar;
    /**
     * Host activity seen as ActionListener. It is set in onAttach and set back to null in
     * onDetach.
     */
    ActionListener backListener;

    /**
     * Map view inside the cached root view. Each lifecycle call forwarded to it assumes
     * onCreateView has already run. onDestroy sets it back to null.
     */
    private MapView mapView = null;
    /**
     * Inflated once in onCreateView and returned again on later calls, which is why code detaches
     * it from an old parent before reuse. All popups are shown anchored on it.
     */
    private View rootView;
    /**
     * Taken from mapView the first time onNoSavedState runs with a network. A null value there is
     * what triggers listener registration, so later calls skip that step.
     */
    com.amap.api.maps2d.AMap aMap;

    /**
     * Recomputed from the map projection on every finished camera change. Only its latLngBounds is
     * used to filter archives.
     */
    private VisibleRegion visibleRegion;
    private LatLngBounds visibleBounds;

    /**
     * Server URL from UrlBuilder, set in onAttach. Each image URL is this prefix joined directly
     * with an item label, with no separator added.
     */
    private String imageBaseUrl;

    /**
     * Despite its name, this holds aMap.getScalePerPixel(). onCameraChangeFinish multiplies it by
     * a pixel radius to turn a screen distance into a ground distance for clustering.
     */
    private float zoomLevel;
    /**
     * Camera bearing, captured together with the scale in onMapLoaded and onCameraChangeFinish.
     */
    private float bearing;

    com.amap.api.maps2d.model.Marker selectedMarker;

    /**
     * Tag of the enclosing tab fragment, read from the "tab" argument. openArchivePhoto both looks
     * that fragment up and passes the tag on to the detail fragment.
     */
    String tabTag;
    /**
     * First argument to DateUtils.yearsBetween for every age computed during clustering. The
     * second argument is each archive's getAddress() value.
     */
    String ownerId;

    /**
     * resumed is true once the map has loaded or a camera change has finished, and false while
     * onCameraChange reports movement.
     */
    Boolean loaded = false,
            resumed = false;

    /**
     * Read from the "other" argument in onCreate. onNoSavedState sends its getType() value as the
     * "other" query parameter, so it must be set before that call.
     */
    Settings otherInfo = null;

    /**
     * Raw list whose elements are all read as PlaceModel. The map methods treat it as the full
     * archive set. onDestroy clears it and sets it to null.
     */
    List archives = new ArrayList();
    /**
     * Scratch list, cleared and refilled on every finished camera change. Clustering removes
     * merged entries from it as it walks through it.
     */
    private List visibleArchives = new ArrayList();

    private Boolean initialized = false, refreshing = false;

    /**
     * Host activity seen as ArchiveActionCallback. It is set in onAttach and asked to submit
     * archives in onActivityCreated.
     */
    ArchiveActionCallback tabHost;

    MarkerOptions markerOptions;

    /**
     * Removes all markers, then frames the camera on two archives: the one with the smallest
     * longitude, and the one farthest from it by line distance. An empty list only clears the map
     * and leaves the camera where it is.
     */
    final void fitMapToArchives()
    {
        aMap.clear();
        if (archives.isEmpty()) return;

        // The start value 100000 is above any longitude, so the first archive always seeds the
        // minimum. Example: longitudes 121.5, 116.4 and 120.1 make the 116.4 archive the anchor.
        Double minB = new Double(100000);
        LatLng archiveMinB = null;
        for (int i = 0; i < archives.size(); i++)
        {
            LatLng cAcrhiveLatLng = ((PlaceModel) archives.get(i)).getLatLng();
            if (cAcrhiveLatLng.longitude < minB)
            {
                archiveMinB = cAcrhiveLatLng;
                minB = cAcrhiveLatLng.longitude;
            }
        }
        Float maxD = new Float(0);
        Float compareD;
        LatLng archiveMaxD = null;
        // Second pass over all archives, measuring from the anchor. The anchor itself scores 0,
        // and 0 <= 0 holds, so archiveMaxD is never null for a non-empty list. Because the test
        // uses <=, a later archive wins a tie.
        for (int i = 0; i < archives.size(); i++)
        {
            LatLng cAcrhiveLatLng = ((PlaceModel) archives.get(i)).getLatLng();
            compareD = com.amap.api.maps2d.AMapUtils.calculateLineDistance(archiveMinB, cAcrhiveLatLng);
            if (maxD <= compareD)
            {
                maxD = compareD;
                archiveMaxD = cAcrhiveLatLng;
            }
        }

        // The bounds span only these two points, not every archive. With a single archive both
        // points are the same, and the bounds shrink to one point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(archiveMinB);
        builder.include(archiveMaxD);

        LatLngBounds bounds = builder.build();
        // The 50 passed to newLatLngBounds is the padding around the bounds; moveCamera jumps to
        // them without animating.
        aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    // 根据年龄列表生成年龄区间文字
    private String buildAgeLabel(List ageList)
    {
        // The value -2 marks an age that could not be computed and is skipped. -1 counts as a real
        // value and, being the lowest, becomes minAge. Either start value surviving means no age
        // was usable. Examples: [-2] gives the undefined text, [-1] the pregnancy text, [4] the
        // single-age text with 4, [-1, 6] the range text with the pregnancy string and 6, and [3,
        // -2, 7] the range 3 to 7.
        int maxAge = -2;
        int minAge = 1000;
        for (int i = 0; i < ageList.size(); i++)
        {
            Integer age = (Integer) ageList.get(i);
            if (age != -2)
            {
                if (age > maxAge) maxAge = age;
                if (age < minAge) minAge = age;
            }
        }
        String text;
        if (minAge == 1000 || maxAge == -2)  // 都没有填
        {
            text = getString(R.string.archive_happen_age_undefined);
        } else
        {
            if (minAge == maxAge) // 只有一个年龄, 这种情况要处理孕期
            {
                if (minAge == -1)  text = getString(R.string.archive_happen_age_pregnent);  // 孕期用-1表示
                else text = String.format(context.getResources().getString(R.string.archive_happen_age), minAge);
            } else
            {
                // In a range, -1 can only be the minimum, so only the lower bound is swapped for
                // the pregnancy string while maxAge stays numeric.
                if (minAge == -1)
                {
                    text = String.format(context.getResources().getString(R.string.archive_happen_age_between),
                                         getString(R.string.archive_happen_age_pregnent), maxAge);
                } else
                {
                    // 根据计算的年龄显示
                    text = String.format(context.getResources().getString(R.string.archive_happen_age_between),
                                         minAge, maxAge);
                }
            }
        }
        // The result is always a formatted resource string. It is never null, since every branch
        // assigns text.
        return text;
    }

    // 打开档案照片页面
    static void openArchivePhoto(UserInfoFragment fragment, int archiveId, int photoId)
    {
        // Builds an ArchiveDetailFragment carrying the tab tag, archive id, photo id and the
        // FromBothOfArchviePhoto source type. It then asks the BaseTabFragment registered under
        // fragment.tabTag to replace its content with it, passing true. fragment.context must be a
        // FragmentActivity, and the tagged fragment must exist and be a BaseTabFragment; otherwise
        // the cast or the call throws. Being static, it receives the fragment explicitly.
        ArchiveDetailFragment photoFragment = new ArchiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", fragment.tabTag);
        bundle.putInt("archiveId", archiveId);
        bundle.putInt("photoId", photoId);
        bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
        photoFragment.setArguments(bundle);
        ((BaseTabFragment) ((FragmentActivity) fragment.context).getSupportFragmentManager().findFragmentByTag(fragment.tabTag)).replaceFragment(photoFragment, true);
    }

    /**
     * Shows a full-screen popup with one thumbnail per category of a two-part marker snippet. Each
     * thumbnail comes from the first item of the archive matched to that slot.
     */
    private void showClusterPopup2(Integer cInfo1, Integer cInfo2)
    {
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        // Because of the else-if chain, one archive fills at most one slot. When several archives
        // share a category, each takes the next empty slot for it, and only the last slot may be
        // replaced by a later match. Every listed category must be present in archives, and each
        // matched archive needs at least one item.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            }
        }
        // Only the first item of each matched archive is used: its key goes to the click listener,
        // and its label is appended to imageBaseUrl for the image.
        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        // The layout is chosen by thumbnail count. It must contain constrained_image_view_1 and
        // _2, or findViewById returns null and the next calls throw.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_2, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);

        // The value -1 is ViewGroup.LayoutParams.MATCH_PARENT for width and height, so the popup
        // covers the window. The true argument makes it focusable.
        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new IdleTouchListener(this));
        ciImageView1.setOnClickListener(new Cluster2Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster2Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));

        // The shadow drawable is set as background before the popup is shown, centred on rootView
        // with no offset.
        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Three-category variant. Under the slot rule, snippet 5#5#5 with archives A, B, C and D, all
     * of category 5, fills slot 1 with A, slot 2 with B and slot 3 with C. D then replaces C.
     */
    private void showClusterPopup3(Integer cInfo1, Integer cInfo2, Integer cInfo3)
    {
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            }
        }
        // These thumbnails use the item label as it is, whereas the single-marker path in
        // onMarkerClick first passes the label through BitmapUtils.toDisplayUrl.
        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        // Inflated without a parent, since the popup hosts it. It needs image views _1 to _3.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_3, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new QuietTouchListener(this));
        // Each listener gets the category from the snippet, not from the matched archive. The two
        // are equal by the matching test.
        ciImageView1.setOnClickListener(new Cluster3Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster3Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster3Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Four-category variant. Example: snippet 2#9#2#4 with archives X(2), Y(9), Z(2) and W(4) in
     * list order puts X in slot 1 and Y in slot 2. Z goes to slot 3, because slots 1 and 2 are
     * taken and cInfo3 is 2. W goes to slot 4.
     */
    private void showClusterPopup4(Integer cInfo1, Integer cInfo2, Integer cInfo3, Integer cInfo4)
    {
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;

        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            }
        }

        // A category listed twice needs two archives of that category, since one archive fills at
        // most one slot. If there is only one, the second slot stays null and this dereference
        // throws.
        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        // Four image views, _1 to _4, are looked up in custom_info_window_4.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_4, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        // ImageLoader.displayImage loads in the background, so the popup can appear before its
        // thumbnails do.
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new NoOpTouchListener1(this));
        // The popup object is created fresh on each call. After showing, only these listeners hold
        // a reference to it.
        ciImageView1.setOnClickListener(new Cluster4Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster4Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster4Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster4Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Five-category variant, reached from a five-part snippet. The fifth slot is the only one a
     * later matching archive can overwrite.
     */
    private void showClusterPopup5(Integer cInfo1, Integer cInfo2, Integer cInfo3, Integer cInfo4, Integer cInfo5)
    {
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;

        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        // custom_info_window_5 must provide image views _1 to _5.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_5, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);

        // Same full-window, focusable popup as the smaller variants, with its own interceptor
        // class.
        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new NoOpTouchListener2(this));
        ciImageView1.setOnClickListener(new Cluster5Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster5Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster5Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster5Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new Cluster5Photo5ClickListener(this, cInfo5, image5Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Six-category variant, the largest that onMarkerClick calls with separate Integer arguments.
     * From seven parts on, the raw String array is passed and parsed inside the method.
     */
    private void showClusterPopup6(Integer cInfo1, Integer cInfo2, Integer cInfo3, Integer cInfo4, Integer cInfo5, Integer cInfo6)
    {
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;
        PlaceModel archive6 = null;

        // Each archive is tested against slots 1 to 6 in order, and the first empty slot whose
        // category matches takes it.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (archive5 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo6)) {
                archive6 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        Integer image6Key = ((Item) archive6.items.get(0)).getKey();
        String image6Name = ((Item) archive6.items.get(0)).getLabel();
        // custom_info_window_6 must provide image views _1 to _6.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_6, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ConstrainedImageView ciImageView6 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_6);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image6Name, ciImageView6, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new PopupTouchIgnoreListener(this));
        // Listener classes are numbered by popup size and position, and each gets the same popup
        // so it can refer back to it.
        ciImageView1.setOnClickListener(new Cluster6Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster6Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster6Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster6Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new Cluster6Photo5ClickListener(this, cInfo5, image5Key, viewPopupWindow));
        ciImageView6.setOnClickListener(new Cluster6Photo6ClickListener(this, cInfo6, image6Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Parses the first seven snippet parts with Integer.parseInt. A part that is not a decimal
     * integer throws NumberFormatException. Reached from onMarkerClick, the array has exactly
     * seven parts.
     */
    private void showClusterPopup7(String[] info)
    {
        Integer cInfo1 = Integer.parseInt(info[0]);
        Integer cInfo2 = Integer.parseInt(info[1]);
        Integer cInfo3 = Integer.parseInt(info[2]);
        Integer cInfo4 = Integer.parseInt(info[3]);
        Integer cInfo5 = Integer.parseInt(info[4]);
        Integer cInfo6 = Integer.parseInt(info[5]);
        Integer cInfo7 = Integer.parseInt(info[6]);
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;
        PlaceModel archive6 = null;
        PlaceModel archive7 = null;

        // Slots 1 to 6 are filled once, and slot 7 takes the last archive matching cInfo7 that
        // reached it.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (archive5 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            } else if (archive6 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo6)) {
                archive6 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo7)) {
                archive7 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        Integer image6Key = ((Item) archive6.items.get(0)).getKey();
        String image6Name = ((Item) archive6.items.get(0)).getLabel();
        Integer image7Key = ((Item) archive7.items.get(0)).getKey();
        String image7Name = ((Item) archive7.items.get(0)).getLabel();
        // custom_info_window_7 must provide image views _1 to _7.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_7, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ConstrainedImageView ciImageView6 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_6);
        ConstrainedImageView ciImageView7 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_7);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image6Name, ciImageView6, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image7Name, ciImageView7, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new PopupTouchPassListener(this));
        // Each listener gets its category, the key of that archive's first item, and the shared
        // popup.
        ciImageView1.setOnClickListener(new Cluster7Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster7Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster7Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster7Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new Cluster7Photo5ClickListener(this, cInfo5, image5Key, viewPopupWindow));
        ciImageView6.setOnClickListener(new Cluster7Photo6ClickListener(this, cInfo6, image6Key, viewPopupWindow));
        ciImageView7.setOnClickListener(new Cluster7Photo7ClickListener(this, cInfo7, image7Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Eight-category variant that parses info[0] to info[7] itself. A non-numeric part throws
     * before any view is built.
     */
    private void showClusterPopup8(String[] info)
    {
        Integer cInfo1 = Integer.parseInt(info[0]);
        Integer cInfo2 = Integer.parseInt(info[1]);
        Integer cInfo3 = Integer.parseInt(info[2]);
        Integer cInfo4 = Integer.parseInt(info[3]);
        Integer cInfo5 = Integer.parseInt(info[4]);
        Integer cInfo6 = Integer.parseInt(info[5]);
        Integer cInfo7 = Integer.parseInt(info[6]);
        Integer cInfo8 = Integer.parseInt(info[7]);
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;
        PlaceModel archive6 = null;
        PlaceModel archive7 = null;
        PlaceModel archive8 = null;

        // The same first-empty-slot matching, extended to eight categories.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (archive5 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            } else if (archive6 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo6)) {
                archive6 = (PlaceModel) archives.get(i);
            } else if (archive7 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo7)) {
                archive7 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo8)) {
                archive8 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        Integer image6Key = ((Item) archive6.items.get(0)).getKey();
        String image6Name = ((Item) archive6.items.get(0)).getLabel();
        Integer image7Key = ((Item) archive7.items.get(0)).getKey();
        String image7Name = ((Item) archive7.items.get(0)).getLabel();
        Integer image8Key = ((Item) archive8.items.get(0)).getKey();
        String image8Name = ((Item) archive8.items.get(0)).getLabel();
        // custom_info_window_8 must provide image views _1 to _8.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_8, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ConstrainedImageView ciImageView6 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_6);
        ConstrainedImageView ciImageView7 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_7);
        ConstrainedImageView ciImageView8 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_8);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image6Name, ciImageView6, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image7Name, ciImageView7, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image8Name, ciImageView8, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new PopupTouchBlockListener(this));
        // All eight listeners share the one popup built above.
        ciImageView1.setOnClickListener(new Cluster8Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster8Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster8Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster8Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new Cluster8Photo5ClickListener(this, cInfo5, image5Key, viewPopupWindow));
        ciImageView6.setOnClickListener(new Cluster8Photo6ClickListener(this, cInfo6, image6Key, viewPopupWindow));
        ciImageView7.setOnClickListener(new Cluster8Photo7ClickListener(this, cInfo7, image7Key, viewPopupWindow));
        ciImageView8.setOnClickListener(new Cluster8Photo8ClickListener(this, cInfo8, image8Key, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Nine-category variant and the largest exact layout. Snippets with more parts go to
     * showClusterPopupMore instead.
     */
    private void showClusterPopup9(String[] info)
    {
        Integer cInfo1 = Integer.parseInt(info[0]);
        Integer cInfo2 = Integer.parseInt(info[1]);
        Integer cInfo3 = Integer.parseInt(info[2]);
        Integer cInfo4 = Integer.parseInt(info[3]);
        Integer cInfo5 = Integer.parseInt(info[4]);
        Integer cInfo6 = Integer.parseInt(info[5]);
        Integer cInfo7 = Integer.parseInt(info[6]);
        Integer cInfo8 = Integer.parseInt(info[7]);
        Integer cInfo9 = Integer.parseInt(info[8]);
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;
        PlaceModel archive6 = null;
        PlaceModel archive7 = null;
        PlaceModel archive8 = null;
        PlaceModel archive9 = null;

        // The same first-empty-slot matching, over nine categories.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (archive5 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            } else if (archive6 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo6)) {
                archive6 = (PlaceModel) archives.get(i);
            } else if (archive7 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo7)) {
                archive7 = (PlaceModel) archives.get(i);
            } else if (archive8 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo8)) {
                archive8 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo9)) {
                archive9 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        Integer image6Key = ((Item) archive6.items.get(0)).getKey();
        String image6Name = ((Item) archive6.items.get(0)).getLabel();
        Integer image7Key = ((Item) archive7.items.get(0)).getKey();
        String image7Name = ((Item) archive7.items.get(0)).getLabel();
        Integer image8Key = ((Item) archive8.items.get(0)).getKey();
        String image8Name = ((Item) archive8.items.get(0)).getLabel();
        Integer image9Key = ((Item) archive9.items.get(0)).getKey();
        String image9Name = ((Item) archive9.items.get(0)).getLabel();
        // custom_info_window_9 must provide image views _1 to _9.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_9, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ConstrainedImageView ciImageView6 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_6);
        ConstrainedImageView ciImageView7 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_7);
        ConstrainedImageView ciImageView8 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_8);
        ConstrainedImageView ciImageView9 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_9);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image6Name, ciImageView6, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image7Name, ciImageView7, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image8Name, ciImageView8, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image9Name, ciImageView9, CommonUtils.getDisplayOptions(), null, null);

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new PopupTouchNoopListener(this));
        // Each listener gets the parsed category, not the string from the snippet.
        ciImageView1.setOnClickListener(new Cluster9Photo1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new Cluster9Photo2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new Cluster9Photo3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new Cluster9Photo4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new Cluster9Photo5ClickListener(this, cInfo5, image5Key, viewPopupWindow));
        ciImageView6.setOnClickListener(new Cluster9Photo6ClickListener(this, cInfo6, image6Key, viewPopupWindow));
        ciImageView7.setOnClickListener(new Cluster9Photo7ClickListener(this, cInfo7, image7Key, viewPopupWindow));
        ciImageView8.setOnClickListener(new Cluster9Photo8ClickListener(this, cInfo8, image8Key, viewPopupWindow));
        ciImageView9.setOnClickListener(new Cluster9Photo9ClickListener(this, cInfo9, image9Key, viewPopupWindow));


        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Handles ten or more parts. Only info[0] to info[8] become thumbnails, while the button shows
     * info.length. Example: a 12-part snippet shows nine thumbnails and the count 12, and the
     * whole array, including the three categories not shown, goes to OpenArchiveListClickListener.
     */
    private void showClusterPopupMore(String[] info)
    {
        Integer cInfo1 = Integer.parseInt(info[0]);
        Integer cInfo2 = Integer.parseInt(info[1]);
        Integer cInfo3 = Integer.parseInt(info[2]);
        Integer cInfo4 = Integer.parseInt(info[3]);
        Integer cInfo5 = Integer.parseInt(info[4]);
        Integer cInfo6 = Integer.parseInt(info[5]);
        Integer cInfo7 = Integer.parseInt(info[6]);
        Integer cInfo8 = Integer.parseInt(info[7]);
        Integer cInfo9 = Integer.parseInt(info[8]);
        PlaceModel archive1 = null;
        PlaceModel archive2 = null;
        PlaceModel archive3 = null;
        PlaceModel archive4 = null;
        PlaceModel archive5 = null;
        PlaceModel archive6 = null;
        PlaceModel archive7 = null;
        PlaceModel archive8 = null;
        PlaceModel archive9 = null;

        // Matching considers only the first nine categories, so archives of the remaining
        // categories take no slot here.
        for (int i = 0; i < archives.size(); i++)
        {
            if (archive1 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo1)) {
                archive1 = (PlaceModel) archives.get(i);
            } else if (archive2 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo2)) {
                archive2 = (PlaceModel) archives.get(i);
            } else if (archive3 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo3)) {
                archive3 = (PlaceModel) archives.get(i);
            } else if (archive4 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo4)) {
                archive4 = (PlaceModel) archives.get(i);
            } else if (archive5 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo5)) {
                archive5 = (PlaceModel) archives.get(i);
            } else if (archive6 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo6)) {
                archive6 = (PlaceModel) archives.get(i);
            } else if (archive7 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo7)) {
                archive7 = (PlaceModel) archives.get(i);
            } else if (archive8 == null && ((PlaceModel) archives.get(i)).getCategory().equals(cInfo8)) {
                archive8 = (PlaceModel) archives.get(i);
            } else if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo9)) {
                archive9 = (PlaceModel) archives.get(i);
            }
        }

        Integer image1Key = ((Item) archive1.items.get(0)).getKey();
        String image1Name = ((Item) archive1.items.get(0)).getLabel();
        Integer image2Key = ((Item) archive2.items.get(0)).getKey();
        String image2Name = ((Item) archive2.items.get(0)).getLabel();
        Integer image3Key = ((Item) archive3.items.get(0)).getKey();
        String image3Name = ((Item) archive3.items.get(0)).getLabel();
        Integer image4Key = ((Item) archive4.items.get(0)).getKey();
        String image4Name = ((Item) archive4.items.get(0)).getLabel();
        Integer image5Key = ((Item) archive5.items.get(0)).getKey();
        String image5Name = ((Item) archive5.items.get(0)).getLabel();
        Integer image6Key = ((Item) archive6.items.get(0)).getKey();
        String image6Name = ((Item) archive6.items.get(0)).getLabel();
        Integer image7Key = ((Item) archive7.items.get(0)).getKey();
        String image7Name = ((Item) archive7.items.get(0)).getLabel();
        Integer image8Key = ((Item) archive8.items.get(0)).getKey();
        String image8Name = ((Item) archive8.items.get(0)).getLabel();
        Integer image9Key = ((Item) archive9.items.get(0)).getKey();
        String image9Name = ((Item) archive9.items.get(0)).getLabel();
        // This layout adds animated_map_button next to image views _1 to _9.
        View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_gt_9, null);
        ConstrainedImageView ciImageView1 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
        ConstrainedImageView ciImageView2 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_2);
        ConstrainedImageView ciImageView3 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_3);
        ConstrainedImageView ciImageView4 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_4);
        ConstrainedImageView ciImageView5 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_5);
        ConstrainedImageView ciImageView6 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_6);
        ConstrainedImageView ciImageView7 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_7);
        ConstrainedImageView ciImageView8 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_8);
        ConstrainedImageView ciImageView9 = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_9);
        Button buttonExplode = (Button) infoView.findViewById(R.id.animated_map_button);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image1Name, ciImageView1, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image2Name, ciImageView2, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image3Name, ciImageView3, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image4Name, ciImageView4, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image5Name, ciImageView5, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image6Name, ciImageView6, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image7Name, ciImageView7, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image8Name, ciImageView8, CommonUtils.getDisplayOptions(), null, null);
        ImageLoader.getInstance().displayImage(imageBaseUrl + image9Name, ciImageView9, CommonUtils.getDisplayOptions(), null, null);
        // The count comes from the snippet length, so repeated categories count once per
        // occurrence.
        buttonExplode.setText(String.format(getString(R.string.show_all_x_archives), info.length)); // set count

        PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
        viewPopupWindow.setTouchable(true);
        // 添加触屏拦截事件
        viewPopupWindow.setTouchInterceptor(new NoOpTouchListener(this));
        ciImageView1.setOnClickListener(new ClusterMorePhoto1ClickListener(this, cInfo1, image1Key, viewPopupWindow));
        ciImageView2.setOnClickListener(new ClusterMorePhoto2ClickListener(this, cInfo2, image2Key, viewPopupWindow));
        ciImageView3.setOnClickListener(new ClusterMorePhoto3ClickListener(this, cInfo3, image3Key, viewPopupWindow));
        ciImageView4.setOnClickListener(new ClusterMorePhoto4ClickListener(this, cInfo4, image4Key, viewPopupWindow));
        ciImageView5.setOnClickListener(new ClusterMorePhoto5ClickListener(this, cInfo5, image5Key, viewPopupWindow));
        ciImageView6.setOnClickListener(new ClusterMorePhoto6ClickListener(this, cInfo6, image6Key, viewPopupWindow));
        ciImageView7.setOnClickListener(new ClusterMorePhoto7ClickListener(this, cInfo7, image7Key, viewPopupWindow));
        ciImageView8.setOnClickListener(new ClusterMorePhoto8ClickListener(this, cInfo8, image8Key, viewPopupWindow));
        ciImageView9.setOnClickListener(new ClusterMorePhoto9ClickListener(this, cInfo9, image9Key, viewPopupWindow));
        // The button listener receives the full category array and the popup, unlike the thumbnail
        // listeners, which get one category each.
        buttonExplode.setOnClickListener(new OpenArchiveListClickListener(this, info, viewPopupWindow));

        viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
        viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when NetworkUtils reports no connection: no map setup and no request. The first
     * pass takes the map from mapView and registers this fragment as map-loaded, marker-click,
     * info-window and camera listener. Later passes reuse aMap and only detach rootView from a
     * stale parent. Every pass then sends a GET for the archive list, and the result arrives
     * through requestCallback.
     */
    @Override
    protected final void onNoSavedState()
    {
        if (NetworkUtils.isNetworkAvailable(context))
        {
            if (aMap == null)
            {
                aMap = mapView.getMap();
                aMap.setOnMapLoadedListener(this);
                aMap.setOnMarkerClickListener(this);
                aMap.setInfoWindowAdapter(this);
                aMap.setOnCameraChangeListener(this);
            } else
            {
                // rootView is reused across view recreation, so it is taken out of an old parent
                // before the framework attaches it again.
                if (rootView.getParent() != null)
                {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            }

            // otherInfo must be non-null here. Its type string becomes the only query parameter.
            List requestParams = new ArrayList();
            requestParams.add(new BasicNameValuePair("other", otherInfo.getType().toString()));

            // The path is appended to the server URL, and UrlBuilder.appendQuery then adds the
            // name/value pairs.
            String url = UrlBuilder.getServerUrl() + "/archives/api_init_map_archive_list/";
            url = UrlBuilder.appendQuery(url, requestParams);
            // The request runs through HttpRequestTask, and its outcome is handled by the
            // ArchiveRequestCallback built in onCreate.
            new HttpRequestTask(requestCallback).get(url);
        }
    }

    /**
     * Returns the same rootView every time. The view, action bar and map view are built only on
     * the first call, so mapView.onCreate gets the saved state of that first call only.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Coming back to the map, the cached view leaves the frame it was last shown in.
        if (rootView != null && rootView.getParent() != null)
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (rootView == null)
        {
            // Inflating with a null parent leaves the view unattached, so the caller can attach it
            // and later calls can reuse it.
            rootView = inflater.inflate(R.layout.map_archive_fragment, null);
            // The action bar wraps the layout's action_bar group with a RetryClickListener, gets
            // the map title and hides its custom button.
            actionBar = new SearchActionBar((ViewGroup) rootView.findViewById(R.id.action_bar),
                                                new RetryClickListener(this));
            actionBar.setTitle(getString(R.string.map_archive_title));
            actionBar.setCustomButtonVisible(false);

            mapView = (MapView) rootView.findViewById(R.id.mapview);
            // mapView.onCreate must run before the onResume, onPause, onSaveInstanceState and
            // onDestroy calls forwarded later.
            mapView.onCreate(savedInstanceState);
        }
        return rootView;
    }

    /**
     * Called while the camera moves, marking the map unsettled until onCameraChangeFinish sets
     * resumed again.
     */
    @Override
    public final void onCameraChange(com.amap.api.maps2d.model.CameraPosition position)
    {
        resumed = false;
    }


    /**
     * Runs before onCreate, so context and imageBaseUrl exist when onCreate builds the request
     * callback. Each attach checks both interfaces and throws IllegalStateException for the first
     * one the activity lacks.
     */
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // getActivity() returns the activity just attached, so context and the activity parameter
        // refer to the same object.
        context = getActivity();
        imageBaseUrl = UrlBuilder.getServerUrl();
        // 检查Activity是否实现了Onback接口
        if (!(activity instanceof ActionListener))
        {
            throw new IllegalStateException("MapArchiveFragment所在的Activity必须实现Onback接口！");
        }
        // Cast only after the instanceof check, so it cannot fail.
        backListener = (ActionListener) activity;
        if (!(activity instanceof ArchiveActionCallback))
        {
            throw new IllegalStateException("MapArchiveFragment所在的Activity必须实现TabHostInterface接口！");
        }
        tabHost = (ArchiveActionCallback) activity;
    }

    /**
     * Always returns true, telling the map the tap is handled. A title of "NOPOP" means the
     * snippet holds a width and a "lat,lng" pair, and the camera is framed on the marker and that
     * point. Any other title means the snippet is a '#'-joined list of category numbers whose
     * length picks the popup.
     */
    @Override
    public final boolean onMarkerClick(com.amap.api.maps2d.model.Marker cluster)
    {
        String titleInfo = cluster.getTitle();
        String snippetInfo = cluster.getSnippet();
        LatLng currentLatLng = cluster.getPosition();
        if (titleInfo.equals("NOPOP"))
        {
            // The snippet must contain '#' followed by a "lat,lng" pair. A missing part throws
            // ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException.
            String[] bestParts = snippetInfo.split("#");
            String bestWidth = bestParts[0];
            String bestLatLng = bestParts[1];
            Float densityDpi = Float.valueOf(bestWidth);
            Float maxDistance = densityDpi / CommonUtils.getScreenWidth((Activity) context);
            String[] bestLatLngParts = bestLatLng.split(",");
            LatLng bestLatLngObject = new LatLng(Double.parseDouble(bestLatLngParts[0]), Double.parseDouble(bestLatLngParts[1]));
            // Example: a marker at 39.90,116.40 with snippet ending "#39.95,116.45" frames the box
            // between those two points, with 50 as padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(currentLatLng);
            builder.include(bestLatLngObject);
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } else
        {
            // Example: snippet "12#12#30" splits into three parts and calls showClusterPopup3(12,
            // 12, 30). An empty snippet splits into one empty part, which parseInt rejects.
            String[] textParts = snippetInfo.split("#");
            int count = textParts.length;
            switch (count)
            {
                case 1: // 单个Marker，不进行聚合
                    // Case 1 is a marker holding one archive. Its single category selects the
                    // archive to preview.
                    Integer cInfo = Integer.parseInt(textParts[0]);
                    PlaceModel archive = null;
                    // A single marker takes the first archive with a matching category and stops.
                    // The multi-image popups instead give each match the next empty slot for its category.
                    for (int i = 0; i < archives.size(); i++)
                    {
                        if (((PlaceModel) archives.get(i)).getCategory().equals(cInfo))
                        {
                            archive = (PlaceModel) archives.get(i);
                            break;
                        }
                    }
                    // A matching archive must exist and have an item. Its label is passed through
                    // BitmapUtils.toDisplayUrl before being appended to imageBaseUrl.
                    Integer imageKey = ((Item) archive.items.get(0)).getKey();
                    String imageName = ((Item) archive.items.get(0)).getLabel();
                    imageName = BitmapUtils.toDisplayUrl(imageName);

                    // 渲染InfoView
                    View infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_1, null);
                    ConstrainedImageView ciImageView = (ConstrainedImageView) infoView.findViewById(R.id.constrained_image_view_1);
                    // 设置图像显示
                    String imageUrl = imageBaseUrl + imageName;
                    ImageLoader.getInstance().displayImage(imageUrl, ciImageView, CommonUtils.getDisplayOptions(), null, null);

                    // Same full-window, focusable popup as the cluster variants, with one
                    // thumbnail.
                    PopupWindow viewPopupWindow = new PopupWindow(infoView, -1, -1, true);
                    viewPopupWindow.setTouchable(true);
                    // 添加触屏拦截事件
                    viewPopupWindow.setTouchInterceptor(new PopupTouchSwallowListener(this));
                    // The click listener gets the category, the first item's key and the popup.
                    ciImageView.setOnClickListener(new SinglePhotoClickListener(this, cInfo, imageKey, viewPopupWindow));

                    viewPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_control_shadow));
                    viewPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    break;
                // For two to six parts, the parts are parsed here and passed as Integers. For
                // seven to nine, the String array is passed unchanged.
                case 2:
                    showClusterPopup2(Integer.parseInt(textParts[0]), Integer.parseInt(textParts[1]));
                    break;
                case 3:
                    showClusterPopup3(Integer.parseInt(textParts[0]), Integer.parseInt(textParts[1]), Integer.parseInt(textParts[2]));
                    break;
                case 4:
                    showClusterPopup4(Integer.parseInt(textParts[0]), Integer.parseInt(textParts[1]), Integer.parseInt(textParts[2]),
                                      Integer.parseInt(textParts[3]));
                    break;
                case 5:
                    showClusterPopup5(Integer.parseInt(textParts[0]), Integer.parseInt(textParts[1]), Integer.parseInt(textParts[2]),
                                      Integer.parseInt(textParts[3]), Integer.parseInt(textParts[4]));
                    break;
                case 6:
                    showClusterPopup6(Integer.parseInt(textParts[0]), Integer.parseInt(textParts[1]), Integer.parseInt(textParts[2]),
                                      Integer.parseInt(textParts[3]), Integer.parseInt(textParts[4]), Integer.parseInt(textParts[5]));
                    break;
                case 7:
                    showClusterPopup7(textParts);
                    break;
                case 8:
                    showClusterPopup8(textParts);
                    break;
                case 9:
                    showClusterPopup9(textParts);
                    break;
                // The default case takes ten or more parts. A snippet made only of '#' characters
                // splits into zero parts and also lands here, where reading info[0] throws.
                default:
                    // 查看更多
                    showClusterPopupMore(textParts);
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the "tab" and "other" arguments when present; without arguments both stay null. The
     * callback is built with context, which onAttach has already set. instance is overwritten by
     * each new fragment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataManager = Session.getProfile();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tabTag = bundle.getString("tab");
            otherInfo = (Settings) bundle.getSerializable("other");
        }
        requestCallback = new ArchiveRequestCallback(this, context);
        instance = this;
    }

    /**
     * tabHost, set in onAttach, is asked to submit archives once the activity is created.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        tabHost.submitArchive();
    }

    /**
     * Forwards the bundle so the map view saves its own state along with the fragment's.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Marks the map settled and records the scale and bearing. It then frames the camera on the
     * archives if any are loaded. With none, the camera is left alone.
     */
    @Override
    public final void onMapLoaded()
    {
        resumed = true;
        zoomLevel = aMap.getScalePerPixel();
        bearing = aMap.getCameraPosition().bearing;
        if (!archives.isEmpty())
        {
            fitMapToArchives();
        }
    }

    /**
     * Rebuilds every marker after the camera stops. It keeps the archives inside the visible
     * bounds and groups them greedily: each remaining archive in list order becomes a main archive
     * and absorbs later ones within the radius. Each group then starts its own image-loading
     * thread with a MarkerLoadHandler.
     */
    @Override
    public final void onCameraChangeFinish(com.amap.api.maps2d.model.CameraPosition position)
    {
        resumed = true;
        zoomLevel = aMap.getScalePerPixel();
        bearing = aMap.getCameraPosition().bearing;
        if (!archives.isEmpty())
        {
            // Clearing first means each finished camera change redraws the markers from scratch
            // instead of adding to them.
            aMap.clear();
            if (!archives.isEmpty())
            {
                // 计算可见区域
                visibleRegion = aMap.getProjection().getVisibleRegion();
                visibleBounds = visibleRegion.latLngBounds;
                // 取出所有可见区域Marker
                visibleArchives.clear();
                for (int i = 0; i < archives.size(); i++)
                {
                    LatLng cLatLng = ((PlaceModel) archives.get(i)).getLatLng();
                    // Only archives inside the visible bounds take part, so areas off screen get
                    // markers only after the camera moves over them.
                    if (visibleBounds.contains(cLatLng)) visibleArchives.add((PlaceModel) archives.get(i));
                }
                // 进行聚合
                if (!visibleArchives.isEmpty())
                {
                    // The radius is 100dp converted to pixels, then scaled by the stored per-pixel
                    // value. Example: where 100dp is 300px and the scale is 2.0, archives within
                    // 600 meters of the main archive merge.
                    int clusterDataRadius = CommonUtils.dipToPx(context, 100);
                    // Only entries after index i can be merged. Removals happen only at indexes
                    // above i, so index i stays valid while the list shrinks.
                    for (int i = 0; i < visibleArchives.size(); i++)
                    {
                        PlaceModel mainArchive = (PlaceModel) visibleArchives.get(i);
                        LatLng mainLatLng = mainArchive.getLatLng();
                        List ageList = new ArrayList();

                        // 计算年龄
                        int age;
                        // If the age computation throws, -2 is recorded, which buildAgeLabel
                        // skips.
                        try
                        {
                            age = DateUtils.yearsBetween(ownerId, mainArchive.getAddress());
                        } catch (Exception e)
                        {
                            age = -2;
                            e.printStackTrace();
                        }
                        ageList.add(age);

                        // 合并半径内的其余点，合并过的点从可见列表中移除
                        float maxDistance = 0.0F;
                        String bestArchiveKey = null; // 半径内距离最远的点
                        // The title starts with the main archive's category, and each merged
                        // archive adds '#' and its own category.
                        String clusterTitleText = mainArchive.getCategory().toString();
                        float clusterDataRadiusNormalized = zoomLevel * clusterDataRadius;
                        for (int j = i + 1; j < visibleArchives.size(); j++)
                        {
                            PlaceModel compareArchive = (PlaceModel) visibleArchives.get(j);
                            LatLng compareLatLng = compareArchive.getLatLng();
                            float distance = com.amap.api.maps2d.AMapUtils.calculateLineDistance(mainLatLng, compareLatLng);
                            // Archives beyond the radius stay in the list and can start or join a
                            // later cluster.
                            if (distance > clusterDataRadiusNormalized) continue;
                            // Tracks the merged archive farthest from the main one. maxDistance is
                            // updated before getLocation runs. If getLocation throws, that archive
                            // is dropped from visibleArchives without being merged, and j-- keeps
                            // the scan on the element that moved into its slot.
                            if (maxDistance < distance)
                            {
                                try
                                {
                                    maxDistance = distance;
                                    bestArchiveKey = compareArchive.getLocation();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    visibleArchives.remove(j);
                                    j--;
                                    continue;
                                }
                            }

                            // A merged archive's category is appended before its age. If the age
                            // computation throws, the category stays in the title and no age is
                            // added, unlike the main archive's -2 fallback.
                            try
                            {
                                clusterTitleText += "#"+compareArchive.getCategory().toString(); // 所有类别
                                int age1 = 0;
                                age1 = DateUtils.yearsBetween(ownerId, compareArchive.getAddress());
                                ageList.add(age1);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Removing the merged archive keeps it from starting its own cluster.
                            // j-- makes up for the shift of later elements.
                            visibleArchives.remove(j);
                            j--;
                        }
                        // Example: a main archive of category 3 absorbing archives of categories 3
                        // and 8 gives "3#3#8", the '#'-joined form that onMarkerClick splits into
                        // popup slots.
                        String text = clusterTitleText;

                        // 添加聚类
                        LatLng markerLatLng = mainArchive.getLatLng();
                        // The cluster image is the main archive's first item, which must exist.
                        String imageUrl = imageBaseUrl + ((Item) mainArchive.items.get(0)).getLabel();
                        // 处理孕期
                        String ageInfo = buildAgeLabel(ageList);
                        // Each cluster gets its own handler and thread. The handler receives the
                        // age label, the main position, the farthest merged distance and that
                        // archive's location. The distance is 0 and the location null when nothing
                        // merged.
                        MarkerLoadHandler handler = new MarkerLoadHandler(this, ageInfo, markerLatLng, maxDistance, bestArchiveKey, text);
                        ImageLoadThread loadThread = new ImageLoadThread(this, imageUrl, handler);
                        loadThread.start();
                        // Cleared only after buildAgeLabel has turned it into a string, so the
                        // handler does not depend on the list.
                        ageList.clear();
                    }
                }
            }
        }
    }

    // The info window callbacks return null, so the map shows its default window.
    @Override
    public final View getInfoWindow(com.amap.api.maps2d.model.Marker marker)
    {
        return null;
    }

    @Override
    public final View getInfoContents(com.amap.api.maps2d.model.Marker marker)
    {
        return null;
    }

    /**
     * Only delegates to BaseFragment.
     */
    @Override
    protected final void onSaveViewState(Bundle outState)
    {
        super.onSaveViewState(outState);
    }

    /**
     * Only delegates to BaseFragment.
     */
    @Override
    protected final void onRestoreViewState(Bundle savedViewState)
    {
        super.onRestoreViewState(savedViewState);
    }


    /**
     * Only delegates to the superclass; the map view gets no start call here.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
    }

    /**
     * Resumes the map view along with the fragment. This needs mapView to be non-null, so it must
     * not follow onDestroy.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Pauses the map view along with the fragment.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Only delegates to the superclass; the map view gets no stop call here.
     */
    @Override
    public final void onStop()
    {
        super.onStop();
    }


    /**
     * Only delegates to the superclass. rootView and mapView stay cached for the next
     * onCreateView.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Destroys the map view and drops it, then clears archives and sets it to null. After this, a
     * map callback or method that reads mapView or archives throws NullPointerException. rootView
     * and aMap are kept.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
        mapView = null;
        archives.clear();
        archives = null;
    }

    /**
     * Drops backListener, while tabHost and context keep their references to the activity.
     */
    @Override
    public final void onDetach()
    {
        super.onDetach();
        backListener = null;
    }

}
