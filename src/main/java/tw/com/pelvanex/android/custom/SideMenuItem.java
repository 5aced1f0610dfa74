/*
 * Side-menu row that inflates menu_item into a vertical LinearLayout. It sets itself up from the
 * SideMenuItem styled attributes: an icon, a title and whether the broadcast count starts visible.
 * showProgress and showBroadcastCount each show one view and hide the other. showLoading and
 * hideProgress change only the progress bar.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

/**
 * SideMenu에 공용으로 쓰이는 메뉴 Item
 * <p>각 항목별로 Icon과 Text를 그리며, 
 * 특정 부분은 비활성화 하거나 Progressbar를 그리는 등의
 * 액션을 진행한다
 * </p>
 */
public class SideMenuItem extends LinearLayout {

	private ImageView iconView = null;
	private TextView titleView = null;
	private TextView broadcastCountView = null;
	private ProgressBar progressBar = null;
	
	public SideMenuItem(Context context) {
		super(context);
		initView(context, null);
	}
	
	public SideMenuItem(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params are dropped and addView below gives
		// it default ones.
		View layout = inflater.inflate(R.layout.menu_item, null);
		
		iconView = (ImageView) layout.findViewById(R.id.menu_icon);
		titleView = (TextView) layout.findViewById(R.id.menu_title);
		broadcastCountView = (TextView) layout.findViewById(R.id.broadcast_count);
		progressBar = (ProgressBar) layout.findViewById(R.id.progress);
		
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_menu_item));
		
		addView(layout);
		
		// Indexes 0, 1 and 2 are read by position and follow the order of the attributes in
		// R.styleable.SideMenuItem.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideMenuItem);
		
		// A missing or unresolvable icon hides the icon view instead of leaving it empty.
		if(a.hasValue(0)) {
			Drawable icon = a.getDrawable(0);
			if(icon != null) {
				iconView.setImageDrawable(icon);
			} else iconView.setVisibility(View.GONE);
		} else iconView.setVisibility(View.GONE);
		
		if(a.hasValue(1)) {
			String text = a.getString(1);
			if(text != null) {
				titleView.setText(text);
			}
		}
		
		if(a.hasValue(2)) {
			// The count can only be turned visible here; false leaves the visibility set by
			// menu_item.
			if(a.getBoolean(2, false)) {
				broadcastCountView.setVisibility(View.VISIBLE);
			}
		}
		
		// Recycling hands the array back to the framework, so it must not be read after this line.
		a.recycle();
	}
	
	public TextView getBroadcastCount() {
		return this.broadcastCountView;
	}
	
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		broadcastCountView.setVisibility(View.GONE);
	}
	
	public void showBroadcastCount() {
		broadcastCountView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void showLoading() {
		// Unlike showProgress, this leaves the count's visibility unchanged.
		progressBar.setBackgroundColor(Color.TRANSPARENT);
		progressBar.setVisibility(VISIBLE);
	}
	
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
}
