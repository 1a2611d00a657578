/*
 * Binds MoreFragment's views and click handlers with ButterKnife. The constructor finds each
 * required view in the inflated layout, assigns it to the matching fragment field, and attaches a
 * debouncing listener that forwards taps to the fragment's handler. The seven clickable views are
 * kept in fields so that unbind can detach their listeners. unbind clears all fifteen bound fields
 * and those listeners, and works only once; a second call throws IllegalStateException.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public final class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; that null is what makes a repeated unbind throw.
   */
  private MoreFragment target;

  private View organizationLayoutView;
  private View eulaLayoutView;
  private View helpLayoutView;
  private View logoutLayoutView;
  private View privacyLayoutView;
  private View tosLayoutView;
  private View languageLayoutView;

  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has another type; the quoted text names the
    // field in that error.
    target.mHello = Utils.findRequiredViewAsType(source, R.id.hello_user, "field 'mHello'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mEmail'", TextView.class);
    target.mLastSigned = Utils.findRequiredViewAsType(source, R.id.lastSigned, "field 'mLastSigned'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'mVersion'", TextView.class);
    target.mOrganizationLabel = Utils.findRequiredViewAsType(source, R.id.tenant, "field 'mOrganizationLabel'", TextView.class);
    // One view serves as both the mOrganizationButton field and the click target for orgActivity,
    // so it is found once and then cast separately.
    view = Utils.findRequiredView(source, R.id.organization_layout, "field 'mOrganizationButton' and method 'orgActivity'");
    target.mOrganizationButton = Utils.castView(view, R.id.organization_layout, "field 'mOrganizationButton'", RelativeLayout.class);
    organizationLayoutView = view;
    // The debouncing listener ignores repeated rapid taps, so a double tap starts the chooser only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orgActivity();
      }
    });
    target.mRegionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'mRegionLayout'", RelativeLayout.class);
    target.mRegionName = Utils.findRequiredViewAsType(source, R.id.region, "field 'mRegionName'", TextView.class);
    target.mLanguageName = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguageName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eula_layout, "field 'mEulaLayout' and method 'loadInfoFragmentEula'");
    target.mEulaLayout = Utils.castView(view, R.id.eula_layout, "field 'mEulaLayout'", RelativeLayout.class);
    eulaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadInfoFragmentEula();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_layout, "field 'mHelp' and method 'loadInfoFragmentAbout'");
    target.mHelp = Utils.castView(view, R.id.help_layout, "field 'mHelp'", RelativeLayout.class);
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadInfoFragmentAbout();
      }
    });
    // The logout row is bound as a TextView, unlike the RelativeLayout rows.
    view = Utils.findRequiredView(source, R.id.logout_layout, "field 'mLogoutButton' and method 'configureLogoutButtonClickListener'");
    target.mLogoutButton = Utils.castView(view, R.id.logout_layout, "field 'mLogoutButton'", TextView.class);
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configureLogoutButtonClickListener();
      }
    });
    target.mLoadingState = Utils.findRequiredViewAsType(source, R.id.loading_state, "field 'mLoadingState'", FrameLayout.class);
    target.mSigninServer = Utils.findRequiredViewAsType(source, R.id.signin_server_name, "field 'mSigninServer'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The privacy, terms and language rows are found only for their click handlers; no fragment
    // field holds them.
    view = Utils.findRequiredView(source, R.id.privacy_layout, "method 'loadInfoFragmentPrivacy'");
    privacyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadInfoFragmentPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tos_layout, "method 'loadInfoFragmentTos'");
    tosLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadInfoFragmentTos();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_layout, "method 'languageActivity'");
    languageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageActivity();
      }
    });
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHello = null;
    target.mEmail = null;
    target.mLastSigned = null;
    target.mVersion = null;
    target.mOrganizationLabel = null;
    target.mOrganizationButton = null;
    target.mRegionLayout = null;
    target.mRegionName = null;
    target.mLanguageName = null;
    target.mEulaLayout = null;
    target.mHelp = null;
    target.mLogoutButton = null;
    target.mLoadingState = null;
    target.mSigninServer = null;
    target.mToolbarTitle = null;

    // Each anonymous listener captures the fragment, so the listeners are removed to stop the
    // views from holding it.
    organizationLayoutView.setOnClickListener(null);
    organizationLayoutView = null;
    eulaLayoutView.setOnClickListener(null);
    eulaLayoutView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    privacyLayoutView.setOnClickListener(null);
    privacyLayoutView = null;
    tosLayoutView.setOnClickListener(null);
    tosLayoutView = null;
    languageLayoutView.setOnClickListener(null);
    languageLayoutView = null;
  }
}
