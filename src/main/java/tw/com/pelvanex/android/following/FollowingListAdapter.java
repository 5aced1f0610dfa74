/*
 * Binds each followed broadcaster in the all list to a row. A row shows a colored name, a live
 * marker and background, a profile image, an unfollow button and a push toggle. Rows are inflated
 * once and reused through a ViewHolder stored in the view's tag. Both buttons carry the row's url
 * as their tag and report taps to the FollowingActivity that is the adapter's context. The
 * activity then shows the unfollow dialog or starts the push change.
 */
package tw.com.pelvanex.android.following;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.lists.BaseListAdapter;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

public class FollowingListAdapter extends BaseListAdapter implements View.OnClickListener {

	public FollowingListAdapter(Context context, ArrayList items, AsyncImageLoader helper) {
		super(context, items, helper);
		// The rows here also use profile_default2 as the image placeholder while loading.
		defaultDrawable = this.context.getResources().getDrawable(R.drawable.profile_default2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Construct the new view
		final Resources res = context.getResources();
		View itemView;
		ViewHolder holder;
		if (convertView == null) {
			// Create a new view and it's view holder
			final LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflator.inflate(R.layout.follow_list_item, null);
			holder = new ViewHolder(itemView);
		} else {
			// Reuse convert view and it's view holder
			Object viewHolderObject = convertView.getTag();
			// A recycled view whose tag is not a ViewHolder is not reused; a new row is inflated
			// instead.
			if (viewHolderObject == null || !(viewHolderObject instanceof ViewHolder)) {
				final LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				itemView = inflator.inflate(R.layout.follow_list_item, null);
				holder = new ViewHolder(itemView);
			} else {
				holder = (ViewHolder) viewHolderObject;
				itemView = convertView;
			}
		}
		itemView.setTag(holder);
		// Bind data to the views
		final StreamInfo2 data = getItemAt(position);
		// The shared builder is cleared on every call, so each row's name starts from empty.
		SpannableStringBuilder builder = spannableBuilder;
		builder.clear();
		// Non-empty thumbnail text is shown in the nickname color; otherwise the url is shown in
		// the id color.
		if (!TextUtils.isEmpty(data.thumbnail)) {
			SpannableString spannable = new SpannableString(data.thumbnail);
			spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.player_bj_nickname)), 0, spannable.length(), 0);
			builder.append(spannable);
		} else {
			SpannableString spannable = new SpannableString(data.url);
			spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.player_bj_id)), 0, spannable.length(), 0);
			builder.append(spannable);
		}
		holder.nameText.setText(builder);
		if (!data.live) {
			// -1 is the color int for opaque white.
			holder.background.setBackgroundColor(-1);
			holder.nameText.setTextColor(res.getColor(R.color.following_name_offline));
			holder.liveImage.setVisibility(View.GONE);
		} else {
			holder.background.setBackgroundColor(res.getColor(R.color.following_item_background));
			holder.nameText.setTextColor(res.getColor(R.color.following_name_live));
			holder.liveImage.setVisibility(View.VISIBLE);
		}
		// With priority 0 the image is loaded from data.owner, and the default profile image shows
		// until it arrives. Any other value shows the fixed thumb_small_pw image.
		if (data.priority == 0) {
			Glide.with(context).load(data.owner).placeholder(R.drawable.profile_default2).into(holder.userImage);
		} else {
			holder.userImage.setImageResource(R.drawable.thumb_small_pw);
		}
		holder.unfollowButton.setOnClickListener(this);
		holder.unfollowButton.setTag(data.url);
		// The checked state is bound again from data.visible on each redraw, which is how
		// revertPushToggle undoes a tap.
		holder.pushToggle.setChecked(data.visible);
		holder.pushToggle.setTag(data.url);
		holder.pushToggle.setOnClickListener(this);
		return itemView;
	}

	/**
	 * Finds a row's child views once when the row is inflated, so reused rows skip the lookups.
	 */
	protected final class ViewHolder {
		protected LinearLayout background;
		protected ImageView userImage;
		protected ImageView liveImage;
		protected TextView nameText;
		protected TextView unfollowButton;
		protected ToggleButton pushToggle;

		protected ViewHolder(View convertView) {
			background = (LinearLayout) convertView.findViewById(R.id.following_item_background);
			userImage = (ImageView) convertView.findViewById(R.id.following_user_image);
			liveImage = (ImageView) convertView.findViewById(R.id.following_live_image);
			nameText = (TextView) convertView.findViewById(R.id.following_username);
			unfollowButton = (TextView) convertView.findViewById(R.id.button_unfollow);
			pushToggle = (ToggleButton) convertView.findViewById(R.id.togglebutton_push);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_unfollow) {
			// The cast requires the adapter to have been built with a FollowingActivity as its
			// context.
			FollowingActivity activity = (FollowingActivity) context;
			activity.selectedBjId = (String) v.getTag();
			activity.showDialog(61);
		} else if (v.getId() == R.id.togglebutton_push) {
			ToggleButton selected = (ToggleButton) v;
			FollowingActivity activity = (FollowingActivity) context;
			activity.selectedBjId = (String) v.getTag();
			// The toggle has already flipped when the click listener runs, so isChecked is the
			// state being requested.
			activity.pushEnabled = selected.isChecked();
			activity.startPushToggle();
		}
	}
}
