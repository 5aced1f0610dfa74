/*
 * List adapter for the memos of a video. Each row shows the writer's nickname, or the writer id
 * when the nickname is empty, then the time and the content or an admin-deleted text. Rows that
 * allow deletion get a delete button that opens a confirmation dialog. Its confirm listener calls
 * deleteMemo, which starts DeleteMemoThread with a DeleteMemoHandler that reports to the
 * MemoListener. The memo list is held by reference and may be null; the adapter then reports no
 * rows.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ChatRoomInfo;

public class MemoAdapter extends BaseAdapter {
    Context context;

    /**
     * Raw list whose items must all be ChatRoomInfo, since getMemo casts each one.
     */
    private ArrayList memos = null;
    MemoListener listener;
    /**
     * The single delete confirmation dialog; a new tap dismisses a still-showing one before
     * replacing it.
     */
    private AlertDialog dialog;

    private ProgressDialog progressDialog = null;

    /**
     * Broadcaster id that DeleteMemoThread sends with each delete request.
     */
    String bjId;

    public MemoAdapter(Context mContext, ArrayList memos, String bjId, MemoListener listener) {
        this.context = mContext;
        this.memos = memos;
        this.listener = listener;

        this.bjId = bjId;

    }

    /**
     * Only swaps the reference; the list view redraws rows after notifyDataSetChanged.
     */
    public void setMemos(ArrayList memos) {
        this.memos = memos;
    }

    public ArrayList getMemos() {
        return memos;
    }

    @Override
    public int getCount() {
        return memos == null ? 0 : memos.size();
    }

    @Override
    public Object getItem(int position) {
        return getMemo(position);
    }

    /**
     * Returns null for a null list; an out-of-range position throws from ArrayList.get.
     */
    public ChatRoomInfo getMemo(int position) {
        return memos == null ? null : (ChatRoomInfo) memos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are added or removed.
        return memos == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is 0 in these cases, so the list view normally asks for no rows then.
        if (memos == null || memos.size() == 0) {
            return null;
        }
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vod_player_memo_row, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else if (convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vod_player_memo_row, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final ChatRoomInfo memo = getMemo(position);
        String writerNick = memo.getWriterNick();
        if (!TextUtils.isEmpty(writerNick)) {
            holder.nickView.setText(writerNick);
            holder.nickView.setVisibility(View.VISIBLE);
            holder.idView.setVisibility(View.GONE);
        } else {
            holder.idView.setText(memo.getWriterId());
            holder.idView.setVisibility(View.VISIBLE);
            holder.nickView.setVisibility(View.GONE);

        }
        holder.dateView.setText(memo.getWrittenTime());

        // Only the status "show" displays the text; any other status, null included, displays the
        // admin-deleted string.
        if (TextUtils.equals("show", memo.getStatus()))
            holder.contentView.setText(memo.getContent());
        else
            holder.contentView.setText(R.string.archive_memo_deleted_from_admin_txt);

        // Only a delete grade of 1 shows the button, and the row's ViewHolder becomes its click
        // listener.
        if (memo.getDeleteGrade() == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(holder);
            // the row position is kept as the button id for the delete confirmation
            holder.deleteButton.setId(position);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's views and handles taps on its delete button.
     */
    final class ViewHolder implements View.OnClickListener {
        // owning adapter, used by the dialog listeners
        final MemoAdapter adapter = MemoAdapter.this;
        private LinearLayout dataLayout;
        private TextView nickView;
        private TextView idView;
        private TextView dateView;
        private TextView contentView;
        private Button deleteButton;

        private ViewHolder(View row) {
            dataLayout = (LinearLayout) row.findViewById(R.id.memo_data_layout);
            nickView = (TextView) row.findViewById(R.id.memo_nick);
            idView = (TextView) row.findViewById(R.id.memo_id);
            dateView = (TextView) row.findViewById(R.id.memo_date);
            contentView = (TextView) row.findViewById(R.id.memo_content);
            deleteButton = (Button) row.findViewById(R.id.memo_del_btn);
        }
        
        @Override
        public void onClick(View v) {
            // The v handed to ConfirmDeleteListener carries the row position as its id.
            if (v == deleteButton) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(R.string.archive_memo_del_alert_txt);
                builder.setPositiveButton(R.string.button_confirm_jp, new ConfirmDeleteListener(this, v));
                builder.setNegativeButton(R.string.button_cancel_jp, new CancelDeleteListener(this));
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Each call makes a new handler and thread. The handler binds to the calling thread, which is
     * the UI thread when the dialog's confirm button calls this.
     */
    void deleteMemo(ChatRoomInfo memo) {

        DeleteMemoHandler deleteMemoHandler = new DeleteMemoHandler(this);
        DeleteMemoThread deleteMemoThread = new DeleteMemoThread(this, memo, deleteMemoHandler);
        deleteMemoThread.start();

    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // ignore this
        }
    }

    /**
     * Receives delete results from DeleteMemoHandler: onDeleted on success, onDeleteFailed with
     * the server text or the network-unavailable string.
     */
    public interface MemoListener {
        public void onDeleted();

        public void onDeleteFailed(String errorMessage);

        public void onCancelled();
    }
}
