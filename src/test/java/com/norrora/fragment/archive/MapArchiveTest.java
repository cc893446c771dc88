package com.norrora.fragment.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveListFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.UserInfoFragment;
import com.norrora.ui.FrameActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MapArchiveTest extends ArchiveBase {

	@Test
	public void nearbyArchivesClusterOnTheMapAndTheirPopupsOpenThem() throws Exception {
		people();
		Set<String> beijing = new TreeSet<>();
		for (int i = 0; i < 10; i++) {
			Store.Archive archive = archive(dou, "北京" + i, String.format("2015-03-%02d 10:00:00", i + 1), 1);
			// Coordinates differ only in the fifth decimal, 39.90420,116.40740 up to
			// 39.90429,116.40749, close enough for all ten to share one marker.
			archive.latlon = "39.9042" + i + ",116.4074" + i;
			// Ids are kept sorted as strings so the cluster's "#"-joined snippet can be compared
			// whatever its order.
			beijing.add(String.valueOf(archive.id));
		}
		Store.Archive shanghai = archive(dou, "上海", "2015-04-01 10:00:00", 1);
		shanghai.latlon = "31.2304,121.4737";
		// This newest archive has no place; its feed row is the one tapped to reach the author's
		// page.
		archive(dou, "家里", "2015-04-02 10:00:00", 1);
		FrameActivity frame = logInToFeed();
		tap(feedRow(frame, "家里").findViewById(R.id.archive_media_user_imageview));
		View mapButton = top(frame, "tab_0", ArchiveTimelineFragment.class).getView()
				.findViewById(R.id.layout_button_group_view_switcher_button_map);
		// A tap on the button while it is still disabled would not fire.
		waitFor(mapButton::isEnabled);
		tap(mapButton);

		// the ten archives in Beijing make one marker, Shanghai's another, the one with no place none
		MapView mapView = (MapView) top(frame, "tab_0", UserInfoFragment.class).getView().findViewById(R.id.mapview);
		AMap map = mapView.getMap();
		// (markers come as their pictures load, so those of an earlier camera may still be there)
		waitFor(() -> {
			frame.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
			return map.getMapScreenMarkers().stream().anyMatch(m -> m.getSnippet().equals(String.valueOf(shanghai.id)));
		});
		layout();
		Set<String> snippets = new TreeSet<>();
		map.getMapScreenMarkers().forEach(m -> snippets.add(m.getSnippet()));
		// A set, so leftover markers of an earlier camera with the same snippet count once: the
		// Beijing cluster and Shanghai.
		assertEquals(2, snippets.size());
		// Only a cluster's snippet joins several ids with "#", so this picks Beijing's.
		Marker cluster = map.getMapScreenMarkers().stream().filter(m -> m.getSnippet().contains("#")).findFirst().get();
		assertEquals(beijing, new TreeSet<>(Arrays.asList(cluster.getSnippet().split("#"))));
		// the threads that fetched the markers' pictures have ended
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("ImageLoadThread")));

		// a photo of the cluster's popup opens its archive
		tapMarker(mapView, cluster);
		// The popup's first photo is expected to be the archive whose id comes first in the
		// snippet.
		String first = server.store.archives.get(Integer.parseInt(cluster.getSnippet().split("#")[0])).title;
		tap(popup().findViewById(R.id.constrained_image_view_1));
		ArchiveDetailFragment detail = top(frame, "tab_0", ArchiveDetailFragment.class);
		waitFor(() -> withText(detail.getView(), "【" + first + "】") != null);

		// "show all" lists the ten, and one of them opens
		frame.onAction();
		// The user page must be on top again before the marker is tapped a second time.
		top(frame, "tab_0", UserInfoFragment.class);
		tapMarker(mapView, cluster);
		tap(popup().findViewById(R.id.animated_map_button));
		ListView grid = (ListView) top(frame, "tab_0", ArchiveListFragment.class).getView().findViewById(R.id.list_view);
		waitFor(() -> count(grid, R.id.sample_image) == 10);
		View card = grid.findViewById(R.id.sample_image);
		// The click listener may sit on an ancestor of the image, so climb until a view that takes
		// taps.
		while (!card.hasOnClickListeners()) {
			card = (View) card.getParent();
		}
		tap(card);
		ArchiveDetailFragment shown = top(frame, "tab_0", ArchiveDetailFragment.class);
		waitFor(() -> withText(shown.getView(), "【北京") != null);
	}

	/** A finger's tap on the marker's picture, which stands above its place. */
	private static void tapMarker(MapView mapView, Marker marker) throws InterruptedException {
		Point at = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
		long t = SystemClock.uptimeMillis();
		// Twenty pixels above the marker's point, where its picture is drawn.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 20, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 20, 0));
		// the map takes a tap as single once the time for a second one has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		layout();
	}

	/** The popup window on screen. */
	private static View popup() {
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			// The first popup window found is returned, whichever that is when several are open.
			if (name.startsWith("PopupWindow")) {
				return WindowManagerGlobal.getInstance().getRootView(name);
			}
		}
		throw new AssertionError("no popup");
	}

	/** How many views with the id show under root. */
	private static int count(View root, int id) {
		if (root.getId() == id) {
			// A match is counted only while shown, and its own children are not searched.
			return root.isShown() ? 1 : 0;
		}
		int count = 0;
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				count += count(((android.view.ViewGroup) root).getChildAt(i), id);
			}
		}
		return count;
	}
}
