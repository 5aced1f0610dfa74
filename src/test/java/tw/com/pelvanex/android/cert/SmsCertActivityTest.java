package tw.com.pelvanex.android.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.elnerix.core.util.PreferenceHelper;
import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiManager;

/** SMS certification: a wrong code is refused, the code the server sent certifies the account. */
@RunWith(RobolectricTestRunner.class)
public class SmsCertActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	static String latestMessage() {
		return ShadowDialog.getLatestDialog() instanceof AlertDialog
				? String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()) : "";
	}

	@Test
	public void serverCodeCertifiesWrongCodeIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, ApiManager.loginWithIdPassword(app, "demohost2", "demo1234"));
		String certified = app.getString(R.string.pref_key_sms_auth);
		assertFalse(PreferenceHelper.getBoolean(app, certified));
		SmsCertActivity cert = (SmsCertActivity) Start.launch(new Intent(app, SmsCertActivity.class));
		((EditText) cert.findViewById(R.id.phone_num)).setText("912345678");
		cert.findViewById(R.id.request_cert).performClick();
		Start.idleUntil(() -> cert.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);

		EditText code = cert.findViewById(R.id.cert_code);
		code.setText("000000x");
		cert.findViewById(R.id.confirm).performClick();
		Start.idleUntil(() -> latestMessage().equals("The code does not match."));
		assertFalse(StandIns.api().user("demohost2").smsAuthed);

		code.setText(StandIns.api().lastSmsCode());
		cert.findViewById(R.id.confirm).performClick();
		Start.idleUntil(() -> PreferenceHelper.getBoolean(app, certified));
		assertTrue(StandIns.api().user("demohost2").smsAuthed);
	}
}
