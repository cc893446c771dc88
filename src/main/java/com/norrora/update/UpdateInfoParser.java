package com.norrora.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the server's version file, e.g.
 * <info><version>1.0</version><url>http://.../app.apk</url><description>...</description></info>,
 * into a UserInfo: version in name, download url in avatar, description in email.
 */
public final class UpdateInfoParser {

	public static UserInfo parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UserInfo info = new UserInfo();
		int type = parser.getEventType();
		// Unknown tags are skipped. A repeated tag overwrites the earlier value, and a missing one
		// leaves that field as the new UserInfo has it.
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				if ("version".equals(parser.getName())) {
					// nextText stops on the end tag, so the following next() moves past it.
					info.setName(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setAvatar(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setEmail(parser.nextText());
				}
			}
			type = parser.next();
		}
		return info;
	}
}
