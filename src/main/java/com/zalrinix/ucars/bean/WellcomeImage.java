/*
 * Reads the welcome picture's period, download address and update flag from XML like Update's,
 * through Update.readElements.
 */
package com.zalrinix.ucars.bean;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;

/**
 * The welcome picture that the server offers for a period, read from MobileAppVersion.xml.
 */
public class WellcomeImage {

	/**
	 * Kept as the text the XML gives; no date parsing is done here.
	 */
	private String startDate;
	private String endDate;
	private String downloadUrl;
	/**
	 * True only when the update element reads "true" in any case; missing means false.
	 */
	private boolean update;

	public static WellcomeImage parse(String xml) throws IOException, XmlPullParserException {
		Map<String, String> values = Update.readElements(xml);
		WellcomeImage image = new WellcomeImage();
		image.startDate = values.get("startDate");
		image.endDate = values.get("endDate");
		image.downloadUrl = values.get("downloadUrl");
		image.update = Boolean.parseBoolean(values.get("update"));
		return image;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public boolean isUpdate() {
		return update;
	}
}
