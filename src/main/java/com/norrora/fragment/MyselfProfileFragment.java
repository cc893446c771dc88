package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.adapter.ArchiveAdapter;
import com.norrora.adapter.TimelineAdapter;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.SettingActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.commom.widget.ViewSwitcherButton;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.MultipartUploadTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.ui.ArchiveStateCallback;
import com.norrora.ui.XpchildSettingActivity;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Profile tab. It shows the user header, a timeline/archive list with a load-more footer, and a
 * year drawer. The host activity must implement ActionListener, ArchiveActionCallback and
 * ArchiveStateCallback, or onAttach throws.
 */
public final class MyselfProfileFragment extends BaseFragment {
    Context context;
    ActionListener backInterface;
    ArchiveActionCallback tabHost;
    ArchiveStateCallback unreadMsgInterface;
    private final String tabTag = "tab_4";
    Uri tempPhotoUri;
    private Boolean initialized = false;
    /**
     * 是否还有更多故事可加载
     */
    Boolean hasMore = true;
    /**
     * 是强制更新，还是恢复更新
     */
    Boolean forceReload = true;
    /**
     * 是否已刷新archive
     */
    Boolean refreshing = false;
    /**
     * 地图按钮是否可用
     */
    Boolean mapEnabled = false;
    /**
     * 是否正在加载
     */
    Boolean loading = false;
    /**
     * 网络连接状态
     */
    Boolean connected = true;
    Boolean unreadFlag = false;
    /**
     * 底部加载历史故事时的视图
     */
    View footerView;
    /**
     * 底部加载历史故事时的分隔线
     */
    private View footerDivider;
    /**
     * 底部加载故事时的图标
     */
    ImageView loadMoreImage;
    /**
     * 加载时的转圈图标
     */
    SpinnerImageView loadingSpinner;
    /**
     * 故事列表的数据
     */
    List timelineItems = new ArrayList();
    PlaceModel currentArchive = null;
    /**
     * 当前所在的tab
     */
    String tabName = tabTag;
    /**
     * 用户信息
     */
    Profile session;
    /**
     * 是否存在未读消息
     */
    Boolean hasUnreadMsg = false;
    /**
     * 是否需要重新加载时间轴
     */
    Boolean needsReload = true;
    /**
     * 加载归档时的起始偏移量
     */
    Integer startOffset = 0;
    /**
     * 下载到最新时间的时间点
     */
    String divideTime = "1990-01-01 00:00:00";
    /**
     * 年份目录的数据
     */
    List yearArchiveItems = new ArrayList();
    /**
     * 年份
     */
    Integer year = 0;
    /**
     * 月份
     */
    Integer month = 0;
    private ApiCallback profileCallback;
    private ApiCallback archiveRefreshCallback;
    /**
     * 用户信息更新callback
     */
    private ApiCallback userInfoUpdateCallback;
    /**
     * 初始化加载时对应的callback，用于加载最新页面
     */
    private ApiCallback timelineCallback;
    /**
     * 自动加载归档故事时对应的callback
     */
    private ApiCallback yearMonthCallback;
    /**
     * 加载更多归档故事时对应的callback
     */
    ApiCallback moreYearMonthCallback;
    private ApiCallback initCallback;
    /**
     * 标题栏
     */
    SettingActionBar actionBar;
    /**
     * 消息按钮
     */
    private FreightSansTextView messageButton;
    /**
     * 用户头像image框
     */
    CircularImage avatarImage;
    /**
     * 故事列表
     */
    ListView archiveList;
    /**
     * 故事列表头部
     */
    private View headerView;
    /**
     * 年份目录的List
     */
    private ListView yearDrawerList;
    /**
     * 年份目录的drawerLayout
     */
    DrawerLayout drawerLayout;
    /**
     * 个人资料头部
     */
    private LinearLayout profileHeaderLayout;
    /**
     * 地图
     */
    ViewSwitcherButton mapButton;
    /**
     * 时间轴
     */
    ViewSwitcherButton timeButton;
    /**
     * 照片数量
     */
    TextView photosCountText;
    /**
     * 粉丝数量
     */
    TextView followersCountText;
    /**
     * 关注数量
     */
    TextView followingCountText;
    /**
     * 编辑资料
     */
    FreightSansTextView editProfileButton;
    /**
     * 未读消息图标
     */
    ImageView unreadMsgIcon;
    /**
     * 照片框
     */
    FrameLayout photosContainer;
    /**
     * 粉丝框
     */
    FrameLayout followersContainer;
    /**
     * 关注框
     */
    FrameLayout followingContainer;
    /**
     * 时间轴适配器
     */
    ArchiveAdapter timelineAdapter;
    /**
     * 年份目录适配器
     */
    TimelineAdapter yearAdapter;
    /**
     * 头像更新的handler
     */
    private Handler handler;
    /**
     * 下拉刷新控件
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * 判断当前是否可以加载
     *
     * @return 当前是否可以加载
     */
    final Boolean beginLoading() {
        // Only one request runs at a time. This returns true and sets loading only when idle, so
        // the caller must then send a request whose callback ends with endLoading. Until then
        // every further call returns false.
        Boolean can = false;
        if (!loading) {
            loading = true;
            can = true;
            loadMoreImage.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
        return can;
    }

    /**
     * 结束加载。
     */
    final void endLoading() {
        // The footer stays visible and shows the load-more image again; only hasMore hides it, in
        // onActivityCreated.
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
        loadingSpinner.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载时间轴。
     */
    final void loadTimeline() {
        // This does not touch the loading flag; callers set it first, through beginLoading or
        // directly.
        String url = UrlBuilder.getServerUrl() + "/archives/api_myself_timeline_list/";
        new HttpRequestTask(timelineCallback).get(url);
    }

    /**
     * 加载归档的archives
     */
    final void loadYearMonthArchive() {
        // Paging here uses startOffset. onLoadMore pages by divideTime instead.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", startOffset.toString()));
        params.add(new BasicNameValuePair("year", year.toString()));
        params.add(new BasicNameValuePair("month", month.toString()));
        // 320 matches the 320x320 output size requested from the crop activity.
        params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
        String url = UrlBuilder.getServerUrl() + "/archives/api_myself_year_month_archive_list/";
        url = UrlBuilder.appendQuery(url, params);
        new HttpRequestTask(yearMonthCallback).get(url);
    }

    /**
     * 载入小孩头像的时候启动裁剪。
     *
     * @param data 照片数据
     */
    private void startCrop(final Uri data) {
        // With return-data the cropped bitmap comes back as the "data" extra, read under case 4002
        // in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);//把剪切的数据返回Ondata中。
        // Sent through the parent fragment, so the result with code 4002 reaches this fragment's
        // onActivityResult only if the parent passes it on.
        this.getParentFragment().startActivityForResult(intent, 4002);
    }

    /**
     * 下拉刷新：故事列表为空时加载时间轴，否则重新加载归档故事。
     *
     * @param fragment 当前的fragment
     */
    static void onPullRefresh(MyselfProfileFragment fragment) {
        // Empty list: load the timeline. Otherwise reload the archive. loading is set directly
        // rather than through beginLoading, so the footer spinner stays hidden while the pull
        // indicator shows progress.
        if (fragment.timelineItems.isEmpty()) {
            if (!fragment.loading) {
                if (NetworkUtils.isConnected(fragment.context)) {
                    fragment.loading = true;
                    fragment.forceReload = true;
                    fragment.refreshing = true;
                    fragment.loadTimeline();
                    return;
                }
                // The refresh indicator must be stopped on every path that sends no request, or it
                // keeps spinning.
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
        } else if (!fragment.loading && NetworkUtils.isConnected(fragment.context)) {
            fragment.forceReload = true;
            fragment.loading = true;
            fragment.refreshing = true;
            fragment.loadYearMonthArchive();
            return;
        }
        // Reached when a load is already running, or when offline with a non-empty list.
        fragment.refreshLayout.setRefreshing(false);
    }

    /**
     * 加载分界时间之前的更多归档故事。
     *
     * @param fragment 当前的fragment
     */
    static void onLoadMore(MyselfProfileFragment fragment) {
        // Pages by divideTime rather than startOffset. When connected but already loading, nothing
        // happens.
        if (NetworkUtils.isConnected(fragment.context) && fragment.beginLoading()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("divide_happen_time", fragment.divideTime));
            params.add(new BasicNameValuePair("year", fragment.year.toString()));
            params.add(new BasicNameValuePair("month", fragment.month.toString()));
            params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
            String url = UrlBuilder.getServerUrl() + "/archives/api_more_myself_year_month_archive_list/";
            url = UrlBuilder.appendQuery(url, params);
            new HttpRequestTask(fragment.moreYearMonthCallback).get(url);
        } else if (!NetworkUtils.isConnected(fragment.context)) {
            // Offline: the footer is reset so the user can tap load-more again.
            fragment.endLoading();
        }
    }

    @Override
    protected final void onNoSavedState() {
        if (NetworkUtils.isConnected(context)) {
            if (beginLoading()) {
                loadTimeline();
                // needsReload stays true when offline, so onRestoreViewState loads the timeline
                // once the network is back.
                needsReload = false;
            }
        } else {
            needsReload = true;
            connected = false;
            this.endLoading();
        }
    }

    /**
     * Same rule as onPullRefresh: loading is set directly, so no footer spinner is shown.
     */
    public final void refresh() {
        //刷新时无需显示加载动画。
        divideTime = "1990-01-01 00:00:00";
        if (NetworkUtils.isConnected(context)) {
            forceReload = true;
            loading = true;
            this.loadYearMonthArchive();
        } else {
            loading = false;
            // Offline: nothing was requested, so the pull indicator is stopped here.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 清空故事，执行刷新操作。
     */
    public final void resetArchives() {
        startOffset = 0;
        forceReload = true;
        // Cleared first so a request still in flight cannot make beginLoading refuse this reset.
        loading = false;
        hasMore = true;
        divideTime = "1990-01-01 00:00:00";
        if (NetworkUtils.isConnected(context) && this.beginLoading()) {
            //清空故事列表
            timelineItems.clear();
            // The list is emptied on both branches, so the adapter never shows entries from the
            // previous year or month.
            timelineAdapter.notifyDataSetChanged();
            this.loadYearMonthArchive();
        } else {
            //清空故事列表
            timelineItems.clear();
            timelineAdapter.notifyDataSetChanged();
            this.endLoading();
        }
    }

    /**
     * 打开设置
     */
    public final void openSettings() {
        Intent intent = new Intent(context, XpchildSettingActivity.class);
        this.getParentFragment().startActivityForResult(intent, 4006);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // session must already be set by onCreate, since getRegion is read below.
        View v = inflater.inflate(R.layout.tab_myself_archives_fragment_main, null);
        yearDrawerList = (ListView) v.findViewById(R.id.archive_year_drawer_list);
        yearAdapter = new TimelineAdapter(context, yearArchiveItems, MyselfProfileFragment.this);
        yearDrawerList.setAdapter(yearAdapter);

        actionBar = new SettingActionBar((ViewGroup) v.findViewById(R.id.action_bar), new ThirdPageClickListener(MyselfProfileFragment.this));
        actionBar.setTitle(session.getRegion());

        this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        this.refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);


        // Header and footer are inflated without a parent. They are attached to archiveList in
        // onActivityCreated.
        headerView = inflater.inflate(R.layout.myself_profile_header, null);
        profileHeaderLayout = (LinearLayout) headerView.findViewById(R.id.row_profile_header);
        avatarImage = (CircularImage) headerView.findViewById(R.id.row_profile_header_imageview);
        photosCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_photos_count);
        followersCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_followers_count);
        followingCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_following_count);
        editProfileButton = (FreightSansTextView) headerView.findViewById(R.id.row_profile_header_edit_profile);
        messageButton = (FreightSansTextView) headerView.findViewById(R.id.row_profile_header_button_message);
        unreadMsgIcon = (ImageView) headerView.findViewById(R.id.profile_tab_unread_msg);
        photosContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_photos);
        followersContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_followers);
        followingContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_following);
        timeButton = (ViewSwitcherButton) headerView.findViewById(R.id.layout_button_group_view_switcher_button_time);
        mapButton = (ViewSwitcherButton) headerView.findViewById(R.id.layout_button_group_view_switcher_button_map);
        timeButton.setSelected(true);
        mapButton.setSelected(false);

        mapButton.setOnClickListener(new OtherUserClickListener(MyselfProfileFragment.this));
        avatarImage.setOnClickListener(new AvatarClickListener2(MyselfProfileFragment.this));
        followersContainer.setOnClickListener(new FollowerClickListener2(MyselfProfileFragment.this));
        followingContainer.setOnClickListener(new FollowingClickListener2(MyselfProfileFragment.this));

        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingSpinner = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new ProfileClickListener(MyselfProfileFragment.this));
        editProfileButton.setOnClickListener(new EditProfileClickListener(MyselfProfileFragment.this));
        messageButton.setOnClickListener(new SecondaryPageClickListener(MyselfProfileFragment.this));

        drawerLayout = (DrawerLayout) v.findViewById(R.id.drawer);

        actionBar.setTimeClickListener(new YearInfoListener(MyselfProfileFragment.this));

        archiveList = (ListView) v.findViewById(R.id.archive_list);
        return v;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled results skip all handling, but super still receives them.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 4000:
                    //选取图片后进行裁剪
                    Uri uri = data.getData();
                    this.startCrop(uri);
                    break;
                case 4001:
                    //拍照完成后通知媒体库并进行裁剪
                    if (CommonUtils.isExternalStorageMounted()) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(tempPhotoUri);
                        context.sendBroadcast(intent);
                        this.startCrop(tempPhotoUri);
                    } else {
                        Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4002:
                    //用户头像裁剪完成后执行的操作
                    if (data != null) {
                        // 将裁剪得到的图片写入到cache中的图片
                        File cacheFile = new File(context.getCacheDir().toString(), "temp.jpg");
                        try {
                            //重新生成一个文件
                            if (cacheFile.exists()) {
                                cacheFile.delete();
                            }
                            // The cache file is recreated for each crop. A failure here is only
                            // logged, and the upload below still runs.
                            cacheFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap bitmap = (Bitmap) bundle.get("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // JPEG at quality 100. The bitmap is the 320x320 crop returned with
                            // return-data.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            try {
                                FileOutputStream fos = new FileOutputStream(cacheFile);
                                baos.writeTo(fos);
                                fos.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //显示效果
                            avatarImage.setImageBitmap(bitmap);
                            String url = UrlBuilder.getServerUrl() + "/avatar/api_change_avatar/";
                            ArrayList<String> fileList = new ArrayList<String>();
                            fileList.add(CommonUtils.getRealPathFromUri((Activity) context, Uri.fromFile(cacheFile)));
                            new MultipartUploadTask(context, handler, true).upload(url, null, fileList);
                        }
                    }
                    break;
                case 4005:
                    //刷新标题、资料信息和头像
                    actionBar.setTitle(session.getRegion());
                    // Any exception from the format call leaves the button text unchanged.
                    try {
                        String _text = String.format(getString(R.string.user_xpchild_info), DateUtils.formatAge(session.getLanguage()));
                        editProfileButton.setText(_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader
                            .getInstance().displayImage(UrlBuilder.getServerUrl() + session.getSchool(), avatarImage, CommonUtils.getRecommendedOptions(), null, null);
                    break;
                case 4006:
                    //用户修改设置完后的操作
                    try {
                        String _text = String.format(getString(R.string.user_xpchild_info), DateUtils.formatAge(session.getLanguage()));
                        editProfileButton.setText(_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Called for every request code, including cancelled and unhandled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // context is set before onCreate runs, so the callbacks built there capture a non-null
        // context.
        context = getActivity();
        if (activity instanceof ActionListener) {
            backInterface = (ActionListener) activity;
        } else {
            throw new IllegalStateException("MyselfProfileFragment所在的Activity必须实现Onback接口！");
        }
        if (activity instanceof ArchiveActionCallback) {
            tabHost = (ArchiveActionCallback) activity;
        } else {
            throw new IllegalStateException("MyselfProfileFragment所在的Activity必须实现TabHostInterface接口！");
        }
        if (activity instanceof ArchiveStateCallback) {
            unreadMsgInterface = (ArchiveStateCallback) activity;
        } else {
            throw new IllegalStateException("MyselfProfileFragment所在的Activity必须实现UnreadMsgIconInterface接口！");
        }
    }

    /**
     * 按照用户选择的年月加载相应的故事
     *
     * @param year  用户想要查看的年份
     * @param month 用户想要查看的月份
     */
    public final void setArchiveYearMonth(final Integer year, final Integer month) {
        if (this.year.equals(year)) {
            if (this.month.equals(month)) {
            }
        }
        // Changing year or month always restarts paging at offset 0 and clears the list through
        // resetArchives.
        startOffset = 0;
        this.month = month;
        this.year = year;
        resetArchives();
        // The action bar shows only the year.
        actionBar.setTime(String.format(this.getResources().getString(R.string.timeline_archive_year_info), this.year.toString()));
        drawerLayout.closeDrawers();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = Session.getProfile();
        // The receiver is created once here and registered and unregistered on every resume and
        // pause.
        messageReceiver = new MyselfProfileFragment$ServiceNewMessageReceiver(this);
        // Each request kind has its own callback object, and every callback holds this fragment.
        initCallback = new ProfileRequestCallback(this, context);
        timelineCallback = new ProfileLoadCallback(this, context);
        userInfoUpdateCallback = new TimelineRefreshCallback(this, context);
        yearMonthCallback = new ArchiveListLoadCallback(this, context);
        moreYearMonthCallback = new ArchiveListMoreCallback(this, context);
        archiveRefreshCallback = new ArchiveSecretCallback(this, context);
        profileCallback = new MessageCountCallback(this, context);
        handler = new AvatarUploadHandler(this);
    }

    @Override
    public final void onSelectionChanged(final int newselection) {
        // Selection 0 clears the unread mark; any other value sets it. This mirrors the broadcast
        // receiver.
        switch (newselection) {
            case 0:
                hasUnreadMsg = false;
                unreadMsgIcon.setVisibility(View.GONE);
                unreadMsgInterface.onStateChanged();
                break;
            default:
                unreadMsgIcon.setVisibility(View.VISIBLE);
                hasUnreadMsg = true;
                //通知主界面，当前的图标状态已改变
                unreadMsgInterface.onStateReset();
                break;
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setOnRefreshListener(new ProfileRefreshListener(MyselfProfileFragment.this));
        tabHost.resetArchive();
        // Header and footer are added before setAdapter, which older ListView versions require.
        // The header is not selectable.
        archiveList.addHeaderView(headerView, null, false);
        archiveList.addFooterView(footerView);
        // Restores the footer state for a load that may have started before the view existed.
        if (loading) {
            loadMoreImage.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingSpinner.setVisibility(View.GONE);
        }
        if (!hasMore) {
            footerView.setVisibility(View.GONE);
        }
        // The adapter wraps timelineItems itself, so every change to that list must be followed by
        // notifyDataSetChanged.
        timelineAdapter = new ArchiveAdapter(context, timelineItems, tabName);
        archiveList.setAdapter(timelineAdapter);
        archiveList.setOnScrollListener(new ProfileScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(final Bundle state) {
        super.onSaveViewState(state);
        // These keys must match the ones read in onRestoreViewState.
        state.putString("archiveCount", photosCountText.getText().toString());
        state.putString("followerCount", followersCountText.getText().toString());
        state.putString("followingCount", followingCountText.getText().toString());
        state.putString("yearInfo", actionBar.getTime());
    }

    @Override
    protected final void onRestoreViewState(final Bundle savedViewState) {
        super.onRestoreViewState(savedViewState);
        session = Session.getProfile();
        photosCountText.setText(savedViewState.getString("archiveCount"));
        followersCountText.setText(savedViewState.getString("followerCount"));
        followingCountText.setText(savedViewState.getString("followingCount"));
        try {
            String _text = String.format(getString(R.string.user_xpchild_info), DateUtils.formatAge(session.getLanguage()));
            editProfileButton.setText(_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionBar.setTime(savedViewState.getString("yearInfo"));
        ImageLoader
                .getInstance().displayImage(UrlBuilder.getServerUrl() + session.getSchool(), avatarImage, CommonUtils.getRecommendedOptions(), null, null);
        actionBar.setTitle(session.getRegion());
        // Order of checks: an unfinished first load reloads the timeline, a forced reload clears
        // the archives, otherwise only the timeline and user info are updated.
        if (NetworkUtils.isConnected(context)) {
            if (needsReload) {
                if (this.beginLoading()) {
                    loadTimeline();
                }
            } else {
                if (forceReload) {
                    this.resetArchives();
                } else {
                    String url = UrlBuilder.getServerUrl() + "/archives/api_udpate_timeline_and_userinfo/";
                    new HttpRequestTask(userInfoUpdateCallback).get(url);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapEnabled) {
            mapButton.setEnabled(true);
        } else {
            mapButton.setEnabled(false);
        }
        // Registered here and unregistered in onPause. Unregistering a receiver that was not
        // registered throws IllegalArgumentException, so the two must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norrora.fragment.MyselfProfileFragment");
        context.registerReceiver(messageReceiver, filter);
        // The view must be focused for the key listener to receive key events.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new ProfileKeyListener(MyselfProfileFragment.this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        context.unregisterReceiver(messageReceiver);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        timelineItems.clear();
        // After this, timelineItems and yearArchiveItems are null. Nothing may touch them once the
        // fragment is destroyed.
        timelineItems = null;
        yearArchiveItems.clear();
        yearArchiveItems = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * 使用广播定义消息更新，修改消息图钉
     */
    MyselfProfileFragment$ServiceNewMessageReceiver messageReceiver;
}
