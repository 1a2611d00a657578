/*
 * Supplies the language list to the view and saves a chosen language to the user's profile.
 * Attaching a view immediately pushes the build's supported language codes to it. updateProfile
 * copies the stored profile with only its desired culture changed and sends the copy through the
 * data manager.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.BuildConfig;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import java.util.Locale;

import javax.inject.Inject;

@ConfigPersistent
public class ChooseLanguagePresenter extends BasePresenter<ChooseLanguageMvpView> {

    @Inject
    public ChooseLanguagePresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(ChooseLanguageMvpView mvpView) {
        super.attachView(mvpView);
        updateLanguages();
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void updateLanguages() {
        String[] languages = BuildConfig.BUILD_SUPPORTED_LANGUAGES;
        // Nothing happens when no view is attached or when the build defines no language list.
        if (getMvpView() != null && languages != null) {
            getMvpView().onLanguagesAvailable(languages);
        }
    }

    public void updateProfile(String language) {
        Profile profile = getDataManager().getProfile();
        // Turns the plain code into a language tag. With only a language set, "fr" yields "fr".
        String desiredCulture = new Locale(language).toLanguageTag();

        Profile newProfile = profile.toBuilder()
                .setDesiredCulture(desiredCulture)
                .build();

        // The result is not observed, so a failed profile update goes unreported here; the data
        // manager logs it.
        getDataManager().updateProfile(newProfile).subscribe(response -> {
        }, e -> {
        });
    }
}
