/*
 * Binds StreamInfo2 items to large thumbnail cells sized to half the screen width, plus section
 * bars for items with index -1. The constructor computes the cell width and the height ratio from
 * the default big thumbnail, and ThumbnailViewHolder applies them when a cell is inflated. getView
 * reuses a recycled cell only when it carries a ThumbnailViewHolder, sets padding and background,
 * and for ordinary items fills category, title and an image from the shared AsyncImageLoader. The
 * context must be an Activity because the constructor reads its window manager.
 */
package tw.com.pelvanex.android.lists;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.utils.AsyncImageLoader;
import tw.com.pelvanex.android.utils.DisplayUtils;

public class ThumbnailListAdapter extends BaseListAdapter {

    /**
     * Half the display width in pixels, set in the constructor and used as each cell's width.
     */
    private int thumbnailWidth = -1;
    /**
     * Height-to-width ratio of the default big thumbnail drawable; cell height is thumbnailWidth
     * times this value.
     */
    private float aspectRatio = -1f;

    private static final String TAG = "ThumbnailListAdapter";


    public ThumbnailListAdapter(Context context, ArrayList streamInfo, AsyncImageLoader imageLoader) {
        super(context, streamInfo, imageLoader);
        defaultDrawable = this.context.getResources().getDrawable(R.drawable.thumb_big);
        aspectRatio = (float) defaultDrawable.getIntrinsicHeight() / defaultDrawable.getIntrinsicWidth();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = ((Activity) this.context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // A 1080-pixel-wide display gives 540 here, and a 320 by 180 default drawable gives a
        // ratio of 0.5625, so each cell is 540 by 303 pixels after the int cast.
        thumbnailWidth = displayMetrics.widthPixels / 2;
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        Context context = this.context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resource = this.context.getResources();

        StreamInfo2 streamInfo = getItemAt(position);

        // Bar rows are inflated fresh every time without a holder; the title is set only when
        // non-empty, so an empty title leaves the layout's own text.
        if (streamInfo.index == -1) {
            //	출력 정보를 검색캐스트 안내이거나 베스트 BJ로 설정한다.
            itemView = inflater.inflate(R.layout.list_bar, null);
            LinearLayout barLayout = (LinearLayout) itemView.findViewById(R.id.list_bar_layout);

            if (streamInfo.muted)
                barLayout.setBackgroundColor(resource.getColor(R.color.list_bar_featured));
            else
                barLayout.setBackgroundColor(resource.getColor(R.color.list_bar_default));

            if (!TextUtils.isEmpty(streamInfo.title)) {
                TextView barTitle = (TextView) itemView.findViewById(R.id.list_bar_title);

                barTitle.setText(streamInfo.title);
            }
        } else {
            //	아닌 경우는 데이터를 출력한다.
            //	정상적인 데이터 출력으로 아이템을 생성한다.
            ThumbnailViewHolder holder = null;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.item_big_frame, null);
                holder = new ThumbnailViewHolder(itemView);
            } else {
                Object tag = itemView.getTag();
                // Bar views, and any other view without a ThumbnailViewHolder tag, are replaced
                // with a newly inflated cell.
                if (tag != null && tag instanceof ThumbnailViewHolder) {
                    holder = (ThumbnailViewHolder) tag;
                } else {
                    itemView = inflater.inflate(R.layout.item_big_frame, null);
                    holder = new ThumbnailViewHolder(itemView);
                }
            }
            itemView.setTag(holder);

            // Even positions get 4dp left and 2dp right padding, odd positions the reverse; top
            // and bottom are 2dp either way.
            if (position % 2 == 0)
                holder.layout.setPadding(
                        DisplayUtils.dpToPx(context, 4),
                        DisplayUtils.dpToPx(context, 2),
                        DisplayUtils.dpToPx(context, 2),
                        DisplayUtils.dpToPx(context, 2));
            else
                holder.layout.setPadding(
                        DisplayUtils.dpToPx(context, 2),
                        DisplayUtils.dpToPx(context, 2),
                        DisplayUtils.dpToPx(context, 4),
                        DisplayUtils.dpToPx(context, 2));

            //	베스트 BJ일 경우 예외처리
            if (streamInfo.muted) {
                holder.layout.setBackgroundColor(resource.getColor(R.color.list_featured_bg));
            }//	기타일 경우
            else {
                holder.layout.setBackgroundColor(resource.getColor(R.color.list_background));
            }

            // Index -2 items hide the value layout and skip the image load entirely.
            if (streamInfo.index == -2) {
                //	베스트BJ를 출력할 형식의 아이템이다.
                //	현재까지 베스트BJ는 섬네일을 이용하지 않는다.
                holder.valueLayout.setVisibility(View.GONE);
            } else {
                holder.valueLayout.setVisibility(View.VISIBLE);

                // This adapter never loads categoryNameMap itself. It only uses a map that
                // something else has set.
                if (categoryNameMap != null) {
                    String categoryName = (String) categoryNameMap.get(streamInfo.category);
                    if (!TextUtils.isEmpty(categoryName))
                        holder.category.setText(categoryName);
                    else
                        holder.category.setText(streamInfo.category);
                } else {
                    holder.category.setText(streamInfo.category);
                }

                holder.title.setText(streamInfo.title);

                // A non-null return is a cached image, shown right away. Otherwise the default
                // shows, and the callback gets the holder to update it later, while the holder's
                // thumbnail is still tagged with that image's url.
                holder.thumbnail.setTag(streamInfo.owner);
                // The owner url is both the thumbnail's tag and the image to load; 1 and
                // defaultDrawable are passed straight to the loader.
                Drawable drawable = imageLoader.loadDrawableWithDefault(
                        context,
                        streamInfo.owner,
                        new ThumbnailLoadCallback(this, holder),
                        1,
                        defaultDrawable);

                if (drawable != null)
                    holder.thumbnail.setImageDrawable(drawable);
                else
                    holder.thumbnail.setImageDrawable(defaultDrawable);
            }

        }

        return itemView;

    }


    /**
     * Wrapper class to store instances of views in list item
     */
    protected final class ThumbnailViewHolder {
        protected LinearLayout layout;
        protected LinearLayout valueLayout;
        protected ImageView thumbnail;
        protected ImageView liveIcon;
        protected TextView category;
        protected TextView title;

        protected ThumbnailViewHolder(View view) {
            this.layout = (LinearLayout) view.findViewById(R.id.thumbnail_layout);
            // Every newly inflated cell gets thumbnailWidth by thumbnailWidth times aspectRatio as
            // its list layout params, so all cells share one size.
            this.layout.setLayoutParams(
                    new AbsListView.LayoutParams(
                            thumbnailWidth,
                            (int) (thumbnailWidth * aspectRatio)));
            this.valueLayout = (LinearLayout) view.findViewById(R.id.thumbnail_value_layout);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            this.liveIcon = (ImageView) view.findViewById(R.id.live_image);
            this.category = (TextView) view.findViewById(R.id.category);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }


}
