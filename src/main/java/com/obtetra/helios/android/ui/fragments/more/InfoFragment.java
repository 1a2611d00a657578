/*
 * Shows a titled web page inside the main activity, with its own toolbar and back navigation.
 * createNewInstance stores a string resource id and a URL in the arguments. onCreateView binds the
 * views and installs the toolbar as the host's action bar. onResume reads both arguments, sets the
 * two titles and loads the page. Links clicked in the page open in the same WebView.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.main.MainActivity;

import okhttp3.HttpUrl;

public class InfoFragment extends BaseFragment {

    public static final String TAG = InfoFragment.class.getSimpleName();
    public static final String INFO_FRAGMENT_TITLE = "info_fragment_title";
    public static final String INFO_FRAGMENT_URL = "info_fragment_url";

    @BindView(R.id.info_title)
    TextView mInfoTitle;

    @BindView(R.id.toolbar_title)
    TextView mToolTitle;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.toolbar_info)
    Toolbar mToolBar;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_info;
    }

    /**
     * The arguments are the fragment's only input, so the title and URL are still available when
     * the fragment is recreated.
     */
    public static InfoFragment createNewInstance(int titleResId, String url) {
        InfoFragment fragment = new InfoFragment();
        Bundle extras = new Bundle();
        extras.putInt(INFO_FRAGMENT_TITLE, titleResId);
        extras.putString(INFO_FRAGMENT_URL, url);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        // No presenter is used, because the screen needs no data beyond its arguments.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The host is cast to MainActivity, so the fragment can only be shown there; any other
        // host throws ClassCastException.
        configureActionBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        int titleResId = getArguments().getInt(INFO_FRAGMENT_TITLE);
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, and
        // in that case nothing is loaded.
        HttpUrl httpUrl = HttpUrl.parse(getArguments().getString(INFO_FRAGMENT_URL));

        // The same title resource is shown both in the page header and in the toolbar.
        mInfoTitle.setText(titleResId);
        mToolTitle.setText(titleResId);

        if (httpUrl != null) {
            mWebView.loadUrl(httpUrl.toString());
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void configureActionBar() {

        ((MainActivity) getActivity()).setSupportActionBar(mToolBar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

    }
}
