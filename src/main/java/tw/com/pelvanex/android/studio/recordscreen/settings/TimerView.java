/*
 * Inflates recordscreen_menu and exposes its container and its time TextView, which callers place
 * and update themselves. TimerPreDrawListener keeps width and height at the container's measured
 * size, and getImgViewWidth and getImgViewHeight read those values. Both stay 0 until the first
 * pre-draw pass.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

public class TimerView extends LinearLayout {
	private String text;
    private LayoutInflater inflater;
    LinearLayout containerView;
    private View rootView;
    private Context context;
    private TextView timerView;
    /**
     * Written by TimerPreDrawListener, so these hold the inflated container's size, not this
     * view's own size.
     */
    int width;
    int height;
    
    public TimerView(Context context1)
    {
        super(context1);
        text = "";
        inflater = null;
        containerView = null;
        rootView = null;
        timerView = null;
        width = 0;
        height = 0;
        context = context1;
        initViews();
    }

    private void initViews()
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.recordscreen_menu, null);
        containerView = (LinearLayout)rootView.findViewById(R.id.rs_menu_container);
        timerView = (TextView)rootView.findViewById(R.id.screen_menu_time);
        // The listener stays registered, so the size is refreshed before every draw, not just the
        // first.
        containerView.getViewTreeObserver().addOnPreDrawListener(new TimerPreDrawListener(this));
    }

    public TextView getTimerView()
    {
        return timerView;
    }

    public int getImgViewHeight()
    {
        return height;
    }

    public int getImgViewWidth()
    {
        return width;
    }

    public LinearLayout getContanerView()
    {
        return containerView;
    }
}
