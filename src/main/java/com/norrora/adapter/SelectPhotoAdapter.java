/*
 * Feeds a photo picker grid with thumbnails and check marks. Each Payload in photos supplies a
 * path (packed) and extra data that are passed to the image loader. Membership in selectedPhotos
 * decides which check mark image a cell shows. Taps go through PhotoClickListener to the
 * registered SelectionListener, and loaded bitmaps come back through ThumbnailLoadCallback, which
 * matches them against the thumbnail's tag.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.commom.widget.imageview.ConstrainedImageView;
import com.norrora.model.Payload;
import com.norrora.util.ImageCallback;
import com.norrora.util.ImageLoader;

import java.util.ArrayList;

public final class SelectPhotoAdapter extends BaseAdapter {

  Context context;
  /**
   * Both lists are kept as the references the caller passed, so the caller's later changes appear
   * on the next bind.
   */
  ArrayList photos;
  ArrayList selectedPhotos;
  ImageLoader imageLoader;
  SelectionListener selectionListener;
  /**
   * One callback instance is shared by every thumbnail load.
   */
  ImageCallback thumbnailCallback = new ThumbnailLoadCallback(this);

  public SelectPhotoAdapter(Context context, ArrayList photos, ArrayList selectedPhotos) {
    this.context = context;
    this.imageLoader = new ImageLoader();
    this.photos = photos;
    this.selectedPhotos = selectedPhotos;
  }

  public void setSelectionListener(SelectionListener listener) {
    this.selectionListener = listener;
  }

  @Override
  public int getCount() {
    // photos must not be null; unlike getView, this method does not check it.
    return this.photos.size();
  }

  @Override
  public Object getItem(int position) {
    return this.photos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SelectPhotoViewHolder holder;
    if (convertView == null) {
      holder = new SelectPhotoViewHolder();
      convertView = View.inflate(context, R.layout.select_photo_item, null);
      holder.thumbnail = (ConstrainedImageView) convertView.findViewById(R.id.thumbnail);
      holder.checkMark = (ImageView) convertView.findViewById(R.id.select_duigou);
      convertView.setTag(holder);
    }
    else {
      holder = (SelectPhotoViewHolder) convertView.getTag();
    }

    // set thumbnail
    String imagePath = this.photos != null && this.photos.size() > position
        ? ((Payload) this.photos.get(position)).packed : "camera_default";
    if (imagePath.contains("camera_defalut")) {
      holder.thumbnail.setImageResource(R.drawable.camera_no_pictures);
    }
    else {
      Payload item = (Payload) this.photos.get(position);
      // The path is put in the thumbnail's plain tag before loading so that ThumbnailLoadCallback
      // can drop a bitmap that arrives after the cell was recycled for another photo.
      holder.thumbnail.setTag(item.packed);
      imageLoader.displayImage(holder.thumbnail, item.extra, item.packed, this.thumbnailCallback);
    }

    // The position and the check mark travel with the thumbnail as keyed tags for
    // PhotoClickListener; they are separate from the plain tag that holds the path.
    holder.thumbnail.setTag(R.id.tag_pos, position);
    holder.thumbnail.setTag(R.id.tag_obj, holder.checkMark);// get the checkMark reference
    holder.thumbnail.setOnClickListener(new PhotoClickListener(this));

    // show selected state
    if (this.selectedPhotos.contains(this.photos.get(position))) {
      // Selected photos, matched by equals on the Payload, get the selected check mark image, and
      // all others get the unselected one.
      holder.checkMark.setImageResource(R.drawable.yixuan);
    }
    else {
      holder.checkMark.setImageResource(R.drawable.xuanze);
    }

    return convertView;
  }
}
