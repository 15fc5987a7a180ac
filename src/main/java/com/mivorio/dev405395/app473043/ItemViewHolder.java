/*
 * Groups a list row's title and subtitle text views with its icon image view.
 */
package com.mivorio.dev405395.app473043;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView title;
	TextView subtitle;
	ImageView icon;
}
