// Host part, not app code: a Robolectric shadow of LocationManager that takes the GpsStatus
// listener as Android does for an app that targets SDK 22. Named in src/test/resources/robolectric.properties.
package host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric refuses the GpsStatus listener on every SDK above 30, while
 * Android refuses it only to apps that target above 30. This app targets 22, so here the listener
 * is taken as on the device; no GPS status ever comes on this host.
 */
@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		// Drops the listener; Android keeps it until removed.
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
	}
}
