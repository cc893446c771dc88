/*
 * Walks both ways of recovering a password from the log-in screen: by phone with an SMS code that
 * expires, and by email. Each test seeds an account, reaches the recovery choice through
 * openRecovery and moves screen by screen with next. The code or the sent mail is read from the
 * server's store. The phone test then checks that the old password is refused and the new one logs
 * in.
 */
package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrora.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends ScreenTest {

	/** From the start to the log-in screen and on to the recovery choice. */
	private static ForgetPasswordActivity openRecovery(LoginActivity[] login) throws Exception {
		WelcomeActivity welcome = startApp(WelcomeActivity.class);
		tap(welcome.findViewById(R.id.welcome_log_in));
		// The login screen is handed back through the one-element array because the return value
		// is already the recovery screen, and the phone test returns to this login screen at the
		// end.
		login[0] = next(welcome, LoginActivity.class);
		tap(login[0].findViewById(R.id.forgot_password_link));
		return next(login[0], ForgetPasswordActivity.class);
	}

	@Test
	public void recoveryByPhoneSetsANewPassword() throws Exception {
		account("13800000031", "oldpass1", "果果妈妈");
		LoginActivity[] login = new LoginActivity[1];
		ForgetPasswordActivity forget = openRecovery(login);
		tap(forget.findViewById(R.id.forgot_password_sms));
		ResetPasswordByTelActivity byTel = next(forget, ResetPasswordByTelActivity.class);
		type(byTel, R.id.fragment_lookup_edittext, "13800000031");
		tap(byTel.findViewById(R.id.done));
		waitForNext(byTel);
		RecoveryPasswordByTelActivity code = next(byTel, RecoveryPasswordByTelActivity.class);
		// The code screen shows the nickname of the account found by the phone number.
		assertEquals("果果妈妈", ((TextView) code.findViewById(R.id.username_textview)).getText().toString());
		tap(code.findViewById(R.id.fragment_user_password_recovery_button_sms_reset_container));
		View sent = code.findViewById(R.id.fragment_user_password_recovery_textview_request_sent);
		waitFor(() -> sent.getVisibility() == View.VISIBLE);
		// A code is good for 280 s; after that it is refused, and the resend countdown is over.
		String first = server.store.codes.get("reset:13800000031").code;
		// Idling the main looper for 281 s, one second past the 280 s lifetime, advances the app's
		// clock and runs its countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(281));
		type(code, R.id.codes_edittext, first);
		tap(code.findViewById(R.id.done));
		waitForToast(R.string.sms_code_error);
		// A new request makes a new code, read again under the same key; codeSent turns true once
		// the app has the reply.
		tap(code.findViewById(R.id.fragment_user_password_recovery_button_sms_reset_container));
		waitFor(() -> code.codeSent);
		type(code, R.id.codes_edittext, server.store.codes.get("reset:13800000031").code);
		tap(code.findViewById(R.id.done));
		ForgetResetPasswordActivity reset = next(code, ForgetResetPasswordActivity.class);
		type(reset, R.id.new_password, "newpass2");
		type(reset, R.id.confirm_new_password, "newpass2");
		tap(reset.findViewById(R.id.done));
		// Finishing the new-password screen also finishes the three recovery screens before it,
		// leaving the login screen in front.
		waitFor(reset::isFinishing);
		assertTrue(forget.isFinishing() && byTel.isFinishing() && code.isFinishing());

		// Back on the kept login screen, the old password gets the error toast and starts nothing.
		type(login[0], R.id.tel, "13800000031");
		type(login[0], R.id.password, "oldpass1");
		tap(login[0].findViewById(R.id.done));
		waitForToast(R.string.login_userorpwd_err);
		assertNull(shadowOf(login[0]).getNextStartedActivity());
		type(login[0], R.id.password, "newpass2");
		tap(login[0].findViewById(R.id.done));
		waitForNext(login[0]);
		next(login[0], FrameActivity.class);
	}

	@Test
	public void recoveryByEmailSendsTheMail() throws Exception {
		account("13800000032", "oldpass1", "朵朵妈妈").email = "duoduo@example.com";
		ForgetPasswordActivity forget = openRecovery(new LoginActivity[1]);
		tap(forget.findViewById(R.id.forgot_password_email_username));
		ResetPasswordByEmailActivity byEmail = next(forget, ResetPasswordByEmailActivity.class);
		type(byEmail, R.id.fragment_lookup_edittext, "duoduo@example.com");
		tap(byEmail.findViewById(R.id.done));
		waitForNext(byEmail);
		RecoveryPasswordByEmailActivity mail = next(byEmail, RecoveryPasswordByEmailActivity.class);
		assertEquals("朵朵妈妈", ((TextView) mail.findViewById(R.id.username_textview)).getText().toString());
		tap(mail.findViewById(R.id.fragment_user_password_recovery_button_email_reset_container));
		View sent = mail.findViewById(R.id.fragment_user_password_recovery_textview_request_sent);
		waitFor(() -> sent.getVisibility() == View.VISIBLE);
		// The store records each sent mail as an array whose first element is the recipient.
		assertEquals(1, server.store.mails.size());
		assertEquals("duoduo@example.com", server.store.mails.get(0)[0]);
	}
}
