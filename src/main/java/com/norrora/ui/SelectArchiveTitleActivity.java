/*
 * Lets the user enter or choose an archive title. On creation it requests a list of suggested
 * titles for the birth_time and happen_time extras and shows them with a loading footer. The
 * chosen title is checked by a separate POST. List responses go to handler and verification
 * responses to verifyHandler; both are Handler subclasses bound to this activity. A non-blank
 * "archive_title" extra prefills the edit box and enables the done button.
 */
package com.norrora.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ArchiveTitleAdapter;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SelectArchiveTitleActivity extends FrameActivity {

    SearchEditText titleEdit;

    DoneActionBar actionBar;

    Profile settings;

    ListView titleList;
    View footerView;
    View footerDivider;
    ArchiveTitleAdapter adapter;
    String title = null;
    /**
     * Backs the adapter; onDestroy clears it and drops the reference, as it does for cachedTitles.
     */
    List titles = new ArrayList();
    List cachedTitles = new ArrayList();

    String birthTime;
    String happenTime;

    ImageView loadMoreImage;

    SpinnerImageView loadingImage;

    /**
     * Given to every verification request made by verifyTitle; handler serves the title-list
     * request.
     */
    Handler verifyHandler = new ArchiveTitleSubmitRequest(this, this);
    private Handler handler = new ArchiveTitleListRequest(this, this);

    /**
     * Static and handed the activity explicitly, so callers outside the class can trigger it. It
     * POSTs the title as "archive_title" and sends the response to that activity's verifyHandler.
     */
    static void verifyTitle(SelectArchiveTitleActivity activity, String title) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("archive_title", title));
        String url = (new StringBuilder(
                String.valueOf(UrlBuilder.getServerUrl()))).append(
                "/archives/api_verify_archive_title/").toString();
        (new HttpRequestTask(activity.verifyHandler))
                .post(url, params);
    }

    /**
     * Builds the title-list GET from the two time values taken from the extras.
     */
    final void selectHomeTab() {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("birth_time", birthTime));
        params.add(new BasicNameValuePair("happen_time", happenTime));
        String url = (new StringBuilder(
                String.valueOf(UrlBuilder.getServerUrl()))).append(
                "/archives/api_archive_title_list/").toString();
        url = UrlBuilder.appendQuery(url, params);
        // Escapes every space in the finished URL, so a time value written with a space still
        // forms a valid request line.
        url = url.replaceAll(" ", "%20");
        (new HttpRequestTask(handler))
                .get(url);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("archive_title");
            String happenTimeStr = bundle.getString("happen_time");
            String birthTimeStr = bundle.getString("birth_time");
            happenTime = happenTimeStr;
            birthTime = birthTimeStr;
        }
        // Sent before the layout is set, using times read just above; if there are no extras, both
        // values are still null.
        selectHomeTab();
        settings = Session.getProfile();

        setContentView(R.layout.select_archive_title_activity);

        actionBar = new DoneActionBar((ViewGroup) (findViewById(R.id.action_bar_auth)), new ArchiveTitleBackClick(this));
        actionBar.setTitle(getString(R.string.edit_archive_title));
        actionBar.setDoneButton(R.drawable.check, new ArchiveTitleConfirmClick(this));

        titleEdit = (SearchEditText) findViewById(R.id.archive_title_edit_text);
        titleEdit.setHint(R.string.archive_title_input);
        titleEdit.addTextChangedListener(new ArchiveTitleTextWatcher(this));


        // The done button starts enabled only when a title was passed in.
        if (!StringUtils.isBlank(title)) {
            titleEdit.setText(title);
            actionBar.setDoneEnabled(true);
        } else {
            actionBar.setDoneEnabled(false);
        }

        titleList = (ListView) findViewById(R.id.archive_title_list);
        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new ArchiveTitleSearchClick(this));
        loadMoreImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);

        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        titleList.addFooterView(footerView);

        adapter = new ArchiveTitleAdapter(this, titles);
        titleList.setAdapter(adapter);
        titleList.setOnItemClickListener(new ArchiveTitleItemClick(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titles.clear();
        // Setting the fields to null after clearing releases the lists along with the activity.
        titles = null;
        cachedTitles.clear();
        cachedTitles = null;
    }
}
