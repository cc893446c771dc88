/*
 * Turns an image-load result message into a map marker on the fragment's AMap. On code 4 the
 * received Bitmap goes into the custom marker layout; on code 2 an error drawable does. Both
 * branches then set the age text, position and title/snippet pair before adding the marker. The
 * built options and the added marker are written to the fragment's markerOptions and
 * selectedMarker fields, replacing whatever those fields held before.
 */
package com.norrora.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norrora.R;

final class MarkerLoadHandler extends Handler {

    private final float distance;
    private final String tag;
    private final String popupText;
    private final String text;
    private final LatLng latLng;
    final UserInfoFragment fragment;

    /**
     * Captures the marker data once, so each message handled builds another marker from the same
     * values.
     */
    MarkerLoadHandler(final UserInfoFragment fragment, final String age, final LatLng latLng,
                             final float distance, final String id, final String time) {
        this.fragment = fragment;
        this.text = age;
        this.latLng = latLng;
        this.distance = distance;
        this.tag = id;
        this.popupText = time;
    }

    /**
     * Any what value other than 4 or 2 passes both checks and adds nothing.
     */
    @Override
    public final void handleMessage(final Message msg) {
        Bitmap bitmap;
        LayoutInflater layoutInflater;
        View view;
        ImageView imageView;
        TextView textView;

        // 图片加载成功
        if (msg.what == 4) {
            bitmap = (Bitmap) msg.obj;
            layoutInflater = LayoutInflater.from(fragment.context.getApplicationContext());
            // Inflated with a null parent because the view is only rendered into an icon and never
            // attached to a hierarchy.
            view = layoutInflater.inflate(R.layout.custom_marker, null);
            imageView = (ImageView) view.findViewById(R.id.marker_image);
            textView = (TextView) view.findViewById(R.id.ageView);

            textView.setText(text);
            fragment.markerOptions = new MarkerOptions();
            fragment.markerOptions.position(latLng);

            // Beyond 1000 the title is NOPOP and the snippet joins distance and tag with '#', so
            // 1500.0 with tag "abc" gives "1500.0#abc". At exactly 1000 or below, the title is POP
            // and the popup text is the snippet.
            if (distance > 1000.0F)
                fragment.markerOptions.title("NOPOP").snippet(String.valueOf(distance) + "#" + tag);
            else
                fragment.markerOptions.title("POP").snippet(popupText);

            fragment.markerOptions.draggable(false);
            imageView.setImageBitmap(bitmap);
            // fromView renders the view as it is now, so the image must be set before this line.
            fragment.markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromView(view));

            // Only the newest marker stays referenced here; earlier markers remain on the map.
            fragment.selectedMarker = fragment.aMap.addMarker(fragment.markerOptions);
        }

        // 当加载图片失败时，加载一张表示失败的Marker
        if (msg.what == 2) {
            view = LayoutInflater.from(fragment.context.getApplicationContext()).inflate(R.layout.custom_marker, null);
            imageView = (ImageView) view.findViewById(R.id.marker_image);
            textView = (TextView) view.findViewById(R.id.ageView);
            textView.setText(text);
            fragment.markerOptions = new MarkerOptions();
            fragment.markerOptions.position(latLng);

            // Same title and snippet rule as the success branch, so failed loads still carry the
            // data for their popup.
            if (distance > 1000.0F)
                fragment.markerOptions.title("NOPOP").snippet(String.valueOf(distance) + "#" + tag);
            else
                fragment.markerOptions.title("POP").snippet(popupText);

            fragment.markerOptions.draggable(false);
            imageView.setImageResource(R.drawable.image_error);
            fragment.markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromView(view));

            fragment.selectedMarker = fragment.aMap.addMarker(fragment.markerOptions);
        }
    }

}
