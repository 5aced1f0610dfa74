/*
 * Caps the memo input by UTF-8 byte length, restoring the last accepted text when an edit goes
 * over the limit.
 */
package tw.com.pelvanex.android.player;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.StringUtils;

/**
 * 메모 입력창 입력 리스너
 */
class MemoTextWatcher implements TextWatcher {
    final VodArchivePlayer player;

    MemoTextWatcher(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both charset comparisons are between differing constant strings, so the limit is 300
        // bytes; leading and trailing spaces do not count. Hangul syllables take 3 bytes each, so
        // 100 fit and 101 (303 bytes) are rejected.
        if (StringUtils.byteLength(s.toString().trim(), "utf-8") > (!TextUtils.equals("utf-8", "euc-kr") && !TextUtils.equals("utf-8", "EUC-KR") ? 300 : 280)) {
            // setText calls this watcher again; the restored text is within the limit, so that
            // pass only re-saves memoInput.
            player.memoEditText.setText(player.memoInput);
            player.memoEditText.setSelection(player.memoEditText.getText().length());
            player.toast.setText(R.string.error_max_input_size);
            player.toast.show();
        } else {
            player.memoInput = player.memoEditText.getText().toString();
        }
    }
}
