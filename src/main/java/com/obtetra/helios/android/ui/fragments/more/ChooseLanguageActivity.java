/*
 * Lets the user pick the app language from a list and confirms the choice in a dialog before
 * applying it. On creation the activity binds its views, receives its presenter by injection and
 * attaches itself to it. Attaching makes the presenter call onLanguagesAvailable, which builds the
 * adapter and subscribes to its row clicks. A click opens the confirmation dialog. Confirming
 * returns the chosen code as the activity result, switches the locale, asks the presenter to
 * update the profile, and closes the screen.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.Locale;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ChooseLanguageActivity extends BaseActivity implements ChooseLanguageMvpView {
    @Inject
    ChooseLanguagePresenter mPresenter;
    LanguagesAdapter languagesAdapter;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.region_title) TextView mPrompt;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.region_sub_prompt) TextView mSubPrompt;
    @BindView(R.id.regions_list) RecyclerView mRecyclerView;
    @BindView(R.id.divider1) View mDivider1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_one);
        // Views are bound before injection and attach because attachView can call
        // onLanguagesAvailable at once, and that needs mRecyclerView to be set already.
        ButterKnife.bind(this);
        activityComponent().inject(this);
        mPresenter.attachView(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(R.string.fragment_title_more);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mToolbarTitle.setText(R.string.language);
        mPrompt.setText(R.string.available_languages);

        // The prompt, sub-prompt and divider are hidden even though the prompt text was just set,
        // so the toolbar title is the only label above the list.
        mPrompt.setVisibility(View.GONE);
        mSubPrompt.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
    }

    /**
     * Looks up the code at the clicked position and puts its name, written in that language
     * itself, into the message. For example, "de" gives "Deutsch".
     */
    void showLanguangeChangePopup(int position) {
        String languageName = languagesAdapter.getLanguageName(position);
        Locale locale = new Locale(languageName);
        String popUpContent = getString(R.string.change_language_confirmation_message, locale.getDisplayLanguage(locale));

        // The cancel button has no listener, so it only dismisses the dialog and nothing is
        // changed or saved.
        DialogFactory.createSimpleOkCancelDialog(this,
         getString(R.string.change_language_confirmation_title),
         popUpContent,
         getString(R.string.dialog_action_ok),
         getString(R.string.dialog_action_cancel),
         (dialog, which) -> {
                    Intent intent = new Intent();
                    // The extra's key is the string form of the LANGUAGE_SELECTED number, and the
                    // same number is also used as the result code.
                    intent.putExtra(String.valueOf(BaseFragment.LANGUAGE_SELECTED), languageName);
                    setResult(BaseFragment.LANGUAGE_SELECTED, intent);
                    DeviceUtil.setNewLocale(this, languageName);
                    mPresenter.updateProfile(languageName);
                    finish();
        }, null).show();
    }

    @Override
    public void onLanguagesAvailable(String[] languages) {
        languagesAdapter = new LanguagesAdapter(this, languages);
        // Clicks are observed on the main thread because the handler builds and shows a dialog.
        languagesAdapter.getListItemClickObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showLanguangeChangePopup);
        mRecyclerView.setAdapter(languagesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
