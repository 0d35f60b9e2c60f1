package com.zalrinix.ucars.bean;

import com.zalrinix.ucars.common.StringUtils;

/**
 * Where the server keeps the pictures.
 */
public class URLs {

	private final static String PICTURE_HOST = "http://203.0.113.1:8080";

	/**
	 * A picture path the server gave ("/pictures/3.jpg") as a full URL on the server that the
	 * setting ucars.server names (else the coded one); an absolute URL stays as it is.
	 */
	public static String getPictureUrl(String path) {
		if (StringUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String server = System.getProperty("ucars.server");
		return (StringUtils.isEmpty(server) ? PICTURE_HOST : server) + (path.startsWith("/") ? "" : "/") + path;
	}
}
