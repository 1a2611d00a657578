/*
 * Callbacks the presenter drives on the main screen: profile ready, navigate by fragment or tag,
 * and fall back to the default back press.
 */
package com.obtetra.helios.android.ui.main;

import androidx.fragment.app.Fragment;

import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    void onProfileAvailable(Profile profile);

    void onNavigateToFragment(Fragment fragment, String tag);

    void onBackButtonPressed();
}
