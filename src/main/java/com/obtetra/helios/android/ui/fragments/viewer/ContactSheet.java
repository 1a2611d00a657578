/*
 * Shows a bottom-sheet list of contacts, each with a name and phone number, and passes the tapped
 * contact to an OnContactClickListener. The factory copies the contacts into the argument bundle
 * and stores the listener statically. onCreateView turns each contact that has a phone number into
 * a name/phone map, moves any whose number matches the emergency string resource to the front, and
 * binds the maps with a SimpleAdapter. Unlike BottomTimeSheet, a click here does not dismiss the
 * sheet.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Contact;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSheet extends AppCompatDialogFragment {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final String ARG_NAME = "Contacts";
    private static final String NAME_HASH_KEY = "Name";
    private static final String PHONE_NUMBER_HASH_KEY = "Phone";

    /**
     * Static, so the last createDialogFragment call sets it for every instance; clicks are ignored
     * while it is null.
     */
    private static OnContactClickListener mOnClickListener;

    // ------------------------------------------------------
    // Member variables
    // ------------------------------------------------------

    private BottomSheetDialog mDialog;

    // ------------------------------------------------------
    // Factory
    // ------------------------------------------------------

    public static ContactSheet createDialogFragment(List<Contact> contactlist, OnContactClickListener onClickListener) {
        ContactSheet fragment = new ContactSheet();

        Bundle bundle = new Bundle();
        // Copied into an ArrayList because the bundle stores only ArrayLists of Parcelables, so
        // Contact has to be Parcelable.
        bundle.putParcelableArrayList(ARG_NAME, new ArrayList<>(contactlist));
        fragment.setArguments(bundle);
        mOnClickListener = onClickListener;

        return fragment;
    }

    // ------------------------------------------------------
    // AppCompatDialogFragment
    // ------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored so the scroll listener can switch whether the dialog is cancelable.
        mDialog = new BottomSheetDialog(getContext(), getTheme());

        return mDialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArrayList<Contact> contacts = bundle.getParcelableArrayList(ARG_NAME);

        // No contacts means no content view is returned.
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }

        List<HashMap<String, String>> contactsList = new ArrayList<>();
        for(Contact c: contacts){
            HashMap<String, String> item = new HashMap<>();
            item.put(NAME_HASH_KEY, c.name());
            item.put(PHONE_NUMBER_HASH_KEY, c.phoneNumber());

            // Contacts with a null or empty phone number are left out entirely, so list positions
            // count only the kept ones.
            if(!TextUtils.isEmpty(c.phoneNumber())) {
                // The emergency number is always listed first
                String contact911 = getContext().getString(R.string.emergency);
                // A match is inserted at index 0; e.g. [A, E, C] with E matching gives [E, A, C],
                // and a later match would go ahead of an earlier one.
                if (!TextUtils.isEmpty(contact911) && c.phoneNumber().equalsIgnoreCase(contact911)) {
                    contactsList.add(0, item);
                } else {
                    contactsList.add(item);
                }
            }
        }

        // The name binds to text_name and the phone to text_phone, matched by array index.
        SimpleAdapter adapter = new SimpleAdapter(
                inflater.getContext(),
                contactsList,
                R.layout.item_contact,
                new String[]{NAME_HASH_KEY, PHONE_NUMBER_HASH_KEY},
                new int[]{R.id.text_name, R.id.text_phone});

        View view = inflater.inflate(R.layout.contact_sheet, container, false);
        ListView listView = view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // Position i indexes contactsList, the filtered and reordered list, not the original
        // contacts.
        listView.setOnItemClickListener((adapterView, dstView, i, l) -> {
            if (mOnClickListener != null){
                String name = contactsList.get(i).get(NAME_HASH_KEY);
                String phone = contactsList.get(i).get(PHONE_NUMBER_HASH_KEY);

                if (!TextUtils.isEmpty(phone)) {
                    mOnClickListener.onItemClick(name, phone);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Same rule as BottomTimeSheet: the dialog is cancelable only while the first
                // visible row is position 0.
                boolean isTopMostItem = i  == 0;
                mDialog.setCancelable(isTopMostItem);
            }
        });
        return view;
    }

    // ------------------------------------------------------
    // Interface
    // ------------------------------------------------------

    public interface OnContactClickListener {
        void onItemClick(String name, String phone);
    }
}
