/*
 * Runs a sign-up screen. The constructor builds the response handlers. onCreate loads and sizes
 * the icons, binds the views and attaches the watchers and click listeners. Static helpers send
 * the server requests, and the replies go to those handlers. Five validity flags (nickname, tel,
 * password, gender, birth) are the shared state, and updateSubmitState enables the Done button
 * only when all five are true, so titleBar and the views must exist before any helper that touches
 * them runs.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Profile;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends FragmentActivity {
    /**
     * Both timers are created in onCreate with this activity, so they are null until then.
     */
    public ResendCodeTimer stateHelper;
       CodeExpiryTimer tosHelper;
    private FrameLayout dateContainer;
    private FrameLayout cityContainer;
    private Drawable passwordGlyph;
    Drawable passwordRedGlyph;
    Drawable passwordGreenGlyph;
    private Drawable usernameGlyph;
    Drawable usernameRedGlyph;
    Drawable usernameGreenGlyph;
    private Drawable phoneGlyph;
    Drawable phoneRedGlyph;
    Drawable phoneGreenGlyph;
    private Drawable locationGlyph;
    Drawable locationRedGlyph;
    Drawable dateGlyph;
    Drawable dateRedGlyph;
    DoneActionBar titleBar;
    InputMethodManager inputMethodManager;
    FrameLayout codesContainer;
    EditText nicknameEdit;
    EditText passwordEdit;
    EditText telEdit;
    EditText codesEdit;
    /**
     * Starts as an empty string in the constructor; isCodeCorrect compares the typed code against
     * this value.
     */
    String sentCode;
    String pendingToken;
    boolean tokenReceived;
    boolean codeExpired;
    boolean codeSendable;
    int pendingCount;
    FreightSansTextView sendCodesView;
    RefreshGreySpinner usernameSpinner;
    RefreshGreySpinner emailSpinner;
    /**
     * These five gates are read together by updateSubmitState; all start false in the constructor,
     * which matches the Done button being disabled in onCreate.
     */
    boolean nicknameValid;
    boolean telValid;
    boolean passwordValid;
    boolean genderValid;
    boolean birthValid;
    Handler signupHandler;
    ApiCallback checkTelCallback;
    ApiCallback tokenCallback;
    Handler registerHandler;
    ApiCallback checkNicknameCallback;
    String genderCode;

    TextView birthDateView;
    TextView birthCityView;
    String cityCode;
    String selectedDate;
    Profile loader;
    private Spinner genderSpinner;
    private ArrayAdapter genderAdapter;
    private List genderOptions;

    /**
     * Field defaults and the network handlers are set here, before onCreate runs, so the request
     * helpers already have a handler to pass; each handler is given this activity.
     */
    public RegisterActivity()
    {
        nicknameValid = false;
        telValid = false;
        passwordValid = false;
        genderValid = false;
        birthValid = false;
        sentCode = "";
        pendingToken = "";
        tokenReceived = false;
        codeSendable = true;
        pendingCount = 0;
        genderCode = null;
        cityCode = null;
        selectedDate = null;
        genderOptions = new ArrayList();
        signupHandler = new RegisterCallback(this, this);
        checkTelCallback = new TelUsedCheckCallback(this, this);
        tokenCallback = new CaptchaRequestCallback(this, this);
        registerHandler = new SmsResendHandler(this);
        checkNicknameCallback = new UsernameCheckCallback(this, this);
        loader = null;
    }

    /**
     * Clearing a flag here does not recheck the Done button; disableDone or updateSubmitState does
     * that separately.
     */
    static void clearBirthValid(RegisterActivity activity)
    {
        activity.birthValid = false;
    }

    static void clearGenderValid(RegisterActivity activity)
    {
        activity.genderValid = false;
    }

    /**
     * Turns Done off directly without reading the flags, so a later updateSubmitState call can
     * turn it back on.
     */
    static void disableDone(RegisterActivity activity)
    {
        activity.titleBar.setDoneEnabled(false);
    }

    /**
     * Sets birthValid and rechecks Done before formatting, then restores the normal date icon and
     * shows the date zero-padded; for example year 1990, month 0, day 5 shows 1990-01-05.
     */
    static void setBirthDate(RegisterActivity activity, int year, int month, int day)
    {
        activity.birthValid = true;
        activity.updateSubmitState();
        activity.birthDateView.setCompoundDrawables(activity.dateGlyph, null, null, null);
        // month is zero-based, shown as yyyy-MM-dd
        String date = new StringBuilder(String.valueOf(String.format("%04d", Integer.valueOf(year)))).append("-")
                .append(String.format("%02d", Integer.valueOf(month + 1))).append("-")
                .append(String.format("%02d", Integer.valueOf(day))).toString();
        activity.birthDateView.setText(date);
    }

    /**
     * POSTs all eight values as form pairs to the sign-up endpoint, and the reply goes to
     * signupHandler rather than being returned; key and challenge pass through as given, while
     * gender, date and city are sent under their xph_ names.
     */
    static void signup(RegisterActivity activity, String tel, String nickname, String password, String gender,
            String date, String city, String key, String challenge)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("challenge", challenge));
        params.add(new BasicNameValuePair("xph_gender", gender));
        params.add(new BasicNameValuePair("xph_date", date));
        params.add(new BasicNameValuePair("xph_city", city));
        String url = UrlBuilder.getServerUrl() + "/account/api_signup/";
        new HttpRequestTask(activity.signupHandler).post(url, params);
    }

    /**
     * GETs with tel appended as a query string; the answer is handled by checkTelCallback, not
     * returned to the caller.
     */
    static void checkTelExisted(RegisterActivity activity, String tel)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("tel", tel));
        String url = UrlBuilder.getServerUrl() + "/account/api_valid_tel_existed/";
        new HttpRequestTask(activity.checkTelCallback).get(UrlBuilder.appendQuery(url, params));
    }

    /**
     * Same pattern as the phone check, with the nickname as the only query pair and
     * checkNicknameCallback receiving the answer.
     */
    static void checkNicknameExisted(RegisterActivity activity, String nickname)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("nickname", nickname));
        String url = UrlBuilder.getServerUrl() + "/account/api_valid_nickname_existed/";
        new HttpRequestTask(activity.checkNicknameCallback).get(UrlBuilder.appendQuery(url, params));
    }

    /**
     * Needs titleBar, so it can only run after onCreate; with four flags true and birthValid
     * false, for example, the button stays disabled.
     */
    final void updateSubmitState()
    {
        if(nicknameValid && passwordValid && telValid && genderValid && birthValid)
        {

            titleBar.setDoneEnabled(Boolean.valueOf(true));
        } else
        {
            titleBar.setDoneEnabled(Boolean.valueOf(false));
        }
    }

    static void markTokenReceived(RegisterActivity activity)
    {
        activity.tokenReceived = true;
    }

    /**
     * Reads the phone number from telEdit at call time, so the token is asked for whatever the
     * field holds at that moment; tokenCallback receives the reply.
     */
    static void requestRegisterToken(RegisterActivity activity)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("user_mobile_no", activity.telEdit.getText().toString()));
        String url = UrlBuilder.getServerUrl() + "/account/api_get_register_token/";
        new HttpRequestTask(activity.tokenCallback).get(UrlBuilder.appendQuery(url, params));
    }

    // true only when a code was sent and the entered code matches it
    static boolean isCodeCorrect(RegisterActivity activity)
    {
        // The match is an exact, case-sensitive String.equals against the field's current text.
        return !StringUtils.isBlank(activity.sentCode) ? activity.sentCode.equals(activity.codesEdit.getText().toString()) : false;
    }

    /**
     * Maps the selected label to a server code by comparing it with the same string resources that
     * fill the spinner: the male label gives 1, the female label gives 2, and any other text falls
     * back to 1; the result is also kept in genderCode.
     */
    public final String getGenderCode()
    {
        // getSelectedItem has a value here because onCreate adds two options and selects index 0.
        genderCode = genderSpinner.getSelectedItem().toString();
        if(genderCode.equals(getString(R.string.gender_male)))
            genderCode = "1";
        else
        if(genderCode.equals(getString(R.string.gender_female)))
            genderCode = "2";
        else
            genderCode = "1";
        return genderCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 0x2724 is handled; any other result leaves the
        // city text, cityCode and the flags unchanged.
        if(requestCode == 0x2724 && resultCode == Activity.RESULT_OK)
        {
            String province = data.getStringExtra("NAME_CITY");
            birthCityView.setText(province);
            cityCode = data.getStringExtra("CODE_CITY");
            // Restores the normal location icon in place of any red one.
            birthCityView.setCompoundDrawables(locationGlyph, null, null, null);
            genderValid = true;
            updateSubmitState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The service is looked up by its name string, which is the value of
        // Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        stateHelper = new ResendCodeTimer(this);
        tosHelper = new CodeExpiryTimer(this);
        passwordGlyph = getResources().getDrawable(R.drawable.profile_glyph_password);
        passwordRedGlyph = getResources().getDrawable(R.drawable.profile_glyph_password_red);
        passwordGreenGlyph = getResources().getDrawable(R.drawable.profile_glyph_password_green);
        locationGlyph = getResources().getDrawable(R.drawable.profile_glyph_location);
        locationRedGlyph = getResources().getDrawable(R.drawable.profile_glyph_location_red);
        dateGlyph = getResources().getDrawable(R.drawable.profile_glyph_date);
        dateRedGlyph = getResources().getDrawable(R.drawable.profile_glyph_date_red);
        usernameGlyph = getResources().getDrawable(R.drawable.profile_glyph_username);
        usernameRedGlyph = getResources().getDrawable(R.drawable.profile_glyph_username_red);
        usernameGreenGlyph = getResources().getDrawable(R.drawable.profile_glyph_username_green);
        phoneGlyph = getResources().getDrawable(R.drawable.profile_glyph_phone);
        phoneRedGlyph = getResources().getDrawable(R.drawable.profile_glyph_phone_red);
        phoneGreenGlyph = getResources().getDrawable(R.drawable.profile_glyph_phone_green);
        // setCompoundDrawables draws with a drawable's existing bounds, so each icon is given its
        // minimum size here; an icon without bounds would draw at zero size.
        passwordGlyph.setBounds(0, 0, passwordGlyph.getMinimumWidth(), passwordGlyph.getMinimumHeight());
        passwordRedGlyph.setBounds(0, 0, passwordRedGlyph.getMinimumWidth(), passwordRedGlyph.getMinimumHeight());
        usernameGlyph.setBounds(0, 0, usernameGlyph.getMinimumWidth(), usernameGlyph.getMinimumHeight());
        usernameRedGlyph.setBounds(0, 0, usernameRedGlyph.getMinimumWidth(), usernameRedGlyph.getMinimumHeight());
        usernameGreenGlyph.setBounds(0, 0, usernameGreenGlyph.getMinimumWidth(), usernameGreenGlyph.getMinimumHeight());
        phoneGlyph.setBounds(0, 0, phoneGlyph.getMinimumWidth(), phoneGlyph.getMinimumHeight());
        phoneRedGlyph.setBounds(0, 0, phoneRedGlyph.getMinimumWidth(), phoneRedGlyph.getMinimumHeight());
        phoneGreenGlyph.setBounds(0, 0, phoneGreenGlyph.getMinimumWidth(), phoneGreenGlyph.getMinimumHeight());
        locationGlyph.setBounds(0, 0, locationGlyph.getMinimumWidth(), locationGlyph.getMinimumHeight());
        locationRedGlyph.setBounds(0, 0, locationRedGlyph.getMinimumWidth(), locationRedGlyph.getMinimumHeight());
        dateGlyph.setBounds(0, 0, dateGlyph.getMinimumWidth(), dateGlyph.getMinimumHeight());
        dateRedGlyph.setBounds(0, 0, dateRedGlyph.getMinimumWidth(), dateRedGlyph.getMinimumHeight());
        // titleBar must exist before anything calls updateSubmitState; Done starts disabled
        // because all five flags start false.
        titleBar = new DoneActionBar((ViewGroup)findViewById(R.id.action_bar_auth), new CloseClickListener(this));
        titleBar.setTitle(getString(R.string.welcome_register_photo));
        titleBar.setDoneButton(R.drawable.check, new RegisterClickListener(this));
        titleBar.setDoneEnabled(Boolean.valueOf(false));

        codesContainer = (FrameLayout)findViewById(R.id.codes_container);
        nicknameEdit = (EditText)findViewById(R.id.nickname);
        passwordEdit = (EditText)findViewById(R.id.password);
        telEdit = (EditText)findViewById(R.id.tel);
        codesEdit = (EditText)findViewById(R.id.codes_edittext);
        sendCodesView = (FreightSansTextView)findViewById(R.id.send_codes);
        sendCodesView.setOnClickListener(new SendSmsClickListener(this));
        emailSpinner = (RefreshGreySpinner)findViewById(R.id.fragment_sign_up_email_spinner);
        usernameSpinner = (RefreshGreySpinner)findViewById(R.id.fragment_sign_up_username_spinner);
        telEdit.addTextChangedListener(new PhoneTextWatcher(this));

        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        // Options are added before the adapter is built; index 0, selected below, is the male
        // label, so getGenderCode returns 1 until the user picks otherwise.
        genderOptions.add(getString(R.string.gender_male));
        genderOptions.add(getString(R.string.gender_female));
        genderSpinner = (Spinner)findViewById(R.id.gender);
        genderAdapter = new ArrayAdapter(this, R.layout.spinner_gender_selected, genderOptions);
        genderAdapter.setDropDownViewResource(R.layout.spinner_gender_dropdown);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setSelection(0);
        genderSpinner.setOnTouchListener(new HideKeyboardTouchListener(this));
        birthDateView = (TextView)findViewById(R.id.birth_date);
        birthCityView = (TextView)findViewById(R.id.birth_city);
        dateContainer = (FrameLayout)findViewById(R.id.fl_date);
        cityContainer = (FrameLayout)findViewById(R.id.fl_city);
        dateContainer.setOnClickListener(new BirthdayClickListener(this));
        cityContainer.setOnClickListener(new ProvinceClickListener(this));

        TextView termsOfService = (TextView) findViewById(R.id.tos_warning);
        termsOfService.setMovementMethod(new LinkMovementMethod());
        termsOfService.setText(Html.fromHtml(getString(R.string.tos_warning_with_privacy_policy, Html.fromHtml("&lt;a href=&quot;" + UrlBuilder.getServerUrl() + "/about/legal/terms/&quot;&gt;" + getString(R.string.terms_of_service) + "&lt;/a&gt"), Html.fromHtml("&lt;a href=&quot;"  + UrlBuilder.getServerUrl() + "/about/legal/privacy/&quot;&gt;" + getString(R.string.privacy_policy) + "&lt;/a&gt"))));
        // From here the text is rebuilt in this order: a fixed lead-in, the terms label as a span,
        // a joining phrase, the privacy label as a span, and a closing mark.
        termsOfService.setText("点击继续，即表示你已阅读 ");
        final String enStr2 = getString(R.string.terms_of_service);
        final String enStr3 = getString(R.string.privacy_policy);
        SpannableString ss = new SpannableString(enStr2);
        // The span covers the whole label and is exclusive at both ends, so text appended after it
        // is not pulled into the span.
        ss.setSpan(new AgreementSpan(this, this, enStr2), 0, getString(R.string.terms_of_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfService.append(ss);
        termsOfService.append(" 并同意 ");

        SpannableString ss1 = new SpannableString(getString(R.string.privacy_policy));
        ss1.setSpan(new AgreementSpan(this, this, enStr3), 0, getString(R.string.privacy_policy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfService.append(ss1);
        termsOfService.append(" 。");

        // Taps on clickable spans reach their handlers only through LinkMovementMethod; this
        // shared instance replaces the one set earlier.
        termsOfService.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
