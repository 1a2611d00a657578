/*
 * Runs the sign-in screen's logic between the view and DataManager. signIn posts the login and
 * sorts the answer into success, EULA required (HTTP 403 or 303) or failure; both success and EULA
 * acceptance end in a profile fetch that decides whether the view hears onLoginSuccess. The last
 * login answer is kept in mSigninResponse, so sendEulaAcceptance relies on an earlier signIn. It
 * also validates input, restores stored credentials, sends password resets, records chosen servers
 * and relays region data. Most view callbacks check getMvpView for null because requests can
 * finish after detachView.
 */
package com.obtetra.helios.android.ui.signin;

import android.content.Context;
import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.SecurityToken;
import com.obtetra.helios.android.data.model.SigninResponse;
import com.obtetra.helios.android.data.model.Triple;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.GcmUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.HttpUrl;

import org.joda.time.DateTime;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ConfigPersistent
public class SignInPresenter extends BasePresenter<SignInMvpView> {

    public final String TAG = getClass().getSimpleName();

    /**
     * Reason passed to onLoginFail: NETWORK for any IOException, UNAUTHORIZE for other errors and
     * non-EULA non-2xx answers, PROFILE_FETCH_ERROR when the profile fetch after login fails,
     * OTHERS when the error body cannot be read or parsed.
     */
    enum SigninErrorType {
        NETWORK, UNAUTHORIZE, EULA_UNACCEPTED, PROFILE_FETCH_ERROR, OTHERS
    }

    /**
     * One request of each kind at a time: starting a new one unsubscribes the old, and detachView
     * unsubscribes both.
     */
    private Subscription mSignInSub;
    private Subscription mForgotPasswordSub;

    /**
     * Login answers with HTTP 403 or 303 are handled as an unaccepted EULA instead of a failure.
     */
    private int[] HTTP_CODES_FOR_UNACCEPTED_EULA = {HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_SEE_OTHER};

    /**
     * The last login answer, taken from the body on success or parsed from the error body
     * otherwise; sendEulaAcceptance reads its security token and acceptance URL.
     */
    private SigninResponse mSigninResponse;

    @Inject
    public SignInPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(SignInMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        // Only the sign-in and reset requests are cancelled here; other subscriptions rely on the
        // null checks on getMvpView in their callbacks.
        super.detachView();
        if (mSignInSub != null) {
            mSignInSub.unsubscribe();
        }
        if (mForgotPasswordSub != null) {
            mForgotPasswordSub.unsubscribe();
        }
    }

    public void signIn(final String email, final String password, final boolean savePassword) {
        if (getMvpView() != null)
            getMvpView().onSignInLoadingState();
        // Read before the request so credentials are stored under the server that was current when
        // the login was sent.
        final String server = PreferencesHelper.getServerName();
        // The save-password choice is persisted at once, before the outcome of the login is known.
        PreferencesHelper.setSavePasswordFlag(savePassword);
        String channel = PersistentPreference.Instance.UA_CHANNEL_ID.retrieve();
        if (mSignInSub != null)
            mSignInSub.unsubscribe();
        // The request runs on a new thread and its callbacks on the main thread, so view methods
        // are called on the UI thread.
        mSignInSub = getDataManager().postLogin(email, password, channel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<SigninResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "postLogin.onError(e=%s)", e);
                        // UnknownHostException is itself an IOException, so any I/O failure maps
                        // to NETWORK and any other throwable to UNAUTHORIZE.
                        if (e instanceof UnknownHostException || e instanceof IOException) {
                            if (getMvpView() != null) {
                                getMvpView().onLoginFail(SigninErrorType.NETWORK, null);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onLoginFail(SigninErrorType.UNAUTHORIZE, null);
                            }
                        }
                        if (getMvpView() != null) {
                            // Hands the typed email and password back with grabUsernameFlag false
                            // so the view can refill the form.
                            getMvpView().onLoginState(email, password, savePassword, false);
                        }
                    }

                    @Override
                    public void onNext(Response<SigninResponse> response) {
                        int sc = response.code();
                        // Any 2xx is success: the body is kept, credentials are stored, then
                        // onLoginSuccess fetches the profile before the view hears of success.
                        if (sc >= 200 && sc < 300) {
                            mSigninResponse = response.body();
                            saveLoginCredentials(email, password, server, savePassword);
                            onLoginSuccess();
                        } else {
                            String errorBody = null;
                            try {
                                if (response.errorBody() != null) {
                                    errorBody = response.errorBody().string();
                                    Gson gson = new Gson();
                                    // The error body may hold a SigninResponse, such as one with
                                    // eulaApprovalRequest on a 403; text that Gson cannot parse
                                    // throws and is reported as OTHERS below. Without an error
                                    // body, mSigninResponse keeps its earlier value.
                                    mSigninResponse = gson.fromJson(errorBody, SigninResponse.class);
                                }
                                boolean isUnacceptedEula = false;
                                // E.g. sc 403 matches the first entry and sc 303 the second; sc
                                // 401 matches neither and falls through to UNAUTHORIZE.
                                for (int code : HTTP_CODES_FOR_UNACCEPTED_EULA) {
                                    if (sc == code) {
                                        isUnacceptedEula = true;
                                        break;
                                    }
                                }
                                if (isUnacceptedEula) {
                                    // save credentials before the EULA is accepted
                                    saveLoginCredentials(email, password, server, savePassword);
                                    // Returning here keeps the UNAUTHORIZE report below from also
                                    // firing.
                                    onEULA(mSigninResponse);
                                    return;
                                }
                            } catch (Exception e) {
                                // Reading or parsing failures report OTHERS with whatever body
                                // text was read so far, which may be null.
                                if (getMvpView() != null)
                                    getMvpView().onLoginFail(SigninErrorType.OTHERS, errorBody);
                                e.printStackTrace();
                                return;
                            }
                            // A non-2xx code outside the EULA list ends here, with the error body
                            // text or null if there was none.
                            if (getMvpView() != null)
                                getMvpView().onLoginFail(SigninErrorType.UNAUTHORIZE, errorBody);
                        }
                    }
                });
    }

    /**
     * Stores the email for the server, with the password only when savePassword is true and null
     * otherwise, and records the current time as the sign-in time.
     */
    public void saveLoginCredentials(final String email, final String password, final String server, final boolean savePassword) {
        if (savePassword) {
            getDataManager().saveCredential(email, password, server);
        } else {
            getDataManager().saveCredential(email, null, server);
        }
        PreferencesHelper.setSignedInTime(new DateTime());
    }

    /**
     * Starts from getUrlFor("EULA", "#End"). When the login answer carries a non-empty eulaUrl, it
     * passes it through getLinkForUrl with getLanguageExtension(context, false), and if the result
     * lacks the host string checked below, repeats with getLanguageExtension(context, true). An
     * empty result falls back to the legal_url string resource formatted with the locale and
     * "#End".
     */
    private String getEulaUrlWithLanguage(SigninResponse response) {
        String url = getUrlFor("EULA", "#End");
        if (response != null && response.eulaApprovalRequest != null && !TextUtils.isEmpty(response.eulaApprovalRequest.eulaUrl)) {
            final Context context = getMvpView().getContext();
            String locale = getLanguageExtension(context, false);
            url = getLinkForUrl(response.eulaApprovalRequest.eulaUrl, locale);
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("core.windows.net")) {
                    locale = getLanguageExtension(context, true);
                    url = getLinkForUrl(response.eulaApprovalRequest.eulaUrl, locale);
                }
            } else {
                url = context.getString(R.string.legal_url, locale, "#End");
            }
        }
        return url;
    }

    private void onEULA(final SigninResponse signinResponse) {
        PersistentPreference.Instance.COOKIE.save("");

        final String eulaUrl = getEulaUrlWithLanguage(signinResponse);
        // The server is asked for the EULA only when no link could be built from the login answer.
        if (!TextUtils.isEmpty(eulaUrl)) {
            if (getMvpView() != null) {
                getMvpView().onEULA(eulaUrl);
            }
        } else {
            getDataManager().getEULAUrl().subscribe(new Subscriber<SigninResponse>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (getMvpView() != null) {
                        // Failure falls back to a fixed public EULA address so the view still gets
                        // a link to show.
                        getMvpView().onEULA("https://documents.example/public-documents/EULA.html");
                    }
                }

                @Override
                public void onNext(SigninResponse response) {
                    String url = getEulaUrlWithLanguage(signinResponse);
                    if (!TextUtils.isEmpty(url)) {
                        if (getMvpView() != null) {
                            getMvpView().onEULA(url);
                        }
                    } else {
                        // An empty link reuses the fixed fallback in onError, which never reads
                        // the throwable, so passing null is harmless there.
                        onError(null); //no data, use default url
                    }
                }
            });
        }
    }

    /**
     * Posts the EULA acceptance with the security token from the last login answer, then continues
     * like a successful login. The acceptance URL comes from that answer when present, otherwise
     * from a fresh EULA request; if that fails or yields none, the overload without a URL is used.
     * Nothing is sent when no held answer has an eulaApprovalRequest.
     */
    public void sendEulaAcceptance() {
        // Shared by every send path below so each reports alike: errors map to NETWORK or
        // UNAUTHORIZE as in signIn, and each emitted response leads to onLoginSuccess.
        final Subscriber<Response<String>> subscriber = new Subscriber<Response<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "subscriber.onError()");
                SigninErrorType error = SigninErrorType.UNAUTHORIZE;
                if (e instanceof UnknownHostException || e instanceof IOException) {
                    error = SigninErrorType.NETWORK;
                }
                if (getMvpView() != null) {
                    getMvpView().onLoginFail(error, null);
                }
            }

            @Override
            public void onNext(Response<String> response) {
                onLoginSuccess();
            }
        };
        final SecurityToken securityToken = new SecurityToken();
        if (mSigninResponse != null && mSigninResponse.eulaApprovalRequest != null) {
            securityToken.securityToken = mSigninResponse.eulaApprovalRequest.securityToken;
            if (TextUtils.isEmpty(mSigninResponse.eulaApprovalRequest.acceptanceUrl)) {
                getDataManager().getEULAUrl().subscribe(new Subscriber<SigninResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getDataManager().sendEulaAcceptance(securityToken).subscribe(subscriber);
                    }

                    @Override
                    public void onNext(SigninResponse response) {
                        if (response != null && response.eulaApprovalRequest != null
                                && !TextUtils.isEmpty(response.eulaApprovalRequest.acceptanceUrl)) {
                            getDataManager().sendEulaAcceptance(response.eulaApprovalRequest.acceptanceUrl, securityToken).subscribe(subscriber);
                        } else {
                            // Routing through onError falls back to the send without an explicit
                            // URL.
                            onError(null);
                        }
                    }
                });
            } else {
                getDataManager().sendEulaAcceptance(mSigninResponse.eulaApprovalRequest.acceptanceUrl, securityToken).subscribe(subscriber);
            }
        }
    }

    /**
     * A non-empty stored cookie skips the form: the view shows loading and the profile fetch
     * decides success or failure; otherwise the form is filled from stored credentials.
     */
    public void checkHasAlreadyLoggedIn() {
        String cookie = PreferencesHelper.checkCookie();
        if (!TextUtils.isEmpty(cookie)) {
            if (getMvpView() != null)
                getMvpView().onSignInLoadingState();
            onLoginSuccess();
        } else {
            updateView();
        }
    }

    /**
     * Fills the form from the current server's stored credentials, choosing the entry with the
     * largest numeric third element; the first wins ties and an unparsable value counts as 0. E.g.
     * thirds "100", "x", "250" give 100, 0, 250, so the third entry is used. With none stored,
     * empty strings are passed. The badge count is also reset to 0.
     */
    private void updateView() {
        String username = "";
        String password = "";
        boolean savePasswordFlag = PreferencesHelper.getSavePasswordflag();
        // Any failure while reading credentials is only logged and the view is left unchanged.
        try {
            String server = PreferencesHelper.getServerName();
            List<Triple<String, String, String>> credentials = getDataManager().retrieveCredential(server);
            if (getMvpView() != null) {
                GcmUtil.setBadge(getMvpView().getContext(), 0);
                if (credentials != null && !credentials.isEmpty()) {
                    Triple<String, String, String> current = null;
                    for (Triple<String, String, String> credential : credentials) {
                        if (current == null) {
                            current = credential;
                        } else {
                            long currentTime = 0;
                            long nextTime = 0;
                            try {
                                currentTime = Long.parseLong(current.third);
                            } catch (Exception e) {
                            }
                            try {
                                nextTime = Long.parseLong(credential.third);
                            } catch (Exception e) {
                            }

                            if (nextTime > currentTime) {
                                current = credential;
                            }
                        }
                    }
                    getMvpView().onLoginState(current.first, current.second, savePasswordFlag, true);
                } else {
                    getMvpView().onLoginState(username, password, savePasswordFlag, true);
                }
            }
        } catch (Exception e) {
            Timber.w("Error retrieving username or password %s", e.getLocalizedMessage());
        }
    }

    /**
     * Login counts as complete only once the profile loads; on failure the form is refilled from
     * stored credentials and PROFILE_FETCH_ERROR is reported.
     */
    private void onLoginSuccess() {
        getDataManager().fetchProfile().subscribe(
                new Subscriber<Profile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateView();
                        if (getMvpView() != null) {
                            getMvpView().onLoginFail(SigninErrorType.PROFILE_FETCH_ERROR, null);
                        }
                    }

                    @Override
                    public void onNext(Profile profile) {
                        if (getMvpView() != null) {
                            getMvpView().onLoginSuccess();
                        }
                    }
                }
        );
    }

    /**
     * The view hears onValidatingLoginEmail before any error callback, and the result is also
     * returned to the caller.
     */
    boolean validateLoginEmail(String email) {
        if (getMvpView() != null)
            getMvpView().onValidatingLoginEmail();

        boolean isValidEmail = validateEmail(email);
        if (!isValidEmail && getMvpView() != null) {
            getMvpView().onLoginEmailValidationError();
        }
        return isValidEmail;
    }

    boolean validateLoginPassword(String password) {
        if (getMvpView() != null)
            getMvpView().onValidatingLoginPassword();

        boolean isPasswordValid = true;
        // Only null or empty fails; a password of spaces passes.
        if (password == null || password.isEmpty()) {
            isPasswordValid = false;
        }
        if (!isPasswordValid && getMvpView() != null) {
            getMvpView().onLoginPasswordValidationError();
        }
        return isPasswordValid;
    }

    boolean validateResetPasswordEmail(String email) {
        boolean isValidEmail = validateEmail(email);
        if (!isValidEmail && getMvpView() != null) {
            getMvpView().onResetPasswordValidationError();
        }
        return isValidEmail;
    }

    void setSavePasswordFlag(boolean isChecked) {
        PreferencesHelper.setSavePasswordFlag(isChecked);
    }

    private boolean validateEmail(String email) {
        final String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        java.util.regex.Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

    void resetPassword(String email) {
        if (getMvpView() != null)
            getMvpView().onResetPasswordLoadingState();

        // Same threading as signIn: request on a new thread, callbacks on the main thread.
        Observable<Void> observable = getDataManager().sendForgotPasswordEmail(email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        if (mForgotPasswordSub != null)
            mForgotPasswordSub.unsubscribe();

        mForgotPasswordSub = observable.subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) {
                    getMvpView().onResetPasswordFail();
                }
            }

            @Override
            public void onNext(Void aVoid) {
                if (getMvpView() != null) {
                    getMvpView().onResetPasswordSuccess();
                }
            }
        });
    }

    Set<String> getUserServers() {
        return mDataManager.getUserServers();
    }

    boolean saveServerName(String[] serverNames, String server) {
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        HttpUrl httpUrl = null;
        // Any throw from parse leaves httpUrl null, so the method returns false.
        try {
            httpUrl = HttpUrl.parse(server);
        } catch (Exception e) {
            // do nothing
        }
        if (httpUrl != null) {
            List<String> savedServers = Arrays.asList(serverNames);
            boolean contains = savedServers.contains(server);
            if (!contains) {
                mDataManager.saveUserServer(server);
            }
            PersistentPreference.Instance.SERVER_NAME.save(server);
            return true;
        }
        return false;
    }

    //------------------------------------------- Region -------------------------------------------

    @Override
    public void onRegionsAvailable(RegionSettingsV2 region) {
        // A null region is replaced by the one DataManager holds; the view is told only if a
        // region is then available.
        super.onRegionsAvailable(region);
        if (region == null) {
            region = mDataManager.getRegionsV2();
        }
        if (getMvpView() != null && region != null) {
            getMvpView().onRegionsAvailable(region);
        }
    }

    @Override
    public void onRegionsAvailable(RegionSettings region) {
        super.onRegionsAvailable(region);
        // Unlike the V2 overload, a null region is passed to the view as it is.
        if (getMvpView() != null) {
            getMvpView().onRegionsAvailable(region);
        }
    }

    @Override
    public void onRegionsFailed(Throwable throwable, int eReason) {
        // eReason goes only to the base class; the view receives just the throwable.
        super.onRegionsFailed(throwable, eReason);
        if (getMvpView() != null) {
            getMvpView().onRegionsFailed(throwable);
        }
    }
}
