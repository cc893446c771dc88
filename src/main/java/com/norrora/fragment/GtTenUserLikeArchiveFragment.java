/*
 * Lists, in a grid, the archives another user liked, fetched from the server one page at a time.
 * onCreate reads the tab tag and that user's Settings from the arguments, onCreateView builds the
 * title bar and load-more footer, and onActivityCreated attaches the CardAdapter. loadFirstPage
 * and loadMore send the requests, and ReloadLikesCallback and LoadMoreLikesCallback parse the
 * replies back into allItems, pageItems, archiveIdByPhotoId and the paging flags here. Every
 * request starts only after tryStartLoading succeeds, so at most one runs at a time.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;
import com.norrora.R;
import com.norrora.adapter.PhotoSelectCallback;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.widget.InterceptTouchFrameLayout;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.card.CardAdapter;
import com.norrora.card.ImageLoaderHolder;
import com.norrora.model.Item;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public final class GtTenUserLikeArchiveFragment extends BaseFragment implements OnLoadMoreRequestListener, PhotoSelectCallback
{
	protected CardAdapter adapter;
	protected LayoutInflater inflater;
	protected InterceptTouchFrameLayout progressContainer;
	protected ListView listView;
	
    // 别人的信息
    private Settings otherUser = null;
    
    TitleActionBar actionBar;

    /**
     * Shared with the callbacks, which remove it from listView once no further page is expected.
     */
    View footerView;
    private View footerDivider;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;

    private String tab;

    /**
     * allItems accumulates every page loaded, and pageItems holds only the latest reply. onDestroy
     * nulls both, and each callback returns early when either is null.
     */
    ArrayList allItems = new ArrayList();
    ArrayList pageItems= new ArrayList();
    
    /**
     * loading means a request is in flight, and hasMore means the last page held at least 36
     * items. canLoadMore lets the adapter trigger loads and is cleared after any error.
     */
    boolean loading = false;
    boolean hasMore = true;
    boolean canLoadMore = true;

    /**
     * Stays true until ReloadLikesCallback parses a first page. While it is set, the footer click
     * reloads the first page instead of loading more.
     */
    Boolean needsReload = true;
    /**
     * Total items fetched: the reload sets it to the first page's count and each further page adds
     * its own, so 36 then 20 gives 56.
     */
    int archiveCount = 0;
    // cache the oldest like id, from which we can feed more likes
    int oldestLikeId = 100000000;

    // photo id -> archive id
    Map archiveIdByPhotoId = new HashMap();

    private ApiCallback reloadLikesCallback;
    private ApiCallback loadMoreLikesCallback;

    @Override
    protected final void onSaveViewState(Bundle bundle) {
        super.onSaveViewState(bundle);
    }

    /**
     * Re-requests the first page if it never arrived, provided the network is up and no load is
     * running.
     */
    @Override
    protected final void onRestoreViewState(Bundle bundle) {
        super.onRestoreViewState(bundle);
        if (!NetworkUtils.isNetworkConnected(getActivity()))
            return;

        if (needsReload) {
            if (tryStartLoading()) {
                loadFirstPage();
            }
        }
    }

    /**
     * Shows the spinner while loading and the arrow otherwise, and removes the footer once hasMore
     * is false. The callbacks call it after setting their flags.
     */
    protected final void updateFooter() {
        if (this.hasMore) {
            if (loading) {
                loadMoreImage.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            } else {
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.my_photo_fragment, null);
        this.actionBar = new TitleActionBar((ViewGroup)v.findViewById(R.id.action_bar), new ActionBarBackClickListener(this));

        TitleActionBar titleactionbar = this.actionBar;
        // otherUser must have come from the "other" argument in onCreate, because the title embeds
        // its description.
        this.actionBar.setTitle(String.format(getString(R.string.user_like_archive_title), new Object[] {
            otherUser.getDescription()
        }));
        this.listView = (ListView)v.findViewById(R.id.list_view);
        this.progressContainer = (InterceptTouchFrameLayout)v.findViewById(R.id.listview_progressbar);
        this.footerView = inflater.inflate(R.layout.listview_footer, null);
        this.footerDivider = this.footerView.findViewById(R.id.row_feed_aysf_divider);
        this.footerDivider.setVisibility(View.VISIBLE);
        this.loadMoreImage = (ImageView)this.footerView.findViewById(R.id.load_more_image);
        this.loadingImage = (SpinnerImageView)this.footerView.findViewById(R.id.loading_more_image);
        this.loadMoreImage.setOnClickListener(new GtTenLikeLoadMoreClickListener(this));
        return v;
    }

    /**
     * Adapter-triggered paging runs only when more pages exist, no request is in flight and no
     * earlier error has disabled it.
     */
    @Override
    public final void onLoadMoreRequested()
    {
        if(hasMore && !loading && canLoadMore){
            loadMore();     
        }
    }
    
    private Context appContext;

    public GtTenUserLikeArchiveFragment()
    {
        loading = false;
        hasMore = true;
        canLoadMore = true;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        // The host activity must implement both ActionListener and ArchiveActionCallback,
        // otherwise attaching throws IllegalStateException.
        if (!(activity instanceof ActionListener)) {
            throw new IllegalStateException("GTTenUserLikeArchiveFragment所在的Activity必须实现Onback接口！");
        } else {
            backHandler = (ActionListener) activity;
        }
        if (!(activity instanceof ArchiveActionCallback)) {
            throw new IllegalStateException("LikeMyselfFragment所在的Activity必须实现TabHostInterface接口！");
        } else {
            tabHost = (ArchiveActionCallback) activity;
        }

        appContext = getActivity();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        inflater    = LayoutInflater.from(getActivity().getApplicationContext());
        dataManager = Session.getProfile();
        reloadLikesCallback = new ReloadLikesCallback(this, getActivity());
        loadMoreLikesCallback = new LoadMoreLikesCallback(this, getActivity());
        // "tab" is the tag of the tab fragment that onPhotoSelected replaces content in, and
        // "other" supplies otherUser. Without arguments both stay null.
        Bundle bundle1 = getArguments();
        if(bundle1 != null)
        {
            tab = bundle1.getString("tab");
            otherUser = (Settings)bundle1.getSerializable("other");            
        }
    }

    /**
     * Opens ArchiveDetailFragment inside the fragment tagged by tab. It passes the photo id and
     * the archive id that the callbacks stored for that photo in archiveIdByPhotoId.
     */
    @Override
    public final void onPhotoSelected(Item item)
    {
        ArchiveDetailFragment detailFragment = new ArchiveDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putString("tab", tab);
        bundle.putInt("photoId", item.getKey());

        int archiveId = ((Integer) archiveIdByPhotoId.get(item.getKey())).intValue();
        bundle.putInt("archiveId", archiveId);

        bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
        detailFragment.setArguments(bundle);
        ((BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tab)).replaceFragment(detailFragment, true);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        tabHost.submitArchive();
        
        // The footer is added before setAdapter, which older ListView versions require, and is
        // left out when no page remains.
        if(hasMore)
        	listView.addFooterView(footerView);
        if(hasMore){
            if(loading){
                loadMoreImage.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            } else{
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        }
        adapter = new CardAdapter(getActivity().getApplicationContext(), com.birin.gridlistviewadapters.utils.PositionCalculator.getMaxCardsFor(getResources().getConfiguration().orientation, ImageLoaderHolder.loader));
        listView.setAdapter(adapter);
        // Re-adds the pages already in allItems so a recreated view shows them. On first creation
        // the list is empty and nothing changes.
        showItems(allItems);
        adapter.setOnLoadMoreRequestListener(this);
        adapter.setListener(this);
    }
    
    /**
     * Requests the first page for the other user's type id at photo size 320, without old_like_id.
     * ReloadLikesCallback handles the reply.
     */
    final void loadFirstPage()
    {
    	ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("other_id", otherUser.getType().toString()));
		params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
		String requestUrl = UrlBuilder.getServerUrl() + "/pgood/api_gt_ten_user_like_archive_list/";
		(new HttpRequestTask(this.reloadLikesCallback)).get(UrlBuilder.appendQuery(requestUrl, params));   	
    }
    
    final void loadMore()
    {
        // Sends the request only when connected and no load is running; old_like_id is the
        // smallest like id parsed so far. If a load is already running nothing happens, and when
        // offline the footer returns to the arrow.
        if (NetworkUtils.isNetworkConnected(getActivity()) && tryStartLoading())
        {

            ArrayList params = new ArrayList();
    		params.add(new BasicNameValuePair("other_id", otherUser.getType().toString()));
    		params.add(new BasicNameValuePair("old_like_id", Integer.valueOf(oldestLikeId).toString()));
    		params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
    		String requestUrl = UrlBuilder.getServerUrl() + "/pgood/api_more_gt_ten_user_like_archive_list/";
    		(new HttpRequestTask(this.loadMoreLikesCallback)).get(UrlBuilder.appendQuery(requestUrl, params)); 

        } else if (!NetworkUtils.isNetworkConnected(getActivity()))
        {
            resetLoadingState();
        }
    }

    /**
     * Ends the loading state and restores the tappable arrow. hasMore and canLoadMore are left
     * untouched.
     */
    final void resetLoadingState() {
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Gate for every request: returns false while one is in flight, otherwise marks loading and
     * swaps the arrow for the spinner.
     */
    final Boolean tryStartLoading() {
        if (loading) {
            return false;
        }

        loading = true;
        loadMoreImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * When offline, needsReload stays set so a later footer click or restore retries the first
     * page, and canLoadMore blocks adapter-triggered loads.
     */
    @Override
    protected final void onNoSavedState()
    {
        if(NetworkUtils.isNetworkConnected(getActivity())){
            if (tryStartLoading()) {
                loadFirstPage();
            }
        }else{
            needsReload = true;
            canLoadMore = false;
            resetLoadingState();
        }
    }

    protected final void showItems(ArrayList items)
    {
        if (items== null){
            return;    
        }
        if(!items.isEmpty()){
            listView.setVisibility(View.VISIBLE);
            adapter.addItemsInGrid(items);
        }
    }

    ArchiveActionCallback tabHost;
    Profile dataManager;
    ActionListener backHandler;

    /**
     * Nulling the lists is the signal the callbacks check, so a reply arriving after destroy
     * returns without touching the views.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        allItems.clear();
        allItems = null;
        pageItems.clear();
        pageItems = null;
    }
}
