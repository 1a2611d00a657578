/*
 * A Dagger subcomponent that injects the app's activities. It is opened from
 * ConfigPersistentComponent with an ActivityModule. Dagger picks an inject method by its parameter
 * type, so each activity whose @Inject fields must be filled needs its own method naming its exact
 * class.
 */
package com.obtetra.helios.android.injection.component;

import com.obtetra.helios.android.injection.PerActivity;
import com.obtetra.helios.android.injection.module.ActivityModule;
import com.obtetra.helios.android.ui.fragments.more.ChooseLanguageActivity;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgActivity;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.ui.poe.PoeManagementActivity;
import com.obtetra.helios.android.ui.poe.PoePortManagementActivity;
import com.obtetra.helios.android.ui.review.ReviewActivity;
import com.obtetra.helios.android.ui.signin.ChooseRegionActivity;
import com.obtetra.helios.android.ui.signin.SignInActivity;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent (modules = { ActivityModule.class })
public interface ActivityComponent
{
    void inject(MainActivity mainActivity);
    void inject(ChooseRegionActivity chooseRegionActivity);
    void inject(SignInActivity signInActivity);
    void inject(ChooseOrgActivity chooseOrgActivity);
    void inject(ChooseLanguageActivity chooseLanguageActivity);
    void inject(PoePortManagementActivity poePortManagementActivity);
    void inject(PoeManagementActivity poeManagement);
    void inject(ViewerActivity viewerActivity);
    void inject(ReviewActivity reviewActivity);
}
