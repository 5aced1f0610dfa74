/*
 * Turns a list of chat messages into list-view rows and styles each row by the item's integer
 * type. getView inflates chat_list_item only when no recycled row is given. It reads the type,
 * message, userId and nick fields of the item at that position, then sets the name line's
 * visibility and each line's color, gravity and text. The list from the constructor or setItems is
 * held by reference, so getCount, getItem and getView all read that same list. formatName builds
 * the "name : " label for rows that show a sender.
 */
package tw.com.pelvanex.android.b;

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

public class ChatAdapter extends BaseAdapter
{
	protected Context context = null;	
	protected ArrayList items = null;
	
	private String charset = null;
	
	private static final String TAG = "ChatAdapter";
	
	public ChatAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
		
		// The setting is read once, at construction, so a later change to the preference does not
		// reach an adapter that already exists.
		this.charset = PreferenceHelper.getString(context, 
				context.getString(R.string.pref_key_current_characterset), 
				AppConstants.currentCharset);
	}
	
	/**
	 * Only the reference is swapped and no notify method is called, so the caller must call
	 * notifyDataSetChanged before the list view redraws with the new data.
	 */
	public void setItems(ArrayList items)
	{
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// A null convertView means no row is free for reuse; otherwise the given row is restyled
		// in place, which is why every handled type sets the name line's visibility and the
		// content text again.
		if (null == v)
		{
			// Passing false keeps the new row out of parent, since the list view attaches it
			// itself, while parent still supplies its layout params.
			v = LayoutInflater.from(this.context).inflate(R.layout.chat_list_item, parent, false);
		}
		
		TextView nicknameView = (TextView)v.findViewById(R.id.chat_name);
		TextView contentView = (TextView)v.findViewById(R.id.chat_text);
		
		// The cast assumes every element of items is a ChatMessage. Any other element type throws
		// ClassCastException here.
		ChatMessage item = (ChatMessage)items.get(position);
		
		// Without a chat_text view the row is returned with no styling and no text set.
		if (null != contentView)
		{
			String nickname;
			
			int 	itemType = item.type;
			String 	itemText = item.message;
			String 	itemName = item.userId;
			String 	itemSender = item.nick;
			
			// styling depends on the message type code
			switch (itemType)
			{
				// For type 1 the name line is shown, both lines are white and left aligned, and
				// the content keeps clickable links.
				case 1:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);
					nicknameView.setTextColor(Color.rgb(255, 255, 255));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);
					
					contentView.setTextColor(Color.rgb(255, 255, 255));
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}	
				break;
				// Type 2 hides the name line and colors the text by its prefix. The super-fan
				// string is tested before the fan string, so a text that starts with both gets the
				// first color. Any other text gets the same color as types 4, 9 and 11.
				case 2:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					if (itemText.startsWith(context.getString(R.string.chat_super_fan)))
					{
						contentView.setTextColor(Color.rgb(255, 0, 168));	
					}
					else if (itemText.startsWith(context.getString(R.string.chat_fan)))
					{
						contentView.setTextColor(Color.rgb(96, 255, 0));	
					}
					else
					{
						contentView.setTextColor(Color.rgb(213, 230, 248));
					}	
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}	
				break;
				case 4:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setTextColor(Color.rgb(213, 230, 248));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}
				break;
				// Types 6 and 17 render the same way: name line hidden and centered text in (255,
				// 240, 0).
				case 6:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setTextColor(Color.rgb(255, 240, 0));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}
				break;
				// Type 18 ignores the item text and shows the chat_archive_star_sended resource
				// filled in with the sender's nick; that message is also logged at warning level.
				case 18:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					String message = context.getString(R.string.chat_archive_star_sended, itemSender);
					
					Logger.warning(TAG, "#######>>" + message);
					
					contentView.setTextColor(Color.rgb(255, 240, 0));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(message);
				}
				break;
				// Types 12 to 16 repeat the type 1 layout and differ only in the one color both
				// lines share. Types 13 and 14 reuse the fan and super-fan colors from type 2.
				case 12:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);
					nicknameView.setTextColor(Color.rgb(255, 78, 0));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);

					contentView.setTextColor(Color.rgb(255, 78, 0));
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}
				
				break;
				case 13:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);
					nicknameView.setTextColor(Color.rgb(96, 255, 0));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);

					contentView.setTextColor(Color.rgb(96, 255, 0));  
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}
				break;
				case 14:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);
					nicknameView.setTextColor(Color.rgb(255, 0, 168));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);
					
					contentView.setTextColor(Color.rgb(255, 0, 168));
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}
				break;
				case 15:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);	
					nicknameView.setTextColor(Color.rgb(0, 210, 255));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);
					
					contentView.setTextColor(Color.rgb(0, 210, 255));
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}
				break;
				case 16:
				{
					nickname = formatName(itemName, itemSender);
					
					nicknameView.setVisibility(View.VISIBLE);
					nicknameView.setTextColor(Color.rgb(144, 89, 255));
					nicknameView.setGravity(Gravity.LEFT);
					nicknameView.setText(nickname);
					
					contentView.setTextColor(Color.rgb(144, 89, 255));
					contentView.setGravity(Gravity.LEFT);
					contentView.setText(itemText);
					contentView.setLinksClickable(true);
				}
				break;
				case 17:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setTextColor(Color.rgb(255, 240, 0));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}
				break;
				// Type 8 puts a fixed header line before the text: with text "x" the view shows
				// the header, a newline, then "x".
				case 8:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					String message = String.format("운영자 안내:\n%s", itemText);
					
					Logger.warning(TAG, "#######>>" + message);
					
					contentView.setTextColor(Color.rgb(59, 165, 255));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(message);
				}
				break;
				case 9:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setTextColor(Color.rgb(213, 230, 248));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}
				break;
				case 11:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setTextColor(Color.rgb(213, 230, 248));
					contentView.setGravity(Gravity.CENTER_HORIZONTAL);
					contentView.setText(itemText);
				}	
				break;
				// Type 5 only hides the name line and sets the text; color and gravity stay as the
				// view already has them.
				case 5:
				{
					nicknameView.setVisibility(View.GONE);
					nicknameView.setText("");
					
					contentView.setText(itemText);
				}	
				break;
				// Types with no case, such as 3, 7 and 10, change nothing on the view.
				default:
					break;
			}
		}	
		
		return v;
	}

	@Override
	public int getCount()
	{
		// The current list's size is read on each call, so additions made to the shared list show
		// up in the count.
		return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		// The id is just the row index, so an item's id changes when rows above it are inserted or
		// removed.
		return position;
	}	
	
	// uses the sender only when both values are present
	private String formatName(String name, String sender)
	{
		// With name "u1" and sender "Neo" the result is "Neo : ". With name "" the sender is
		// ignored and the result is " : ". A null name gives "null : " through string
		// concatenation.
		String formattedName = name;
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sender))
		{
			formattedName = sender;
		}
		
		return formattedName + " : ";
	}
}
