/*
 * Callbacks a sign-in screen receives from SignInPresenter: progress states, validation errors,
 * login and password-reset results, the EULA link to show, and region data or its failure.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.ui.base.MvpView;

public interface SignInMvpView extends MvpView {

    void onResetPasswordLoadingState();

    void onResetPasswordSuccess();

    void onResetPasswordFail();

    void onResetPasswordValidationError();

    void onLoginSuccess();

    /**
     * errorMessage is the server's error body text when one was read, otherwise null.
     */
    void onLoginFail(SignInPresenter.SigninErrorType errorType, String errorMessage);

    void onSignInLoadingState();

    void onValidatingLoginEmail();

    void onValidatingLoginPassword();

    void onLoginEmailValidationError();

    void onLoginPasswordValidationError();

    /**
     * grabUsernameFlag is false when handing back what was just typed after a failed login, true
     * when the values come from stored credentials.
     */
    void onLoginState(String username, String password, boolean savePasswordFlag, boolean grabUsernameFlag);

    void onEULA(String url);

    void onRegionsAvailable(RegionSettings region);

    void onRegionsAvailable(RegionSettingsV2 region);

    void onRegionsFailed(Throwable e);
}
