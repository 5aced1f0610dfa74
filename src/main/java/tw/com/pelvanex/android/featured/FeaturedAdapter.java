/*
 * Adapts the activity's shared rows list to the ListView below the header. Each list position is
 * one row of up to three entries, drawn into three fixed element slots of a single row layout.
 * getView reuses recycled row views through a RowHolder, hides all slots, and then binds as many
 * slots as the row has entries. Each bound slot carries its entry as the view tag, plus a
 * FeaturedClickListener that passes the entry back to the activity's onItemSelected.
 */
package tw.com.pelvanex.android.featured;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.c.StreamInfo2;

public class FeaturedAdapter extends BaseAdapter {

	@Override
    public Object getItem(int position) {
        // Returns the whole row list, not a single entry.
        return getRow(position);
    }
    /**
     * Package-visible so that FeaturedClickListener can reach onItemSelected.
     */
    FeaturedActivity activity = null;
	private ArrayList rows = null;
	private LayoutInflater inflater = null;

	public FeaturedAdapter(FeaturedActivity activity, ArrayList rows) {
        this.activity = activity;
		// Kept by reference, so the rows that populateRows writes show up after
		// notifyDataSetChanged.
		this.rows = rows;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same entry can get a different id after a reload.
		return position;
	}

	public ArrayList getRow(int index) {
		return (ArrayList) rows.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;

		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters set on the root in XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_featured_list, null);
			holder = new RowHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		// All three slots are reset first because a recycled view may still show an earlier row; a
		// one-entry row then leaves slots two and three hidden.
		holder.elementOne.setElementVisible(false);
		holder.elementTwo.setElementVisible(false);
		holder.elementThree.setElementVisible(false);

		ArrayList items = getRow(position);

		// Rows hold one to three entries; any other size leaves every slot hidden.
		switch (items.size()) {
		case 1:
			bindElement((StreamInfo2) items.get(0), holder.elementOne);
			break;
		case 2:
			bindElement((StreamInfo2) items.get(0), holder.elementOne);
			bindElement((StreamInfo2) items.get(1), holder.elementTwo);
			break;
		case 3:
			bindElement((StreamInfo2) items.get(0), holder.elementOne);
			bindElement((StreamInfo2) items.get(1), holder.elementTwo);
			bindElement((StreamInfo2) items.get(2), holder.elementThree);
			break;
		}

		return convertView;
	}

	private void bindElement(StreamInfo2 info, RowHolder.ElementHolder holder) {
		// Making the slot visible shows both the live marker and the play time; setPlayTime below
		// then hides one of them, so this order matters.
		holder.setElementVisible(true);

        // if priority = 0, load thumbnail.
        if (info.priority == 0) {
			// The time-based signature and disabled caches make Glide fetch the owner image again
			// on every bind, including each rebind while scrolling.
			Glide.with(activity)
				.load(info.owner)
				.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.thumb_small_pw);
		}

		// VOD entries show their token as a play time; other entries pass null, which shows the
		// live marker.
		if (info instanceof ExtendedStreamInfo) holder.setPlayTime(((ExtendedStreamInfo) info).token);
		else holder.setPlayTime(null);

		// The tag is how the click listener finds the entry; a new listener is attached on every
		// bind.
		holder.layout.setTag(info);
		holder.layout.setOnClickListener(new FeaturedClickListener(this));
	}

	private class RowHolder {
		private ElementHolder elementOne;
		private ElementHolder elementTwo;
		private ElementHolder elementThree;

		private RowHolder(View itemView) {
			elementOne = new ElementHolder(itemView.findViewById(R.id.featured_element_1));
			elementTwo = new ElementHolder(itemView.findViewById(R.id.featured_element_2));
			elementThree = new ElementHolder(itemView.findViewById(R.id.featured_element_3));
		}

		private class ElementHolder {
			private LinearLayout layout;
			private FrameLayout frame;
			private ImageView thumbnail;
			private ImageView liveImage;
			private TextView playTime;

			/**
			 * The slot's root view must be a LinearLayout, or this cast fails.
			 */
			private ElementHolder(View layout) {
				this.layout = (LinearLayout) layout;
				this.frame = (FrameLayout) layout.findViewById(R.id.featured_element_frame);
				this.thumbnail = (ImageView) layout.findViewById(R.id.thumbnail_image);
				this.liveImage = (ImageView) layout.findViewById(R.id.live_image);
				this.playTime = (TextView) layout.findViewById(R.id.video_play_time);
			}

			private void setPlayTime(String time) {
				// An empty or null time means live: the marker is shown and the play time is gone.
				if (TextUtils.isEmpty(time)) {
					liveImage.setVisibility(View.VISIBLE);
					playTime.setVisibility(View.GONE);
				} else {
					liveImage.setVisibility(View.GONE);
					playTime.setVisibility(View.VISIBLE);
					playTime.setText(time);
				}
			}

			private void setElementVisible(boolean visible) {
				if (visible) {
					layout.setBackgroundColor(Color.BLACK);
					layout.setClickable(true);
					frame.setVisibility(View.VISIBLE);
					thumbnail.setVisibility(View.VISIBLE);
					liveImage.setVisibility(View.VISIBLE);
					playTime.setVisibility(View.VISIBLE);
				} else {
					// Hidden slots are INVISIBLE rather than GONE, so they keep their space in the
					// row layout; they are also made non-clickable.
					layout.setBackgroundColor(Color.TRANSPARENT);
					layout.setClickable(false);
					frame.setVisibility(View.INVISIBLE);
					thumbnail.setVisibility(View.INVISIBLE);
					liveImage.setVisibility(View.INVISIBLE);
					playTime.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
