/*
 * Builds the rows of a broadcaster ranking list from LiveItem entries held by the expandable base
 * adapter. setRankType picks which statistic fills the large rank number. The total rank also
 * shows an up, down or same arrow with the change, while the other types hide the arrow and show
 * that statistic's text. Every row also lists all six statistics, the profile image and a live
 * button.
 */
package tw.com.pelvanex.android.lists;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.expandablelist.ExpandableAdapter;
import tw.com.pelvanex.android.c.BjListResult.LiveItem;

public class RankListAdapter extends ExpandableAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Chosen statistic, compared against the rank_*_value strings on every getView call, so a
	 * change takes effect on rows bound afterwards.
	 */
	private String rankType = "";

	public RankListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	public LiveItem getRankItem(int position) {
		return (LiveItem) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bjrank, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setTag(holder);

		LiveItem entry = getRankItem(position);

		// For the total ranking, the row shows the rank number plus a change indicator. A positive
		// change, say 3, gets the up arrow and "3"; a negative one gets the down arrow and its
		// signed value; zero gets the same-rank arrow.
		if (TextUtils.equals(rankType, context.getString(R.string.rank_total_value))) {
			holder.rankNum.setText(String.valueOf(entry.totalRank));
			holder.changeImage.setVisibility(View.VISIBLE);
			holder.rankChange.setVisibility(View.VISIBLE);
			if (entry.totalRankChange == 0) {
				holder.changeImage.setBackgroundResource(R.drawable.bt_bjranking_same);
			} else if (entry.totalRankChange > 0) {
				holder.changeImage.setBackgroundResource(R.drawable.bt_bjranking_up);
				holder.rankChange.setText(String.valueOf(entry.totalRankChange));
			} else {
				holder.changeImage.setBackgroundResource(R.drawable.bt_bjranking_down);
				holder.rankChange.setText(String.valueOf(entry.totalRankChange));
			}
		} else {
			// Every other type hides the change indicator and shows the matching statistic's text
			// as the rank number.
			holder.changeImage.setVisibility(View.GONE);
			holder.rankChange.setVisibility(View.GONE);

			if (TextUtils.equals(rankType, context.getString(R.string.rank_avg_value))) {
				holder.rankNum.setText(entry.avgViewData);
			} else if (TextUtils.equals(rankType, context.getString(R.string.rank_max_value))) {
				holder.rankNum.setText(entry.maxViewData);
			} else if (TextUtils.equals(rankType, context.getString(R.string.rank_time_value))) {
				holder.rankNum.setText(entry.broadTimeData);
			} else if (TextUtils.equals(rankType, context.getString(R.string.rank_favor_value))) {
				holder.rankNum.setText(entry.followerData);
			} else if (TextUtils.equals(rankType, context.getString(R.string.rank_heart_value))) {
				holder.rankNum.setText(entry.starData);
			}
		}

		// Profile images load with fitCenter, a placeholder while loading, and
		// DiskCacheStrategy.NONE, so Glide keeps no disk copy of them.
		Glide.with(context)
				.load(entry.profileImageUrl)
				.fitCenter()
				.placeholder(R.drawable.img_bjranking_default)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.thumbnailImage);

		holder.nickname.setText(entry.userNick);
		holder.channelName.setText(entry.channelName);

		// A liveCheck of 1 shows the live button; any other value hides it.
		if (entry.liveCheck == 1) {
			holder.liveButton.setVisibility(View.VISIBLE);
		} else {
			holder.liveButton.setVisibility(View.GONE);
		}

		setRankValue(holder.totalValue, String.valueOf(entry.totalRank));
		setRankValue(holder.avgValue, entry.avgViewData);
		setRankValue(holder.maxValue, entry.maxViewData);
		setRankValue(holder.timeValue, entry.broadTimeData);
		setRankValue(holder.favorValue, entry.followerData);
		setRankValue(holder.heartValue, entry.starData);

		return convertView;
	}

	public void setRankType(String type) {
		this.rankType = type;
	}

	private static class ViewHolder {
		private TextView rankNum;
		private ImageView changeImage;
		private TextView rankChange;
		private ImageView thumbnailImage;
		private TextView nickname;
		private TextView channelName;
		private Button liveButton;
		private TextView totalValue;
		private TextView avgValue;
		private TextView maxValue;
		private TextView timeValue;
		private TextView favorValue;
		private TextView heartValue;

		private ViewHolder(View view) {
			this.rankNum = (TextView) view.findViewById(R.id.rank_num);
			this.changeImage = (ImageView) view.findViewById(R.id.change_img);
			this.rankChange = (TextView) view.findViewById(R.id.rank_change);
			this.thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail_image);
			this.nickname = (TextView) view.findViewById(R.id.nickname);
			this.channelName = (TextView) view.findViewById(R.id.channelname);
			this.liveButton = (Button) view.findViewById(R.id.btn_live);
			this.totalValue = (TextView) view.findViewById(R.id.value_total);
			this.avgValue = (TextView) view.findViewById(R.id.value_avg);
			this.maxValue = (TextView) view.findViewById(R.id.value_max);
			this.timeValue = (TextView) view.findViewById(R.id.value_time);
			this.favorValue = (TextView) view.findViewById(R.id.value_favor);
			this.heartValue = (TextView) view.findViewById(R.id.value_heart);
		}
	}

	/**
	 * Appends the postfix_rank string unless the value contains a hyphen, in which case it is
	 * shown as is; for example, "12" becomes "12" plus the postfix, while "-" stays "-". The value
	 * must be non-null.
	 */
	private void setRankValue(TextView tv, String value) {
		if (value.contains("-")) {
			tv.setText(value);
		} else {
			tv.setText(value + context.getString(R.string.postfix_rank));
		}
	}

}
