package com.zalrinix.ucars.bean;

import java.io.Serializable;

/**
 * A notice that may come with a list from the server; UIHelper.sendBroadCast passes it on.
 */
@SuppressWarnings("serial")
public class Notice implements Serializable {
}
