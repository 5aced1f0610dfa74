/*
 * Binds StreamInfo2 rows to list views in one of two forms: a section bar when index is -1, and a
 * small stream row otherwise. Stream rows reuse the recycled view only when its tag is a
 * SmallViewHolder, then fill category, viewer count, title, a colored name and a thumbnail, and
 * restyle the row when muted is set. Each row's detail button is tagged with the item's url, which
 * onClick reads to open either the current user's own page or another user's page. The context
 * must be an Activity, since onClick casts it to start that page.
 */
package tw.com.pelvanex.android.lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.page.MyPageActivity;
import tw.com.pelvanex.android.page.UserPageActivity;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

/**
 * List adapter with status icons and small image view
 */
public class SmallListAdapter extends BaseListAdapter implements View.OnClickListener {

    private static final String TAG = "SmallListAdapter";


    public SmallListAdapter(Context context, ArrayList streamInfo, AsyncImageLoader imageLoader) {

        super(context, streamInfo, imageLoader);
        // Placeholder shown while a stream thumbnail loads in getView.
        defaultDrawable = this.context.getResources().getDrawable(R.drawable.thumb_small);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SmallViewHolder holder = null;

        StreamInfo2 streamInfo = getItemAt(position);

        Resources resource = context.getResources();

        // Bar rows are inflated fresh each time and never get a holder tag, so a bar view recycled
        // later fails the tag check below and is replaced. The bar title is parsed as HTML, and
        // muted picks the featured bar color.
        if (streamInfo.index == -1) {
            //	출력 정보를 검색캐스트 안내이거나 베스트 BJ로 설정한다.
            itemView = inflater.inflate(R.layout.list_bar, null);
            LinearLayout barLayout = (LinearLayout) itemView.findViewById(R.id.list_bar_layout);

            if (streamInfo.muted)
                barLayout.setBackgroundColor(resource.getColor(R.color.list_bar_featured));
            else
                barLayout.setBackgroundColor(resource.getColor(R.color.list_bar_default));

            TextView barTitle = (TextView) itemView.findViewById(R.id.list_bar_title);
            barTitle.setText(Html.fromHtml(streamInfo.title));
            //	검색어래스트 아니면 베스트 BJ

        } else {
            //	아닌 경우는 데이터를 출력한다.
            //	정상적인 데이터 출력으로 아이템을 생성한다.
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.list_item_small, null);
                holder = new SmallViewHolder(itemView);
            } else {
                Object tag = itemView.getTag();
                // A recycled view whose tag is not a SmallViewHolder, such as a bar row, is
                // dropped and a new row is inflated.
                if (tag != null && tag instanceof SmallViewHolder) {
                    holder = (SmallViewHolder) tag;
                } else {
                    itemView = inflater.inflate(R.layout.list_item_small, null);
                    holder = new SmallViewHolder(itemView);
                }
            }
            itemView.setTag(holder);

            // Even and odd positions get different background selectors; any failure here is only
            // logged and the row still binds.
            try {
                if (position % 2 == 0)
                    holder.layout.setBackgroundDrawable(resource.getDrawable(R.drawable.selector_list_item_bg_odd));
                else
                    holder.layout.setBackgroundDrawable(resource.getDrawable(R.drawable.selector_list_item_bg_even));
            } catch (Throwable t) {
                Logger.fatal(TAG, t.toString(), t);
            }

            // A positive width shows the mobile icon; zero or negative hides it. Both branches set
            // it because the view may be recycled from another row.
            if (streamInfo.width > 0)
                holder.mobileIcon.setVisibility(View.VISIBLE);
            else
                holder.mobileIcon.setVisibility(View.GONE);


            // The category map is fetched from CategoryManager the first time it is needed and
            // then kept; if it is still null, or has no non-empty name for the category, the raw
            // category string is shown.
            if (categoryNameMap == null)
                categoryNameMap = CategoryManager.getInstance().getCategoryMap(context);

            if (categoryNameMap != null) {
                String categoryName = (String) categoryNameMap.get(streamInfo.category);
                if (!TextUtils.isEmpty(categoryName))
                    holder.category.setText(categoryName);
                else
                    holder.category.setText(streamInfo.category);
            } else
                holder.category.setText(streamInfo.category);


            // 2. 시청자 수를 설정한다.
            holder.viewerCount.setText("" + streamInfo.viewers);
            holder.viewerCount.setVisibility(View.VISIBLE);

            // 3. 제목
            holder.title.setText(streamInfo.title);

            // 4. BJ또는 테이블 이름을 작성한다.
            SpannableStringBuilder usernameBuilder = spannableBuilder;
            // The builder is a shared field, so it is cleared first to keep text from the
            // previously bound row from carrying over.
            usernameBuilder.clear();

            // A non-empty thumbnail field is shown as the name in the nickname color; otherwise
            // the url is shown in the id color.
            if (!TextUtils.isEmpty(streamInfo.thumbnail)) {
                SpannableString ss = new SpannableString(streamInfo.thumbnail);
                ForegroundColorSpan fcs = new ForegroundColorSpan(resource.getColor(R.color.player_bj_nickname));
                ss.setSpan(fcs, 0, ss.length(), 0);
                usernameBuilder.append(ss);
            } else {
                SpannableString ss = new SpannableString(streamInfo.url);
                ForegroundColorSpan fcs = new ForegroundColorSpan(resource.getColor(R.color.player_bj_id));
                ss.setSpan(fcs, 0, ss.length(), 0);
                usernameBuilder.append(ss);
            }
            holder.username.setText(usernameBuilder);

            // 1. 비디오를 설정한다.
            if (streamInfo.priority == 0) {
                // Priority 0 loads the image from owner with a signature built from the current
                // time and both caches turned off, so each bind fetches the image again rather
                // than reusing a cached copy; any other priority shows a fixed placeholder.
                Glide.with(context)
                        .load(streamInfo.owner)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .placeholder(defaultDrawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.thumbnail);
            } else {
                holder.thumbnail.setImageResource(R.drawable.thumb_small_pw);
            }

            // 5. BJ정보 버튼밈 태그를 생성한다.
            holder.detailButton.setTag(streamInfo.url);
            // The url tag set just above is what onClick reads back.
            holder.detailButton.setOnClickListener(this);

            // Muted rows replace the parity background with the featured color and switch line and
            // text colors; other rows keep the parity background set above and get the default
            // line and text colors.
            if (streamInfo.muted) {
                holder.layout.setBackgroundColor(resource.getColor(R.color.list_featured_bg));
                holder.bottomLine.setBackgroundResource(R.drawable.line_list_black);
                holder.category.setTextColor(resource.getColor(R.color.list_featured_category));
                holder.title.setTextColor(Color.WHITE);
            } else {
                holder.bottomLine.setBackgroundResource(R.drawable.line_list);
                holder.category.setTextColor(resource.getColor(R.color.item_list_info_small));
                holder.title.setTextColor(resource.getColor(R.color.item_list_title));
            }

        }

        return itemView;
    }

    @Override
    public void onClick(View v) {
        //자기 자신이면 마이페이지로
        String bjid = (String) v.getTag();
        // Compares the stored user id preference with the tag, where TextUtils.equals also treats
        // two nulls as equal. A match opens MyPageActivity with the user's own id, otherwise
        // UserPageActivity with the tagged id, both under EXTRA_BJ_ID.
        String userID = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));

        Intent intent;
        if (TextUtils.equals(userID, bjid)) {
            intent = new Intent(context, MyPageActivity.class);
            intent.putExtra("EXTRA_BJ_ID", userID);
        } else {
            intent = new Intent(context, UserPageActivity.class);
            intent.putExtra("EXTRA_BJ_ID", bjid);
        }

        ((Activity) context).startActivity(intent);
    }


    /**
     * Wrapper class to store instances of views in list item
     */
    protected final class SmallViewHolder {
        protected LinearLayout layout;
        protected ImageView thumbnail;
        protected ImageView liveImage;
        protected ImageView mobileIcon;
        protected TextView category;
        protected TextView viewerCount;
        protected TextView title;
        protected TextView username;
        protected ImageView detailButton;
        protected ImageView bottomLine;

        /**
         * Looks each child up once per inflated row so getView can rebind through these fields.
         */
        protected SmallViewHolder(View view) {
            this.layout = (LinearLayout) view.findViewById(R.id.list_item_small_layout);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);

            this.liveImage = (ImageView) view.findViewById(R.id.live_image);
            this.mobileIcon = (ImageView) view.findViewById(R.id.mobile);

            this.category = (TextView) view.findViewById(R.id.category);
            this.viewerCount = (TextView) view.findViewById(R.id.viewer_count);
            this.title = (TextView) view.findViewById(R.id.title);
            this.username = (TextView) view.findViewById(R.id.username);
            this.detailButton = (ImageView) view.findViewById(R.id.detail_button);
            this.bottomLine = (ImageView) view.findViewById(R.id.bottom_line);

        }
    }

}
