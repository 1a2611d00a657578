/*
 * The sign-in screen collects email and password, leaves validation and the sign-in call to the
 * injected presenter, and reacts to the presenter's SignInMvpView callbacks. Those callbacks swap
 * between the form and a progress bar, show field errors, overlay a EULA web page, or start
 * MainActivity. Every resume asks the presenter for regions, and its region callbacks fill the
 * adapter and URL map that the region picker reads. Picking another region or server saves a
 * server name and calls DeviceUtil.restartApplication. The presenter is attached in onCreate
 * before any listener can fire and detached in onDestroy.
 */
package com.obtetra.helios.android.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtetra.helios.android.BuildConfig;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheet;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheetPair;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;
import com.obtetra.helios.android.util.DialogFragmentForgotPassword;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class SignInActivity extends BaseActivity implements SignInMvpView {

    /**
     * Null until activityComponent().inject runs in onCreate, so nothing may touch it earlier.
     */
    @Inject
    SignInPresenter mSignInPresenter;

    @BindView(R.id.tvForgotPassword)
    Button mForgotPasswordButton;

    @BindView(R.id.btnLogin)
    Button mSigninButton;

    @BindView(R.id.etUsername)
    AppCompatEditText mEmailEditText;

    @BindView(R.id.username_input_layout)
    TextInputLayout mEmailInputLayout;

    @BindView(R.id.etPassword)
    AppCompatEditText mPasswordEditText;

    @BindView(R.id.password_input_layout)
    TextInputLayout mPasswordInputLayout;

    @BindView(R.id.pbLogin)
    ProgressBar mProgressBar;

    @BindView(R.id.svLogin)
    RelativeLayout mLoginContainer;

    @BindView(R.id.ivLoginLogo)
    ImageView mLoginLogo;

    @BindView(R.id.save_password_switch)
    SwitchCompat mSavePasswordSwitch;

    @BindView(R.id.eulaWebview)
    WebView mEulaWebView;

    @BindView(R.id.accept)
    TextView mEulaAccept;

    @BindView(R.id.cancel)
    TextView mEulaCancel;

    @BindView(R.id.eula_container)
    RelativeLayout mEulaContainer;

    @BindView(R.id.region_container)
    RelativeLayout mRegionContainer;

    @BindView(R.id.region_name)
    TextView mRegionName;

    @BindView(R.id.language)
    TextView mLanguageName;

    @BindView(R.id.user_version)
    TextView mUserVersion;

    /**
     * Region code to server URL, set only when the region list is not worldwide central; while it
     * is null the region picker saves nothing.
     */
    Map<String, String> mRegionUrls;

    /**
     * Null until a region callback arrives; the region-name click uses null to mean "still
     * fetching".
     */
    RegionsAdapter mRegionsAdapter;
    /**
     * Data URI of the launching intent, read once sign-in succeeds to forward a shortcut
     * destination.
     */
    private Uri intentData = null;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Injection must come before attachView below, which dereferences the presenter.
        activityComponent().inject(this);
        setContentView(R.layout.activity_signin);

        ButterKnife.bind(this);

        mSignInPresenter.attachView(this);

        // The EULA overlay stays hidden until the presenter calls onEULA.
        mEulaContainer.setVisibility(View.GONE);
        mEmailEditText.addTextChangedListener(configureEmailEditTextTextWatcher());
        mPasswordEditText.addTextChangedListener(configurePasswordEditTextTextWatcher());
        mPasswordEditText.setOnEditorActionListener(configurePasswordEditActionListener());
        mSigninButton.setOnClickListener(configureSubmitButtonOnClickListener());
        mForgotPasswordButton.setOnClickListener(configureForgotPasswordButtonOnClickListener());
        mSavePasswordSwitch.setOnCheckedChangeListener(configureOnCheckListener());

        intentData = getIntent().getData();

        mRegionName.setOnLongClickListener(this::onRegionNameLongClick);
        // Tapping the region name lists every adapter region; choosing one that differs, ignoring
        // case, from the saved code stores it, saves its server URL and restarts.
        mRegionName.setOnClickListener(v -> {
            ArrayList<BottomTimeSheetPair> list = new ArrayList<BottomTimeSheetPair>();
            if (mRegionsAdapter == null) {
                Snackbar.make(mRegionContainer, R.string.fetching_regions, Snackbar.LENGTH_SHORT).show();
                return;
            }
            int regionsCount = mRegionsAdapter.getItemCount();
            if (regionsCount == 0) {
                Snackbar.make(mRegionContainer, R.string.regions_not_available, Snackbar.LENGTH_SHORT).show();
                return;
            }
            for (int i=0; i<regionsCount; i++) {
                String regionName = mRegionsAdapter.getRegionName(i);
                list.add(new BottomTimeSheetPair(0, null, regionName));
            }

            BottomTimeSheet.OnSelectedListener listener = new BottomTimeSheet.OnSelectedListener() {
                @Override
                public void onHeaderAction() {
                    // Not used in this case
                }

                @Override
                public void onItemClick(int position, int numberOrId, String text) {
                    String originalRegionCode = PreferencesHelper.getSavedRegionCode();
                    // If regions came back as worldwide central, mRegionUrls is still null and the
                    // choice is dropped without saving.
                    if (mRegionUrls != null && !text.equalsIgnoreCase(originalRegionCode)) {
                        PreferencesHelper.setSavedRegionCode(text);
                        String[] serverUrlOptions = getResources().getStringArray(R.array.servername_alternative_list);
                        mSignInPresenter.saveServerName(serverUrlOptions, mRegionUrls.get(text));
                        DeviceUtil.restartApplication(SignInActivity.this);
                    }
                }
            };
            BottomTimeSheet dialog = BottomTimeSheet.createDialogFragment(list,R.string.choose_region ,0 , listener);
            dialog.show(getSupportFragmentManager(), "RegionSelector");
        });
    }

    /**
     * A long press on the region name opens the server picker. It returns true so the long press
     * is consumed.
     */
    private boolean onRegionNameLongClick(View v) {
        getServerSelectDialog().show();
        return true;
    }

    /**
     * Builds, but does not show, the server picker. The built-in names from the string array come
     * first, then the user's own servers from the presenter. Tapping a row or entering a custom
     * name saves it and restarts.
     */
    public Dialog getServerSelectDialog() {
        String[] serverOptions = (String[]) getResources().getStringArray(R.array.servername_alternative_list);
        List<String> serverNameChoices = new ArrayList<>(Arrays.asList(serverOptions));
        // add server name options
        serverNameChoices.addAll(mSignInPresenter.getUserServers());
        AppCompatDialog dialog = new AppCompatDialog(getContext());
        LayoutInflater inflater = dialog.getLayoutInflater();
        View cv = inflater.inflate(R.layout.servername_selection_dialog, null);
        TextView correntServerName = (TextView) cv.findViewById(R.id.title);
        ListView lv = (ListView) cv.findViewById(R.id.servernames);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, serverNameChoices);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Timber.i("servername = %s", serverNameChoices.get(position));
            mSignInPresenter.saveServerName(serverOptions, serverNameChoices.get(position));
            dialog.dismiss();

            DeviceUtil.restartApplication(this);
        });

        String currentVersion =  getResources().getString(R.string.app_version, DeviceUtil.getCurrentApkReleaseVersionName(getContext(), false), DeviceUtil.getCurrentApkReleaseVersionCode(getContext()));
        String textWelcome = getString(R.string.select_server);
        // The title shows the app version, the stored server name and the prompt, each on its own
        // line.
        correntServerName.setText(currentVersion + "\n" + getString(R.string.signin_server, PersistentPreference.Instance.SERVER_NAME.retrieve()) + "\n\n" + textWelcome);
        TextInputLayout customName = (TextInputLayout) cv.findViewById(R.id.serverNameFromUserContainer);
        TextInputEditText editText = (TextInputEditText) cv.findViewById(R.id.serverNameFromUser);
        TextView setCustomName = (TextView) cv.findViewById(R.id.setButton);
        setCustomName.setOnClickListener(v -> {
            String servername = editText.getText().toString();
            // A false return keeps the dialog open with an inline error, so nothing restarts for a
            // rejected name.
            if (!mSignInPresenter.saveServerName(serverOptions, servername)) {
                customName.setError("invalid servername");
            } else {
                dialog.dismiss();

                DeviceUtil.restartApplication(this);
            }
        });

        dialog.setContentView(cv);
        // The window's current attributes are copied first, so only width, height and gravity
        // change and the dialog spans the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSignInPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter runs both checks again on each resume. The label is drawn at once from the
        // stored code and again when the regions arrive.
        mSignInPresenter.checkHasAlreadyLoggedIn();
        mSignInPresenter.fetchRegionsV2();
        updateRegionUI();
        Locale locale = DeviceUtil.resolveLocale(this);
        // The language is named in its own language; a German locale shows "Deutsch", not
        // "German".
        mLanguageName.setText(locale.getDisplayLanguage(locale));
        String version = getString(R.string.version, DeviceUtil.getCurrentApkReleaseVersionName(getContext(), true));
        mUserVersion.setText(version);
    }

    // retrieve region from shared storage to update UI
    public void updateRegionUI() {
        String regionout = PreferencesHelper.getSavedRegionCode();
        Integer regionInt = mSignInPresenter.getTranslatedServerStringRegourceId(regionout);
        if (regionInt != null && regionInt != 0) {
            String displayName = getString(regionInt);
            mRegionName.setText(displayName);
        } else {
            mRegionName.setText(regionout);
        }
    }

    @Override
    public void onLoginFail(SignInPresenter.SigninErrorType errorType, String errorMessage) {
        String message;

        switch (errorType) {
            case NETWORK:
                message = getString(R.string.error_logging_in_network);
                break;
            case UNAUTHORIZE:
                message = getString(R.string.error_logging_in_generic);
                break;
            case EULA_UNACCEPTED:
                message = getString(R.string.error_logging_eula);
                break;
            case PROFILE_FETCH_ERROR:
                message = getString(R.string.profile_fetch_error);
                break;
            case OTHERS:
                // The server's own text is shown unless the presenter maps it to a local string,
                // in which case the translation replaces it.
                message = errorMessage;
                Integer resourceId = mSignInPresenter.getTranslatedServerStringRegourceId(message);
                if (resourceId != null && resourceId != 0) {
                    String translation = getString(resourceId);
                    message = translation;
                }
                break;
            default:
                message = getString(R.string.error_logging_in_generic);
        }
        mPasswordInputLayout.setError(message);

        showLoginState();
    }

    /**
     * Starts MainActivity and passes the launching URI as "destinationFragment" only when its
     * scheme matches the shortcut scheme, ignoring case. Any other URI, or none, opens the default
     * screen.
     */
    @Override
    public void onLoginSuccess() {
        final Intent main = new Intent(this, MainActivity.class);

        Uri destination = null;
        if (null != intentData) {
            try {

                String dest = intentData.toString();
                // "@<id>" refers to a string resource holding the destination
                if (intentData.toString().startsWith("@")) {
                    int destination_res = Integer.parseInt(intentData.toString().substring(1));
                    dest = getString(destination_res);
                }
                destination = Uri.parse(dest);
            } catch (Exception ignored) {
            }
        }
        String scheme = getString(R.string.intent_data_scheme_for_shortcuts);
        if (destination != null && destination.getScheme() != null && destination.getScheme().equalsIgnoreCase(scheme)) {
            // intent for shortcuts
            Timber.i("shortcut destination:%s", destination.getHost());
            main.putExtra("destinationFragment", destination);
        }
        startActivity(main);
        // The sign-in screen finishes so Back from the main screen does not return to it.
        finish();
    }

    @Override
    public void onEULA(String eulaURL) {
        // show EULA screen
        mEulaContainer.setVisibility(View.VISIBLE);

        mEulaWebView.setWebChromeClient(new WebChromeClient());
        mEulaWebView.setWebViewClient(new WebViewClient());
        mEulaWebView.getSettings().setJavaScriptEnabled(true);
        mEulaAccept.setVisibility(View.VISIBLE);
        mEulaWebView.loadUrl(eulaURL);

        mEulaAccept.setOnClickListener(v -> {
            mEulaContainer.setVisibility(View.GONE);
            mEulaAccept.setVisibility(View.GONE);
            mSignInPresenter.sendEulaAcceptance();
        });

        mEulaCancel.setOnClickListener(v -> {
            mEulaContainer.setVisibility(View.GONE);
            mEulaAccept.setVisibility(View.GONE);
            onLoginFail(SignInPresenter.SigninErrorType.EULA_UNACCEPTED, null);
        });
    }

    @Override
    public void onLoginState(String username, String password, boolean savePassword, boolean firstRun) {
        showLoginState();
        if (firstRun) {
            mEmailEditText.setText(username);
            if (savePassword) {
                mPasswordEditText.setText(password);
            } else {
                mPasswordEditText.clearComposingText();
                mPasswordEditText.setText("");
            }
            // If this changes the switch, its listener forwards the new value to the presenter.
            mSavePasswordSwitch.setChecked(savePassword);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 33: region chooser request, 333: region chosen result (also the extra's key)
        if (requestCode == BaseFragment.CHOOSE_REGION && resultCode == BaseFragment.REGION_SELECTED) {
            if (data.hasExtra(String.valueOf(BaseFragment.REGION_SELECTED))) {
                String region = data.getStringExtra(String.valueOf(BaseFragment.REGION_SELECTED));
                PreferencesHelper.setSavedRegionCode(region);
                // set servername preference file
                RegionSettingsV2 regionSettings = mSignInPresenter.getDataManager().getRegionsV2();
                if (regionSettings != null && regionSettings.getRegionUrls() != null) {
                    String[] serverUrlOptions = getResources().getStringArray(R.array.servername_alternative_list);
                    mSignInPresenter.saveServerName(serverUrlOptions, regionSettings.getRegionUrls().get(region));
                    DeviceUtil.restartApplication(getApplicationContext());
                }
            } else {
                // A region result without the extra closes the sign-in screen.
                finish();
            }
        }
    }

    @Override
    public void onLoginEmailValidationError() {
        mEmailInputLayout.setError(getString(R.string.invalid_email));
    }

    @Override
    public void onLoginPasswordValidationError() {
        mPasswordInputLayout.setError(getString(R.string.empty_password));
    }

    @Override
    public void onResetPasswordValidationError() {
        DialogFragmentForgotPassword dialog = (DialogFragmentForgotPassword) getSupportFragmentManager().findFragmentByTag(DialogFragmentForgotPassword.TAG);

        if (null != dialog) {
            dialog.showError(getString(R.string.invalid_email));
        }
    }

    @Override
    public void onValidatingLoginEmail() {
        clearEmailInputFieldErrorState();
    }

    @Override
    public void onValidatingLoginPassword() {
        clearPasswordInputFieldErrorState();
    }

    @Override
    public void onSignInLoadingState() {
        showLoadingState();
    }

    @Override
    public void onResetPasswordSuccess() {
        DialogFragmentForgotPassword dialog = (DialogFragmentForgotPassword) getSupportFragmentManager().findFragmentByTag(DialogFragmentForgotPassword.TAG);

        if (null != dialog) {
            dialog.showResetSuccess();
        }
    }

    @Override
    public void onResetPasswordFail() {
        DialogFragmentForgotPassword dialog = (DialogFragmentForgotPassword) getSupportFragmentManager().findFragmentByTag(DialogFragmentForgotPassword.TAG);

        if (null != dialog) {
            dialog.showResetFail();
        }
    }

    @Override
    public void onResetPasswordLoadingState() {
        DialogFragmentForgotPassword dialog = (DialogFragmentForgotPassword) getSupportFragmentManager().findFragmentByTag(DialogFragmentForgotPassword.TAG);

        if (null != dialog) {
            dialog.showLoadingState();
        }
    }

    /**
     * Any edit clears a stale email error right away.
     */
    private TextWatcher configureEmailEditTextTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearEmailInputFieldErrorState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * The switch state reaches the presenter as it changes, and signIn also gets it from
     * isChecked.
     */
    private CompoundButton.OnCheckedChangeListener configureOnCheckListener() {
        return (buttonView, isChecked) ->
                mSignInPresenter.setSavePasswordFlag(isChecked);
    }

    private TextWatcher configurePasswordEditTextTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearPasswordInputFieldErrorState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private View.OnClickListener configureSubmitButtonOnClickListener() {
        return v -> {
            String email = mEmailEditText.getText().toString();
            String password = mPasswordEditText.getText().toString();

            // Both validators run before the check, so both fields can show their errors at the
            // same time.
            boolean isEmailValid = mSignInPresenter.validateLoginEmail(email);
            boolean isPasswordValid = mSignInPresenter.validateLoginPassword(password);

            if (isEmailValid && isPasswordValid) {
                mSignInPresenter.signIn(email, password, mSavePasswordSwitch.isChecked());
            }
        };
    }

    private View.OnClickListener configureForgotPasswordButtonOnClickListener() {
        // Opens the forgot-password dialog. The positive button and the keyboard's send action
        // both validate the email and request a reset, and the negative button does nothing.
        return v -> {
            final DialogFragmentForgotPassword dialog = DialogFactory.createForgotPasswordDialog();
            dialog.setListeners(v1 -> {
                String email = dialog.getEmail();

                if (mSignInPresenter.validateResetPasswordEmail(email)) {
                    mSignInPresenter.resetPassword(email);
                }
            }, (dialog1, which) -> {

            }, (v1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String email = dialog.getEmail();

                    if (mSignInPresenter.validateResetPasswordEmail(email)) {
                        mSignInPresenter.resetPassword(email);
                    }
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            });

            dialog.show(getSupportFragmentManager(), DialogFragmentForgotPassword.TAG);
        };
    }

    /**
     * The keyboard's Done action on the password field repeats the submit button's checks and
     * sign-in.
     */
    private TextView.OnEditorActionListener configurePasswordEditActionListener() {
        return (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String email = mEmailEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();

                boolean isEmailValid = mSignInPresenter.validateLoginEmail(email);
                boolean isPasswordValid = mSignInPresenter.validateLoginPassword(password);

                if (isEmailValid && isPasswordValid) {
                    mSignInPresenter.signIn(email, password, mSavePasswordSwitch.isChecked());
                }
            }
            return false;
        };
    }

    private void clearEmailInputFieldErrorState() {
        mEmailInputLayout.setError(null);
        // Turning the error off as well lets the layout give back the space the error text took.
        mEmailInputLayout.setErrorEnabled(false);
    }

    private void clearPasswordInputFieldErrorState() {
        mPasswordInputLayout.setError(null);
        mPasswordInputLayout.setErrorEnabled(false);
    }

    private void showLoadingState() {
        // INVISIBLE rather than GONE keeps the form's space, so the layout does not jump when it
        // returns.
        mLoginContainer.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        dismissKeyboard(mPasswordEditText);
    }

    private void showLoginState() {
        mLoginContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void dismissKeyboard(EditText textView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is dismissed only when the manager
        // exists.
        if (null != imm) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    /**
     * A worldwide central result stores its server name and keeps no region URLs. A non-empty URL
     * map is kept, and if no region was ever saved the user is sent to ChooseRegionActivity, whose
     * result arrives in onActivityResult. If both are empty, only the label is refreshed.
     */
    public void onRegionsAvailable(boolean isWorldwideCentral, String worldwideCentral, Map<String, String> regionUrls) {

        String originalRegion = PreferencesHelper.getSavedRegionCode();

        if (isWorldwideCentral && !TextUtils.isEmpty(worldwideCentral)) {
            mRegionName.setVisibility(View.VISIBLE);
            PreferencesHelper.setServerName(worldwideCentral);
        } else if (regionUrls != null && !regionUrls.isEmpty()) {
            mRegionUrls = regionUrls;
            mRegionName.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(originalRegion)){
                startActivityForResult(new Intent(this, ChooseRegionActivity.class), BaseFragment.CHOOSE_REGION);
            }
        }
        updateRegionUI();
    }

    @Override
    public void onRegionsAvailable(RegionSettings regionSettings) {
        // A null result is ignored, so any earlier adapter stays in place.
        if (regionSettings != null) {
            mRegionsAdapter = new RegionsAdapter(this, regionSettings);
            onRegionsAvailable(regionSettings.isWorldwideCentral, regionSettings.worldwideCentral, regionSettings.getRegionUrls());
        }
    }

    @Override
    public void onRegionsAvailable(RegionSettingsV2 regionSettingsV2) {
        // A null result is ignored, so any earlier adapter stays in place.
        if (regionSettingsV2 != null) {
            mRegionsAdapter = new RegionsAdapter(this, regionSettingsV2);
            onRegionsAvailable(regionSettingsV2.isWorldwideCentral, regionSettingsV2.worldwideCentral, regionSettingsV2.getRegionUrls());
        }
    }

    @Override
    public void onRegionsFailed(Throwable throwable) {
    }

    @OnClick(R.id.language)
    public void languageClick() {
        ArrayList<BottomTimeSheetPair> list = new ArrayList<BottomTimeSheetPair>();
        Map<String, String> langNameToLangCode = new HashMap<>();
        String[] languageNames = new String[BuildConfig.BUILD_SUPPORTED_LANGUAGES.length];
        for (int i=0; i<BuildConfig.BUILD_SUPPORTED_LANGUAGES.length; i++){
            Locale locale = new Locale(BuildConfig.BUILD_SUPPORTED_LANGUAGES[i]);
            languageNames[i] = locale.getDisplayLanguage(locale);
            langNameToLangCode.put(languageNames[i], BuildConfig.BUILD_SUPPORTED_LANGUAGES[i]);
        }
        Arrays.sort(languageNames);

        for (String name: languageNames) {
            list.add(new BottomTimeSheetPair(0, null, name));
        }

        BottomTimeSheet.OnSelectedListener listener = new BottomTimeSheet.OnSelectedListener() {
            @Override
            public void onHeaderAction() {
                // Not used in this case
            }

            @Override
            public void onItemClick(int position, int numberOrId, String text) {
                Locale locale = new Locale(langNameToLangCode.get(languageNames[position]));
                PreferencesHelper.setPreferredLocale(getContext(), locale);
                // Recreating the activity inflates its views again, so they pick up the new
                // locale.
                recreate();
            }
        };
        BottomTimeSheet dialog = BottomTimeSheet.createDialogFragment(list,R.string.choose_language ,0 , listener);
        dialog.show(getSupportFragmentManager(), "LanguageSelector");
    }
}
