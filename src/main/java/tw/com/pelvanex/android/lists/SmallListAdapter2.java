/*
 * Draws rows for a list of StreamInfo2 items in two shapes. An item with index -1 becomes a
 * section bar with an HTML title; any other item becomes a video row bound through a cached
 * ViewHolder. Video rows show a category name from the shared map (falling back to the raw value),
 * viewer count, title, the ExtendedStreamInfo token, a coloured name, and an image loaded by
 * Glide, with a featured style when muted is true. As a click listener it opens MyPageActivity or
 * UserPageActivity for the user id stored in the clicked view's tag.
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

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.page.MyPageActivity;
import tw.com.pelvanex.android.page.UserPageActivity;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

public class SmallListAdapter2 extends BaseListAdapter implements View.OnClickListener {
    private static final String TAG = "SmallListAdapter";

    public SmallListAdapter2(Context applicationContext, ArrayList items, AsyncImageLoader asyncImageLoader) {
        super(applicationContext, items, asyncImageLoader);
        // defaultDrawable is the placeholder Glide shows in each row while its image loads.
        this.defaultDrawable = applicationContext.getResources().getDrawable(R.drawable.thumb_small);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate 되는 View 를 가져옵니다.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 각 row 의 속성값을 가져옵니다.
        StreamInfo2 item = this.getItemAt(position);
        Resources res = this.context.getResources();


        // 첫번째가 topbar 인지 여부를 판단합니다.
        if (item.index == -1) {
            // list_bar 의 layout 파일을 이용하여 inflating 합니다.
            convertView = inflater.inflate(R.layout.list_bar, null);

            // Bar rows are inflated again on every call and get no tag. A bar view passed back
            // later as convertView then fails the ViewHolder check below and is replaced.
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.list_bar_layout);
            // muted picks the featured bar colour; otherwise the default bar colour is used.
            if (item.muted) {
                layout.setBackgroundColor(res.getColor(R.color.list_bar_featured));
            } else {
                layout.setBackgroundColor(res.getColor(R.color.list_bar_default));
            }

            TextView title = (TextView) convertView.findViewById(R.id.list_bar_title);
            // The bar title is parsed as HTML, so markup in item.title is rendered instead of
            // shown as text.
            title.setText(Html.fromHtml(item.title));
        } else {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_video, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                Object tag = convertView.getTag();

                // A recycled view without a ViewHolder tag, such as a bar row, cannot serve as a
                // video row, so a new video row is inflated.
                if (tag == null || !(tag instanceof ViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_item_video, null);
                    viewHolder = new ViewHolder(convertView);
                } else {
                    viewHolder = (ViewHolder) tag;
                }
            }

            // Tagging every time keeps the holder attached to whichever view is returned, new or
            // reused.
            convertView.setTag(viewHolder);

            // 배경색상을 지정합니다. 홀수/짝수마다 달리해 줍니다.
            try {
                // Even positions get the _odd selector and odd positions the _even one. Position 0
                // is the first row, which is odd when counting from one.
                if (position % 2 == 0) {
                    viewHolder.layout.setBackgroundDrawable(res.getDrawable(R.drawable.selector_list_item_bg_odd));
                } else {
                    viewHolder.layout.setBackgroundDrawable(res.getDrawable(R.drawable.selector_list_item_bg_even));
                }
            } catch (Throwable e) {
                // A failing drawable lookup is only logged, so the rest of the row still binds.
                Logger.fatal(TAG, e.toString(), e);
            }


            // The map from the constructor may be null; this retries on each bind until
            // CategoryManager returns one.
            if (categoryNameMap == null) {
                categoryNameMap = CategoryManager.getInstance().getCategoryMap(this.context);
            }

            if (categoryNameMap != null) {
                // 카테고리 이름이 있으면 이름을, 없으면 카테고리 값을 그대로 보여줍니다.
                String categoryName = (String) categoryNameMap.get(item.category);

                // A missing or empty name falls back to the raw category value, so a category not
                // in the map shows as itself.
                if (!TextUtils.isEmpty(categoryName)) {
                    viewHolder.category.setText(categoryName);
                } else {
                    viewHolder.category.setText(item.category);
                }
            } else {
                viewHolder.category.setText(item.category);
            }

            // The localized suffix string is appended directly after the viewer count, with no
            // separator added here.
            viewHolder.viewerCount.setText(item.viewers + this.context.getString(R.string.item_video_viewer_count));
            viewHolder.viewerCount.setVisibility(View.VISIBLE);

            viewHolder.title.setText(item.title);
            // Every non-bar item must be an ExtendedStreamInfo; another StreamInfo2 type throws
            // ClassCastException here.
            viewHolder.runningTime.setText(((ExtendedStreamInfo) item).token);

            // Username 을 보여줍니다. 만일 Username 이 없다면 ID 를 대신 보여줍니다.
            SpannableStringBuilder builder = this.spannableBuilder;
            // The builder is shared by all rows, so it is cleared before each bind to drop the
            // previous row's text.
            builder.clear();

            // The thumbnail field supplies the name text, coloured with the nickname colour. When
            // it is null or empty, url is shown instead, coloured with the id colour.
            if (!TextUtils.isEmpty(item.thumbnail)) {
                SpannableString ss = new SpannableString(item.thumbnail);
                ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.player_bj_nickname)), 0, ss.length(), 0);
                builder.append(ss);
            } else {
                SpannableString ss = new SpannableString(item.url);
                ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.player_bj_id)), 0, ss.length(), 0);
                builder.append(ss);
            }

            viewHolder.username.setText(builder);

            // Glide loads the owner field as the image source into the thumbnail view.
            Glide.with(this.context)
                    .load(item.owner)
                    .placeholder(this.defaultDrawable)
                    .into(viewHolder.thumbnail);

            // Featured rows replace the alternating background set above with a solid colour and
            // use white titles.
            if (item.muted) {
                viewHolder.layout.setBackgroundColor(res.getColor(R.color.list_featured_bg));
                viewHolder.bottomLine.setBackgroundResource(R.drawable.line_list_black);

                viewHolder.category.setTextColor(res.getColor(R.color.list_featured_category));
                viewHolder.title.setTextColor(Color.WHITE);
            } else {
                // Non-featured rows reset the line and text colours, which undoes a featured style
                // left on a recycled view; the background keeps the alternating selector set
                // above.
                viewHolder.bottomLine.setBackgroundResource(R.drawable.line_list);

                viewHolder.category.setTextColor(res.getColor(R.color.item_list_info_small));
                viewHolder.title.setTextColor(res.getColor(R.color.item_list_title));
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a String user id; any other tag type throws
        // ClassCastException.
        String userId = (String) v.getTag();

        String myUserId = PreferenceHelper.getString(this.context, this.context.getString(R.string.pref_key_user_id));

        Intent i = null;
        // TextUtils.equals treats two nulls as equal, so a view with no tag and no stored user id
        // opens MyPageActivity.
        if (TextUtils.equals(myUserId, userId)) {
            i = new Intent(this.context, MyPageActivity.class);
            i.putExtra("EXTRA_BJ_ID", myUserId);
        } else {
            i = new Intent(this.context, UserPageActivity.class);
            i.putExtra("EXTRA_BJ_ID", userId);
        }

        ((Activity) this.context).startActivity(i);
    }

    /**
     * Holds the child views of a video row so a recycled row skips findViewById; it is stored as
     * the row view's tag.
     */
    protected final class ViewHolder {
        protected LinearLayout layout;
        protected ImageView thumbnail;
        protected TextView viewerCount;
        protected TextView category;
        protected TextView title;
        protected TextView runningTime;
        protected TextView username;
        protected ImageView bottomLine;

        protected ViewHolder(View convertView) {
            this.layout = (LinearLayout) convertView.findViewById(R.id.list_item_video_layout);
            this.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
            this.category = (TextView) convertView.findViewById(R.id.category);
            this.title = (TextView) convertView.findViewById(R.id.title);
            this.viewerCount = (TextView) convertView.findViewById(R.id.viewer_count);
            this.runningTime = (TextView) convertView.findViewById(R.id.running_time);
            this.username = (TextView) convertView.findViewById(R.id.username);
            this.bottomLine = (ImageView) convertView.findViewById(R.id.bottom_line);
        }
    }
}
