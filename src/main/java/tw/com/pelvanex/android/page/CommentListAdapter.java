/*
 * Turns a list of Profile comment records into chat-bubble rows for a list view. getView picks the
 * host or guest row layout by whether the writer's id equals hostId. It styles each bubble by
 * whether the viewer wrote the comment, and shows the delete button to the host on every row and
 * to writers on their own rows. userId and isHostUser come from preferences through loadUserId,
 * which the constructor runs after hostId is set. Thumbnails load through AsyncImageLoader and
 * come back through ThumbnailCallback, which posts onto handler. The adapter is the click listener
 * for names and delete buttons, so context must be an Activity, and a BasePageActivity for
 * deletes.
 */
package tw.com.pelvanex.android.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Profile;
import tw.com.pelvanex.android.utils.AsyncImageLoader;
import tw.com.pelvanex.android.utils.DateUtil;
import tw.com.pelvanex.android.utils.DisplayUtils;

public class CommentListAdapter extends BaseAdapter
        implements View.OnClickListener
{
    private final String logTag = "CommentListAdapter";

    private Context context = null;
    /**
     * Raw list whose elements are cast to Profile in getComment, so any other element type fails
     * with ClassCastException when its row is drawn.
     */
    private ArrayList comments = null;
    private String hostId = null;
    private String userId = null;
    private boolean isHostUser = false;
    private LayoutInflater inflater = null;
    private AsyncImageLoader imageLoader = null;
    private Drawable defaultProfile = null;

    /**
     * Package-private so ThumbnailCallback can post to it; new Handler() throws on a thread
     * without a looper, so the adapter must be built on a thread that has one.
     */
    Handler handler = null;

    public CommentListAdapter(Context context, ArrayList comments, String hostId, AsyncImageLoader imageLoader)
    {
        this.context = context;
        this.comments = comments;
        this.hostId = hostId;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
        this.imageLoader = imageLoader;
        this.handler = new Handler();
        // Passed to the image loader as the default drawable for every thumbnail request.
        this.defaultProfile = this.context.getResources().getDrawable(R.drawable.profile_default1);

        // Must follow the hostId assignment, because loadUserId compares the stored user id with
        // hostId to set isHostUser.
        loadUserId();
    }

    public int getCount() {
        // Reads the current list on each call, so a list swapped in by setComments is counted at
        // once.
        return this.comments.size();
    }

    public Profile getComment(int position) {
        return (Profile)this.comments.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    public Object getItem(int position) {
        return getComment(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        CommentViewHolder holder = null;
        Profile profile = getComment(position);

        // Three paths yield a holder: a new row, a recycled row without a holder tag, and a
        // recycled row whose holder is reused unless its shown nickname differs from this
        // writer's.
        if (convertView == null)
        {
            // A writer id equal to hostId selects the host layout; any other writer gets the guest
            // layout, and a null id matches only when hostId is also null.
            if (TextUtils.equals(this.hostId, profile.writerId)) {
                view = this.inflater.inflate(R.layout.comment_list_item_host, null);
                holder = new CommentViewHolder(view);
                view.setTag(holder);
            }
            else {
                view = this.inflater.inflate(R.layout.comment_list_item_guest, null);
                holder = new CommentViewHolder(view);
                view.setTag(holder);
            }
        }
        else {
            view = convertView;
            Object tag = view.getTag();
            if (tag == null) {
                if (TextUtils.equals(this.hostId, profile.writerId)) {
                    view = this.inflater.inflate(R.layout.comment_list_item_host, null);
                    holder = new CommentViewHolder(view);
                    view.setTag(holder);
                }
                else {
                    view = this.inflater.inflate(R.layout.comment_list_item_guest, null);
                    holder = new CommentViewHolder(view);
                    view.setTag(holder);
                }
            }
            else {
                holder = (CommentViewHolder)tag;

                // A recycled row written by someone else is inflated anew
                String id = holder.username.getText().toString();
                // The match is by nickname text, not by id, so two writers sharing a nickname
                // reuse each other's row layout.
                if (!TextUtils.equals(id, profile.writerNick)) {
                    if (TextUtils.equals(this.hostId, profile.writerId)) {
                        view = this.inflater.inflate(R.layout.comment_list_item_host, null);
                        holder = new CommentViewHolder(view);
                        view.setTag(holder);
                    }
                    else {
                        view = this.inflater.inflate(R.layout.comment_list_item_guest, null);
                        holder = new CommentViewHolder(view);
                        view.setTag(holder);
                    }
                }
            }
        }

        holder.comment.setText(profile.text);
        Logger.warning(logTag, profile.text);

        Context ctx = this.context;
        // The viewer's own comments take the comment_mine colour and a _me bubble whose side
        // follows isHostUser: the host gets 6dp left and 14dp right padding, a guest 14dp left and
        // 6dp right. Other comments use textbox2 with 6/14 padding when the host wrote them and
        // textbox1 with 14/6 otherwise. For example, a guest viewing the host's comment gets
        // textbox2 with left 6dp, top 2dp, right 14dp, bottom 2dp.
        if (TextUtils.equals(this.userId, profile.writerId))
        {
            holder.comment.setTextColor(ctx.getResources().getColor(R.color.comment_mine));

            if (this.isHostUser) {
                holder.comment.setBackgroundResource(R.drawable.textbox1_me);
                holder.comment.setPadding(DisplayUtils.dpToPx(ctx, 6), DisplayUtils.dpToPx(ctx, 2), DisplayUtils.dpToPx(ctx, 14), DisplayUtils.dpToPx(ctx, 2));
            }
            else {
                holder.comment.setBackgroundResource(R.drawable.textbox2_me);
                holder.comment.setPadding(DisplayUtils.dpToPx(ctx, 14), DisplayUtils.dpToPx(ctx, 2), DisplayUtils.dpToPx(ctx, 6), DisplayUtils.dpToPx(ctx, 2));
            }
        }
        else if (TextUtils.equals(this.hostId, profile.writerId)) {
            holder.comment.setBackgroundResource(R.drawable.textbox2);
            holder.comment.setPadding(DisplayUtils.dpToPx(ctx, 6), DisplayUtils.dpToPx(ctx, 2), DisplayUtils.dpToPx(ctx, 14), DisplayUtils.dpToPx(ctx, 2));
        }
        else {
            holder.comment.setBackgroundResource(R.drawable.textbox1);
            holder.comment.setPadding(DisplayUtils.dpToPx(ctx, 14), DisplayUtils.dpToPx(ctx, 2), DisplayUtils.dpToPx(ctx, 6), DisplayUtils.dpToPx(ctx, 2));
        }

        holder.username.setText(profile.writerNick);
        // The writer id goes into the name view's tag so onClick can open the right page without
        // looking up the row.
        holder.username.setTag(profile.writerId);
        holder.username.setOnClickListener(this);

        // When writtenTime is empty, the time view is left as it is.
        if (!TextUtils.isEmpty(profile.writtenTime)) {
            holder.writtenTime.setText(formatWrittenTime(profile.writtenTime));
        }

        holder.deleteButton.setOnClickListener(this);
        // The host sees the delete button on every row; others see it only on comments whose
        // writer id equals their own.
        if (this.isHostUser)
            holder.deleteButton.setVisibility(View.VISIBLE);
        else if (TextUtils.equals(this.userId, profile.writerId))
            holder.deleteButton.setVisibility(View.VISIBLE);
        else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Holds profile.commentNo as an Integer, which onClick unboxes into the comment to delete.
        holder.deleteButton.setTag(Integer.valueOf(profile.commentNo));

        // The thumbnail's tag holds the last URL requested for it. A request is made only when
        // that tag is empty or differs from this writer's URL, so a recycled row already showing
        // the same image makes no new request.
        String url = (String)holder.thumbnail.getTag();
        if ((TextUtils.isEmpty(url)) || (!TextUtils.equals(url, profile.writerImageUrl))) {
            // The loader's return value is shown at once, and ThumbnailCallback replaces it
            // through handler once the loader reports the image.
            Drawable drawable = this.imageLoader.loadDrawableWithDefault(this.context, profile.writerImageUrl, new ThumbnailCallback(this, holder),
                    1, this.defaultProfile);
            holder.thumbnail.setImageDrawable(drawable);
            holder.thumbnail.setTag(profile.writerImageUrl);
        }

        view.setTag(holder);
        return view;
    }

    public void loadUserId()
    {
        // Reads the signed-in user id stored under pref_key_user_id.
        String innerUserId = PreferenceHelper.getString(this.context, this.context.getString(R.string.pref_key_user_id));

        // An empty stored id leaves userId and isHostUser as they were, null and false after
        // construction; isHostUser is only ever set to true here, never reset.
        if (!"".equals(innerUserId)) {
            this.userId = innerUserId;

            if (TextUtils.equals(this.userId, this.hostId))
                this.isHostUser = true;
        }
    }

    /**
     * Replaces the list reference only; no notifyDataSetChanged call is made here.
     */
    public void setComments(ArrayList comments)
    {
        this.comments = comments;
    }

    public void onClick(View v) {
        // Dispatch is by view id, so the name and delete views in both row layouts must carry
        // these ids.
        switch (v.getId()) {
            case R.id.username:
                Intent intent = null;
                String id = (String)v.getTag();
                // Compares against the preference value read now rather than the userId field.
                String myId = PreferenceHelper.getString(this.context, this.context.getString(R.string.pref_key_user_id));

                // Tapping one's own name opens MyPageActivity and any other name opens
                // UserPageActivity; both receive the id under EXTRA_BJ_ID.
                if (TextUtils.equals(id, myId)) {
                    intent = new Intent(this.context, MyPageActivity.class);
                    intent.putExtra("EXTRA_BJ_ID", myId);
                }
                else {
                    intent = new Intent(this.context, UserPageActivity.class);
                    intent.putExtra("EXTRA_BJ_ID", id);
                }
                ((Activity)this.context).startActivity(intent);
                break;
            case R.id.comment_delete_button:
                // Unboxes the Integer that getView placed in the tag; the delete call needs
                // context to be a BasePageActivity.
                int commentNo = ((Integer)v.getTag()).intValue();
                ((BasePageActivity)this.context).deleteComment(commentNo);
        }
    }

    /**
     * Builds a relative time in which the whole minutes elapsed are truncated to hours and days. A
     * comment written 26 hours ago gives 1560 minutes, 26 hours and 1 day, so the day string with
     * 1. One written 8 days ago gives the yyyy.MM.dd date, while exactly 7 days still gives the
     * day string. A time later than now gives a negative minute count in the minute string.
     */
    private String formatWrittenTime(String writtenTime) {
        StringBuffer sb = new StringBuffer();

        long curMillis = System.currentTimeMillis();
        long writtenMillis = DateUtil.parseToMillis(writtenTime);

        int minLeft = (int) ((curMillis - writtenMillis) / 60000L);
        int hourLeft = minLeft / 60;
        int dayLeft = hourLeft / 24;

        if (dayLeft > 7)
            sb.append(DateUtil.formatDate(writtenTime, "yyyy.MM.dd"));
        else if (dayLeft > 0)
            sb.append(this.context.getString(R.string.comment_left_day, new Object[] { Integer.valueOf(dayLeft) }));
        else if (hourLeft > 0)
            sb.append(this.context.getString(R.string.comment_left_hour, new Object[] { Integer.valueOf(hourLeft) }));
        else {
            sb.append(this.context.getString(R.string.comment_left_min, new Object[] { Integer.valueOf(minLeft) }));
        }
        return sb.toString();
    }

    /**
     * Caches the five child views of a row; every id must exist in both the host and guest
     * layouts, or the matching field is null and getView fails on it.
     */
    final class CommentViewHolder
    {
        /**
         * Package-private, unlike the other fields, because SetThumbnailRunnable sets the image on
         * it from outside this class.
         */
        ImageView thumbnail;
        private TextView comment;
        private TextView writtenTime;
        private LinearLayout deleteButton;
        private TextView username;

        private CommentViewHolder(View convertView)
        {
            this.thumbnail = ((ImageView)convertView.findViewById(R.id.thumbnail));
            this.comment = ((TextView)convertView.findViewById(R.id.comment));
            this.writtenTime = ((TextView)convertView.findViewById(R.id.written_time));
            this.deleteButton = ((LinearLayout)convertView.findViewById(R.id.comment_delete_button));
            this.username = ((TextView)convertView.findViewById(R.id.username));
        }
    }
}
