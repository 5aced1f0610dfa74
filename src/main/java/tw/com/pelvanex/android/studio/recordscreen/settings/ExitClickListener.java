/*
 * Handles taps on the caster close button. It broadcasts the caster action with
 * intent.event.camera_off set, then cancels queued show and hide messages so that no fade runs
 * after the close.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Intent;
import android.view.View;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;

class ExitClickListener
    implements android.view.View.OnClickListener {
    final CasterContainer container;

    ExitClickListener(CasterContainer casterContainer) {
        container = casterContainer;
    }

    @Override
    public void onClick(View view) {
        Logger.fatal(container.tag, "[onClick]");
        if(container.exitIntent == null)
            container.exitIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        container.exitIntent.putExtra("intent.event.camera_off", true);
        container.context.sendBroadcast(container.exitIntent);
        // The intent is dropped after sending, so each tap builds a fresh one.
        container.exitIntent = null;
        container.cancelMessage(container.showWhat);
        container.cancelMessage(container.hideWhat);
    }
}
