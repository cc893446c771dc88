/*
 * Collects a caption, a location and the chosen photos for a new archive, then uploads them as one
 * multipart request. onCreate builds the views and calls requestLocation. That either
 * reverse-geocodes GPS data taken from a photo or starts a single device location fix. Both
 * results arrive in callbacks that set latLonPoint and address and decide whether Done is enabled.
 * The title and happen time come from the launching intent, and the photos come from the static
 * BitmapUtils.tempFiles list. submitArchive combines these into form fields plus a token derived
 * from happenTime.
 */
package com.norrora.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.adapter.WritePhotoAdapter;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.android.commom.widget.GridViewForScrollView;
import com.norrora.android.commom.widget.ShareLocationButton;
import com.norrora.android.commom.widget.SwitchButton;
import com.norrora.android.commom.widget.imageview.ConstrainedImageView;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.MultipartUploadTask;
import com.norrora.net.PendingUploadThread;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.FileUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitArchiveActivity extends FragmentActivity implements
        AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Receives the upload result from MultipartUploadTask. It is assigned at the end of onCreate,
     * and only submitArchive reads it.
     */
    private Handler submitHandler;

    Handler secondaryHandler;

    private ConstrainedImageView metadataImage;

    private FreightSansTextView titleView;

    AutoCompleteTextView captionEdit;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    DoneActionBar actionBar;

    TextView limitLevelText;

    private GridViewForScrollView photoGrid;

    private WritePhotoAdapter photoAdapter;

    FrameLayout locationLayout;

    private FrameLayout limitLayout;
    private FrameLayout addToPhotomapLayout;

    private TextView geotagText;

    private ShareLocationButton shareLocationButton;

    private ProgressDialog loadingDialog = null;
    Dialog limitDialog;

    SwitchButton archiveMapSwitch;
    /**
     * Stays null until a location callback or the place result sets it; submitArchive then sends
     * (0,0) in its place.
     */
    LatLonPoint latLonPoint = null;

    private GeocodeSearch geocodeSearch;
    /**
     * True only once requestLocation has started a device fix. onPause and onDestroy touch
     * locationClient only while it is true.
     */
    private Boolean locating = false;
    private Boolean locationResolved = false;
    /**
     * Null until a location callback or the place result sets it, and sent to the server as it
     * stands.
     */
    String address = null;

    private String archiveTitle = null;
    /**
     * Read from the intent extras in onCreate; submitArchive takes single digits from it at fixed
     * indexes.
     */
    private String happenTime = null;

    String archiveToken = "";
    /**
     * Sent as archive_level; 2 is the value before anything changes it.
     */
    int archiveLevel = 2;

    PendingUploadThread netClient;

    ProgressDialog progressDialog;

    Profile user = null;

    // Appends one "user::path::value" record per photo to the upload record file;
    // values holds one '#'-separated entry per photo.
    static void savePendingUploads(SubmitArchiveActivity activity, String values) {
        int size = BitmapUtils.tempFiles.size();
        String[] parts = values.split("#");
        // If the number of '#'-separated values differs from the photo count, nothing is written.
        // String.split drops trailing empty entries, so "a#" counts as one value.
        if (parts.length == size) {
            String userId = String.valueOf(activity.user.getUid());
            try {
                File file = BitmapUtils.createTempTextFile();
                // Mode "rwd" makes writes reach storage synchronously. Seeking to the current
                // length appends this batch after any earlier content instead of overwriting it.
                RandomAccessFile recordFile = new RandomAccessFile(file, "rwd");
                recordFile.seek(file.length());
                int i = 0;
                String records = "";
                // Records are joined with "####". For two photos and values "a#b" the text becomes
                // "uid::p1::a####uid::p2::b".
                while (i < size) {
                    String path = BitmapUtils.tempFiles.get(i).getPacked();
                    String value = parts[i];
                    String record = userId + "::" + path + "::" + value;
                    if (i != 0) {
                        record = records + "####" + record;
                    }
                    i++;
                    records = record;
                }
                // The whole batch goes out in one write, using the platform default charset.
                recordFile.write(records.getBytes());
                recordFile.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestLocation() {

        // Photos are scanned in order, and the first one with non-blank EXIF GPS data decides the
        // location.
        if (BitmapUtils.tempFiles.size() != 0) {
            for (int i = 0; i < BitmapUtils.tempFiles.size(); i++) {
                String gps = CommonUtils.getExifGpsLocation(BitmapUtils.tempFiles.get(i).getPacked());
                if (!StringUtils.isBlank(gps)) {
                    // Expects "lat,lon"; any other shape makes parseDouble or the array index
                    // throw.
                    String[] segments = gps.split(",");
                    latLonPoint = new LatLonPoint(Double.parseDouble(segments[0]),
                            Double.parseDouble(segments[1]));
                    geotagText.setText(R.string.looking_up_location);

                    // Searches within 500 m using the AMAP coordinate type. The answer comes back
                    // asynchronously in onRegeocodeSearched.
                    RegeocodeQuery query =
                            new RegeocodeQuery(latLonPoint, 500.0F, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                    // Returning here skips the device fix, so locating stays false and onPause and
                    // onDestroy leave the client alone.
                    return;
                }
            }
        }

        // Set before starting so that onPause and onDestroy stop and release the client.
        locating = true;
        geotagText.setText(R.string.looking_up_location);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // A one-time fix delivers a single onLocationChanged call with the address filled in.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    @Override
    public final void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // On success, Done is enabled exactly when the trimmed caption is non-blank.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                geotagText.setText(amapLocation.getAddress());
                address = amapLocation.getAddress();
                locationResolved = true;
                if (StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                    actionBar.setDoneEnabled(false);
                } else {
                    actionBar.setDoneEnabled(true);
                }
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // On failure, Done is enabled only when the map switch is off and the caption is
                // non-blank. With the switch on, Done stays off whatever the caption.
                geotagText.setText(R.string.please_choose_location);
                if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                    actionBar.setDoneEnabled(true);
                } else {
                    actionBar.setDoneEnabled(false);
                }

            }
        } else {
            // A null location follows the same rule as a failed fix but leaves the label
            // unchanged.
            if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                actionBar.setDoneEnabled(true);
            } else {
                actionBar.setDoneEnabled(false);
            }

        }
    }

    /**
     * Handles the reverse-geocode result for a photo's EXIF position. The network and key error codes
     * show their messages. Every non-success path uses the same Done rule as a failed fix.
     */
    @Override
    public final void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String slandmark = result.getRegeocodeAddress().getFormatAddress();
                // The suffix is only for the displayed label; address keeps the bare formatted
                // address.
                slandmark = slandmark + "附近";
                geotagText.setText(slandmark);
                address = result.getRegeocodeAddress().getFormatAddress();
                locationResolved = true;
                if (StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                    actionBar.setDoneEnabled(false);
                } else {
                    actionBar.setDoneEnabled(true);
                }

            } else {
                // A success code with an empty result shows no_result and applies the failed-fix
                // Done rule.
                geotagText.setText(getResources().getString(R.string.no_result));
                if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                    actionBar.setDoneEnabled(true);
                } else {
                    actionBar.setDoneEnabled(false);
                }
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            geotagText.setText(getResources().getString(R.string.error_network));
            if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                actionBar.setDoneEnabled(true);
            } else {
                actionBar.setDoneEnabled(false);
            }
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            geotagText.setText(getResources().getString(R.string.error_key));
            if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                actionBar.setDoneEnabled(true);
            } else {
                actionBar.setDoneEnabled(false);
            }
        } else {
            geotagText.setText(getResources().getString(R.string.please_choose_location));
            if (!archiveMapSwitch.isChecked() && !StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                actionBar.setDoneEnabled(true);
            } else {
                actionBar.setDoneEnabled(false);
            }
        }

    }


    @Override
    public final void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public final void activate(OnLocationChangedListener listener) {
    }

    @Override
    public final void deactivate() {
    }

    /**
     * happenTime must have at least 19 characters, with digits at indexes 3, 6, 9, 12, 15 and 18.
     * Otherwise charAt or parseInt throws before anything is sent.
     */
    public final void submitArchive() {
        // The token starts with the digits from CommonUtils.generateRandomDigits, and four check
        // digits are appended below.
        StringBuilder tokenBuilder = new StringBuilder(String.valueOf(CommonUtils.generateRandomDigits()));
        char o1 = happenTime.charAt(3);
        char o2 = happenTime.charAt(6);
        char o3 = happenTime.charAt(15);
        char o4 = happenTime.charAt(18);
        char o5 = happenTime.charAt(9);
        char o6 = happenTime.charAt(12);
        int o7 = Integer.parseInt(String.valueOf(o1));
        int o8 = Integer.parseInt(String.valueOf(o2));
        int o9 = Integer.parseInt(String.valueOf(o3));
        int o10 = Integer.parseInt(String.valueOf(o4));
        int o11 = Integer.parseInt(String.valueOf(o5));
        int o12 = Integer.parseInt(String.valueOf(o6));
        // Example: digits 1,2,3,4,5,6 at indexes 3,6,15,18,9,12 give t1=(1+2)*4=12, t2=(3+4)*4=28,
        // t3=30, t4=840, t5=(5+6)*12=132.
        int t1 = (o7 + o8) * o10;
        int t2 = (o9 + o10) * o10;
        int t3 = o11 * o12;
        int t4 = t3 * t2;
        int t5 = (o11 + o12) * t1;
        // Each check digit is the last decimal digit, so the example appends "0", "2", "8", "2" to
        // give "0282".
        int l1 = t4 % 10;
        int l2 = t5 % 10;
        int l3 = t2 % 10;
        int l4 = t1 % 10;
        tokenBuilder.append(String.valueOf(l1)).append(String.valueOf(l2)).append(String.valueOf(l3)).append(String.valueOf(l4));
        archiveToken = tokenBuilder.toString();

        // address is put even if no location was ever resolved, in which case it is null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("archive_level", String.valueOf(archiveLevel));
        params.put("happen_time", happenTime);
        params.put("archive_title", archiveTitle);
        params.put("archive_content", captionEdit.getText().toString().trim());
        params.put("address", address);
        // Without a resolved point, the coordinates are sent as (0,0).
        if (latLonPoint != null){
            params.put("latlon", latLonPoint.toString());
        }else{
            params.put("latlon", new LatLonPoint(0.0, 0.0).toString());
        }
        params.put("archive_token", archiveToken);

        String url = UrlBuilder.getServerUrl() + "/archives/api_add_archive/";
        List<String> files = new ArrayList<String>();
        int numberOfFiles = BitmapUtils.tempFiles.size();
        // Only files that still exist on disk are uploaded; missing ones are skipped silently.
        for (int i = 0; i < numberOfFiles; i++) {
            String fileName = BitmapUtils.tempFiles.get(i).getPacked();
            File file = new File(fileName);
            if (file.exists()) {
                files.add(fileName);
            }
        }
        // The upload reports to submitHandler. With no existing file, only a toast is shown and
        // nothing is sent.
        if (!files.isEmpty()) {
            new MultipartUploadTask(SubmitArchiveActivity.this, submitHandler, false).upload(url, params, files);

        } else {
            // no photo taken
            Toast.makeText(this, R.string.archive_no_photo, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3111 carries a picked place in the extras "archive_address" and
        // "archive_latlon".
        if (requestCode == 3111 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("archive_address");
            // A missing or blank coordinate string falls back to (0,0) but still marks the
            // location resolved.
            String coord = bundle.getString("archive_latlon", "");
            if (!StringUtils.isBlank(coord)) {
                String[] segments = coord.split(",");
                latLonPoint = new LatLonPoint(Double.parseDouble(segments[0]), Double.parseDouble(segments[1]));
            } else {
                latLonPoint = new LatLonPoint(0.0, 0.0);
            }
            geotagText.setText(address);
            // The local address hides the field, so the field has to be written through this.
            this.address = address;
            locationResolved = true;
            // Same Done rule as a successful fix: enabled exactly when the caption is non-blank.
            if (StringUtils.isBlank(captionEdit.getText().toString().trim())) {
                actionBar.setDoneEnabled(false);
            } else {
                actionBar.setDoneEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);

        // Empties the cache directory before the screen is built.
        FileUtils.clearFiles(new File(FileUtils.getCachePath()));

        setContentView(R.layout.activity_submit_archive);
        user = Session.getProfile();

        // The level dialog is built once here. Its public and top rows get their own click
        // listeners, which are reused each time the dialog is shown.
        limitDialog = new Dialog(this, R.style.IgDialog);
        limitDialog.setContentView(R.layout.dialog_archive_limit_level);

        FrameLayout publicLevelLayout = (FrameLayout) limitDialog.findViewById(R.id.fl_public);
        FrameLayout topLevelLayout = (FrameLayout) limitDialog.findViewById(R.id.fl_top);
        limitDialog.findViewById(R.id.public_level_textview);
        publicLevelLayout.setOnClickListener(new SubmitArchivePublicLevelClick(this));
        limitDialog.findViewById(R.id.top_level_textview);
        topLevelLayout.setOnClickListener(new SubmitArchiveTopLevelClick(this));


        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras. getExtras returns null otherwise and these reads
        // would throw.
        archiveTitle = bundle.getString("archive_title");
        happenTime = bundle.getString("happen_time");


        actionBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth), new ArchiveBackClickListener(this));
        actionBar.setBackArrow();
        actionBar.setTitle(getString(R.string.record_to_title));
        actionBar.setDoneButton(R.drawable.check, new ArchiveSubmitClickListener(this));
        // Done stays disabled until a location callback or the place result enables it.
        actionBar.setDoneEnabled(false);

        titleView = (FreightSansTextView) findViewById(R.id.view_switcher_button_first);
        metadataImage = (ConstrainedImageView) findViewById(R.id.metadata_imageview);

        captionEdit = (AutoCompleteTextView) findViewById(R.id.caption_text_view);
        limitLayout = (FrameLayout) findViewById(R.id.limit_setting);
        addToPhotomapLayout = (FrameLayout) findViewById(R.id.metadata_row_add_to_your_your_photomap);
        locationLayout = (FrameLayout) findViewById(R.id.metadata_row_location);

        limitLevelText = (TextView) findViewById(R.id.limit_level);
        archiveMapSwitch = (SwitchButton) findViewById(R.id.archivemap_button);
        geotagText = (TextView) findViewById(R.id.geotagTextView);

        shareLocationButton = (ShareLocationButton) findViewById(R.id.nameLocationCheckBox);

        photoGrid = (GridViewForScrollView) findViewById(R.id.grid_photo);
        photoAdapter = new WritePhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new ArchivePhotoItemClickListener(this));



        // Set default data.
        limitLevelText.setText(getString(R.string.setting_public_archive_title));

        // The thumbnail URL is the server URL followed directly by user.getSchool().
        StringBuilder thumbStringBuilderPath = new StringBuilder();
        thumbStringBuilderPath.append(UrlBuilder.getServerUrl())
                .append(user.getSchool());
        String thumbString = thumbStringBuilderPath.toString();
        ImageLoader.getInstance().displayImage(thumbString, metadataImage, CommonUtils.getRecommendedOptions(), null, null);

        // The switch starts on, so a failed location keeps Done disabled until the user turns it
        // off.
        archiveMapSwitch.setChecked(true);
        locationLayout.setVisibility(View.VISIBLE);

        geotagText.setTextColor(getResources().getColor(R.color.grey_light));
        titleView.setText(archiveTitle);

        limitLayout.setOnClickListener(new ArchiveDialogClickListener(this));
        addToPhotomapLayout.setOnClickListener(new ArchiveToggleClickListener(this));
        locationLayout.setOnClickListener(new ArchivePlaceClickListener(this));
        captionEdit.addTextChangedListener(new ArchiveContentWatcher(this));

        // geocodeSearch and locationClient have to exist before requestLocation, because it uses
        // one or the other.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        loadingDialog = new ProgressDialog(this);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        requestLocation();

        submitHandler = new SubmitArchiveHandler(this);
        secondaryHandler = new ArchiveFileCleanHandler(SubmitArchiveActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released only if the device-fix path was taken; the EXIF path never starts
        // it.
        if (locating == true) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending one-time fix only when one was started.
        if (locating == true) {
            locationClient.stopLocation();
        }
    }

}
