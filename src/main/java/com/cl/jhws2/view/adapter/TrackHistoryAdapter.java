/*
 * Lists tracks grouped by calendar day, feeding both a sticky-header list and a section indexer.
 * setTracks must run before the list draws. Its call to computeSections splits the tracks into day
 * sections, stores each section's title, and overwrites every track's id with its section's start
 * index. getHeaderId then returns that id, so all rows of one day share a header. getHeaderView,
 * getPositionForSection and getSectionForPosition all read the section starts and titles computed
 * there.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.Track;
import com.quamevia.commons.CommonConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TrackHistoryAdapter extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {
	private LayoutInflater inflater;
	private List<Track> tracks;
	/**
	 * Scratch calendars reused by computeSections: today is first set to the current date, then
	 * follows the date of the latest section.
	 */
	Calendar today = Calendar.getInstance();
	Calendar trackCalendar = Calendar.getInstance();
	private String[] sectionTitles;
	/**
	 * Ascending positions where each day section begins; the first is always 0.
	 */
	private int[] sectionStarts;

	public TrackHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Needs a non-empty list, since it reads the first track, and assumes tracks from the same day
	 * sit next to each other. For example, tracks on days 10, 10 and 11 give starts [0, 2], ids 0,
	 * 0 and 2, and two titles.
	 */
	private int[] computeSections() {
		ArrayList<Integer> pos = new ArrayList<Integer>();
		Track first = tracks.get(0);
		
		int start = 0;
		today.setTime(new Date());
		int currentDay = today.get(Calendar.DAY_OF_YEAR);
		today.setTime(first.getCreateTime());
		int lastDay = today.get(Calendar.DAY_OF_YEAR);
		String todayLabel = null;
		// Only the first section can be labelled today, and only the day of year is compared here.
		if (currentDay == lastDay) {
			todayLabel = "今天";
		}
		pos.add(start);
		first.setId(0l);
		int len = tracks.size();
		for (int i = 1; i < len; i++) {
			Track track = tracks.get(i);
			trackCalendar.setTime(track.getCreateTime());
			int dayOfYear = trackCalendar.get(Calendar.DAY_OF_YEAR);
			// A new section starts when the day of year or the year changes.
			if (dayOfYear != lastDay || trackCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
				pos.add(i);
				lastDay = dayOfYear;
				today.setTime(trackCalendar.getTime());
				start = i;
				track.setId((long) start);
			} else {
				track.setId((long) start);
			}
		}

		int size = pos.size();
		int[] positions = new int[size];
		sectionTitles = new String[size];
		for (int i = 0; i < size; i++) {
			positions[i] = pos.get(i);
			if (i == 0) {
				if (todayLabel != null) {
					sectionTitles[i] = todayLabel;
				} else {
					sectionTitles[i] = CommonConstants.DATE_FORMAT.format(tracks.get(positions[i]).getCreateTime());
				}
			} else {
				sectionTitles[i] = CommonConstants.DATE_FORMAT.format(tracks.get(
						positions[i]).getCreateTime());
			}
		}

		return positions;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the section start set in computeSections, so it is the same for every track of
		// one day.
		return tracks != null && !tracks.isEmpty() ? tracks.get(position).getId() : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextHolder holder;

		if (convertView == null) {
			holder = new TextHolder(this);
			convertView = inflater.inflate(R.layout.track_history_list_head_item,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.track_history_list_head);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}

		// Every position gets the title of the section it belongs to.
		for (int i = 0; i < sectionStarts.length; i++) {
			// For example, with starts [0, 2, 5] and position 3, the position is not below 2 but
			// is below 5, so it gets section 1's title.
			if (i == sectionStarts.length - 1 || position < sectionStarts[i + 1]) {
				holder.text.setText(sectionTitles[i]);
				break;
			}
		}
		return convertView;
	}

	public void setTracks(List<Track> tracks) {
		this.tracks = tracks;
		sectionStarts = computeSections();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tracks != null ? tracks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last one.
		if (sectionStarts.length == 0) {
			return 0;
		}
		if (section >= sectionStarts.length) {
			section = sectionStarts.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionStarts[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start beyond the position. With starts [0, 2,
		// 5], position 3 gives 1, and any position from 5 on gives the last section.
		for (int i = 0; i < sectionStarts.length; i++) {
			if (position < sectionStarts[i]) {
				return i - 1;
			}
		}
		return sectionStarts.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoTextHolder holder;
		if (convertView == null) {
			holder = new TwoTextHolder(this);
			convertView = inflater.inflate(R.layout.track_history_list_item,
					parent, false);
			// secondText shows the time and firstText the location.
			holder.secondText = (TextView) convertView
					.findViewById(R.id.track_history_time);
			holder.firstText = (TextView) convertView
					.findViewById(R.id.track_history_location);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextHolder) convertView.getTag();
		}
		Track track = tracks.get(position);
		holder.secondText.setText(CommonConstants.TIME_FORMAT
				.format(track.getCreateTime()));
		holder.firstText.setText(track.getLocation());
		return convertView;
	}
}
