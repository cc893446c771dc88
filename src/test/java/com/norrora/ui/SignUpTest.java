/*
 * Signs up a new account through RegisterActivity. A phone number or nickname already taken is
 * refused with a toast as soon as it is typed, and a free one is accepted after the server's
 * reply. The SMS code is read from the server's store. Gender, birth date and city are set through
 * a spinner, a date dialog and a separate activity. Done then logs the new account in, and the
 * stored user is checked field by field.
 */
package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.norrora.R;
import com.norrora.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ScreenTest {

	@Test
	public void signUpRefusesTakenPhoneAndNicknameAndLogsTheNewAccountIn() throws Exception {
		account("13800000021", "secret12", "小明妈妈");
		WelcomeActivity welcome = startApp(WelcomeActivity.class);
		tap(welcome.findViewById(R.id.welcome_register_photo));
		RegisterActivity register = next(welcome, RegisterActivity.class);

		type(register, R.id.tel, "13800000021");
		// Typing alone starts the check; no tap is needed before the toast appears.
		waitForToast(R.string.tel_have_existed);
		type(register, R.id.tel, "13900000022");
		// telValid, tokenReceived and nicknameValid are fields of the activity, each polled until
		// the server's reply has been handled.
		waitFor(() -> register.telValid);
		tap(register.findViewById(R.id.send_codes));
		waitFor(() -> register.tokenReceived);
		type(register, R.id.codes_edittext, server.store.codes.get("register:13900000022").code);

		type(register, R.id.nickname, "小明妈妈");
		waitForToast(R.string.nickname_have_existed);
		type(register, R.id.nickname, "乐乐妈妈");
		waitFor(() -> register.nicknameValid);

		((Spinner) register.findViewById(R.id.gender)).setSelection(1);
		tap(register.findViewById(R.id.fl_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is the fifth month, which is the month stored
		// in childBirth.
		picker.updateDate(2014, 4, 20);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

		tap(register.findViewById(R.id.fl_city));
		// The request intent is kept before next consumes it, so the province screen's result can
		// be delivered to register by hand with receiveResult.
		Intent asked = shadowOf(register).peekNextStartedActivityForResult().intent;
		SettingProvinceActivity province = next(register, SettingProvinceActivity.class);
		tap(province.findViewById(R.id.btn_confirm));
		shadowOf(register).receiveResult(asked, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());

		type(register, R.id.password, "secret12");
		tap(register.findViewById(R.id.done));
		waitForNext(register);
		next(register, FrameActivity.class);

		Store.User user = server.store.userByTel("13900000022");
		assertEquals("乐乐妈妈", user.nickname);
		assertEquals("secret12", user.password);
		// Spinner position 1 is stored as childGender 2.
		assertEquals(2, user.childGender);
		assertEquals("2014-05-20 00:00:00", user.childBirth);
		assertEquals(shadowOf(province).getResultIntent().getStringExtra("CODE_CITY"), user.childCityCode);
		assertTrue(Session.isLoggedIn());
		// The key the app's profile returns from getGender maps, on the server, to the new user's
		// id.
		assertEquals(user.id, (int) server.store.sessions.get(Session.getProfile().getGender()));
	}
}
