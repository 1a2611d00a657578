/*
 * Drives the settings screen that shows the user's profile, organization, region, language, app
 * version and info links. In onCreateView it binds the views, injects and attaches the presenter,
 * and starts the organization and region queries. The presenter's answers come back through the
 * view callbacks, which update labels, the spinner and the region row. Row taps either open an
 * info page through the presenter or start a chooser activity, and onActivityResult applies the
 * chosen region, organization or language. Changing region saves the new region code and server
 * name, then logs out and restarts the app.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgActivity;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.ui.signin.ChooseRegionActivity;
import com.obtetra.helios.android.util.Constants;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;
import com.obtetra.helios.android.util.DialogFragmentGeneric;
import com.obtetra.helios.android.util.DialogFragmentRadio;
import com.obtetra.helios.android.util.Installation;
import com.obtetra.helios.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public final class MoreFragment extends BaseFragment implements MoreMvpView {

    public static final String TAG = MoreFragment.class.getSimpleName();

    /**
     * Index 0 of the organization radio dialog is treated as a leading non-organization entry:
     * picking it does nothing, and every other index is shifted down by one to reach
     * mOrganizations.
     */
    private static final int DEFAULT_ORGANIZATION_INDEX = 0;

    @Inject
    MorePresenter mPresenter;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.hello_user)
    TextView mHello;
    @BindView(R.id.user_email)
    TextView mEmail;
    @BindView(R.id.lastSigned)
    TextView mLastSigned;
    @BindView(R.id.appVersion)
    TextView mVersion;
    @BindView(R.id.tenant)
    TextView mOrganizationLabel;
    @BindView(R.id.organization_layout)
    RelativeLayout mOrganizationButton;
    @BindView(R.id.region_layout)
    RelativeLayout mRegionLayout;
    @BindView(R.id.region)
    TextView mRegionName;
    @BindView(R.id.language)
    TextView mLanguageName;
    @BindView(R.id.eula_layout)
    RelativeLayout mEulaLayout;
    @BindView(R.id.help_layout)
    RelativeLayout mHelp;
    @BindView(R.id.logout_layout)
    TextView mLogoutButton;
    @BindView(R.id.loading_state)
    FrameLayout mLoadingState;
    @BindView(R.id.signin_server_name)
    TextView mSigninServer;

    /**
     * Set to true in onCreateView and to false when the fragment is shown again, then to whether
     * the latest successful tenant query returned any entries.
     */
    private boolean hasOtherOrganization;
    /**
     * Tenant ids from the latest displayed query; the radio dialog's listener reads this list by
     * index, so it is cleared and refilled before each dialog is built.
     */
    private ArrayList<String> mOrganizations = new ArrayList<>();

    public static MoreFragment createNewInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ButterKnife binds against the view returned by the base class, and injection must come
        // before attachView because mPresenter is only set by the injector.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        fragmentComponent().inject(this);
        mPresenter.attachView(this);

        Resources res = getResources();

        // The stored last sign-in value goes through Joda's DateTime constructor and is printed
        // with the app's video date-time pattern before being placed into the last_signed_in
        // string.
        DateTime dateSignedIn = new DateTime(mPresenter.getLastSignedIn());
        DateTimeFormatter dateTimeFormatter = ViewUtil.getFormatterForPattern(getString(R
                .string.video_date_time_format));
        String textSignedIn = dateTimeFormatter.print(dateSignedIn);

        String signedInAt = res.getString(R.string.last_signed_in, textSignedIn);
        // The version label combines the release version name and the version code of the
        // installed package.
        String versionAt = res.getString(R.string.version_with_two_parameters,
                DeviceUtil.getCurrentApkReleaseVersionName(getContext(), false),
                DeviceUtil.getCurrentApkReleaseVersionCode(getContext()));

        // The query runs with display false, so its answer only updates hasOtherOrganization and
        // opens no dialog.
        hasOtherOrganization = true;
        mPresenter.getOrganizations(false);

        mLastSigned.setText(signedInAt);
        mVersion.setText(versionAt);
        hideLoadingState();
        // Returning false marks the long press as not consumed.
        mHelp.setOnLongClickListener(l -> false);

        // The row is shown up front, and onRegionsAvailable or onRegionsFailed may hide it once
        // fetchRegionsV2 answers.
        mRegionLayout.setVisibility(View.VISIBLE);
        mPresenter.fetchRegionsV2();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a matching request and result pair is acted on; any other result code, such as a
        // cancelled chooser, falls through with no effect.
        if (requestCode == CHOOSE_REGION && resultCode == REGION_SELECTED) {
            // User closed the region selection
            String newRegionCode = data.getStringExtra(String.valueOf(REGION_SELECTED));

            // An empty code is ignored. If the saved code equals the new one ignoring case (saved
            // "eu", chosen "EU"), nothing happens; otherwise the region is applied with sign-out.
            if (!TextUtils.isEmpty(newRegionCode)) {
                String currentRegionCode = PreferencesHelper.getSavedRegionCode();
                if (!TextUtils.isEmpty(currentRegionCode) && currentRegionCode.equalsIgnoreCase
                        (newRegionCode)) {
                    // nothing changed
                    return;
                } else {
                    setRegion(newRegionCode, true);
                }
            }
        } else if (requestCode == CHOOSE_ORG && resultCode == ORG_SELECTED) {
            // User closed the choose org page, show the chosen organization
            String currentOrg = data.getStringExtra(String.valueOf(ORG_SELECTED));
            // The organization name from the chooser's result extra replaces the label; no
            // presenter call is made here.
            mOrganizationLabel.setText(currentOrg);
        } else if (requestCode == CHOOSE_LANGUAGE && resultCode == LANGUAGE_SELECTED) {
            // User closed the choose language page, restart the application
            DeviceUtil.restartApplication(getContext());
        }
    }

    /**
     * Asks for confirmation before a region change; only the positive button applies the region
     * and signs out, because the cancel button has no listener.
     */
    void showSignoutPopup(final String regionCode) {
        DialogFactory.createSimpleOkCancelDialog(getContext(),
                getString(R.string.change_region_confirmation_title),
                getString(R.string.change_region_confirmation_message), getString(R.string
                        .logout), getString(R.string
                        .dialog_action_cancel), (dialog1, which) ->
                        setRegion(regionCode, true), null).show();
    }

    /**
     * Saves the region code and its URL from the cached RegionSettingsV2 map so that both
     * preferences describe the same region. When the flag is true, it logs out through the
     * presenter, runs the data manager's logout-success handling and restarts the app.
     */
    private void setRegion(String newRegionCode, boolean sigout) {
        RegionSettingsV2 currentRegioins = mPresenter.getDataManager().getRegionsV2();

        PreferencesHelper.setSavedRegionCode(newRegionCode);
        PreferencesHelper.setServerName(currentRegioins.getRegionUrls().get(newRegionCode));
        if (sigout) {
            Context context = getContext();
            mPresenter.logout(context);
            mPresenter.getDataManager().handleLogoutSuccess();
            DeviceUtil.restartApplication(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resolveLinks();
        // Labels are refreshed on every resume, which is also where the fragment lands after a
        // chooser activity closes.
        String savedRegion = PreferencesHelper.getSavedRegionCode();
        // If the presenter maps the saved code to a string resource, the translated name is shown;
        // a null or 0 id leaves the raw code, so an unmapped code is displayed as-is.
        Integer translatedId = mPresenter.getTranslatedServerStringRegourceId(savedRegion);
        String translatedString = savedRegion;
        if (translatedId != null && translatedId != 0) {
            translatedString = getString(translatedId);
        }
        mRegionName.setText(translatedString);

        Locale current = DeviceUtil.resolveLocale(getContext());
        // The language is named in its own locale, so a German locale shows "Deutsch" rather than
        // "German".
        mLanguageName.setText(current.getDisplayLanguage(current));

        mToolbarTitle.setText(R.string.fragment_title_more);
        mPresenter.resolveProfile(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the flag is reset and re-derived by a silent
        // tenant query with display false.
        if (!hidden) {
            hasOtherOrganization = false;
            mPresenter.getOrganizations(false);
        }
    }

    /**
     * Shows the spinner and requests tenants with display true, so the result arrives in
     * onQueryOrganizationSuccess and opens the radio dialog.
     */
    private View.OnClickListener configureSwitchOrganizationListener() {
        return view -> {
            showLoadingState();
            mPresenter.getOrganizations(true);
        };
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreateView.
        mPresenter.detachView();
    }

    @Override
    public void onProfileAvailable(String firstName, String lastName, String email, String Org) {
        hideLoadingState();
        // Joins the first and last names with a space; concat is called on firstName and receives
        // lastName, so both must be non-null.
        mHello.setText(getString(R.string.hello_user, (firstName.concat(" ").concat(lastName))));
        mEmail.setText(email);
        mOrganizationLabel.setText(Org);
    }

    @Override
    public void onQueryOrganizationSuccess(List<Tenant> organizations, boolean display) {
        // A null list leaves everything unchanged. With display false only the flag is updated;
        // with display true the spinner is hidden and the ids are copied for the radio dialog.
        if (null != organizations) {
            hasOtherOrganization = organizations.size() > 0;
            if (display) {
                hideLoadingState();
                mOrganizations.clear();
                for (Tenant organization : organizations) {
                    mOrganizations.add(organization.tenantId());
                }
                // Display a radio button popup with all organizations available.
                DialogFragmentRadio radioDialog = new DialogFragmentRadio();
                // Set content
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("DIALOG_FRAGMENT_RADIO_ITEMS",
                        mOrganizations);
                radioDialog.setArguments(bundle);
                radioDialog.setPositiveListener(selectedItemIndex -> {
                    if (selectedItemIndex == DEFAULT_ORGANIZATION_INDEX) {
                        return;
                    }
                    // For example, index 2 maps to mOrganizations.get(1), the second tenant id.
                    // The switch sends the device installation id, and the spinner stays until the
                    // success or fail callback.
                    String organizationId = mOrganizations.get(
                            selectedItemIndex - 1); // -1 to remove offset
                    showLoadingState();
                    // When the user selects their organization, let the presenter handle it.
                    mPresenter.switchOrganization(organizationId, Installation.id(getContext()));
                });
                // Uses the host activity's fragment manager, so the fragment must still be
                // attached here.
                radioDialog.show(getActivity().getSupportFragmentManager(), "TAG");
            }
        }
    }

    @Override
    public void onQueryOrganizationFail(Throwable e) {
        // Only clears the spinner; no message is shown for this failure.
        hideLoadingState();
    }

    @Override
    public void showError(int errorMessage, Throwable e) {
        // Logs the throwable with the resolved message, then shows a one-button dialog whose OK
        // button only dismisses it.
        Timber.e(e, this.getResources().getString(errorMessage));
        DialogFragmentGeneric dialog = DialogFactory.createGenericDialog();
        dialog.setContent(getString(R.string.dialog_unsuccessful_title), getString(errorMessage),
                getString(R.string.dialog_action_ok), null, (dialog1, which) -> dialog1.dismiss(),
                null);
        dialog.show(getActivity().getSupportFragmentManager(),
                DialogFragmentGeneric.TAG);
    }

    private void showLoadingState() {
        mLoadingState.setVisibility(View.VISIBLE);
    }

    private void hideLoadingState() {
        mLoadingState.setVisibility(View.INVISIBLE);
    }

    public void composeCallSupport() {
        DialogFragmentGeneric dialog = DialogFactory.createGenericDialog();
        // The support number string is both the dialog's title and the number dialled by the Call
        // action.
        dialog.setContent(getString(R.string.dialog_help_call_tech_support_phone_number), null,
                getString(R.string.dialog_action_call),
                getString(R.string.dialog_action_cancel),
                (dialog1, which) -> DeviceUtil.dialPhoneNumber(getContext(), getString(R.string
                                .dialog_help_call_tech_support_phone_number)),
                (dialog12, which) -> dialog12.dismiss());
        dialog.show(getActivity().getSupportFragmentManager(), DialogFragmentGeneric.TAG);
    }

    @Override
    public void onLogoutSuccess() {
        sendLogoutBroadcast();
    }

    /**
     * Logout success and failure both end here and are handled the same way: the spinner is
     * hidden, a force-logout local broadcast is sent, and the host activity is finished if the
     * fragment is still attached.
     */
    public void sendLogoutBroadcast() {
        hideLoadingState();
        Intent intent = new Intent(Constants.LocalBroadcasts.ACTION_FORCE_LOGOUT.toString());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLogoutFail(Throwable throwable) {
        sendLogoutBroadcast();
    }

    @Override
    public void onRegionsFailed(Throwable throwable) {
        mRegionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSessionExpired() {
        // Only clears the spinner.
        hideLoadingState();
    }

    @Override
    public void onSwitchOrganizationSuccess() {
        // After a switch, the profile is reloaded with true, and the host, cast to MainActivity,
        // rebuilds its UI, swaps back to this fragment by TAG and reselects the action_more item.
        mPresenter.resolveProfile(true);
        ((MainActivity) getActivity()).setupUI(false);
        ((MainActivity) getActivity()).swapToFragment(null, TAG, false);
        ((MainActivity) getActivity()).selectItem(R.id.action_more);
    }

    @Override
    public void onSwitchOrganizationFail(Throwable e) {
        hideLoadingState();
    }

    @OnClick(R.id.logout_layout)
    void configureLogoutButtonClickListener() {
        // The spinner stays up until sendLogoutBroadcast hides it on either logout outcome.
        showLoadingState();
        mPresenter.logout(getActivity());
    }

    @OnClick(R.id.eula_layout)
    void loadInfoFragmentEula() {
        if (getContext() != null) {
            // The presenter resolves the EULA URL by key and anchor; nothing happens while the
            // fragment has no context.
            loadInfoFragment(R.string.eula, mPresenter.getUrlFor("EULA", "#End"));
        }
    }

    @OnClick(R.id.help_layout)
    void loadInfoFragmentAbout() {
        Context context = getContext();
        if (context != null) {
            // The language extension selects a localized Help link; if none is configured,
            // help_url is formatted with the same extension instead.
            String language = mPresenter.getLanguageExtension(context, true);
            String helpLink = mPresenter.getLinkForKey("Help", language);
            // Fall back to the built-in help URL when no link is configured
            loadInfoFragment(R.string.help, TextUtils.isEmpty(helpLink) ? getString(R.string
                    .help_url, language) : helpLink);
        }
    }

    @OnClick(R.id.organization_layout)
    void orgActivity() {
        Intent intent = new Intent(getContext(), ChooseOrgActivity.class);
        // The chosen organization comes back through onActivityResult under CHOOSE_ORG.
        startActivityForResult(intent, CHOOSE_ORG);
    }

    @OnClick(R.id.language_layout)
    void languageActivity() {
        Intent intent = new Intent(getContext(), ChooseLanguageActivity.class);
        // A LANGUAGE_SELECTED result for this request restarts the app in onActivityResult.
        startActivityForResult(intent, CHOOSE_LANGUAGE);
    }

    private void loadInfoFragment(int titleId, String url) {
        InfoFragment infoFragment = InfoFragment.createNewInstance(titleId, url);
        // The presenter performs the navigation; this method only builds the info page from a
        // title resource and a URL.
        mPresenter.startFragment(infoFragment);
    }

    @OnClick(R.id.privacy_layout)
    void loadInfoFragmentPrivacy() {
        if (getContext() != null) {
            loadInfoFragment(R.string.privacy_policy, mPresenter.getUrlFor("PrivacyPolicy", "#Privacy"));
        }
    }

    @OnClick(R.id.tos_layout)
    void loadInfoFragmentTos() {
        if (getContext() != null) {
            loadInfoFragment(R.string.tos, mPresenter.getUrlFor("TermsOfService", "#Terms"));
        }
    }

    /**
     * The click listener is set in every case. A worldwide-central deployment hides the row and,
     * if its URL is non-empty, saves that URL as the server name. Otherwise the row stays visible
     * only when regionalDeployments is set and the region URL map is non-null and non-empty; in
     * any other case it is hidden.
     */
    @Override
    public void onRegionsAvailable(RegionSettingsV2 settings) {
        // Enable Region list
        mRegionLayout.setVisibility(View.VISIBLE);
        mRegionLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChooseRegionActivity.class);
            startActivityForResult(intent, CHOOSE_REGION);
        });

        if (settings.isWorldwideCentral) {
            mRegionLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(settings.worldwideCentral)) {
                PreferencesHelper.setServerName(settings.worldwideCentral);
            }
        } else if (settings.regionalDeployments != null && settings.getRegionUrls() != null &&
                !settings.getRegionUrls().isEmpty()) {
            // Display if we have some region data
            mRegionLayout.setVisibility(View.VISIBLE);
        } else {
            mRegionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rules as the RegionSettingsV2 overload, but to the RegionSettings type.
     */
    @Override
    public void onRegionsAvailable(RegionSettings settings) {
        // Enable Region list
        mRegionLayout.setVisibility(View.VISIBLE);
        mRegionLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChooseRegionActivity.class);
            startActivityForResult(intent, CHOOSE_REGION);
        });

        if (settings.isWorldwideCentral) {
            mRegionLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(settings.worldwideCentral)) {
                PreferencesHelper.setServerName(settings.worldwideCentral);
            }
        } else if (settings.regionalDeployments != null && settings.getRegionUrls() != null &&
                !settings.getRegionUrls().isEmpty()) {
            // Display if we have some region data
            mRegionLayout.setVisibility(View.VISIBLE);
        } else {
            mRegionLayout.setVisibility(View.GONE);
        }
    }

}
