/*
 * Callbacks that FavoritesPresenter uses to deliver the loaded favorites list or a load error to
 * the view.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface FavoritesMvpView extends MvpView {
    void onLoadFavoriteSuccess(List<Favorite> favorites);
    void onLoadFavoriteFail(Throwable e);
}
