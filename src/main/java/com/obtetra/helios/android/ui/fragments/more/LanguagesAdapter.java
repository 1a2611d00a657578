/*
 * Shows the supported language codes as a list, with each row labelled by the language's own name
 * and marked when it matches the device locale. Row clicks are not handled here. Each click is
 * pushed as a position into a subject, which the screen observes through
 * getListItemClickObservable and maps back to a code with getLanguageName.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.util.DeviceUtil;

import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LanguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A PublishSubject delivers only the clicks that happen after subscription; earlier clicks are
     * lost.
     */
    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    private String[] languages;
    private Locale locale;

    LanguagesAdapter(Context context, String[] languages) {
        this.languages = languages;
        // The locale is resolved once, at construction, so the check mark shows the locale that
        // was in force when the list was built.
        locale = DeviceUtil.resolveLocale(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
        String languageName = languages[position];
        Locale loc = new Locale(languageName);
        String localLanguage = locale.getLanguage();

        // We dont have any icons
        languageHolder.regionIcon.setVisibility(View.GONE);
        // Each name is written in its own language, for example "es" shows as "español".
        languageHolder.regionName.setText(loc.getDisplayLanguage(loc));
        // The click emits the position bound here, which is an index into languages that
        // getLanguageName reads later.
        languageHolder.regionItemContainer.setOnClickListener(v -> publishSubject.onNext(position));
        // Reset on every bind because holders are recycled; without this, a row reused from the
        // selected one would keep its mark.
        languageHolder.selectedIcon.setVisibility(View.GONE);

        // Compares the device language with the code ignoring case, so a device language of "en"
        // marks "EN" or "en". An empty device language marks no row.
        if (!TextUtils.isEmpty(localLanguage) && localLanguage.equalsIgnoreCase(languageName)) {
            languageHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    String getLanguageName(int position) {
        return languages[position];
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    public Observable<Integer> getListItemClickObservable() {
        return publishSubject.asObservable();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selectedIcon)
        ImageView selectedIcon;
        @BindView(R.id.regionIcon)
        ImageView regionIcon;
        @BindView(R.id.region_name)
        TextView regionName;
        @BindView(R.id.region_item_container)
        RelativeLayout regionItemContainer;

        LanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
