/*
 * Reads the offered app version from the server's XML. readElements flattens the document into a
 * map from element name to trimmed text, and parse picks versionCode, versionName, downloadUrl and
 * updateLog from it. WellcomeImage reuses readElements the same way.
 */
package com.zalrinix.ucars.bean;

import android.util.Xml;

import com.zalrinix.ucars.common.StringUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The app version that the server offers, read from MobileAppVersion.xml.
 */
public class Update {

	/**
	 * 0 when the element is missing or not a number, through StringUtils.toInt.
	 */
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public static Update parse(String xml) throws IOException, XmlPullParserException {
		Map<String, String> values = readElements(xml);
		Update update = new Update();
		update.versionCode = StringUtils.toInt(values.get("versionCode"));
		update.versionName = values.get("versionName");
		update.downloadUrl = values.get("downloadUrl");
		update.updateLog = values.get("updateLog");
		return update;
	}

	/**
	 * The text of each element of the document, by element name.
	 */
	static Map<String, String> readElements(String xml) throws IOException, XmlPullParserException {
		Map<String, String> values = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		String name = null;
		// name is set at each start tag and cleared at each end tag, so only text that comes
		// before an element's first child is kept, and a later element with the same name
		// overwrites an earlier one.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (event == XmlPullParser.TEXT && name != null) {
				values.put(name, parser.getText().trim());
			} else if (event == XmlPullParser.END_TAG) {
				name = null;
			}
		}
		return values;
	}
}
