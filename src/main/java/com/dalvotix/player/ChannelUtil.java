/*
 * Reads the channel list, saved as a JSON array in the "isLogin" preferences, and answers lookups
 * on it. Each lookup method parses the stored JSON again through loadChannels, so no state is kept
 * between calls. Each list entry is a one-entry map from the channel id, as a string, to its name.
 */
package com.dalvotix.player;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道列表.
 * <p>WelcomeScreen 保存的频道列表 [{"id":1,"name":"..."}, ...]，前两个是私有频道 -3 与 -1.</p>
 */
public final class ChannelUtil {

	/** 频道列表，每项是 频道ID -> 频道名称；没有保存的列表时为null. */
	public static List loadChannels(Context context) {
		String json = context.getSharedPreferences("isLogin", Context.MODE_PRIVATE)
				.getString("channelsJsonStr", "");
		// A missing preference comes back as the empty default, which means there is no list.
		if (json.length() == 0)
			return null;
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map map = new HashMap();
				// The id is kept as a string key, so lookups by number go through String.valueOf
				// and parseInt.
				map.put(item.getString("id"), item.getString("name"));
				list.add(map);
			}
		} catch (JSONException e) {
			Logger.error("ChannelUtil", e.toString());
			return null;
		}
		return list;
	}

	public static String[] getChannelNames(Context context) {
		List list = loadChannels(context);
		if (list == null)
			return null;
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = (String) ((Map) list.get(i)).values().iterator().next();
		return names;
	}

	/** 没有这个频道时返回默认频道 1. */
	public static int getChannelIdByName(String name, Context context) {
		List list = loadChannels(context);
		if (list != null)
			for (Object item : list) {
				// Each map holds one entry, so its first entry is the whole channel. The first
				// name that matches wins over any later duplicate.
				Map.Entry entry = (Map.Entry) ((Map) item).entrySet().iterator().next();
				if (entry.getValue().equals(name))
					return Integer.parseInt((String) entry.getKey());
			}
		return 1;
	}

	public static String getChannelNameById(int id, Context context) {
		List list = loadChannels(context);
		if (list != null)
			for (Object item : list) {
				Object name = ((Map) item).get(String.valueOf(id));
				if (name != null)
					return (String) name;
			}
		return null;
	}
}
