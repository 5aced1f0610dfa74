package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

class ShowAlertRunnable implements Runnable
{
	final VODPlayerActivity activity;
	private final String message;
	private final boolean finishOnConfirm;

	ShowAlertRunnable(VODPlayerActivity activity, String message, boolean finishOnConfirm)
	{
		this.activity = activity;
		this.message = message;
		this.finishOnConfirm = finishOnConfirm;
	}
	
	@Override
	public void run()
	{
		if(this.activity.isFinishing() == false)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setMessage(this.message).setCancelable(false).setTitle(R.string.alert_title_notice).setPositiveButton(R.string.button_confirm, new FinishOnClickListener(this, this.finishOnConfirm));
	
			if((this.activity.alertDialog == null) || this.activity.alertDialog.isShowing() == false)
			{
				this.activity.alertDialog = builder.create();
				this.activity.alertDialog.show();
			}
		}
		else
		{
			Logger.warning(VODPlayerActivity.class.getSimpleName(), "does not show dialog..because Activity is finishing!!!!!!");
			Toast.makeText(this.activity.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
		}
	}
}
