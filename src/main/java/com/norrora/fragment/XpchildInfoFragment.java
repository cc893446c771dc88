/*
 * Shows one child's profile: it reads the child's Settings from its arguments, puts label text in
 * six views, and requests the info from the server, whose callback appends the values. Lifecycle
 * order matters: onAttach sets the context and the activity listener, onCreate then builds the
 * callback with that context and reads the arguments, onCreateView uses the Settings for the
 * title, and onDestroy raises the destroyed flag the callback checks.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class XpchildInfoFragment extends BaseFragment {
    private ApiCallback request;
    ActionListener actionBarListener;
    TitleActionBar actionBarHelper;

    /**
     * Set only in onDestroy; lets XpchildInfoCallback ignore responses that arrive after the
     * fragment is gone.
     */
    Boolean destroyed = false;

    Context context;

    private String tab;

    /**
     * Read from the "other" argument; both onCreateView and onNoSavedState dereference it, so the
     * arguments must carry it.
     */
    private Settings childProfile;

    Profile userAccount;

    TextView nickNameView;
    TextView cityView;
    TextView childNameView;
    TextView genderView;
    TextView birthView;
    TextView hospitalView;

    @Override
    protected void onNoSavedState() {
        // Without a network no request is sent, and the views keep only their labels.
        if (NetworkUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The server's userid parameter comes from the Settings type, converted with toString
            // and added as a query parameter.
            NameValuePair otherUserId = new BasicNameValuePair("userid", childProfile.getType().toString());
            nameValuePairs.add(otherUserId);

            String url = UrlBuilder.getServerUrl() + "/xpchild/api_user_xpchild_info/";
            HttpRequestTask httpRequestTask = new HttpRequestTask(request);
            httpRequestTask.get(UrlBuilder.appendQuery(url, nameValuePairs));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpchild_info, null);
        actionBarHelper = new TitleActionBar((ViewGroup) view.findViewById(R.id.action_bar), new XpchildActionBarClickListener(this));
        actionBarHelper.setTitle(childProfile.getDescription());
        actionBarHelper.hideRefresh();

        nickNameView = (TextView)view.findViewById(R.id.nick_name);
        cityView = (TextView)view.findViewById(R.id.user_city);
        childNameView = (TextView)view.findViewById(R.id.xpchild_name);
        genderView = (TextView)view.findViewById(R.id.xpchild_gender);
        birthView = (TextView)view.findViewById(R.id.xpchild_birth);
        hospitalView = (TextView)view.findViewById(R.id.xpchild_hospital);

        // These labels are the prefixes the callback appends values to.
        nickNameView.setText("用户昵称：");
        cityView.setText("所在地：");
        childNameView.setText("小巴孩真实名字：");
        genderView.setText("性别：");
        birthView.setText("出生日期：");
        hospitalView.setText("出生医院：");

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ActionListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            actionBarListener = (ActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAccount = Session.getProfile();
        // context was set in onAttach, which runs before onCreate, so the callback gets a non-null
        // context.
        request = new XpchildInfoCallback(this, context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = bundle.getString("tab");
            childProfile = (Settings) bundle.getSerializable("other");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
