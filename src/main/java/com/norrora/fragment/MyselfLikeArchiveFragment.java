/*
 * Lists the archives the signed-in user has liked, with a footer for loading more. requestLikers
 * asks for a page starting at offset and sends the answer to firstPageHandler. The static
 * requestMoreLikers asks for the page after divideLikeId and sends it to moreHandler.
 * tryStartLoading and endLoading keep one load in flight and switch the footer between its button
 * and spinner. The uid and profile come from Session in onCreate, so a profile must exist before
 * any request or adapter is built. Image clicks are accepted but do nothing.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.LikedArchivesAdapter;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class MyselfLikeArchiveFragment extends BaseFragment
    implements ImageClickCallback
{

    /**
     * The footer starts enabled, the first load is pending, offset is 0, and divideLikeId starts
     * at a fixed large value.
     */
    public MyselfLikeArchiveFragment()
    {
        footerEnabled = true;
        loading = false;
        hasMore = true;
        needRefresh = true;
        likers = new ArrayList();
        offset = 0;
        divideLikeId = 0x5f5e100;
    }

    /**
     * Returns false with no change while a load runs. Otherwise it shows the spinner in place of
     * the button, without changing the footer's own visibility.
     */
    final Boolean tryStartLoading()
    {
        if(loading.booleanValue())
        {
            return false;
        } else
        {
            loading = true;
            loadMoreImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Also makes the footer visible and stops the spinner's animation.
     */
    final void endLoading()
    {
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    final void requestLikers()
    {
        List list = new ArrayList();
        // The query has userid, start (the current offset, 0 at construction) and a fixed
        // photo_size of 320.
        list.add(new BasicNameValuePair("userid", userInfo.getUid()));
        list.add(new BasicNameValuePair("start", Integer.valueOf(offset).toString()));
        list.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
        String s = (new StringBuilder()).append(UrlBuilder.getServerUrl()).append("/pgood/api_user_like_archive_list/").toString();
        s = UrlBuilder.appendQuery(s, list);
        (new HttpRequestTask(firstPageHandler)).get(s);
    }

    // Loads the next page of liked archives, starting after divideLikeId
    static void requestMoreLikers(MyselfLikeArchiveFragment fragment)
    {
        // When offline, endLoading brings the button back. When online with a load already
        // running, nothing happens.
        if(NetworkUtils.isNetworkAvailable(fragment.context) && fragment.tryStartLoading())
        {
            List list = new ArrayList();
            list.add(new BasicNameValuePair("userid", fragment.userInfo.getUid()));
            // The "more" endpoint takes divide_like_archive_id instead of a start offset.
            list.add(new BasicNameValuePair("divide_like_archive_id", Integer.valueOf(fragment.divideLikeId).toString()));
            list.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
            String s = (new StringBuilder()).append(UrlBuilder.getServerUrl()).append("/pgood/api_more_user_like_archive_list/").toString();
            s = UrlBuilder.appendQuery(s, list);
            (new HttpRequestTask(fragment.moreHandler)).get(s);
        } else
        if(!NetworkUtils.isNetworkAvailable(fragment.context))
        {
            fragment.endLoading();
        }
    }

    @Override
    protected final void onNoSavedState()
    {
        // Online, the first page is requested unless a load is running. Offline, needRefresh stays
        // set for onRestoreViewState, hasMore is cleared, and the button is shown.
        if(NetworkUtils.isNetworkAvailable(context))
        {
            if(tryStartLoading())
            {
                requestLikers();
            }
        } else
        {
            needRefresh = true;
            hasMore = false;
            endLoading();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, android.view.ViewGroup container, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.myself_like_archive_listview, null);
        listView = (ListView)view.findViewById(R.id.like_list);
        footerView = layoutinflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        // The footer divider is hidden in this list, unlike in the other list fragments.
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView)footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView)footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new MyLikesLoadMoreClickListener(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // No interface is required from the host. Only context is taken, and the handlers built in
        // onCreate depend on it.
        context = getActivity();
    }

    @Override
    public final void onImageClick(int i)
    {
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        userInfo = Session.getProfile();
        // Both handlers capture context, so onAttach(Activity) must run before onCreate(Bundle).
        firstPageHandler = new LikeArchiveRefreshCallback(this, context);
        moreHandler = new LikeArchiveMoreCallback(this, context);
        bundle = getArguments();
        if(bundle != null)
        {
            tabTag = bundle.getString("tab");
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // The footer is added before setAdapter, as older ListView versions require, with the
        // spinner shown if a load is already running.
        if(footerEnabled.booleanValue())
        {
            listView.addFooterView(footerView);
            if(loading.booleanValue())
            {
                loadMoreImage.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            } else
            {
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        }
        // userInfo comes from Session in onCreate(Bundle), and this call fails if no profile is present.
        adapter = new LikedArchivesAdapter(context, likers, userInfo.toSettings(), tabTag);
        listView.setAdapter(adapter);
        // Both the scroll listener and the footer click listener from onCreateView are given this
        // fragment.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(Bundle bundle)
    {
        super.onSaveViewState(bundle);
    }

    @Override
    protected final void onRestoreViewState(Bundle bundle)
    {
        super.onRestoreViewState(bundle);
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            return;
        }
        // Online, the first page is requested again only while needRefresh is set and no load is
        // running. Offline, nothing happens.
        if(needRefresh.booleanValue() && tryStartLoading())
        {
            requestLikers();
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // After this, likers is null, so anything that touches it later must check for null.
        likers.clear();
        likers = null;
    }

    LikedArchivesAdapter adapter;
    Context context;
    private View footerDivider;
    Boolean footerEnabled;
    private Handler firstPageHandler;
    View footerView;
    Boolean hasMore;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;
    Handler moreHandler;
    Boolean loading;
    Boolean needRefresh;
    List likers;
    int offset;
    int divideLikeId;
    Profile userInfo;
    ListView listView;
    private String tabTag;
}
