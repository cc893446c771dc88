/*
 * Shows the user's conversation list in a tab, with a footer button that reloads the list.
 * requestUsers asks for the whole list in one request, and MessageUserCallback fills users,
 * reports the unread total and hides the footer. Loads start from onNoSavedState,
 * onRestoreViewState, the footer button and onSelectionChanged. All but the last go through
 * tryStartLoading, so only one guarded load runs at a time. Tapping a row opens a ChatFragment,
 * and tapping an image opens that user's ArchiveTimelineFragment in the same tab.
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

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.MessageListAdapter;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.model.Banner;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.ui.ArchiveStateCallback;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public final class MessageUserFragment extends BaseFragment implements ImageClickCallback
{

    /**
     * hasMore starts true so that the footer is added the first time the view is built.
     */
    public MessageUserFragment()
    {
        loading = false;
        hasMore = true;
        users = new ArrayList();
    }

    /**
     * Returns false with no change while a load runs. Otherwise it swaps the button for the
     * spinner but, unlike endLoading, leaves the footer's own visibility alone.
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
     * Always makes the footer visible. After a successful load, MessageUserCallback calls this and
     * then sets the footer to GONE.
     */
    final void endLoading()
    {
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    final void requestUsers()
    {
        // No paging parameters are sent, so each call asks for the complete list, which the
        // callback uses to replace users.
        String s = (new StringBuilder()).append(UrlBuilder.getServerUrl()).append("/messages/api_message_user_list/").toString();
        (new HttpRequestTask(userListTask)).get(s);
    }

    @Override
    protected final void onNoSavedState()
    {
        // When offline, hasMore stays true so the footer is still added in onActivityCreated(Bundle).
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            hasMore = true;
            endLoading();
        } else
        if(tryStartLoading())
        {
            requestUsers();
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.message_user_fragment, null);
        actionBar = new TitleActionBar((ViewGroup)view.findViewById(R.id.action_bar), new MessageUserBackListener(this));
        actionBar.setTitle(getString(R.string.message_title));
        actionBar.hideRefresh();
        listView = (ListView)view.findViewById(R.id.message_list);
        footerView = layoutinflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.VISIBLE);
        loadMoreImage = (ImageView)footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView)footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new MessageUserLoadMoreListener(this));
        return view;
    }

    /**
     * The checks run in order, and the first missing interface throws IllegalStateException.
     * context is set only after all three pass.
     */
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if(!(activity instanceof ActionListener))
        {
            throw new IllegalStateException("MessageUserFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0Onback\u63a5\u53e3\uff01");
        }
        activityCallback = (ActionListener)activity;
        if(!(activity instanceof ArchiveActionCallback))
        {
            throw new IllegalStateException("MessageUserFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0TabHostInterface\u63a5\u53e3\uff01");
        }
        tabHost = (ArchiveActionCallback)activity;
        if(!(activity instanceof ArchiveStateCallback))
        {
            throw new IllegalStateException("MessageUserFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0UnreadMsgIconInterface\u63a5\u53e3\uff01");
        } else
        {
            unreadListener = (ArchiveStateCallback)activity;
            context = getActivity();
            return;
        }
    }

    @Override
    public final void onImageClick(int i)
    {
        ArchiveTimelineFragment archivetimelinefragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tabTag);
        bundle.putBoolean("preFragmentNonTabHost", false);
        bundle.putBoolean("isFirstTab", false);
        // The timeline gets the Banner's settings, which MessageUserCallback filled with the other
        // user's avatar, id and profile.
        bundle.putSerializable("other_user", ((Banner)users.get(i)).settings);
        archivetimelinefragment.setArguments(bundle);
        ((BaseTabFragment)getActivity().getSupportFragmentManager().findFragmentByTag(tabTag)).replaceFragment(archivetimelinefragment, true);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        userInfo = Session.getProfile();
        // The callback receives context, which onAttach has already set.
        userListTask = new MessageUserCallback(this, context);
        bundle = getArguments();
        if(bundle != null)
        {
            tabTag = bundle.getString("tab");
        }
    }

    /**
     * Each call while online requests the list directly, without tryStartLoading, so the loading
     * flag is not set and the spinner is not shown for this request.
     */
    @Override
    public final void onSelectionChanged(int i)
    {
        super.onSelectionChanged(i);
        if(NetworkUtils.isNetworkAvailable(context))
        {
            requestUsers();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // After a successful load hasMore is false, so a view rebuilt later gets no footer. While
        // hasMore is true, the footer is added before setAdapter and shows the spinner or the
        // button according to loading.
        if(hasMore.booleanValue())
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
        adapter = new MessageListAdapter(context, users);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.setOnItemClickListener(new MessageUserItemClickListener(this));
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
        // Online, the list is reloaded whenever no load is already running.
        if(tryStartLoading())
        {
            requestUsers();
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
        // Setting users to null is what the callback's null checks detect, so answers that arrive
        // after this are dropped.
        users.clear();
        users = null;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        activityCallback = null;
        tabHost = null;
    }

    ActionListener activityCallback;
    MessageListAdapter adapter;
    TitleActionBar actionBar;
    private View footerDivider;
    View footerView;
    Boolean hasMore;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;
    private Boolean loading;
    /**
     * Sum of newmsg_count over all entries of the last successful response. MessageUserCallback
     * resets it to 0 before adding.
     */
    int unreadCount;
    ArchiveStateCallback unreadListener;
    private ApiCallback userListTask;
    Profile userInfo;
    ArchiveActionCallback tabHost;
    Context context;
    private ListView listView;
    String tabTag;
    List users;
}
