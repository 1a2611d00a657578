/*
 * Shows an alarm's history as a list: one header row, then one row per activity log entry, newest
 * first. setAlarm copies and sorts the history. Binding turns each entry's time and user into a
 * title and its action into a styled description. When the user is not cached locally, the row
 * first shows only the time, and a background fetch fills in the name if the row still shows the
 * same entry. Tapping a Comment row opens a dialog with the comment text.
 */
package com.obtetra.helios.android.ui.review;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlarmActivityLog;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFragmentGeneric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Populates a RecyclerView with information about an alarm
 */
@ConfigPersistent
public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * hh gives a 12-hour clock with the a marker for AM or PM, and 'UTC' is literal text appended
     * to every formatted timestamp.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd, hh:mm a 'UTC'";
    /**
     * View type ids returned by getItemViewType; only position 0 gets HEADER_VIEW.
     */
    private static final int CONTENT_VIEW = 0;
    private static final int HEADER_VIEW = 1;
    private final DataManager mDataManager;

    private Alarm mAlarm;
    /**
     * Holds the history newest first. Index i here is list position i + 1 because of the header
     * row.
     */
    private ArrayList<AlarmActivityLog> mActivityLogs = new ArrayList<>();

    @Inject
    ActivityListAdapter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any viewType other than CONTENT_VIEW gets the header layout.
        if (viewType == CONTENT_VIEW) {
            return new ActivityItemViewHolder(inflater.inflate(R.layout.item_activity, parent, false));
        }
        return new HeaderViewHolder(inflater.inflate(R.layout.item_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position == 0 is Header
        if (holder instanceof ActivityItemViewHolder) {
            ActivityItemViewHolder activitiesHolder = (ActivityItemViewHolder) holder;
            // Shifts by one because position 0 is the header, e.g. position 3 shows mActivityLogs
            // index 2.
            AlarmActivityLog activityLog = mActivityLogs.get(position - 1);

            if (activityLog != null) {

                String title = null;
                final String action = activityLog.action();
                String timeString = DeviceUtil.getFormattedStringFromTimestamp(activityLog.timestamp(), null, TIMESTAMP_FORMAT);
                User user = mDataManager.getUser(activityLog.userId());
                // Tagging the title with its entry lets the async callback check whether the
                // holder has since been rebound to another row.
                activitiesHolder.title.setTag(activityLog);
                // The tenant id is used only by the remote user fetch below.
                String tenantId = DataManager.determineTenantId(mDataManager.getProfile(), mAlarm, null, mDataManager.getCurrentSubscriberId());
                if (user == null) {
                    // Shows the time alone until the user's name arrives.
                    title = configureActivityLogTitle(timeString, null);
                    // We don't fetch by id locally so query it from remote
                    mDataManager.fetchUser(tenantId, activityLog.userId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<User>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed fetch is only logged, and the row keeps its
                                    // time-only title.
                                    Timber.w("Error querying User: %s", e.getLocalizedMessage());
                                }

                                @Override
                                public void onNext(User user) {
                                    // Updates the row only if the holder still shows this log
                                    // when the fetch completes.
                                    if (activitiesHolder.title.getTag() != activityLog) {
                                        return;
                                    }
                                    // The name is the first and last name joined by a single
                                    // space.
                                    String text = configureActivityLogTitle(timeString, user.firstName().concat(" ").concat(user.lastName()));
                                    activitiesHolder.title.setText(text);
                                }
                            });

                } else {
                    title = configureActivityLogTitle(timeString, user.firstName().concat(" ").concat(user.lastName()));
                }

                SpannableStringBuilder description = configureActivityLogDescription(action, activityLog.context());

                activitiesHolder.description.setText(description);
                activitiesHolder.title.setText(title);
                // Every content row gets a listener, but only Comment entries open anything when
                // tapped.
                activitiesHolder.itemView.setOnClickListener(v -> {
                    if (action.equals("Comment")) {
                        // Reaches the host ReviewActivity through the RecyclerView's context, so
                        // the cast throws if the list is hosted anywhere else.
                        RecyclerView parent = (RecyclerView) v.getParent();
                        ReviewActivity reviewAlarmActivity = (ReviewActivity) parent.getContext();
                        DialogFragmentGeneric dialogFragment = new DialogFragmentGeneric();
                        // The dialog shows the full comment text with one OK button that dismisses
                        // it.
                        dialogFragment.setContent("Comment", activityLog.context(), reviewAlarmActivity.getString(R.string.dialog_action_ok), null, (dialog, which) ->
                                dialog.dismiss(), null);
                        dialogFragment.show(reviewAlarmActivity.getSupportFragmentManager(), DialogFragmentGeneric.TAG);
                    }
                });
            }
        } else if (holder instanceof HeaderViewHolder) {
            // Show the header title of the activity list
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Resources come from the application context rather than the holder's view.
            Resources res = ObtetraBlueAndroidApplication.getContext().getResources();

            headerHolder.headerTitle.setText(res.getString(R.string.alarm_activity_list_header_title));
        }
    }

    /**
     * Maps an action name to its description text. The name must match an Alarm.AlarmAction
     * constant exactly, because valueOf throws for unknown names. Any constant without a branch
     * below yields an empty description.
     */
    public static SpannableStringBuilder configureActivityLogDescription(final String action,
                                                                         final String context) {
        Alarm.AlarmAction alarmAction = Alarm.AlarmAction.valueOf(action);
        SpannableStringBuilder description = new SpannableStringBuilder();
        final Resources res = ObtetraBlueAndroidApplication.getContext().getResources();

        if (alarmAction == Alarm.AlarmAction.Release) {
            // User has not responded to the alarm
            description.append(res.getString(R.string.list_item_activity_log_action_release));
        } else if (alarmAction == Alarm.AlarmAction.Accept) {
            // User is responding to alarm
            description.append(res.getString(R.string.list_item_activity_log_action_accept));
        } else if (alarmAction == Alarm.AlarmAction.Reopen) {
            // User has not responded to the alarm
            description.append(res.getString(R.string.list_item_activity_log_action_reopen));
        } else if (alarmAction == Alarm.AlarmAction.Dismiss) {
            // Alarm has been handled by user
            description.append(res.getString(R.string.list_item_activity_log_action_dismiss));
        } else if (alarmAction == Alarm.AlarmAction.Comment) {
            // Styled comment label followed by the comment text
            String label = res.getString(R.string.list_item_activity_log_action_comment);
            // The comment text follows the label after one space, and the appearance span is
            // applied starting at the label's first character.
            SpannableString comment = new SpannableString(label.concat(" ").concat(context));
            comment.setSpan(new TextAppearanceSpan(ObtetraBlueAndroidApplication.getContext(),
                    R.style.ActivityLogDescriptionAppearanceComment), 0, label.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            description.append(comment);
        } else if (alarmAction == Alarm.AlarmAction.MarkFalse) {
            // The flag arrives as text. Only exactly "true" or "false" picks the matching message;
            // anything else, including null, gives the unspecified message.
            if ("true".equals(context)) {
                description.append(res.getString(R.string.list_item_activity_log_false_alarm));
            } else if ("false".equals(context)) {
                description.append(res.getString(R.string.list_item_activity_log_not_false_alarm));
            } else {
                description.append(res.getString(R.string.list_item_activity_log_unspecified_false_alarm));
            }
        }

        return description;
    }

    /**
     * Joins time and name with a bar padded by two spaces on each side when both are non-empty,
     * e.g. time T and name N give "T  |  N". Otherwise it returns whichever one is non-empty, or
     * an empty string when neither is.
     */
    public static String configureActivityLogTitle(final String updateTime,
                                                   final String userName) {
        boolean validTimestamp = updateTime != null && updateTime.length() != 0;
        boolean validUserName = userName != null && userName.length() != 0;
        String title;
        if (validTimestamp && validUserName) {
            title = updateTime.concat("  |  ").concat(userName);
        } else if (validTimestamp) {
            title = updateTime;
        } else if (validUserName) {
            title = userName;
        } else {
            title = "";
        }

        return title;
    }

    /**
     * The extra item means an alarm with no history still shows the header row.
     */
    @Override
    public int getItemCount() {
        // The header is counted as a single item
        return mActivityLogs.size() + 1;
    }

    /**
     * Replaces the entries only when the alarm has a history. A null alarm or null history leaves
     * the previous entries in place. It does not notify observers itself.
     */
    void setAlarm(Alarm alarm) {
        mAlarm = alarm;
        if (mAlarm != null && mAlarm.history() != null) {
            setActivityLogs(mAlarm.history());
        }
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach it, then sorts newest first.
     */
    private void setActivityLogs(List<AlarmActivityLog> alarmActivities) {
        mActivityLogs.clear();
        mActivityLogs.addAll(alarmActivities);

        // Compares epoch millis in descending order, e.g. entries at 2000 and 1000 millis sort as
        // 2000 then 1000. Equal times return 0, and Collections.sort is stable, so they keep their
        // incoming order.
        Collections.sort(mActivityLogs, (lhs, rhs) -> {
            DateTime lhsTimeStamp = new DateTime(lhs.timestamp());
            DateTime rhsTimeStamp = new DateTime(rhs.timestamp());

            if (lhsTimeStamp.getMillis() > rhsTimeStamp.getMillis()) {
                return -1;
            }
            if (lhsTimeStamp.getMillis() < rhsTimeStamp.getMillis()) {
                return 1;
            }
            return 0;
        });
    }

    class ActivityItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;

        ActivityItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_title)
        TextView headerTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, which is why content rows read from position - 1.
        return (position == 0) ? HEADER_VIEW : CONTENT_VIEW;
    }
}
