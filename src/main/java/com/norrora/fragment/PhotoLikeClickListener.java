/*
 * Toggles the like on one image of the archive. On a tap that is not a rapid repeat, and with
 * network available, it flips the Item's flag, swaps the icon, and adjusts and shows the count by
 * one. It then posts the photo id and action to the like endpoint, with the reply going to the
 * fragment's likeCallback. When offline, only a toast is shown and nothing changes.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class PhotoLikeClickListener implements View.OnClickListener {

	private final ArchiveDetailFragment fragment;

	private final Item archiveImage;

	/**
	 * likeIcon and likeCountView belong to this image's own page, so a tap changes only that page.
	 */
	private final ImageView likeIcon;

	private final FreightSansTextView likeCountView;


	PhotoLikeClickListener(ArchiveDetailFragment fragment, Item archiveImage, ImageView likeIcon, FreightSansTextView likeCountView) {
		this.fragment = fragment;
		this.archiveImage = archiveImage;
		this.likeIcon = likeIcon;
		this.likeCountView = likeCountView;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isRapidClick()) {
			// Check network.
			if (NetworkUtils.isNetworkAvailable(this.fragment.context)) {
				new ApiClient(this.fragment.context);
				// An image already liked is unliked: for example, a count of 5 becomes 4 and
				// actiontype "unlike" is sent. The page changes before the server replies.
				if (this.archiveImage.getEnabled()) {
					this.archiveImage.setEnabled(Boolean.valueOf(false));
					this.likeIcon.setImageResource(R.drawable.feed_button_like);
					Integer likeCount = this.archiveImage.getCount()	- Integer.valueOf(1);
					this.archiveImage.setCount(likeCount);
					this.likeCountView.setText(String.format(
							this.fragment.context.getResources().getString(R.string.single_archive_image_like_info),
							likeCount.toString()));

					// 调用ajax来请求照片的点赞状态
					Integer photoId = this.archiveImage.getKey();
					ApiCallback callback = this.fragment.likeCallback;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("photoid", photoId
							.toString()));
					params.add(new BasicNameValuePair("actiontype", "unlike"));
					final String url = UrlBuilder.getServerUrl()
							+ "/pgood/api_archive_photo_like/";
					new HttpRequestTask(callback).post(url, params);
				} else {
					this.archiveImage.setEnabled(Boolean.valueOf(true));
					this.likeIcon.setImageResource(R.drawable.feed_button_like_active);
					Integer likeCount = this.archiveImage.getCount() + Integer.valueOf(1);
					this.archiveImage.setCount(likeCount);
					this.likeCountView.setText(String.format(
							this.fragment.context.getResources().getString(R.string.single_archive_image_like_info),
							likeCount.toString()));
					// 调用ajax来请求照片的点赞状态
					Integer photoId = this.archiveImage.getKey();
					ApiCallback callback = this.fragment.likeCallback;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("photoid", photoId
							.toString()));
					params.add(new BasicNameValuePair("actiontype", "like"));
					final String url = UrlBuilder.getServerUrl()
							+ "/pgood/api_archive_photo_like/";
					new HttpRequestTask(callback).post(url, params);
				}
			} else {
				Toast.makeText(this.fragment.context,
						this.fragment.context.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
