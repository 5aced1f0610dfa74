/*
 * Robolectric tests that drive the sign-in dialog with real clicks and then check dialogs, toasts
 * and the home screen's menu. open() launches BroadListActivity, taps its sign-in button and
 * returns the new SignInDialog, and submit() fills the id and password and taps sign in. Sign-in
 * runs on a worker thread, so each test waits with Start.idleUntil on a visible result before
 * asserting. ShadowDialog.getLatestDialog() tracks the newest dialog, and each step waits for the
 * expected type before casting. The cases are id sign-in, a wrong password, an account without a
 * birthday, a sign-up refusal, and Facebook and Twitter sign-ins.
 */
package tw.com.pelvanex.android.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.elnerix.libs.sns.twitter.TwitterAuthDialog;
import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.lists.BroadListActivity;
import tw.com.pelvanex.android.net.ApiManager;

/** The sign-in dialog as the side menu's sign-in button opens it (BaseActivity dialog 1), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

	/**
	 * Runs once before all the tests in this class.
	 */
	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/**
	 * Set by open(). Tests that build a dialog themselves need open() to have run first, because
	 * SignDialog casts its context to an Activity.
	 */
	static Activity home;

	static SignInDialog open() {
		home = Start.launch(new Intent(RuntimeEnvironment.getApplication(), BroadListActivity.class));
		home.findViewById(R.id.btn_sign_in).performClick();
		// Waiting for the type makes the cast below safe from an older dialog still being the
		// latest.
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
		return (SignInDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Does not wait: each caller idles on its own condition.
	 */
	static void submit(SignInDialog dialog, String id, String password) {
		((EditText) dialog.findViewById(R.id.email_edittext)).setText(id);
		((EditText) dialog.findViewById(R.id.password_edittext)).setText(password);
		dialog.findViewById(R.id.signin_button).performClick();
	}

	@Test
	public void registeredAccountSignsInAndMenuShowsIt() {
		SignInDialog dialog = open();
		submit(dialog, "demoviewer", "demo1234");
		// The signed-in layout shows only after the worker thread's round trip. The checks after
		// it then see settled state.
		Start.idleUntil(() -> home.findViewById(R.id.layout_signed).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.layout_not_signed_yet).getVisibility());
		assertEquals("DemoViewer", ((TextView) home.findViewById(R.id.my_username)).getText().toString());
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void idPasswordSignInIsReportedAsASignIn() {
		// Opened and closed only to set home.
		open().dismiss();
		List<String> calls = new ArrayList<>();
		// Collects every callback in order, so the final check also rules out a cancel or sign-up
		// call.
		SignInDialog dialog = new SignInDialog(home, new SignDialog.SignDialogListener() {
			public void onSignDialogCancelled() { calls.add("cancelled"); }
			public void onLoginSucceeded(ChannelEvent event) { calls.add("signed in"); }
			public void onSignupSucceeded(ChannelEvent event) { calls.add("signed up"); }
		});
		dialog.show();
		submit(dialog, "demoviewer", "demo1234");
		Start.idleUntil(() -> !calls.isEmpty());
		assertEquals(Arrays.asList("signed in"), calls);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		SignInDialog dialog = open();
		submit(dialog, "demoviewer", "wrong-password");
		// The alert is now the newest dialog. The sign-in dialog stays up behind it, and the menu
		// stays signed out.
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("Wrong ID or password.", String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) alert).getMessage()));
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_not_signed_yet).getVisibility());
	}

	@Test
	public void accountWithoutBirthdayCompletesItInTheAdditionalInfoDialogAndSignsIn() throws Exception {
		// demolegacy: an account from before sign-up asked for the birthday (the server answers -50)
		submit(open(), "demolegacy", "demo1234");
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignAdditionalInfoDialog);
		SignAdditionalInfoDialog info = (SignAdditionalInfoDialog) ShadowDialog.getLatestDialog();
		// The form arrives with the signed-in id already filled in.
		assertEquals("demolegacy", ((EditText) info.findViewById(R.id.additional_data_value)).getText().toString());
		info.findViewById(R.id.birthday_year).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 4 here means May.
		picker.updateDate(1995, 4, 6);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Waits for the picker to close so the next clicks go to the info form.
		Start.idleUntil(() -> !picker.isShowing());
		info.findViewById(R.id.gender_female).performClick();
		info.findViewById(R.id.check_terms_of_service).performClick();
		info.findViewById(R.id.check_privacy_policy).performClick();
		info.findViewById(R.id.save_addtional_info_button).performClick();
		Start.idleUntil(() -> home.findViewById(R.id.layout_signed).getVisibility() == View.VISIBLE);
		assertEquals("demolegacy", ((TextView) home.findViewById(R.id.my_username)).getText().toString());
		assertTrue(!info.isShowing());
		// The account is complete: the saved sign-in is a plain one now.
		assertEquals(1, ApiManager.loginWithSavedAccount(home));
	}

	@Test
	public void signUpWithoutEmailIsRefused() {
		// The sign-up link inside the sign-in dialog opens SignUpDialog.
		open().findViewById(R.id.sign_up_now).performClick();
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignUpDialog);
		SignUpDialog signUp = (SignUpDialog) ShadowDialog.getLatestDialog();
		((EditText) signUp.findViewById(R.id.username_edittext)).setText("NoMailUser");
		((EditText) signUp.findViewById(R.id.password_edittext)).setText("pass1234");
		((EditText) signUp.findViewById(R.id.password_confirm_edittext)).setText("pass1234");
		signUp.findViewById(R.id.signup_button).performClick();
		Start.idleUntil(() -> true);
		// The refusal is shown as a toast, and the form stays open so the user can add an email.
		assertEquals(home.getString(R.string.toast_insert_email), ShadowToast.getTextOfLatestToast());
		assertTrue(signUp.isShowing());
	}

	@Test
	public void facebookAccountUnknownToServerOpensFilledSnsSignUp() {
		// The Facebook login will report this id, name and email. SignDialog opens SnsSignUpDialog
		// only on RESULT_NEG_11, so reaching that form means the server did not know the id.
		Facebook.addUser("200000000000067", "FreshFace", "fresh.face@demo.test");
		Facebook.setDefaultUser("200000000000067");
		open().findViewById(R.id.facebook_button).performClick();
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SnsSignUpDialog);
		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form.isShowing());
		// SignDialog put the profile email in event.email and the name in event.nickname.
		assertEquals("fresh.face@demo.test", ((EditText) form.findViewById(R.id.email_edittext)).getText().toString());
		assertEquals("FreshFace", ((EditText) form.findViewById(R.id.username_edittext)).getText().toString());
	}

	@Test
	public void twitterAccountLinkedToAnAccountSignsIn() throws Exception {
		StandIns.api().addUser("tweetfan", false);
		// Links tweetfan to the Twitter user id that the auth flow will report, so the server
		// signs that account in.
		StandIns.api().linkSns("tweetfan", "2", String.valueOf(StandIns.sns().twitterUser));
		open().findViewById(R.id.twitter_button).performClick();
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TwitterAuthDialog);
		Dialog auth = ShadowDialog.getLatestDialog();
		// What the WebView would do: load the authorize page and hand its <code> PIN to the page's JS interface.
		WebView web = auth.findViewById(R.id.libs_sns_twitter_auth_webview);
		// The shadow WebView only records the URL, so the test fetches the authorize page itself.
		String page = new String(new URL(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		// Greedy groups keep the text from the last <code> to the last </code>. For
		// "<p><code>1234</code></p>" that is "1234". With no match, the whole page is returned
		// unchanged.
		String pin = page.replaceAll("(?s).*<code>(.*)</code>.*", "$1");
		Object js = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("EXPORT_HTML");
		// Called through reflection because the interface object's class is not visible here.
		// setAccessible allows the call.
		Method showHtml = js.getClass().getMethod("showHTML", String.class);
		showHtml.setAccessible(true);
		showHtml.invoke(js, pin);
		// The PIN box shows only after the page's HTML reached the interface.
		Start.idleUntil(() -> auth.findViewById(R.id.libs_sns_input_container).getVisibility() == View.VISIBLE);

		((EditText) auth.findViewById(R.id.libs_sns_input_pin_number)).setText(pin);
		// Checking the PIN leads to onAuthenticated and signInWithSns with the Twitter id.
		auth.findViewById(R.id.libs_sns_button_check_pin_number).performClick();
		Start.idleUntil(() -> home.findViewById(R.id.layout_signed).getVisibility() == View.VISIBLE);
		assertEquals("tweetfan", ((TextView) home.findViewById(R.id.my_username)).getText().toString());
	}
}
