/*
 * Shows alarms in a RecyclerView as a header row at position 0, one row per alarm id and, unless
 * showHeader is set, a trailing footer row with a load-more progress bar. setAlarms stores alarm
 * ids and hands them to DataManager for filtered sorting on an IO thread. On the main thread the
 * sorted ids replace the displayed list and every row is redrawn. Each alarm row looks up its
 * Alarm, site, organization, user and localized strings through DataManager at bind time, and uses
 * inverted colors when its id is the current alarm. Clicking a row that is not selected emits a
 * Bundle on the observable from getListItemClickObservable.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Alarm.ActivityClass;
import com.obtetra.helios.android.data.model.Alarm.AlarmStatus;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.obtetra.helios.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@ConfigPersistent
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shown in place of the timestamp when created is empty or cannot be parsed.
     */
    private static final String ALARM_TILE_TIMESTAMP_ERROR = "Unknown";

    // View types
    private static final int CONTENT_VIEW = 0;
    /**
     * Position 0 is always HEADER_VIEW and position size+1 is FOOTER_VIEW. Every view type
     * inflates the same item layout, and only the visibility of its three cards differs.
     */
    private static final int HEADER_VIEW = 1;
    private static final int FOOTER_VIEW = 2;
    /**
     * Only hides the header's inner container1. The header row itself still occupies position 0.
     */
    private boolean mHideHeader = false;
    /**
     * Emits one Bundle per click on a row that is not selected. As a PublishSubject it delivers
     * only to subscribers present at that moment.
     */
    private final PublishSubject<Bundle> publishSubject = PublishSubject.create();
    /**
     * When true, getItemCount leaves out the footer row. When false and the list is non-empty, a
     * footer row is counted.
     */
    private boolean showHeader = false;
    /**
     * Overwritten from the row's context on each content bind, then used for timestamp formatting
     * and zone names.
     */
    private Locale locale = Locale.getDefault();
    /**
     * Unsorted alarm ids as given to setAlarms. They are kept so that later updateAndSortList
     * calls can sort them again.
     */
    private List<String> mSourceAlarms = new ArrayList<>();
    /**
     * Sorted ids actually shown. Adapter position p maps to index p-1 here because of the header
     * row.
     */
    private List<String> mDisplayAlarms = new ArrayList<>();
    /**
     * Latest sort in flight, kept so that a new sort can cancel it.
     */
    private Subscription mSortSubscription;
    private boolean shouldShowLoadMore = false;
    /**
     * Null means timestamps stay in the zone parsed from the string, and no abbreviation is
     * appended.
     */
    private DateTimeZone timeZone;
    private final DataManager mDataManager;
    /**
     * Maps lower-cased server strings, such as status and event names, to string resource ids. A
     * missing entry or a 0 means the server text is shown as it is.
     */
    private Map<String, Integer> serverStringToResourceId;

    @Inject
    AlarmListAdapter(final DataManager dataManager, final Application application) {
        mDataManager = dataManager;
        serverStringToResourceId = DeviceUtil.generateServerStringMap(application, false);
    }

    public void setAlarms(List<String> alarms) {
        // The list is stored by reference. What is displayed does not change until the sort result
        // arrives.
        mSourceAlarms = alarms;
        updateAndSortList(false);
    }

    /**
     * softUpdate is passed unchanged to DataManager.sortAlarmWithFilter.
     */
    void updateAndSortList(boolean softUpdate) {
        sortAlarm(softUpdate); //Trigger the sort of alarms, will trigger notifyDataSetChanged() on completion.
    }

    private void sortAlarm(boolean softUpdate) {
        // Cancelling the previous sort stops a slower, older result from replacing the list
        // produced by a newer call.
        if (mSortSubscription != null) {
            mSortSubscription.unsubscribe();
        }
        // Sorting runs on an IO thread and the result is delivered on the main thread, where
        // RecyclerView requires notifyDataSetChanged to be called.
        mSortSubscription = mDataManager.sortAlarmWithFilter(mSourceAlarms, softUpdate).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // On error the previous display list stays in place and nothing is
                        // refreshed.
                        Timber.w("Error sorting alarm: %s", e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(final List<String> sortedAlarms) {
                        // Replaces the displayed ids wholesale and redraws all rows. No item-level
                        // change events are sent.
                        mDisplayAlarms = sortedAlarms;
                        notifyDataSetChanged();
                    }
                });
    }

    void showLoadMore(final boolean show) {
        // Takes effect only the next time the footer row is bound. Nothing is refreshed here.
        shouldShowLoadMore = show;
    }

    /**
     * Read only when the header row is bound, so callers need a refresh to see the change.
     */
    void setHideHeader(boolean hideHeader) {
        mHideHeader = hideHeader;
    }

    /**
     * TimeZone for the datetime display of the alarms
     * @param timeZone The timezone for the datetime conversion
     */
    void setTimeZone(final DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Every row type uses item_alarm. onBindViewHolder then picks which card is visible.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false);
        return new AlarmViewHolder(view);
    }

    /**
     * Subscribers receive only the clicks that happen after they subscribe.
     */
    public Observable<Bundle> getListItemClickObservable() {
        return publishSubject.asObservable();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        final AlarmViewHolder alarmHolder = (AlarmViewHolder) holder;
        // This runs before the type check, so even a holder reused for the header or the footer
        // stops a user fetch left over from its previous binding.
        if (alarmHolder.mUserSubscription != null) {
            alarmHolder.mUserSubscription.unsubscribe();
            alarmHolder.mUserSubscription = null;
        }

        if (type == FOOTER_VIEW) {
            alarmHolder.alarmView.setVisibility(View.GONE);
            alarmHolder.headerView.setVisibility(View.GONE);
            alarmHolder.footerView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the progress bar's space in the footer when nothing
            // more is loading.
            alarmHolder.setProgressBarVisibility(shouldShowLoadMore ? View.VISIBLE : View.INVISIBLE);
        } else if (type == CONTENT_VIEW) {

            alarmHolder.alarmView.setVisibility(View.VISIBLE);
            alarmHolder.headerView.setVisibility(View.GONE);
            alarmHolder.footerView.setVisibility(View.GONE);

            //Remove 1 from position to account for header view
            Alarm alarm = mDataManager.getAlarm(mDisplayAlarms.get(position - 1));

            // All content setup below depends on DataManager returning an Alarm for the id at
            // position-1. For example, with three ids, position 1 reads index 0 and position 3
            // reads index 2.
            if (alarm != null) {

                Resources resources = alarmHolder.alarmStatusIcon.getResources();
                // The locale is resolved again on each bind, so formatting follows the row's
                // current context.
                locale = DeviceUtil.resolveLocale(alarmHolder.alarmStatusIcon.getContext());

                String locationId = alarm.locationId();
                Site site;
                if (locationId != null) {
                    site = mDataManager.getSite(locationId);
                } else {
                    site = null;
                }
                // Location text prefers the alarm's own locationName, then the site's name, then a
                // localized unknown-site string.
                final String siteName = site != null ? site.name() : resources.getString(R.string.listitem_alarm_unknown_site);
                final String location;
                final String locationName = alarm.locationName();
                if (!TextUtils.isEmpty(locationName)) {
                    location = alarm.locationName();
                } else {
                    location = siteName;
                }

                // The tenant name comes from the alarm, then from the organization owning its
                // device. It is then dropped for profiles that are not dealers, so only dealers
                // see it.
                String tenantName = alarm.originatingTenantName();
                if (TextUtils.isEmpty(tenantName)) {
                    if (mDataManager.getOrganizationFromDevice(alarm.deviceId()) != null) {
                        tenantName = mDataManager.getOrganizationFromDevice(alarm.deviceId()).name();
                    } else {
                        tenantName = null;
                    }
                }

                if (!mDataManager.getProfile().isDealer()) {
                    tenantName = null;
                }

                String eventTime;
                String created = alarm.created();
                // created is parsed by Joda as an ISO date-time string. A format Joda rejects
                // raises IllegalArgumentException, and the row shows Unknown.
                if (!TextUtils.isEmpty(created)) {
                    try {
                        DateTime dateTime = new DateTime(created);
                        dateTime.getZone().toString();
                        StringBuilder abbreviation = new StringBuilder();
                        String dateFormatter = resources.getString(R.string.alarm_title_timestamp_format);
                        // With a zone set, the time is shifted into it and an abbreviation is
                        // built from the first letter of each word of the zone's long name. For
                        // example, Central European Time gives CET.
                        if (timeZone != null) {
                            dateTime = dateTime.withZone(timeZone);

                            String name = timeZone.getName(dateTime.getMillis(), locale);
                            String[] split = name.split(" ");
                            for (String item : split) {
                                abbreviation.append(item.substring(0, 1));
                            }
                        }
                        // Without a zone the abbreviation is empty, so the text ends with a single
                        // trailing space.
                        eventTime = dateTime.toString(dateFormatter, locale) + " " + abbreviation;
                    } catch (IllegalArgumentException exception) {
                        eventTime = ALARM_TILE_TIMESTAMP_ERROR;
                        Timber.w(exception.getLocalizedMessage());
                    }
                } else {
                    eventTime = ALARM_TILE_TIMESTAMP_ERROR;
                }

                // When the alarm has no event name or camera name, DeviceUtil parses the rule and
                // the camera name out of its description.
                String dataEventName = alarm.eventName(); //This might be null if there is no event
                String eventName = "";
                if (!TextUtils.isEmpty(dataEventName)) {
                    eventName = alarm.eventName();
                } else {
                    String desc = alarm.description();
                    eventName = DeviceUtil.getAlarmRuleFromDescription(desc);
                }

                String uiCameraName = alarm.cameraName();
                if (TextUtils.isEmpty(uiCameraName)) {
                    String description = alarm.description();
                    uiCameraName = DeviceUtil.getAlarmCameraNameFromDescription(description);
                }

                // tenantName may be null here. DeviceUtil combines it with the location and camera
                // name into the row's location line.
                String mEventDescription = DeviceUtil.configureAlarmDescription(tenantName, location, uiCameraName);

                AlarmStatus alarmStatus = alarm.getAlarmStatus();
                String alarmId = alarm.id();
                boolean isActiveAlarm = false;
                //Check if selectedAlarm is current alarm or not
                String currentAlarmId = mDataManager.getCurrentAlarmId().first;
                if (!TextUtils.isEmpty(currentAlarmId) && currentAlarmId.equalsIgnoreCase(alarmId)) {
                    isActiveAlarm = true;
                }

                // Status text uses the resource found under the lower-cased enum string, or the
                // enum string itself when there is none.
                Integer statusStringResource = serverStringToResourceId.get(alarmStatus.toString().toLowerCase());
                String sAlarmStatus = alarmStatus.toString();
                if (statusStringResource != null && statusStringResource != 0) {
                    sAlarmStatus = resources.getString(statusStringResource);
                }
                SpannableStringBuilder sEventDate;
                // In-review rows also pass the reviewers, and reviewed rows attribute the status
                // to the user who acted. Every other status shows only time and status. The last
                // argument to DeviceUtil is the negated selection flag.
                if (AlarmStatus.IN_REVIEW == alarmStatus) {
                    sEventDate = configureInReviewAlarmDescription(alarm.id(),
                            alarm.reviewers(),
                            alarmHolder,
                            eventTime,
                            sAlarmStatus,
                            alarmStatus,
                            isActiveAlarm);
                } else if (AlarmStatus.REVIEWED == alarmStatus) {
                    // The actor id falls back to modifiedById when actionPerformedById is empty.
                    String lastModifiedId = TextUtils.isEmpty(alarm.actionPerformedById()) ? alarm.modifiedById() : alarm.actionPerformedById();
                    String lastUpdatedUName = alarm.actionPerformedByName();
                    sEventDate = configureDismissedAlarmDescription(
                            alarm.id(),
                            lastUpdatedUName,
                            lastModifiedId,
                            alarmHolder,
                            eventTime,
                            sAlarmStatus,
                            alarmStatus,
                            isActiveAlarm);
                } else {
                    sEventDate = DeviceUtil.configureAlarmDescription(eventTime, sAlarmStatus, null, alarmStatus, !isActiveAlarm);
                }

                // Event names get the same lower-cased lookup as statuses, so a known server name
                // shows its localized string.
                Integer eventNameResource = serverStringToResourceId.get(eventName.toLowerCase());
                if (eventNameResource != null && eventNameResource != 0) {
                    alarmHolder.eventDescription.setText(eventNameResource);
                } else {
                    alarmHolder.eventDescription.setText(eventName);
                }
                // The id text is always hidden on content rows.
                alarmHolder.alarmId.setVisibility(View.GONE);
                alarmHolder.container.setBackgroundColor(configureBackgroundColor(resources, isActiveAlarm));
                alarmHolder.alarmStatusIcon.setImageResource(configureStatusIconWithStatus(alarm, isActiveAlarm, alarmHolder));
                alarmHolder.alarmStatusIcon.setBackgroundResource(configureStatusBgWithStatus(alarmStatus, isActiveAlarm));
                alarmHolder.alarmStatusIcon.invalidate();
                alarmHolder.eventDescription.setTextColor(configureTitleColor(resources, isActiveAlarm));
                alarmHolder.eventTime.setText(sEventDate);
                alarmHolder.eventTime.setTextColor(configureTextColor(resources, isActiveAlarm));
                alarmHolder.location.setText(mEventDescription);
                alarmHolder.location.setTextColor(configureTextColor(resources, isActiveAlarm));

                // isActiveAlarm is assigned twice, so it is copied into a final local that the
                // click lambda can capture.
                final boolean isSelectedAlarm = isActiveAlarm;
                View.OnClickListener clickListener = v -> {
                    // Clicks on the selected alarm do nothing.
                    if(!isSelectedAlarm){
                        // The bundle carries the alarm id and a stack holding one viewer mode,
                        // chosen from the activity class. The camera id is added only for
                        // REVIEW_LIVE.
                        ParcelableStack<ViewerPresenter.ViewerMode> viewerModes = new ParcelableStack<>();
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_ALARM_ID", alarm.id());
                        ViewerPresenter.ViewerMode viewerMode = DeviceUtil.determineViewerMode(alarm.activityClass());
                        if(viewerMode == ViewerPresenter.ViewerMode.REVIEW_LIVE) {
                            bundle.putString("EXTRA_CAMERA_ID", alarm.cameraId());
                        }

                        viewerModes.push(viewerMode);
                        bundle.putParcelable("EXTRA_VIEWER_MODE", viewerModes);
                        publishSubject.onNext(bundle);
                    }
                };
                // Set on the whole row container, and replaced each time an alarm is bound to this
                // holder.
                alarmHolder.container.setOnClickListener(clickListener);
            }
        } else if (type == HEADER_VIEW) {
            alarmHolder.alarmView.setVisibility(View.GONE);
            alarmHolder.headerView.setVisibility(View.VISIBLE);
            alarmHolder.footerView.setVisibility(View.GONE);

            Resources resources = alarmHolder.headerTitle.getContext().getResources();
            alarmHolder.headerTitle.setText(resources.getString(R.string.recent_notifications));
            // container1 is reset to VISIBLE first, so a recycled header does not keep an earlier
            // hidden state.
            alarmHolder.container1.setVisibility(View.VISIBLE);
            if (mHideHeader) {
                alarmHolder.container1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions assume a header at 0. With 3 ids, 0 is the header, 1 to 3 are content and 4 is
        // the footer.
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == mDisplayAlarms.size() + 1) {
            return FOOTER_VIEW;
        } else {
            return CONTENT_VIEW;
        }
    }

    /**
     * Selected rows get white text on an obtetra_blue background. Other rows get blue titles and
     * emphasized body text on white.
     */
    private int configureTitleColor(final Resources resources, final boolean isActiveAlarm) {
        return resources.getColor(isActiveAlarm ? R.color.border_white : R.color.obtetra_blue);
    }

    private int configureTextColor(final Resources resources, final boolean isActiveAlarm) {
        return resources.getColor(isActiveAlarm ? R.color.border_white : R.color.emphasized_text);
    }

    private int configureBackgroundColor(final Resources resources, final boolean isActiveAlarm) {
        return resources.getColor(isActiveAlarm ? R.color.obtetra_blue : R.color.border_white);
    }

    private SpannableStringBuilder configureInReviewAlarmDescription(final String id, final List<Reviewer> reviewers, final AlarmViewHolder viewHolder, final String eventDate, final String alarmStatus, final AlarmStatus alarmState, final boolean isCurrentSelectedAlarm) {
        // Forwards to DeviceUtil with the reviewers and the negated selection flag.
        return DeviceUtil.configureAlarmDescription(eventDate, alarmStatus, reviewers, alarmState, !isCurrentSelectedAlarm);
    }

    /**
     * If neither a name nor a cached user is available, the row first shows the plain status. The
     * user is then fetched and the row is updated in place with " - First Last". The fetch is
     * cancelled when the holder is bound again, so a recycled row keeps its new content.
     */
    private SpannableStringBuilder configureDismissedAlarmDescription(final String alarmId, final String userName, final String modifiedById, final AlarmViewHolder viewHolder, final String eventDate, final String alarmStatus, final AlarmStatus alarmState, final boolean isCurrentSelectedAlarm) {

        final SpannableStringBuilder eventDescription;
        // Three outcomes. With no actor id, the plain status is shown and a warning is logged.
        // With no name and no cached user, a fetch is started. Otherwise the name is appended
        // right away.
        if (modifiedById != null) {
            final User user = mDataManager.getUser(modifiedById);
            final String situationUserName = userName;

            if (TextUtils.isEmpty(situationUserName) && user == null) {
                final Alarm alarm = mDataManager.getAlarm(alarmId);
                final String userId = mDataManager.getCurrentSubscriberId();
                // The fetch is scoped to a tenant chosen from the profile, the alarm and the
                // current subscriber id.
                final String tenantID = DataManager.determineTenantId(mDataManager.getProfile(), alarm, null, userId);
                // observeOn placed before subscribeOn still delivers onNext on the main thread,
                // because subscribeOn only moves where the fetch runs.
                viewHolder.mUserSubscription = mDataManager.fetchUser(tenantID, modifiedById).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<User>() {
                            @Override
                            public void onCompleted() {
                                //Don't need to handle this
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // On failure the row keeps the plain status text it was bound
                                // with.
                                Timber.w("Error fetching user id: %s", e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(final User fetchedUser) {
                                // The name is written straight into the holder, because the row
                                // has already been bound and returned with the plain status.
                                String userName = " - " + fetchedUser.firstName().concat(" ").concat(fetchedUser.lastName());
                                SpannableStringBuilder sEventDate = DeviceUtil.configureAlarmDescription(eventDate, alarmStatus.concat(userName), null, alarmState, false);
                                viewHolder.alarmStatusIcon.setImageResource(configureStatusIconWithStatus(alarm, isCurrentSelectedAlarm, viewHolder));
                                Resources resources = viewHolder.alarmStatusIcon.getResources();
                                viewHolder.eventTime.setText(sEventDate);
                                viewHolder.eventTime.setTextColor(configureTextColor(resources, isCurrentSelectedAlarm));
                            }
                        });
                eventDescription = DeviceUtil.configureAlarmDescription(eventDate, alarmStatus, null, alarmState, !isCurrentSelectedAlarm);
            } else {
                // For status Reviewed and name First Last the text becomes Reviewed - First Last.
                // A non-empty userName wins over the cached user.
                StringBuilder description = new StringBuilder();
                description.append(alarmStatus);
                description.append(" - ");
                if (!TextUtils.isEmpty(situationUserName)) {
                    description.append(situationUserName);
                } else {
                    description.append(user.firstName());
                    description.append(' ');
                    description.append(user.lastName());
                }
                // The last argument is false here whatever the selection is, unlike the
                // plain-status branches.
                eventDescription = DeviceUtil.configureAlarmDescription(eventDate, description.toString(), null, alarmState, false);
            }

        } else {
            eventDescription = DeviceUtil.configureAlarmDescription(eventDate, alarmStatus, null, alarmState, !isCurrentSelectedAlarm);
            Timber.w("Could not get last modified user: lastModifiedId is null");
        }
        return eventDescription;
    }

    private int configureStatusBgWithStatus(AlarmStatus alarmStatus, boolean isCurrentSelectedAlarm) {

        // Selected rows drop the icon background. All statuses otherwise get the same grey.
        if (isCurrentSelectedAlarm) {
            return R.color.transparent;
        }

        switch (alarmStatus) {
            case IN_REVIEW:
            case REVIEWED:
            case UNREVIEWED:
            default:
                return R.color.alarm_icon_bg_grey;
        }
    }

    private int configureStatusIconWithStatus(Alarm alarm, boolean isCurrentSelectedAlarm, AlarmViewHolder holder) {
        ActivityClass ac = alarm.activityClass();
        AlarmStatus alarmStatus = alarm.getAlarmStatus();

        // Calling this also updates the icon's accessibility text, as a side effect.
        holder.alarmStatusIcon.setContentDescription(alarmStatus.name());

        switch (alarmStatus) {
            case IN_REVIEW:
                //If this alarm is currently selected, show white selected asset
                return isCurrentSelectedAlarm ? R.drawable.ic_in_review_selected : R.drawable.ic_in_review_selector;
            case UNREVIEWED:
                // Video review and tampering activities share the new icon. Any other unreviewed
                // class gets the health variant.
                if (ac == ActivityClass.VideoReviewActivity) {
                    return R.drawable.ic_new;
                }
                if (ac == ActivityClass.DeviceTamperingActivity) {
                    return R.drawable.ic_new;
                }

                return R.drawable.ic_new_health;
            case REVIEWED:
                return R.drawable.ic_reviewed;
            default:
                // Any status not listed above falls back to the active icon.
                return R.drawable.ic_alarms_active;
        }
    }

    @Override
    public int getItemCount() {
        // Empty list: one row if showHeader is set, else none. Non-empty list: size+1 rows with
        // showHeader, size+2 otherwise. For example, 3 ids give 4 or 5 rows.
        int count = showHeader ? 1 : 0;
        if (mDisplayAlarms != null && !mDisplayAlarms.isEmpty()) {
            count = mDisplayAlarms.size();
            count += showHeader ? 1 : 2; //There is either a header or a header/footer
        }
        return count;
    }

    /**
     * Does not notify the RecyclerView, so the new count applies only after the list is refreshed.
     */
    public void setShowHeader(boolean show) {
        showHeader = show;
    }

    /**
     * One holder type serves header, alarm and footer rows. Its cards are shown or hidden on each
     * bind.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.alarm_view)
        CardView alarmView;
        @BindView(R.id.alarm_header_view)
        CardView headerView;
        @BindView(R.id.alarm_footer_view)
        CardView footerView;
        @BindView(R.id.alarm_id)
        TextView alarmId;
        @BindView(R.id.header_title)
        TextView headerTitle;
        @BindView(R.id.alarmStatusIcon)
        ImageView alarmStatusIcon;
        @BindView(R.id.tvEventDescription)
        TextView eventDescription;
        @BindView(R.id.alarm_list_progress_bar)
        ProgressBar mProgressBar;
        @BindView(R.id.tvEventDateTime)
        TextView eventTime;
        @BindView(R.id.event_item_container)
        RelativeLayout container;
        @BindView(R.id.event_item_container1)
        RelativeLayout container1;
        @BindView(R.id.tvReviewed)
        TextView location;
        /**
         * Pending user fetch for a reviewed row. It is cancelled at the start of the next bind of
         * this holder.
         */
        Subscription mUserSubscription;

        AlarmViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through ButterKnife.
            ButterKnife.bind(this, itemView);
        }

        void setProgressBarVisibility(final int visibility) {
            // Visibility is changed only when it differs from the current value.
            boolean visibilityChanged = mProgressBar.getVisibility() != visibility;

            if (visibilityChanged) {
                mProgressBar.setVisibility(visibility);
            }
        }
    }
}
