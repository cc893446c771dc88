/*
 * Builds the request URL for one map tile from x, y and zoom. If ga.h is null or empty, it
 * assembles a URL on one of four numbered tile hosts, using the language from a.d; otherwise it
 * fills the ga.h template instead.
 */
package com.amap.api.a;

import java.util.Locale;
import java.util.Random;

final class at extends bz {
	final as a;

	at(as mapSettings) {
		a = mapSettings;
	}

	@Override
    public final String a(int x, int y, int zoom) {
        if (ga.h == null || ga.h.equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            ao.a();
            Random random = new Random(System.currentTimeMillis());
            // picks one of the four tile servers
            int i = random.nextInt(100000) % 4;
            String str = "http://webrd0";
            // A ga.l value of 2 switches the host prefix; any other value keeps the first prefix.
            if (ga.l == 2) {
                str = "http://wprd0";
            }
            // The host number i + 1 follows the trailing 0 of the prefix, so a random draw of 7
            // gives i = 3 and a host ending in 04.
            String url = stringBuilder.append(String.format(str + "%d.is.autonavi.com", new Object[]{Integer.valueOf(i + 1)})).append("/appmaptile?z=").append(zoom).append("&x=").append(x).append("&y=").append(y).append("&lang=").append(a.d).append("&size=1&scale=1&style=7").toString();
            return url;
        }
        // The template must take three integer placeholders, filled in the order zoom, x, y;
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, ga.h, new Object[]{Integer.valueOf(zoom), Integer.valueOf(x), Integer.valueOf(y)});
    }
}
