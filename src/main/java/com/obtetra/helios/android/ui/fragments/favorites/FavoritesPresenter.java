/*
 * Loads the sorted favorites list and passes it to the attached view. For each favorite whose
 * camera is not cached, it first asks for that camera to be resolved with the favorite's tenant
 * id. One load subscription is kept; a new load or detachView cancels it. When camera, device or
 * location details become available it loads again, so newly resolved items appear. The
 * should-query flag is stored in DataManager.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class FavoritesPresenter extends BasePresenter<FavoritesMvpView> {

    private Subscription mLoadFavSub;

    @Inject
    public FavoritesPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mLoadFavSub != null) {
            mLoadFavSub.unsubscribe();
        }
    }

    public boolean shouldQueryNewFav (){
        return getDataManager().shouldQueryNewFav();
    }

    public void setShouldQueryNewFav (boolean queryNewFav){
        getDataManager().setShouldQueryNewFav(queryNewFav);
    }

    public void loadFavorites() {
        if (mLoadFavSub != null) {
            mLoadFavSub.unsubscribe();
        }
        Observable<List<Favorite>> observable = getDataManager().getSortedFavorite();
        // Because observeOn comes before concatMap, the loop that checks the cache and requests
        // resolution runs on the main thread. The list is then re-emitted unchanged.
        mLoadFavSub = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).concatMap(favoriteList -> {
            for (Favorite favorite: favoriteList) {
                String cameraId = favorite.getCameraId();
                Camera camera = mDataManager.getCamera(cameraId);
                if (camera == null) {
                    resolveCamera(cameraId, favorite.getTenantId(), false);
                }
            }
            return Observable.just(favoriteList);
        }).subscribe(new Subscriber<List<Favorite>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) {
                    getMvpView().onLoadFavoriteFail(e);
                }
                // Errors reach the view callback and the shared error display, and the stack trace
                // is printed.
                showError(R.string.load_favorites_falied, e);
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(List<Favorite> favoriteList) {
                if (getMvpView() != null) {
                    getMvpView().onLoadFavoriteSuccess(favoriteList);
                }
            }
        });
    }

    @Override
    public void onCameraDetailAvailable(Camera camera) {
        // Runs the base handling first, then reloads so the newly cached camera is included.
        super.onCameraDetailAvailable(camera);
        loadFavorites();
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        loadFavorites();
    }

    @Override
    public void onLocationDetailAvailable(Site site){
        // Reloads on location details without calling the base method.
        loadFavorites();
    }
}
