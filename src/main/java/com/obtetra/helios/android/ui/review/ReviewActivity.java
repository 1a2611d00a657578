/*
 * onCreate builds the views and attaches the presenter; onResume asks it to fetch the alarm, and
 * onAlarmDetailAvailable fills the form from the result. Each edit calls shouldUpdateUi, whose
 * answer enables or disables Save; Save sends updateAlarm, and on success the comment is emptied
 * and the form refilled from the cached alarm. Back goes through the presenter, which either warns
 * about unsaved changes or dismisses the screen. The presenter's releaseAlarmOnPause flag, set on
 * every resume, decides whether onPause releases the alarm.
 */
package com.obtetra.helios.android.ui.review;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Review screen of one alarm: where it came from, its reviewers and activity log, and a form to
 * mark it reviewed, set whether it was a false alarm and add a comment. The alarm id comes in the
 * EXTRA_ALARM_ID extra.
 */
public class ReviewActivity extends BaseActivity implements ReviewMvpView {
    public static final String EXTRA_ALARM_ID = "EXTRA_ALARM_ID";

    @Inject
    ReviewPresenter mPresenter;
    @Inject
    ActivityListAdapter mAdapter;

    TextView mStatusLine1;
    TextView mStatusLine2;
    TextView mCameraName;
    TextView mReviewers;
    SwitchCompat mReviewedSwitch;
    RadioGroup mFalseAlarmGroup;
    EditText mComment;
    Button mSaveButton;

    private String mAlarmId;

    /**
     * Listeners are set after the form is filled from the alarm, so filling it counts as no edit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // Injection must come before anything below touches mPresenter or mAdapter.
        activityComponent().inject(this);
        // May be null; then onResume fetches nothing and Save stays disabled.
        mAlarmId = getIntent().getStringExtra(EXTRA_ALARM_ID);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow takes the same path as the back button, so the unsaved-changes check
        // applies to both.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.review);

        mStatusLine1 = findViewById(R.id.status_line_1);
        mStatusLine2 = findViewById(R.id.status_line_2);
        mCameraName = findViewById(R.id.status_line_3);
        mReviewers = findViewById(R.id.review_reviewers);
        mReviewedSwitch = findViewById(R.id.review_reviewed_switch);
        mFalseAlarmGroup = findViewById(R.id.review_false_alarm_group);
        mComment = findViewById(R.id.review_comment);
        mSaveButton = findViewById(R.id.review_save);

        RecyclerView activityList = findViewById(R.id.review_activity_list);
        activityList.setLayoutManager(new LinearLayoutManager(this));
        activityList.setAdapter(mAdapter);

        // Disabled until the presenter reports that the form differs from the alarm.
        mSaveButton.setEnabled(false);
        // The form values are read when Save is clicked, not when the listener is set.
        mSaveButton.setOnClickListener(v -> mPresenter.updateAlarm(mAlarmId, mReviewedSwitch.isChecked(),
                getFalseAlarmState(), isCommentEdited(), mComment.getText().toString()));

        // Attached last, after all views exist, so presenter callbacks find them ready.
        mPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so coming back to the screen rearms the release in onPause.
        mPresenter.releaseAlarmOnPause = true;
        if (!TextUtils.isEmpty(mAlarmId)) {
            // Fetched from the server, so the activity log and reviewers are current.
            mPresenter.resolveAlarm(mAlarmId, true, 0);
        }
    }

    /**
     * Unless the user saved or left with the back button, the alarm this screen accepted is
     * released for other reviewers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter.releaseAlarmOnPause) {
            mPresenter.getDataManager().acceptNewAlarm(null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super so no presenter callback reaches a destroyed activity.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only when the presenter calls
        // onDismissActivity or the user leaves through the warning dialog.
        mPresenter.handleBackButtonPressed(mAlarmId, isCommentEdited(), mReviewedSwitch.isChecked(), getFalseAlarmState());
    }

    private boolean isCommentEdited() {
        // A comment of only spaces counts as not edited.
        return !TextUtils.isEmpty(mComment.getText().toString().trim());
    }

    private Alarm.FalseAlarmState getFalseAlarmState() {
        int checkedId = mFalseAlarmGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.review_false_alarm_true) {
            return Alarm.FalseAlarmState.True;
        } else if (checkedId == R.id.review_false_alarm_false) {
            return Alarm.FalseAlarmState.False;
        }
        // No checked button, or any other id, maps to Null.
        return Alarm.FalseAlarmState.Null;
    }

    private void onFormEdited() {
        // The answer comes back through onUpdateUiSuccess or onUpdateUiFail, which set the Save
        // button.
        mPresenter.shouldUpdateUi(mAlarmId, isCommentEdited(), mReviewedSwitch.isChecked(), getFalseAlarmState());
    }

    private void updateStatusLines() {
        mStatusLine1.setText(mPresenter.get1stStatusLine());
        mStatusLine2.setText(mPresenter.get2ndStatusLine());
        mCameraName.setText(mPresenter.getCameraName());
    }

    @Override
    public void onAlarmDetailAvailable(Alarm alarm) {
        mAdapter.setAlarm(alarm);
        mAdapter.notifyDataSetChanged();
        updateStatusLines();

        List<String> names = new ArrayList<>();
        if (alarm.reviewers() != null) {
            for (Reviewer reviewer : alarm.reviewers()) {
                // Trimmed, so a reviewer with an empty last name shows as the first name alone
                // without a trailing space.
                names.add(reviewer.firstName().concat(" ").concat(reviewer.lastName()).trim());
            }
        }
        mReviewers.setText(TextUtils.join(", ", names));
        // Hidden when there are no reviewers, so no empty line is left.
        mReviewers.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);

        // The form starts from the alarm as stored.
        mReviewedSwitch.setOnCheckedChangeListener(null);
        mFalseAlarmGroup.setOnCheckedChangeListener(null);
        mComment.removeTextChangedListener(mCommentWatcher);
        mReviewedSwitch.setChecked(alarm.getAlarmStatus() == Alarm.AlarmStatus.REVIEWED);
        switch (alarm.getFalseAlarmState()) {
            case True:
                mFalseAlarmGroup.check(R.id.review_false_alarm_true);
                break;
            case False:
                mFalseAlarmGroup.check(R.id.review_false_alarm_false);
                break;
            default:
                // Any other state clears the group, which getFalseAlarmState reads back as Null.
                mFalseAlarmGroup.clearCheck();
                break;
        }
        mReviewedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFormEdited());
        mFalseAlarmGroup.setOnCheckedChangeListener((group, checkedId) -> onFormEdited());
        mComment.addTextChangedListener(mCommentWatcher);
        // One check after refilling, so the Save button reflects the form against the fresh alarm.
        onFormEdited();
    }

    /**
     * Only onTextChanged acts, so every keystroke triggers a presenter check.
     */
    private final TextWatcher mCommentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFormEdited();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onGetAlarmInfoFailed(Throwable throwable) {
        // Without a loaded alarm there is nothing to save.
        mSaveButton.setEnabled(false);
    }

    @Override
    public void onLocationDetailAvailable(Site site) {
        // Each detail callback redraws all three status lines from the presenter, so the order
        // they arrive in does not matter.
        updateStatusLines();
    }

    @Override
    public void onCameraDetailAvailable(Camera camera) {
        updateStatusLines();
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        updateStatusLines();
    }

    @Override
    public void onTenantDetailAvailable(Tenant tenant) {
        updateStatusLines();
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        updateStatusLines();
    }

    /**
     * The saved comment is now in the activity log, so the box is emptied.
     */
    @Override
    public void onDismissAndUpdateAlarmSuccess() {
        // The watcher is off while clearing, so emptying the box triggers no check; Save is
        // disabled directly instead.
        mComment.removeTextChangedListener(mCommentWatcher);
        mComment.setText("");
        mComment.addTextChangedListener(mCommentWatcher);
        mSaveButton.setEnabled(false);
        // Refills from the cached alarm, not the server; if none is cached the form keeps its
        // values.
        Alarm alarm = mPresenter.getDataManager().getAlarm(mAlarmId);
        if (alarm != null) {
            onAlarmDetailAvailable(alarm);
        }
    }

    @Override
    public void onDismissAndUpdateAlarmFail(Throwable throwable) {
        showError(R.string.review_update_failed, throwable);
    }

    @Override
    public void onUpdateUiSuccess(boolean hasChanges) {
        mSaveButton.setEnabled(hasChanges);
    }

    @Override
    public void onUpdateUiFail(Throwable throwable) {
        mSaveButton.setEnabled(false);
    }

    @Override
    public void onShowUnSaveWarningDialog() {
        // Leaving finishes the screen without saving; the dialog's other choice has no listener
        // and just closes the dialog.
        DialogFactory.createSimpleOkCancelDialog(this,
                getString(R.string.review_unsaved_title),
                getString(R.string.review_unsaved_message),
                getString(R.string.review_leave),
                null,
                (dialog, which) -> finish(),
                null).show();
    }

    @Override
    public void onDismissActivity() {
        finish();
    }
}
