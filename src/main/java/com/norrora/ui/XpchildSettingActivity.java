package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

/**
 * Edits the own child's profile: name, gender, birth date and time, birth city and hospital. It
 * starts from the saved profile (the log-in keeps the child's name in bio, birth in language,
 * city name and code in website and mobile, hospital in location, gender in level), and on a
 * successful save XpchildSaveCallback stores the new values and closes with RESULT_OK.
 */
public class XpchildSettingActivity extends FragmentActivity {
	DoneActionBar actionBar;
	EditText nameEdit;
	TextView birthDateView;
	private TextView birthTimeView;
	TextView birthCityView;
	EditText birthHospitalView;
	private Spinner genderSpinner;

	Profile userProfile;
	/** Values sent by saveChildInfo; birthday is "yyyy-MM-dd HH:mm:ss". */
	String childName, birthday, cityCode, gender;
	/** Set in onDestroy; the save callback leaves the screen alone once it is set. */
	Boolean saving = false;

	/**
	 * Created along with the activity on the main thread, so the save response is handled on that
	 * thread.
	 */
	Handler saveHandler = new XpchildSaveCallback(this, this);

	/**
	 * childName is sent as last assigned to the field and is not read from nameEdit here. The
	 * hospital is read from its view at send time, while birthday and cityCode are kept current by
	 * joinBirthday and onActivityResult.
	 */
	static void saveChildInfo(XpchildSettingActivity activity) {
		// Position 1 is the female entry. Any other position, including none selected (-1), sends
		// "1".
		activity.gender = activity.genderSpinner.getSelectedItemPosition() == 1 ? "2" : "1";
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("xpchild_name", activity.childName));
		params.add(new BasicNameValuePair("xpchild_birth", activity.birthday));
		params.add(new BasicNameValuePair("xpchild_city", activity.cityCode));
		params.add(new BasicNameValuePair("xpchild_hospital", activity.birthHospitalView.getText().toString().trim()));
		params.add(new BasicNameValuePair("xpchild_gender", activity.gender));
		String url = UrlBuilder.getServerUrl() + "/xpchild/api_update_xpchild_info/";
		new HttpRequestTask(activity.saveHandler).post(url, params);
	}

	// month is zero-based, shown as yyyy-MM-dd
	static void updateBirthDate(XpchildSettingActivity activity, int year, int month, int day) {
		// month + 1 turns the zero-based month into the shown one: month 0 shows as 01, month 11
		// as 12.
		activity.birthDateView.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
		activity.joinBirthday();
	}

	static void updateBirthTime(XpchildSettingActivity activity, int hours, int minutes) {
		// Zero-padded, so 9 and 5 show as 09:05.
		activity.birthTimeView.setText(String.format("%02d:%02d", hours, minutes));
		activity.joinBirthday();
	}

	private void joinBirthday() {
		// Rebuilt from both views whenever either changes, so the date and time can be picked in
		// either order. Seconds are always 00, and the placeholders give 0000-00-00 00:00:00.
		birthday = birthDateView.getText().toString() + " " + birthTimeView.getText().toString() + ":00";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request 1002 changes the city, and only then is data read. A
		// cancelled pick keeps the previous name and code.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			birthCityView.setText(data.getStringExtra("NAME_CITY"));
			cityCode = data.getStringExtra("CODE_CITY");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xpchild_setting);
		userProfile = Session.getProfile();

		actionBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth), new XpchildBackClickListener(this));
		actionBar.setTitle(getString(R.string.xpchild_setting_title));
		actionBar.setDoneButton(R.drawable.check, new XpchildSaveClickListener(this));

		nameEdit = (EditText) findViewById(R.id.xpchild_name);
		nameEdit.setText(userProfile.getBio());

		ArrayList genderOptions = new ArrayList();
		genderOptions.add(getString(R.string.gender_male));
		genderOptions.add(getString(R.string.gender_female));
		ArrayAdapter genderAdapter = new ArrayAdapter(this, R.layout.spinner_gender_selected, genderOptions);
		genderAdapter.setDropDownViewResource(R.layout.spinner_gender_dropdown);
		genderSpinner = (Spinner) findViewById(R.id.gender);
		genderSpinner.setAdapter(genderAdapter);
		// 1 is a boy and 2 a girl, as RegisterActivity.getGenderCode sends it
		genderSpinner.setSelection(Integer.valueOf(2).equals(userProfile.getLevel()) ? 1 : 0);

		// An unset or unreadable birth shows 0000-00-00 00:00, which XpchildBirthTimeClickListener
		// warns about.
		birthDateView = (TextView) findViewById(R.id.birth_date);
		birthTimeView = (TextView) findViewById(R.id.birth_time);
		// Any failure here, not only a bad format, falls back to the zero placeholders.
		try {
			Date birth = DateUtils.parseDateTime(userProfile.getLanguage());
			birthDateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(birth));
			birthTimeView.setText(new SimpleDateFormat("HH:mm").format(birth));
		} catch (Exception e) {
			birthDateView.setText("0000-00-00");
			birthTimeView.setText("00:00");
		}
		// Built here too, so a save without opening the pickers sends the loaded birth.
		joinBirthday();

		birthCityView = (TextView) findViewById(R.id.birth_city);
		birthCityView.setText(userProfile.getWebsite());
		// Taken from the profile so that a save without a new pick keeps the old city code.
		cityCode = userProfile.getMobile();
		birthHospitalView = (EditText) findViewById(R.id.xpchild_hospital);
		birthHospitalView.setText(userProfile.getLocation());

		((FrameLayout) findViewById(R.id.fl_date)).setOnClickListener(new XpchildBirthdayClickListener(this));
		((FrameLayout) findViewById(R.id.fl_time)).setOnClickListener(new XpchildBirthTimeClickListener(this));
		((FrameLayout) findViewById(R.id.fl_city)).setOnClickListener(new XpchildProvinceClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		saving = true;
	}
}
