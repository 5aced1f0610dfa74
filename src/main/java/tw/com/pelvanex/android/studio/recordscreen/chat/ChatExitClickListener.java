/*
 * When the exit button is clicked, broadcasts an intent with the
 * ScreenRecordCasterUIActivity.actionPrefix action and the extra intent.event.chat_off set to
 * true. It reuses chatView.exitIntent if one exists and sets it to null after sending, so the next
 * click builds a new intent.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.content.Intent;
import android.view.View;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;

class ChatExitClickListener implements android.view.View.OnClickListener
{

  final ChatView chatView;

  ChatExitClickListener(ChatView chatview){
    chatView = chatview;
  }

  public void onClick(View view){
    Logger.fatal(chatView.logTag, "[onClick]");
    if(chatView.exitIntent == null)
    {
        chatView.exitIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
    }
    chatView.exitIntent.putExtra("intent.event.chat_off", true);
    chatView.context.sendBroadcast(chatView.exitIntent);
    chatView.exitIntent = null;
  }
}
