/*
 * Fills rows for a list of BjListResult.BjItem entries on top of ExpandableAdapter, whose stored
 * items and expandedPosition drive item lookup and the expand/collapse label. getView reuses the
 * ViewHolder of a recycled view, or builds one for a new view. It then binds the profile image,
 * nickname, new marker, channel name, favorite state, rank, follower and fan counts, and memo.
 */
package tw.com.pelvanex.android.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.expandablelist.ExpandableAdapter;
import tw.com.pelvanex.android.c.BjListResult;

public class BestBjAdapter extends ExpandableAdapter {
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getBjItem(position);
    }

    public BestBjAdapter(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BjListResult.BjItem getBjItem(int position) {
        // Casts whatever the parent stores at this position, so an item of another type throws
        // ClassCastException here and in getView.
        return (BjListResult.BjItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply the root layout
            // params from the XML.
            convertView = inflater.inflate(R.layout.list_item_bestbj, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Setting the tag on both branches keeps the holder attached; for a recycled view it
        // stores the same holder again.
        convertView.setTag(holder);

        BjListResult.BjItem item = getBjItem(position);

        // Disk caching is turned off for profile images, so each bind reads from memory or the
        // network. The placeholder shows while the image loads.
        Glide.with(this.context)
                .load(item.profileImageUrl)
                .fitCenter()
                .placeholder(R.drawable.img_bestbj_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.thumbnail);

        // 닉네임
        holder.nickname.setText(item.userNick);

        // new BJ 표시의 보여지는 상태를 관리합니다.
        if (item.newType == 1) {
            // Only newType 1 shows the marker. Any other value hides it, which also clears a
            // marker left behind by a recycled row.
            holder.bjNew.setVisibility(View.VISIBLE);
        } else {
            holder.bjNew.setVisibility(View.GONE);
        }

        // 채널네임
        holder.channelName.setText(item.channelName);

        // expand_text
        if (position != expandedPosition) {
            // Only the row at expandedPosition shows the collapse text and close icon. Every other
            // row gets the expand text and open icon, so a recycled row loses any earlier expanded
            // look.
            holder.expandCollapse.setText(R.string.expand_text);
            holder.expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_comment_open, 0);
        } else {
            holder.expandCollapse.setText(R.string.collapse_text);
            holder.expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_comment_close, 0);
        }

        // 즐겨찾기 버튼의 상태를 관리합니다.
        if (item.followCheck == 1) {
            // followCheck 1 selects the selector_btn_favorite_off background; any other value
            // selects selector_btn_favorite_on.
            holder.favoriteButton.setBackgroundResource(R.drawable.selector_btn_favorite_off);
        } else {
            holder.favoriteButton.setBackgroundResource(R.drawable.selector_btn_favorite_on);
        }

        // 랭킹
        holder.rankingValue.setText(item.rank);

        // 좋아요
        holder.favorValue.setText(String.valueOf(item.follower));

        // 팬
        holder.fanValue.setText(String.valueOf(item.fan));

        // 메모
        holder.memo.setText(item.memo);

        return convertView;
    }

    /**
     * Caches a row's child views, found once per inflation, so recycled rows skip findViewById; it
     * is stored as the row view's tag.
     */
    private static class ViewHolder {
        private LinearLayout layout;
        private ImageView thumbnail;
        private TextView nickname;
        private ImageView bjNew;
        private TextView channelName;
        private TextView expandCollapse;
        private Button favoriteButton;
        private TextView rankingValue;
        private TextView favorValue;
        private TextView fanValue;
        private TextView memo;

        private ViewHolder(View view) {
            this.layout = (LinearLayout) view.findViewById(R.id.list_item_bj_layout);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            this.nickname = (TextView) view.findViewById(R.id.nickname);
            this.bjNew = (ImageView) view.findViewById(R.id.bj_new);
            this.channelName = (TextView) view.findViewById(R.id.channelname);
            this.expandCollapse = (TextView) view.findViewById(R.id.expand_collapse);
            this.favoriteButton = (Button) view.findViewById(R.id.btn_favorite);
            this.rankingValue = (TextView) view.findViewById(R.id.ranking_value);
            this.favorValue = (TextView) view.findViewById(R.id.favor_value);
            this.fanValue = (TextView) view.findViewById(R.id.fan_value);
            this.memo = (TextView) view.findViewById(R.id.bj_memo);
        }
    }
}
