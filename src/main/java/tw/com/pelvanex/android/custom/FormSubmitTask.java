/*
 * Runnable that submits a BaseSignUpDialog's form. It hides the soft keyboard and shows progress.
 * It copies email, nickname, birth date and gender into a FormRequest, lets the dialog add its own
 * fields, then submits. Progress is hidden after a completed submit and after an ApiException.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.net.ApiException;

class FormSubmitTask implements Runnable {
	final BaseSignUpDialog owner;
	
	FormSubmitTask(BaseSignUpDialog dialog) {
        owner = dialog;
    }
	
	public void run() {
		// hide key board
		InputMethodManager mgr = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(mgr.isActive()){
			mgr.hideSoftInputFromWindow(owner.getFocusToken(), 0);
		}
		
		// show progress
		owner.showProgress(owner.context.getString(R.string.in_progress));

		FormRequest request = null;
		int status = -1;
		try {
			request = new FormRequest();
			request.email = owner.emailField.getText().toString().replaceAll("\\s", "");
			request.nickname = owner.usernameField.getText().toString().replaceAll("\\s", "");
			request.year = owner.birthYearView.getText().toString();
			request.month = owner.birthMonthView.getText().toString();
			request.day = owner.birthDayView.getText().toString();
			request.gender = owner.selectedGender;
			
			// fillRequest runs after the shared fields are set, so the dialog can add to or
			// overwrite them before submitRequest.
			owner.fillRequest(request);
			status = owner.submitRequest(request);
			
			// hide progress
			owner.hideProgress();
			
			// Only status 1 posts message 1 to signUpHandler; any other status just hides progress with
			// no message.
			if (status == 1) {
				owner.signUpHandler.sendEmptyMessage(1);
			}
		} catch (ApiException e) {
			// hide progress
			owner.hideProgress();
			
			owner.showAlert(e.getSubCode(), e.getMessage());
		}
	} 
}
