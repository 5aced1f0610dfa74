/*
 * Builds a two-button prompt from recordscreen_dialog_select, with the title in a TextView. The
 * left button calls the callback's onPositive and the right button its onNegative. Only the
 * three-argument constructor inflates the layout and stores the callback, and callers show the
 * layout through getView, since this View draws nothing of it itself.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

public class TwoButtonDialog extends View{
	    private Context context = null;
	    private LayoutInflater inflater = null;
	    private View rootView = null;
	    private TextView titleView;
	    private Button leftButton;
	    private Button rightButton;
	    /**
	     * Read by both button listeners at each click, not captured when they are created.
	     */
	    ButtonCallback callback = null;
	    private String title;

	    public TwoButtonDialog(Context context1)
	    {
	        super(context1);
	        context = null;
	        inflater = null;
	        rootView = null;
	        callback = null;
	    }

	    public TwoButtonDialog(Context context1, String title, ButtonCallback buttoncallback)
	    {
	        super(context1);
	        context = null;
	        inflater = null;
	        rootView = null;
	        callback = null;
	        context = context1;
	        this.title = title;
	        callback = buttoncallback;
	        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
	        layoutparams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	        layoutparams.dimAmount = 0.8F;
	        initViews();
	        setTitle(title);
	    }

	    /**
	     * Returns the inflated layout, not this view, and null when the one-argument constructor
	     * was used.
	     */
	    public View getView()
	    {
	        return rootView;
	    }

	    /**
	     * Depends on inflater, which the constructor sets just before this call.
	     */
	    private void initViews()
	    {
	        rootView = inflater.inflate(R.layout.recordscreen_dialog_select, null);
	        titleView = (TextView)rootView.findViewById(R.id.screen_chat_dialog_title);
	        leftButton = (Button)rootView.findViewById(R.id.screen_chat_dialog_btn_left);
	        rightButton = (Button)rootView.findViewById(R.id.screen_chat_dialog_btn_right);
	        leftButton.setOnClickListener(new LeftButtonListener(this));
	        rightButton.setOnClickListener(new RightButtonListener(this));
	    }

	    private void setTitle(String title)
	    {
	        titleView.setText(title);
	    }
	    
	    /**
	     * Receives the two button taps: onPositive for the left button, onNegative for the right.
	     */
	    public static interface ButtonCallback {
        public abstract void onPositive();
        public abstract void onNegative();
    }
}
