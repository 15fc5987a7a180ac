/*
 * Writes a map of Parcelable values into a Parcel as a string array of keys followed by a Bundle,
 * and readMap reads that same layout back into a new HashMap, so both methods must keep this
 * order.
 */
package com.mivorio.dev405395.app473043;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapUtils {

	private static final String TAG = "MapUtils";
	private static final String[] EMPTY_STRINGS = new String[0];

	public static Map readMap(Parcel parcel, Class clazz) {
		Map map = new HashMap();
		if (parcel == null) {
			return map;
		}
		String[] keys = parcel.createStringArray();
		Bundle bundle = parcel.readBundle(clazz.getClassLoader());
		// Each value is cast to clazz, so a stored value of another type throws
		// ClassCastException.
		for (String key : keys) {
			map.put(key, clazz.cast(bundle.getParcelable(key)));
		}
		return map;
	}

	public static void writeMap(Map map, Parcel parcel) {
		// Null or empty maps still write both parts, so readMap returns an empty map for them.
		if (map == null || map.size() <= 0) {
			parcel.writeStringArray(EMPTY_STRINGS);
			parcel.writeBundle(Bundle.EMPTY);
		} else {
			Bundle bundle = new Bundle();
			for(Map.Entry<String,Parcelable> entry : ((Set<Map.Entry<String,Parcelable>>)map.entrySet())) {
				bundle.putParcelable(entry.getKey(), entry.getValue());
			}

			Set<String> keySet = (Set<String>) map.keySet();
			parcel.writeStringArray(keySet.toArray(new String[keySet.size()]));
			parcel.writeBundle(bundle);
		}
	}
}
