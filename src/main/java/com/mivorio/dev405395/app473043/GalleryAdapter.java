/*
 * Serves cells from two arrays that refresh reloads, and shares one ArrayDrawableThreadLoader
 * among all cells. getView shows an icon straight from the loader's cache, or queues a LoadRequest
 * and makes sure a loader thread is running. release empties the queue and recycles the loader.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The dashboard grid's cells: the icon from the icon array, loaded in the background, and the
 * title from R.array.activity_titles, one cell per class name.
 */
final class GalleryAdapter extends BaseAdapter
{
	private final Dashboard_000 owner;
	private ArrayDrawableThreadLoader loader;
	private String[] classNames = new String[0];
	private String[] titles = new String[0];

	GalleryAdapter(Dashboard_000 owner)
	{
		this.owner = owner;
		loader = new ArrayDrawableThreadLoader(new LruDrawableCache(owner), owner);
	}

	void refresh(Context context)
	{
		classNames = owner.getClassNamesArray(context);
		titles = context.getResources().getStringArray(R.array.activity_titles);
		notifyDataSetChanged();
	}

	void release()
	{
		loader.queue.clear();
		loader.recycle();
	}

	@Override
	public int getCount()
	{
		return classNames.length;
	}

	@Override
	public Object getItem(int position)
	{
		return classNames[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivorio_dashboard_gallery_row, parent, false);
		}
		((TextView) view.findViewById(R.id.dashboard_title)).setText(position < titles.length ? titles[position] : "");
		ImageView imageView = (ImageView) view.findViewById(R.id.dashboard_thumbnail);
		// The tag records which position this recycled view now shows.
		imageView.setTag(Integer.valueOf(position));
		if (loader.cache.contains(position)) {
			imageView.setImageDrawable(loader.cache.get(position));
		} else {
			// Clears the icon a recycled view may still show from another position until the load
			// arrives.
			imageView.setImageDrawable(null);
			LoadRequest request = new LoadRequest(loader, (byte) 0);
			request.index = position;
			request.listener = new ArrayDrawableLoadedListener(imageView, position);
			loader.queue.add(request);
			// A thread runs once: after the last one has ended, a new one drains the queue.
			if (loader.thread.getState() == Thread.State.TERMINATED) {
				loader.thread = new Thread(loader.loaderRunnable);
			}
			// A thread that is already running is left alone and drains the new request with the
			// rest of the queue.
			if (loader.thread.getState() == Thread.State.NEW) {
				loader.thread.start();
			}
		}
		return view;
	}
}
