/*
 * Declares the callbacks SitesPresenter uses to hand a site list or a load failure to the screen,
 * and to enable or disable single sites by id.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface SitesMvpView extends MvpView {
    void onQuerySitesSuccess(List<Site> sites);
    void onQuerySitesFail(Throwable throwable);
    void onEnableSite(String id);
    void onDisableSite(String id);
}
