/*
 * Turns each ChatMessage in the list into one row of the recordscreen_chat_row layout, with a
 * nickname TextView and a message TextView. getView uses message.type to choose the colors, the
 * gravity and whether the nick is shown. Some kinds show a left-aligned nick and message in one
 * shared color; the others hide the nick and center the message. getCount, getItem and getView all
 * read the list that setItems last stored, so a caller that swaps the list must then call
 * notifyDataSetChanged before the ListView sees the change.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

/**
 * Renders ChatMessage rows with colors and alignment chosen by message.type; items must hold
 * ChatMessage objects or the cast in getView fails.
 */
public class ChatAdapter extends BaseAdapter
{

    private static final String TAG = "ChatAdapter";
    protected Context context = null;
    /**
     * Holds the caller's list by reference, not a copy. getCount and getView read it directly, so
     * it must not be null once the ListView asks for rows.
     */
    protected ArrayList items = null;
    private String charset = null;

    public ChatAdapter(Context context, ArrayList list){
        this.context = null;
        items = null;
        charset = null;
        this.context = context;
        items = list;
        charset = PreferenceHelper.getString(context, context.getString(tw.com.pelvanex.android.R.string.pref_key_current_characterset), AppConstants.currentCharset);
    }

    /**
     * Swaps only the list reference. The screen does not refresh until the caller invokes
     * notifyDataSetChanged, as ChatCallbackHandler and ChatView.clear do right after calling this.
     */
    public void setItems(ArrayList list){
        items = list;
    }

    /**
     * Binds row i, reusing view when the ListView passes in a recycled row. Because rows are
     * recycled, most branches set visibility, text, color and gravity every time instead of
     * relying on the layout's defaults.
     */
    public View getView(int i, View view, ViewGroup viewgroup){
        android.widget.TextView messageView;
        // attachToRoot is false, so the ListView, not the inflater, adds the row to its parent.
        if(view == null)
            view = LayoutInflater.from(context).inflate(tw.com.pelvanex.android.R.layout.recordscreen_chat_row, viewgroup, false);
        TextView nickView = (TextView)view.findViewById(tw.com.pelvanex.android.R.id.chat_row_usernick);
        messageView = (TextView)view.findViewById(tw.com.pelvanex.android.R.id.chat_row_message);
        ChatMessage message = (ChatMessage)items.get(i);
        Logger.fatal("ChatAdapter", (new StringBuilder("[getView]")).append(message.type).append(" / ").append(message.message).toString());
        // Only messageView is null-checked, and the branches below call nickView directly, so the
        // row layout must contain both ids.
        if(messageView != null)
        {
            String text = message.message;
            String displayName;
            switch(message.type)
            {
            // A type with no case here leaves the row untouched: a recycled view keeps the
            // previous row's text and colors, and a freshly inflated one keeps the layout
            // defaults.
            default:
                break;
            
            // Nick and message are both white (255,255,255) and left aligned, and the nick comes
            // from chooseName. Cases 12 to 16 repeat this layout with other colors.
            case 1: // '\001'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(255, 255, 255));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(255, 255, 255));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                // setLinksClickable only affects links already present as spans or found by
                // autoLink; it does not create links.
                messageView.setLinksClickable(true);
                break;
            
            case 2: // '\002'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                // The super-fan prefix is tested before the plain fan prefix, so text starting
                // with both resource strings is colored (255,0,168). Text matching neither prefix
                // gets (213,230,248), the same color cases 4, 9 and 11 use.
                if(text.startsWith(context.getString(tw.com.pelvanex.android.R.string.chat_super_fan)))
                    messageView.setTextColor(Color.rgb(255, 0, 168));
                else
                if(text.startsWith(context.getString(tw.com.pelvanex.android.R.string.chat_fan)))
                    messageView.setTextColor(Color.rgb(96, 255, 0));
                else
                    messageView.setTextColor(Color.rgb(213, 230, 248));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 4: // '\004'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setTextColor(Color.rgb(213, 230, 248));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            // Sets only the text, so color and gravity stay as the view last had them, either from
            // an earlier row or from the layout on a fresh inflate.
            case 5: // '\005'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setText(text);
                break;
            
            case 6: // '\006'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setTextColor(Color.rgb(255, 240, 0));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 8: // '\b'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                // Puts a fixed header line and a newline in front of the message. The message is
                // passed as the %s argument, not as the format, so a percent sign inside it is
                // copied as is.
                text = String.format("\uc6b4\uc601\uc790 \uc548\ub0b4:\n%s", new Object[] {
                    text
                });
                Logger.warning("ChatAdapter", (new StringBuilder("#######>>")).append(text).toString());
                messageView.setTextColor(Color.rgb(59, 165, 255));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 9: // '\t'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setTextColor(Color.rgb(213, 230, 248));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 11: // '\013'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setTextColor(Color.rgb(213, 230, 248));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 12: // '\f'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(255, 78, 0));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(255, 78, 0));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                messageView.setLinksClickable(true);
                break;
            
            case 13: // '\r'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(96, 255, 0));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(96, 255, 0));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                messageView.setLinksClickable(true);
                break;
            
            case 14: // '\016'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(255, 0, 168));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(255, 0, 168));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                messageView.setLinksClickable(true);
                break;
            
            case 15: // '\017'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(0, 210, 255));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(0, 210, 255));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                messageView.setLinksClickable(true);
                break;
            
            case 16: // '\020'
                displayName = chooseName(message.userId, message.nick);
                nickView.setVisibility(View.VISIBLE);
                nickView.setTextColor(Color.rgb(144, 89, 255));
                nickView.setGravity(Gravity.LEFT);
                nickView.setText(displayName);
                messageView.setTextColor(Color.rgb(144, 89, 255));
                messageView.setGravity(Gravity.LEFT);
                messageView.setText(text);
                messageView.setLinksClickable(true);
                break;
            
            case 17: // '\021'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                messageView.setTextColor(Color.rgb(255, 240, 0));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            
            case 18: // '\022'
                nickView.setVisibility(View.GONE);
                nickView.setText("");
                // The displayed text comes from a string resource filled with the nick;
                // message.message is ignored for this kind.
                text = context.getString(tw.com.pelvanex.android.R.string.chat_archive_star_sended, new Object[] {
                    message.nick
                });
                Logger.warning("ChatAdapter", (new StringBuilder("#######>>")).append(text).toString());
                messageView.setTextColor(Color.rgb(255, 240, 0));
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setText(text);
                break;
            }
        }
        return view;
    }

    /**
     * Reads the current list on every call, so it reflects setItems at once.
     */
    public int getCount(){
        return items.size();
    }

    public Object getItem(int i){
        return items.get(i);
    }

    /**
     * The id is just the position, so ids shift when rows are inserted above. hasStableIds keeps
     * BaseAdapter's default of false.
     */
    public long getItemId(int i){
        return i;
    }

    /**
     * Uses nick only when both values are non-empty; otherwise it returns userId as given. For
     * example, ("u1","nick1") gives "nick1", ("u1",null) gives "u1", and (null,"nick1") gives
     * null.
     */
    private String chooseName(String userId, String nick){
        String name = userId;
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(nick))
            name = nick;
        return name;
    }
}
