/*
 * Shows the users who liked one archive, whose id comes from the "archiveId" argument, in a list
 * with a load-more footer. requestLikers asks for the first page and sends the answer to
 * firstPageTask. The static requestMoreLikers sends divideLikeId and sends its answer to moreTask.
 * tryStartLoading sets the loading flag and endLoading clears it, which keeps one request at a
 * time and keeps the footer's button and spinner in step with it. onAttach must set context before
 * onCreate builds the callbacks, and onCreateView must find the footer views before any loading
 * method uses them.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.UserListAdapter;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ArchiveLikersFragment extends BaseFragment implements ImageClickCallback
{

    /**
     * The footer starts enabled and the first load is marked as pending. divideLikeId starts at a
     * fixed large value, which requestMoreLikers sends as "divide_like_id".
     */
    public ArchiveLikersFragment()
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
     * While a request is in flight this returns false and changes nothing. Otherwise it marks
     * loading and swaps the footer's button for the spinner, so callers send a request only when
     * it returns true.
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
            footerView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * clearAnimation stops the spinner's animation so it does not keep running while hidden.
     */
    final void endLoading()
    {
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an "archive_id" query to "/pgood/api_archive_liker_list/" with firstPageTask as the
     * callback. archiveId must have been read from the arguments, because a null archiveId makes
     * toString throw NullPointerException.
     */
    final void requestLikers()
    {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("archive_id", archiveId.toString()));
        String s = (new StringBuilder()).append(UrlBuilder.getServerUrl()).append("/pgood/api_archive_liker_list/").toString();
        s = UrlBuilder.appendQuery(s, list);
        (new HttpRequestTask(firstPageTask)).get(s);
    }

    // Loads the next page of likers, starting after divideLikeId
    static void requestMoreLikers(ArchiveLikersFragment fragment)
    {
        // When online but already loading, this does nothing. When offline, it calls endLoading so
        // the load-more button comes back.
        if(NetworkUtils.isNetworkAvailable(fragment.context) && fragment.tryStartLoading())
        {
            List list = new ArrayList();
            list.add(new BasicNameValuePair("archive_id", fragment.archiveId.toString()));
            list.add(new BasicNameValuePair("divide_like_id", Integer.valueOf(fragment.divideLikeId).toString()));
            String s = (new StringBuilder()).append(UrlBuilder.getServerUrl()).append("/pgood/api_more_archive_liker_list/").toString();
            s = UrlBuilder.appendQuery(s, list);
            (new HttpRequestTask(fragment.moreTask)).get(s);
        } else
        if(!NetworkUtils.isNetworkAvailable(fragment.context))
        {
            fragment.endLoading();
        }
    }

    /**
     * Online, the first page is requested if no load is running. Offline, needRefresh stays set so
     * onRestoreViewState can retry, hasMore is cleared, and the button is shown.
     */
    @Override
    protected final void onNoSavedState()
    {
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
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.archive_like_user, null);
        listView = (ListView)view.findViewById(R.id.archive_like_user_list);
        actionBar = new TitleActionBar((ViewGroup)view.findViewById(R.id.action_bar), new ActionBarClickListener(this));
        actionBar.setTitle(getString(R.string.likers_title));
        actionBar.hideRefresh();
        // The footer is inflated here but only added to the list in onActivityCreated, and only if
        // footerEnabled is set.
        footerView = layoutinflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.VISIBLE);
        loadMoreImage = (ImageView)footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView)footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new FooterClickListener(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement ActionListener or attaching throws
        // IllegalStateException. context is set here because onCreate passes it to both callbacks.
        if(activity instanceof ActionListener)
        {
            activityCallback = (ActionListener)activity;
            context = getActivity();
            return;
        } else
        {
            throw new IllegalStateException("ArchiveLikersFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0Onback\u63a5\u53e3\uff01");
        }
    }

    @Override
    public final void onImageClick(int i)
    {
        // The new fragment is handed to the BaseTabFragment registered under tabTag, which
        // requires context to be a FragmentActivity.
        ArchiveTimelineFragment archivetimelinefragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tabTag);
        bundle.putBoolean("preFragmentNonTabHost", false);
        bundle.putBoolean("isFirstTab", false);
        // Position i indexes likers directly. The element must be Serializable, or the cast throws
        // ClassCastException.
        bundle.putSerializable("other_user", (Serializable)likers.get(i));
        archivetimelinefragment.setArguments(bundle);
        ((BaseTabFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(tabTag)).replaceFragment(archivetimelinefragment, true);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        userInfo = Session.getProfile();
        firstPageTask = new UserListRequestCallback(this, context);
        moreTask = new ArchiveLikersCallback(this, context);
        bundle = getArguments();
        if(bundle != null)
        {
            tabTag = bundle.getString("tab");
            archiveId = Integer.valueOf(bundle.getInt("archiveId"));
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // The footer is added before setAdapter, because ListView on older Android versions
        // accepts a footer only before an adapter is set.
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
        adapter = new UserListAdapter(context, likers);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.setOnItemClickListener(new UserItemClickListener2(this));
        listView.setOnScrollListener(new ScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(Bundle bundle)
    {
        super.onSaveViewState(bundle);
        Log.v("ArchiveLikersFragment", "ArchiveLikersFragment-->onSaveState");
    }

    @Override
    protected final void onRestoreViewState(Bundle bundle)
    {
        super.onRestoreViewState(bundle);
        Log.v("ArchiveLikersFragment", "ArchiveLikersFragment-->onRestoreState");
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            return;
        }
        // Offline, nothing is reloaded. Online, the first page is requested again only while
        // needRefresh is set and no load is running.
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
        // After this, likers is null, so anything that touches it later has to check for null
        // first.
        likers.clear();
        likers = null;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        activityCallback = null;
    }

    Context context;
    TitleActionBar actionBar;
    ActionListener activityCallback;
    private View footerDivider;
    Boolean footerEnabled;
    UserListAdapter adapter;
    Integer archiveId;
    private ApiCallback firstPageTask;
    View footerView;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;
    String tabTag;
    Boolean loading;
    Boolean hasMore;
    Boolean needRefresh;
    List likers;
    int offset;
    int divideLikeId;
    Profile userInfo;
    ListView listView;
    ApiCallback moreTask;
}
