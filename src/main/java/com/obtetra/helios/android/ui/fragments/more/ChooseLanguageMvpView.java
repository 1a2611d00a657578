/*
 * Callback through which the presenter hands the supported language codes to the screen.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.ui.base.MvpView;

public interface ChooseLanguageMvpView extends MvpView {
    void onLanguagesAvailable(String[] languages);
}
