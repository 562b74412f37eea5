// Stand-in for the Umeng push SDK message entity: a push message parsed from the JSON the push
// service delivers ({"display_type":..., "body":{"title":..,"text":..,"custom":..}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
	public String title;
	public String text;
	public String custom;
	/** "notification" or "custom". */
	public String display_type;

	public UMessage() {
	}

	/** Missing keys (or a missing body) give empty strings, as optString does. */
	public UMessage(JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		display_type = json.optString("display_type");
		JSONObject body = json.optJSONObject("body");
		if (body == null) {
			body = new JSONObject();
		}
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}
}
