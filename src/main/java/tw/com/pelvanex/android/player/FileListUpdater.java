/*
 * Refreshes the playlist controls: with more than one item it shows the previous and next buttons,
 * a position label and an info label, and otherwise hides them all. The useTotal flag picks which
 * info string is shown.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

import tw.com.pelvanex.android.R;

class FileListUpdater implements Runnable {
    final VodArchivePlayer player;
    /**
     * True shows the total item count in the info label, false the current 1-based position.
     */
    private final boolean useTotal;

    FileListUpdater(VodArchivePlayer player, boolean useTotal) {
        this.player = player;
        this.useTotal = useTotal;
    }

    @Override
    public void run() {
        if (player.playlistItems != null && player.playlistItems.size() > 1) {
            player.nextButton.setVisibility(View.VISIBLE);
            player.prevButton.setVisibility(View.VISIBLE);
            player.playlistPositionText.setVisibility(View.VISIBLE);
            player.playlistInfoText.setVisibility(View.VISIBLE);

            // 播放列表位置文本
            player.playlistPositionText.setText(String.format("%s/%s", player.playlistIndex + 1, player.playlistItems == null ? "1" : player.playlistItems.size()));
            // The position label reads index+1 over size, e.g. index 2 of 5 items gives 3/5; the
            // same 1-based number feeds the count string when useTotal is false.
            if (useTotal) {
                player.playlistInfoText.setText(player.getString(R.string.archive_file_list_info_txt, player.playlistItems.size()));
            } else {
                player.playlistInfoText.setText(player.getString(R.string.archive_file_list_info_count_txt, player.playlistIndex + 1));
            }
            // Both buttons are first reset to their normal selectors, then the end cases swap in
            // other drawables: next at the last item, previous at the first.
            player.prevButton.setBackgroundDrawable(player.getResources().getDrawable(R.drawable.selector_btn_vod_prev_play));
            player.nextButton.setBackgroundDrawable(player.getResources().getDrawable(R.drawable.selector_btn_vod_next_play));
            if (player.playlistIndex + 1 == player.playlistItems.size()) {
                player.nextButton.setBackgroundDrawable(player.getResources().getDrawable(R.drawable.btn_vod_next_play3));
            }
            if (player.playlistIndex + 1 == 1) {
                player.prevButton.setBackgroundDrawable(player.getResources().getDrawable(R.drawable.btn_vod_prev_play3));
            }
        } else {
            // With one item or none, the buttons and info label are removed from layout, while the
            // position label is only made invisible and keeps its space.
            player.nextButton.setVisibility(View.GONE);
            player.prevButton.setVisibility(View.GONE);
            player.playlistPositionText.setVisibility(View.INVISIBLE);
            player.playlistInfoText.setVisibility(View.GONE);
        }
    }
}
