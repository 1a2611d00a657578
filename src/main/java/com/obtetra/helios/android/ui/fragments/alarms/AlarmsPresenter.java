/*
 * Loads alarms through DataManager and reports the results to the attached view on the main
 * thread. loadNewAlarms fetches the first page and stores its next link, and loadMoreAlarms
 * follows that link. Both end in reloadAlarms, which reads the sorted ID list and calls the
 * success or failure callbacks. Each query keeps its Subscription, so calling it again or
 * detaching cancels the earlier run. While a view is attached, an AlarmListUpdateEvent on the app
 * event bus also triggers a reload.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.text.TextUtils;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.AlarmListUpdateEvent;
import com.obtetra.helios.android.data.model.Alarms;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class AlarmsPresenter extends BasePresenter<AlarmsMvpView> {

    /**
     * The page size passed to queryAlarms for the first page.
     */
    public static final int ALARM_QUERY_COUNT_TOP = 20;
    public static final int ALARM_QUERY_COUNT_SKIP = 0;
    public static final String ALARM_QUERY_PARAMS_ORDERBY = "Created desc";

    /**
     * The paging cursor. It is null before the first page and after a failed first-page query, and
     * isNextLinkValid treats null or empty as no further pages.
     */
    private String mNextLink = null;

    private Subscription mQueryNewAlarmsSub;
    private Subscription mQueryMoreAlarmSub;
    private Subscription mSortAlarmsSub;
    private Subscription mNewAlarmFromNotification;

    @Inject
    public AlarmsPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(AlarmsMvpView mvpView) {
        super.attachView(mvpView);

        mDataManager.clearPlayerState(null);
        // Reloads on every alarm-list update event. The subscription runs on a new thread, but
        // reloadAlarms delivers view callbacks on the main thread.
        mNewAlarmFromNotification = ObtetraBlueAndroidApplication
                .getContext().getComponent().eventBus()
                .filteredObservable(AlarmListUpdateEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(event -> reloadAlarms(false));
    }

    @Override
    public void detachView() {
        super.detachView();

        // Each running query is cancelled so that no callback reaches the detached view.
        if (mQueryNewAlarmsSub != null)
            mQueryNewAlarmsSub.unsubscribe();

        if (mQueryMoreAlarmSub != null)
            mQueryMoreAlarmSub.unsubscribe();

        if (mSortAlarmsSub != null)
            mSortAlarmsSub.unsubscribe();

        if (mNewAlarmFromNotification != null)
            mNewAlarmFromNotification.unsubscribe();
    }

    boolean shouldQueryNewAlarm() {
        return getDataManager().shouldQueryNewAlarm();
    }

    void setShouldQueryNewAlarm(boolean shouldQueryNewAlarm) {
        getDataManager().setShouldQueryNewAlarm(shouldQueryNewAlarm);
    }

    void loadNewAlarms() {
        // Cancelling an earlier first-page query stops two results from competing to set
        // mNextLink.
        if (mQueryNewAlarmsSub != null) {
            mQueryNewAlarmsSub.unsubscribe();
        }

        // Locations are fetched alongside the alarms. The result is not used here, and errors are
        // only printed.
        getDataManager().fetchLocations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(locations -> {
                }, throwable -> {
                    //TODO: Better way to handle error
                    throwable.printStackTrace();
                }, () -> {

                });

        // onNext keeps the last emitted page, and onCompleted acts on it only after the stream
        // ends.
        mQueryNewAlarmsSub = getDataManager()
                .queryAlarms(ALARM_QUERY_COUNT_TOP, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Alarms>() {
                    Alarms alarmsLocal = null;

                    @Override
                    public void onCompleted() {
                        // An empty or missing page reports success right away and reloads while
                        // leaving mNextLink unchanged. A non-empty page stores its next link
                        // first, and the reload's onNext then reports success.
                        if (alarmsLocal == null || alarmsLocal.value().isEmpty()) {

                            if (getMvpView() != null) {
                                getMvpView().onQueryNewAlarmSuccess();
                            }
                            reloadAlarms(false);
                        } else {
                            mNextLink = alarmsLocal.getNextlink();
                            reloadAlarms(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the link makes isNextLinkValid false, so the view stops asking
                        // for more pages.
                        mNextLink = null;
                        if (getMvpView() != null) {
                            getMvpView().onQueryNewAlarmFail(e);
                        }
                        showError(R.string.loadAlarmsError, e);
                    }

                    @Override
                    public void onNext(Alarms alarms) {
                        alarmsLocal = alarms;
                    }
                });
    }

    /**
     * Without a next link it reports failure with a null Throwable, which only clears the view's
     * loading flag. An empty page reloads on the first-page path and keeps the link. A non-empty
     * page stores the new link and reloads on the next-page path.
     */
    void loadMoreAlarms() {
        if (mNextLink != null) {
            mQueryMoreAlarmSub = getDataManager()
                    .fetchMoreAlarms(mNextLink)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Alarms>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getMvpView() != null) {
                                getMvpView().onQueryMoreAlarmFail(e);
                            }

                            showError(R.string.loadAlarmsError, e);
                        }

                        @Override
                        public void onNext(Alarms alarms) {
                            if (alarms == null || alarms.value().isEmpty()) {
                                if (getMvpView() != null) {
                                    getMvpView().onQueryNewAlarmSuccess();
                                }
                                reloadAlarms(false);
                            } else {
                                mNextLink = alarms.getNextlink();
                                reloadAlarms(true);
                            }
                        }
                    });
        } else {
            if (getMvpView() != null) {
                getMvpView().onQueryMoreAlarmFail(null);
            }
        }
    }

    /**
     * isLoadingMore decides which callbacks are called. On error, the next-page path only reports
     * onQueryMoreAlarmFail, while the first-page path shows a message and reports both
     * onQueryNewAlarmFail and onReloadAlarmsFail. On success, the matching success callback runs
     * before onReloadAlarmsSuccess. A previous reload is cancelled so that only the latest list is
     * delivered.
     */
    void reloadAlarms(boolean isLoadingMore) {
        if (mSortAlarmsSub != null) {
            mSortAlarmsSub.unsubscribe();
        }

        mSortAlarmsSub = getDataManager()
                .getSortedAlarmList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadingMore) {
                            if (getMvpView() != null) {
                                getMvpView().onQueryMoreAlarmFail(e);
                            }
                        } else {
                            showError(R.string.loadRecentAlarmsError, e);
                            if (getMvpView() != null) {
                                getMvpView().onQueryNewAlarmFail(e);
                            }


                            if (getMvpView() != null) {
                                getMvpView().onReloadAlarmsFail(e);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<String> alarmIds) {
                        if (isLoadingMore) {
                            if (getMvpView() != null) {
                                getMvpView().onQueryMoreAlarmSuccess();
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onQueryNewAlarmSuccess();
                            }
                        }

                        if (getMvpView() != null) {
                            // Joda's forID returns the default zone for a null ID and throws for
                            // an unknown one.
                            DateTimeZone dateTimeZone = DateTimeZone.forID(mDataManager.getProfile().timeZone());
                            getMvpView().onReloadAlarmsSuccess(alarmIds, dateTimeZone);
                        }
                    }
                });
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        if (getMvpView() != null) {
            getMvpView().onOrganizationDetailAvailable(organization);
        }
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);

        if (getMvpView() != null)
            getMvpView().onDeviceDetailAvailable(device);
    }

    /**
     * Null and empty links both count as having no next page.
     */
    public boolean isNextLinkValid() {
        return !TextUtils.isEmpty(mNextLink);
    }
}
