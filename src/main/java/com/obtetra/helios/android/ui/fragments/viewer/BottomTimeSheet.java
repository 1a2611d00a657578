/*
 * Shows a bottom-sheet list of rows, each an optional icon plus a description, under an optional
 * header and header action, and reports the user's choice through OnSelectedListener. The factory
 * packs the rows and header resource ids into the fragment arguments and stores the listener.
 * onCreateDialog supplies the BottomSheetDialog. onCreateView reads the arguments back, builds one
 * map per row for a SimpleAdapter, binds icons with a custom view binder, and wires up clicks and
 * scrolling. When a listener is set, picking a row or the header action calls it and then
 * dismisses the sheet.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.util.DeviceUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomTimeSheet extends AppCompatDialogFragment {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final String ARG_ITEMS = "Items";
    private static final String ARG_HEADER_RESOURCE_ID = "headerResId";
    private static final String ARG_HEADER_ACTION_RESOURCE_ID = "headerActionResId";
    /**
     * Per-row map keys; the adapter's from-array pairs them, in this order, with time_icon,
     * time_icon_url and desc_string.
     */
    private static final String ICON_RES_ID_KEY = "iconResId";
    private static final String LINE_DESCRIPTION_KEY = "lineDescription";
    private static final String ICON_URL_KEY = "iconUrl";

    /**
     * Static, so createDialogFragment writes it and every instance reads it; all click handlers
     * below do nothing while it is null.
     */
    private static OnSelectedListener mOnClickListener;

    // ------------------------------------------------------
    // Member variables
    // ------------------------------------------------------

    private BottomSheetDialog mBottomSheetDialog;

    // ------------------------------------------------------
    // Factory
    // ------------------------------------------------------

    public static BottomTimeSheet createDialogFragment(ArrayList<BottomTimeSheetPair> modelArray,
                                             int headerResId,
                                             int headerActionResId,
                                             OnSelectedListener onClickListener) {
        // The rows and header ids travel in the arguments bundle; a header id of 0 later hides
        // that header view.
        BottomTimeSheet fragment = new BottomTimeSheet();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_ITEMS, modelArray);
        bundle.putInt(ARG_HEADER_RESOURCE_ID, headerResId);
        bundle.putInt(ARG_HEADER_ACTION_RESOURCE_ID, headerActionResId);
        fragment.setArguments(bundle);

        // The listener is not put in the bundle; it goes into the static field instead.
        mOnClickListener = onClickListener;

        return fragment;
    }

    // ------------------------------------------------------
    // AppCompatDialogFragment
    // ------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so the scroll listener set up in onCreateView can toggle whether this
        // dialog is cancelable.
        mBottomSheetDialog = new BottomSheetDialog(getContext(), getTheme());

        return mBottomSheetDialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.time_sheet, container, false);
        // Without arguments the bare layout is returned, with no adapter, headers or listeners set
        // up.
        if (bundle == null || bundle.isEmpty()) {
            return view;
        }

        final ArrayList<BottomTimeSheetPair> items = bundle.getParcelableArrayList(ARG_ITEMS);
        int headerResId = bundle.getInt(ARG_HEADER_RESOURCE_ID);
        int headerActionResId = bundle.getInt(ARG_HEADER_ACTION_RESOURCE_ID);

        // A bundle with no rows yields no view at all, so this method gives the dialog no content.
        if (items == null || items.isEmpty()) {
            return null;
        }

        final List<HashMap<String, Object>> data = new ArrayList<>();
        for (BottomTimeSheetPair p : items) {
            final HashMap<String, Object> item = new HashMap<>();
            item.put(ICON_RES_ID_KEY, p.getIconResId());
            item.put(ICON_URL_KEY, p.getIconUrl());
            item.put(LINE_DESCRIPTION_KEY, p.getLineDescription());

            // Rows whose description is null or empty are dropped, so click positions index data,
            // not items; e.g. items [A, "", C] give data [A, C], and a click at position 1 is C.
            if (!TextUtils.isEmpty(p.getLineDescription())) {
                data.add(item);
            }
        }

        // Each key in the from-array binds to the view at the same index in the to-array; the view
        // binder set below takes over for the two icon views.
        SimpleAdapter adapter = new SimpleAdapter(
                inflater.getContext(),
                data,
                R.layout.item_time_sheet,
                new String[]{
                        ICON_RES_ID_KEY,
                        ICON_URL_KEY,
                        LINE_DESCRIPTION_KEY},
                new int[]{
                        R.id.time_icon,
                        R.id.time_icon_url,
                        R.id.desc_string});

        final ListView listView = view.findViewById(android.R.id.list);

        TextView headerTextView = view.findViewById(R.id.text_header);
        // A resource id of 0 means no header: the view is hidden instead of resolved through
        // DeviceUtil.
        if (headerResId == 0) {
            headerTextView.setVisibility(View.GONE);
        } else {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(DeviceUtil.resolveString(headerTextView.getContext(), headerResId));
        }

        TextView headerActionTextView = view.findViewById(R.id.header_action);
        if (headerActionResId == 0) {
            headerActionTextView.setVisibility(View.GONE);
        } else {
            headerActionTextView.setVisibility(View.VISIBLE);
            headerActionTextView.setText(DeviceUtil.resolveString(headerActionTextView.getContext(), headerActionResId));
            // The header action notifies the listener and then closes the sheet; with no listener
            // the click does nothing and the sheet stays open.
            headerActionTextView.setOnClickListener(view1 -> {
                if (mOnClickListener != null){
                    mOnClickListener.onHeaderAction();
                    dismiss();
                }
            });
        }

        adapter.setViewBinder((view1, data1, textRepresentation) -> {
            // Returning false leaves other views, such as desc_string, to SimpleAdapter's default
            // text binding.
            if(view1.getId() != R.id.time_icon && view1.getId() != R.id.time_icon_url){
                return false;
            }
            ImageView imageView = (ImageView) view1;
            // String data is the icon URL: a non-empty URL is loaded with Picasso over a
            // transparent placeholder, resized to the region icon dimensions, while an empty one
            // hides this image view.
            if (data1 instanceof String) {
                String iconUrl = (String) data1;
                if (!TextUtils.isEmpty(iconUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.get()
                            .load(iconUrl)
                            .placeholder(android.R.color.transparent)
                            .resizeDimen(R.dimen.region_icon_width, R.dimen.region_icon_height)
                            .centerInside()
                            .into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                return true;
            } else if (data1 instanceof Integer) {
                int resId = (int) data1;
                if (resId == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(resId);
                }
                return true;
            }

            // Any other data falls back to its text form, tried first as a resource id and
            // otherwise as a URI.
            try {
                imageView.setImageResource(Integer.parseInt(textRepresentation));
            } catch (NumberFormatException nfe) {
                imageView.setImageURI(Uri.parse(textRepresentation));
            }
            return true;
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, dstView, i, l) -> {
            if (mOnClickListener != null){
                // The icon id and description are read back from the row's map; the Integer cast
                // unboxes the value stored from getIconResId.
                int iconResId = (Integer)data.get(i).get(ICON_RES_ID_KEY);
                String timeString = (String)data.get(i).get(LINE_DESCRIPTION_KEY);

                if (!TextUtils.isEmpty(timeString)) {
                    mOnClickListener.onItemClick(i, iconResId, timeString);
                }
                // Dismissal sits inside the listener check, so with no listener a row click leaves
                // the sheet open.
                dismiss();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The dialog is cancelable only while the first visible item is position 0; once
                // the list is scrolled down, cancelling is refused until the list returns to the
                // top.
                boolean isTopMostItem = i  == 0;
                mBottomSheetDialog.setCancelable(isTopMostItem);
            }
        });

        return view;
    }

    // ------------------------------------------------------
    // Interface
    // ------------------------------------------------------

    public interface OnSelectedListener {
        void onItemClick(int position, int iconResId, String description);
        void onHeaderAction();
    }
}
