/*
 * Exercises SMS certification and the dialing-code picker under Robolectric, with StandIns started
 * once for the class. The first test signs demohost2 in and checks that the certified preference
 * starts false. After each button press it reads the last dialog id through status(). A
 * three-digit number must lead to 6, and a nine-digit number to 2 with the confirm button shown. A
 * wrong code must lead to 5 with its message, and the last code StandIns recorded must lead to 4,
 * with both the preference and the server's smsAuthed flag set. The second test types into the
 * picker's search box and checks that clearing it restores the full count.
 */
package tw.com.pelvanex.android.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** SMS certification: a short number and a wrong code are refused (each with its own message), the code the server sent certifies the account. */
@RunWith(RobolectricTestRunner.class)
public class SmsCertActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/** The status dialog the screen shows last (2 code sent, 4 certified, 5 code refused, 6 request refused; Robolectric's showDialog doesn't build Bundle dialogs). */
	static int status(SmsCertActivity cert) {
		Integer id = shadowOf(cert).getLastShownDialogId();
		// getLastShownDialogId is null before any dialog has been shown. Mapping null to 0 keeps
		// the polling lambdas from unboxing null when they compare against int ids.
		return id == null ? 0 : id;
	}

	@Test
	public void serverCodeCertifiesWrongCodeIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sign-in must return 1 before the screen opens, because the certification requests below
		// act for the signed-in account.
		assertEquals(1, ApiManager.loginWithIdPassword(app, "demohost2", "demo1234"));
		String certified = app.getString(R.string.pref_key_sms_auth);
		assertFalse(PreferenceHelper.getBoolean(app, certified));
		SmsCertActivity cert = (SmsCertActivity) Start.launch(new Intent(app, SmsCertActivity.class));
		EditText phone = cert.findViewById(R.id.phone_num);
		phone.setText("123");
		cert.findViewById(R.id.request_cert).performClick();
		// The last shown id stays until another dialog replaces it. So each step waits for an id
		// different from the step before: 6, then 2, 5 and 4. A repeated id would let a wait pass
		// at once.
		Start.idleUntil(() -> status(cert) == 6);
		phone.setText("912345678");
		cert.findViewById(R.id.request_cert).performClick();
		Start.idleUntil(() -> status(cert) == 2);
		assertEquals(View.VISIBLE, cert.findViewById(R.id.confirm).getVisibility());

		EditText code = cert.findViewById(R.id.cert_code);
		// The refused code must leave smsAuthed false on the server's record for demohost2, as
		// checked below.
		code.setText("000000x");
		cert.findViewById(R.id.confirm).performClick();
		Start.idleUntil(() -> status(cert) == 5);
		assertEquals("The code does not match.(5014-40)", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertFalse(StandIns.api().user("demohost2").smsAuthed);

		// lastSmsCode is read after the nine-digit request, so it is the code sent for that
		// request.
		code.setText(StandIns.api().lastSmsCode());
		cert.findViewById(R.id.confirm).performClick();
		Start.idleUntil(() -> status(cert) == 4);
		assertTrue(PreferenceHelper.getBoolean(app, certified));
		assertTrue(StandIns.api().user("demohost2").smsAuthed);
	}

	/** The dialing-code picker's search box, cleared at once, lists every country again. */
	@Test
	public void clearedSearchListsEveryCountry() {
		IntCodeActivity picker = (IntCodeActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), IntCodeActivity.class));
		ListView list = picker.findViewById(R.id.code_list);
		// The unfiltered count is taken before any typing, as the baseline for the final
		// comparison.
		int all = list.getCount();
		EditText search = picker.findViewById(R.id.international_code_search);
		search.setText("t");
		search.setText("ta");
		// The box goes from "t" to "ta" to empty with no idling in between. The count must still
		// return to the baseline.
		search.setText("");
		assertEquals(all, list.getCount());
	}
}
