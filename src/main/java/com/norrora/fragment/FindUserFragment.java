/*
 * Runs a user search screen with three rows, for nickname, age and hospital, each made of a
 * container, glyph, spinner, hint text and tip. Static helpers take the fragment as an argument.
 * The show methods switch one row between its idle, searching, no-result and connect-failed looks.
 * The searchBy methods send a GET request whose callback fills the shared users list. onAttach
 * supplies the context and input method manager, onCreateView binds the views, and
 * onActivityCreated then wires listeners and the adapter. Tapping a row or an avatar opens that
 * user's timeline inside the tab fragment tagged tabName.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.UserListAdapter;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.UrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the adapter's image callback, so avatar taps arrive in onImageClick with the row
 * index.
 */
public final class FindUserFragment extends BaseFragment implements ImageClickCallback {

    /**
     * Tag of the hosting BaseTabFragment, read from the tab argument. Both navigation paths look
     * up the tab fragment by this tag.
     */
    String tabName;
    /**
     * Copied from the preFragmentNonTabHost argument. It is false when that argument is absent.
     */
    Boolean fromNonTabHost = false;
    /**
     * Set to null in onDestroy. Code that runs later must check it before use.
     */
    List users = new ArrayList<>();
    SearchTextChangeListener searchTextWatcher;
    Profile dataManager;
    Context context;
    LinearLayout searchUserContainer;
    SearchEditText searchEditText;
    ImageView backButton;
    ListView userList;
    UserListAdapter userAdapter;
    FrameLayout nickSearchContainer;
    ImageView searchGlyph;
    TextView nickSearchText;
    TextView nickSearchTip;
    FrameLayout ageSearchContainer;
    ImageView ageSearchGlyph;
    TextView ageSearchText;
    RefreshGreySpinner nickSearchSpinner;
    RefreshGreySpinner ageSearchSpinner;
    FrameLayout hospitalSearchContainer;
    ImageView hospitalSearchGlyph;
    TextView hospitalSearchText;
    TextView ageSearchTip;
    TextView hospitalSearchTip;
    RefreshGreySpinner hospitalSearchSpinner;
    InputMethodManager inputMethodManager;
    ActionListener backListener;
    ArchiveActionCallback tabHostInterface;
    private Boolean resumed = false;
    /**
     * Current query text. searchByNick and searchByAge send it as filterstring, and the row hints
     * display it.
     */
    String searchKeyword = "";
    /**
     * addUsers sets this back to false when parsing fails.
     */
    Boolean loading = false;
    /**
     * Each callback is created in onCreate and handed to the matching search request. Nickname,
     * age and hospital each use a different callback class.
     */
    ApiCallback nickSearchCallback;
    ApiCallback ageSearchCallback;
    ApiCallback hospitalSearchCallback;
    Integer count = 0;

    /**
     * Creates the text watcher bound to this fragment up front, so it already exists when
     * onActivityCreated attaches it to the search field.
     */
    public FindUserFragment() {
        fromNonTabHost = Boolean.valueOf(false);
        searchTextWatcher = new SearchTextChangeListener(this);
        resumed = Boolean.valueOf(false);
    }

    /**
     * Puts all three rows back into their idle look and hides the result list: glyphs and tips
     * shown, spinners hidden with their animations cleared, and every hint showing the current
     * keyword. addUsers calls this after a parse failure.
     */
    final void resetSearchViews() {
        searchGlyph.setVisibility(View.VISIBLE);
        userList.setVisibility(View.GONE);
        nickSearchSpinner.setVisibility(View.GONE);
        nickSearchSpinner.clearAnimation();
        nickSearchContainer.setVisibility(View.VISIBLE);
        nickSearchText.setHint(searchKeyword);
        nickSearchTip.setVisibility(View.VISIBLE);
        ageSearchGlyph.setVisibility(View.VISIBLE);
        ageSearchSpinner.setVisibility(View.GONE);
        ageSearchSpinner.clearAnimation();
        ageSearchContainer.setVisibility(View.VISIBLE);
        ageSearchText.setHint(searchKeyword);
        ageSearchTip.setVisibility(View.VISIBLE);
        hospitalSearchGlyph.setVisibility(View.VISIBLE);
        hospitalSearchSpinner.setVisibility(View.GONE);
        hospitalSearchSpinner.clearAnimation();
        hospitalSearchContainer.setVisibility(View.VISIBLE);
        hospitalSearchText.setHint(searchKeyword);
        searchUserContainer.setVisibility(View.VISIBLE);
        hospitalSearchTip.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other two searches, the filter text comes from the parameter s rather than
     * searchKeyword. The URL is the server address plus the hospital path, with photo_size=320 and
     * filterstring appended through UrlBuilder.appendQuery.
     */
    static void searchByHospital(FindUserFragment fragment, String s) {
        ArrayList list = new ArrayList<>();
        list.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
        list.add(new BasicNameValuePair("filterstring", s));
        String s1 = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))
                .append("/plaza/api_search_hospital_user_list/").toString();
        new HttpRequestTask(fragment.hospitalSearchCallback).get(UrlBuilder.appendQuery(s1, list));
    }

    /**
     * Appends one Settings per JSON entry to users without clearing the list first, so a fresh
     * result needs the list cleared beforehand. Mapping: id to type, profile name to description,
     * avatar to summary, age to title, gender to count.
     */
    static void addUsers(FindUserFragment fragment, JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                Settings user = new Settings();
                JSONObject jsonObject = array.getJSONObject(i);
                // user_id arrives as a string and is parsed here. A non-numeric value throws
                // NumberFormatException, which the catch below handles.
                user.setType(Integer.valueOf(Integer.parseInt(jsonObject.getString("user_id"))));
                user.setDescription(jsonObject.getString("user_profile_name"));
                user.setSummary(jsonObject.getString("user_avatar"));
                // The signed-in user is marked hidden with enabled false. Any other user takes
                // enabled from is_following. For example, is_me false with is_following true gives
                // enabled true and hidden false.
                if (jsonObject.getString("is_me").equals("true")) {
                    user.setHidden(Boolean.valueOf(true));
                    user.setEnabled(Boolean.valueOf(false));
                } else {
                    user.setEnabled(Boolean.valueOf(jsonObject.getString("is_following").equals("true")));
                    user.setHidden(Boolean.valueOf(false));
                }
                user.setTitle(jsonObject.getString("xpchild_age"));
                // A gender given as the literal text null leaves count unset instead of making
                // parseInt throw.
                if (!jsonObject.getString("xpchild_gender").equals("null")) {
                    user.setCount(Integer.valueOf(Integer.parseInt(jsonObject.getString("xpchild_gender"))));
                }
                fragment.users.add(user);
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(fragment.context, com.norrora.R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.loading = false;
            fragment.resetSearchViews();
        }
    }

    /**
     * Puts the nickname row into its searching look: keyboard and list hidden, spinner shown, and
     * the hint set to the keyword. It does not send the request; searchByNick does.
     */
    static void showNickSearching(FindUserFragment fragment) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
        fragment.userList.setVisibility(View.GONE);
        fragment.nickSearchContainer.setVisibility(View.VISIBLE);
        fragment.nickSearchSpinner.setVisibility(View.VISIBLE);
        fragment.searchGlyph.setVisibility(View.VISIBLE);
        fragment.nickSearchText.setHint(fragment.searchKeyword);
    }

    /**
     * Same request shape as the hospital search, but sent to the user-list path with searchKeyword
     * as filterstring. The results go to nickSearchCallback.
     */
    static void searchByNick(FindUserFragment fragment) {
        ArrayList list = new ArrayList<>();
        list.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
        list.add(new BasicNameValuePair("filterstring", fragment.searchKeyword));
        String s = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())).append("/plaza/api_search_user_list/")
                .toString();
        new HttpRequestTask(fragment.nickSearchCallback).get(UrlBuilder.appendQuery(s, list));
    }

    /**
     * Age-row counterpart of showNickSearching.
     */
    static void showAgeSearching(FindUserFragment fragment) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
        fragment.userList.setVisibility(View.GONE);
        fragment.ageSearchContainer.setVisibility(View.VISIBLE);
        fragment.ageSearchSpinner.setVisibility(View.VISIBLE);
        fragment.ageSearchGlyph.setVisibility(View.VISIBLE);
        fragment.ageSearchText.setHint(fragment.searchKeyword);
    }

    /**
     * Age search: the same parameters as searchByNick, sent to the age path with
     * ageSearchCallback.
     */
    static void searchByAge(FindUserFragment fragment) {
        ArrayList list = new ArrayList<>();
        list.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
        list.add(new BasicNameValuePair("filterstring", fragment.searchKeyword));
        String s = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))
                .append("/plaza/api_search_age_user_list/").toString();
        new HttpRequestTask(fragment.ageSearchCallback).get(UrlBuilder.appendQuery(s, list));
    }

    /**
     * Hospital-row counterpart of showNickSearching.
     */
    static void showHospitalSearching(FindUserFragment fragment) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
        fragment.userList.setVisibility(View.GONE);
        fragment.hospitalSearchContainer.setVisibility(View.VISIBLE);
        fragment.hospitalSearchSpinner.setVisibility(View.VISIBLE);
        fragment.hospitalSearchGlyph.setVisibility(View.VISIBLE);
        fragment.hospitalSearchText.setHint(fragment.searchKeyword);
    }

    /**
     * Ends a nickname search with no matches. The spinner is stopped, the glyph and tip are
     * hidden, and the hint is replaced by the no-result string.
     */
    static void showNickNoResult(FindUserFragment fragment) {
        fragment.userList.setVisibility(View.GONE);
        fragment.nickSearchSpinner.setVisibility(View.GONE);
        fragment.nickSearchSpinner.clearAnimation();
        fragment.nickSearchContainer.setVisibility(View.VISIBLE);
        fragment.searchGlyph.setVisibility(View.GONE);
        fragment.nickSearchTip.setVisibility(View.GONE);
        fragment.nickSearchText.setHint(com.norrora.R.string.search_user_no_result);
    }

    /**
     * Swaps the whole search panel for the result list.
     */
    static void showUserList(FindUserFragment fragment) {
        fragment.searchUserContainer.setVisibility(View.GONE);
        fragment.userList.setVisibility(View.VISIBLE);
    }

    /**
     * Like showNickNoResult, but with the connect-failed text. The tip keeps whatever visibility
     * it had.
     */
    static void showNickConnectFailed(FindUserFragment fragment) {
        fragment.userList.setVisibility(View.GONE);
        fragment.nickSearchSpinner.setVisibility(View.GONE);
        fragment.nickSearchSpinner.clearAnimation();
        fragment.nickSearchContainer.setVisibility(View.VISIBLE);
        fragment.searchGlyph.setVisibility(View.GONE);
        fragment.nickSearchText.setHint(com.norrora.R.string.search_connect_failed);
    }

    /**
     * Age-row counterpart of showNickNoResult.
     */
    static void showAgeNoResult(FindUserFragment fragment) {
        fragment.userList.setVisibility(View.GONE);
        fragment.ageSearchSpinner.setVisibility(View.GONE);
        fragment.ageSearchSpinner.clearAnimation();
        fragment.ageSearchContainer.setVisibility(View.VISIBLE);
        fragment.ageSearchGlyph.setVisibility(View.GONE);
        fragment.ageSearchTip.setVisibility(View.GONE);
        fragment.ageSearchText.setHint(com.norrora.R.string.search_user_no_result);
    }

    /**
     * Hospital-row counterpart of showNickNoResult.
     */
    static void showHospitalNoResult(FindUserFragment fragment) {
        fragment.userList.setVisibility(View.GONE);
        fragment.hospitalSearchSpinner.setVisibility(View.GONE);
        fragment.hospitalSearchSpinner.clearAnimation();
        fragment.hospitalSearchContainer.setVisibility(View.VISIBLE);
        fragment.hospitalSearchGlyph.setVisibility(View.GONE);
        fragment.hospitalSearchTip.setVisibility(View.GONE);
        fragment.hospitalSearchText.setHint(com.norrora.R.string.search_user_no_result);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        // Binds every view the static helpers touch. Those helpers read these fields directly, so
        // they may only run while this view exists.
        View view = layoutinflater.inflate(com.norrora.R.layout.find_user_fragment, null);
        backButton = (ImageView) view.findViewById(com.norrora.R.id.action_bar_button_back);
        searchEditText = (SearchEditText) view.findViewById(com.norrora.R.id.action_bar_search_edit_text);
        searchEditText.setHint(com.norrora.R.string.find_user_title);
        searchUserContainer = (LinearLayout) view.findViewById(com.norrora.R.id.search_u_container);
        nickSearchContainer = (FrameLayout) view.findViewById(com.norrora.R.id.row_search_for_nick_container);
        searchGlyph = (ImageView) view.findViewById(com.norrora.R.id.search_glyph);
        nickSearchText = (TextView) view.findViewById(com.norrora.R.id.row_search_for_x_textview);
        nickSearchTip = (TextView) view.findViewById(com.norrora.R.id.row_search_for_x_textview_tip);
        ageSearchTip = (TextView) view.findViewById(com.norrora.R.id.row_search_for_age_textview_tip);
        hospitalSearchTip = (TextView) view.findViewById(com.norrora.R.id.row_search_for_hospital_textview_tip);
        nickSearchSpinner = (RefreshGreySpinner) view.findViewById(com.norrora.R.id.search_loading_spinner);
        ageSearchContainer = (FrameLayout) view.findViewById(com.norrora.R.id.row_search_for_age_container);
        ageSearchGlyph = (ImageView) view.findViewById(com.norrora.R.id.search_glyph_age);
        ageSearchText = (TextView) view.findViewById(com.norrora.R.id.row_search_for_age_textview);
        ageSearchSpinner = (RefreshGreySpinner) view.findViewById(com.norrora.R.id.search_age_loading_spinner);
        hospitalSearchContainer = (FrameLayout) view.findViewById(com.norrora.R.id.row_search_for_hospital_container);
        hospitalSearchGlyph = (ImageView) view.findViewById(com.norrora.R.id.search_glyph_hospital);
        hospitalSearchText = (TextView) view.findViewById(com.norrora.R.id.row_search_for_hospital_textview);
        hospitalSearchSpinner = (RefreshGreySpinner) view.findViewById(com.norrora.R.id.search_hospital_loading_spinner);
        userList = (ListView) view.findViewById(com.norrora.R.id.user_list);
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both ActionListener and ArchiveActionCallback. If it
        // lacks either one, attaching throws IllegalStateException.
        if (!(activity instanceof ActionListener)) {
            throw new IllegalStateException("FindUserFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0Onback\u63a5\u53e3\uff01");
        }
        backListener = (ActionListener) activity;
        if (!(activity instanceof ArchiveActionCallback)) {
            throw new IllegalStateException("FindUserFragment\u6240\u5728\u7684Activity\u5fc5\u987b\u5b9e\u73b0TabHostInterface\u63a5\u53e3\uff01");
        }
        tabHostInterface = (ArchiveActionCallback) activity;
        // The context and input method manager are captured here. Attach runs before onCreate, so
        // the callbacks built there receive a non-null context.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        context = getActivity();
    }

    /**
     * Opens the tapped user's timeline, using i as the index into users. Unlike a row click, it
     * passes preFragmentNonTabHost true and no isFirstTab flag.
     */
    @Override
    public final void onImageClick(int i) {
        ArchiveTimelineFragment timelinefragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tabName);
        bundle.putBoolean("preFragmentNonTabHost", true);
        bundle.putSerializable("other_user", (Serializable) users.get(i));
        timelinefragment.setArguments(bundle);
        // The tab fragment is found by the tag tabName. If nothing was added under that tag, the
        // lookup returns null and the call below fails.
        BaseTabFragment basetabfragment = (BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tabName);
        basetabfragment.replaceFragment(timelinefragment, true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dataManager = Session.getProfile();
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            tabName = bundle1.getString("tab");
            // A missing argument bundle leaves tabName null and fromNonTabHost false.
            fromNonTabHost = bundle1.getBoolean("preFragmentNonTabHost", false);
        }
        nickSearchCallback = new SearchUserCallback(this, context);
        ageSearchCallback = new SearchUserEmptyCallback(this, context);
        hospitalSearchCallback = new SearchUserResetCallback(this, context);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        tabHostInterface.submitArchive();
        backButton.setOnClickListener(new HideKeyboardClickListener2(this));
        searchEditText.setSearchTextListener(searchTextWatcher);
        nickSearchContainer.setOnClickListener(new SearchClickListener2(this));
        ageSearchContainer.setOnClickListener(new ValidatedSearchClickListener(this));
        hospitalSearchContainer.setOnClickListener(new LastWordSearchClickListener(this));
        // The adapter and listeners need both the views bound in onCreateView and the context from
        // onAttach, which is why they are set up here rather than in onCreate.
        userAdapter = new UserListAdapter(context, users);
        userList.setAdapter(userAdapter);
        userList.setOnItemClickListener(new UserItemClickListener(this));
        userAdapter.setListener(this);
    }

    @Override
    protected final void onSaveViewState(Bundle bundle) {
        super.onSaveViewState(bundle);
        // Records that the view state has been saved, so later resumes show the result list and
        // drop keyboard focus.
        resumed = Boolean.valueOf(true);
    }

    @Override
    protected final void onRestoreViewState(Bundle bundle) {
        super.onRestoreViewState(bundle);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first display resumed is still false, so nothing changes here.
        if (resumed.booleanValue()) {
            userList.setVisibility(View.VISIBLE);
            searchEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        users.clear();
        users = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
