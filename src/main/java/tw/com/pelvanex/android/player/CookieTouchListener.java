/*
 * Blocks touches on the memo form until the user is logged in, judged by the stored cookie
 * preference.
 */
package tw.com.pelvanex.android.player;

import android.view.MotionEvent;
import android.view.View;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;

/**
 * 메모 등록폼 터치 이벤트
 */
class CookieTouchListener implements View.OnTouchListener {
    final VodArchivePlayer player;

    CookieTouchListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 로그인 검사
        if ("".equals(PreferenceHelper.getString(player.getApplicationContext(), player.getString(R.string.pref_key_cookie)))) {
            player.showLoginDialog();
            return true;
        }
        return false;
    }
}
