package com.fensazo.easyaccounting.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ky.jz.fy.R;

/**
 * The bill tab of the main screen; it shows only its label.
 */
public class BillFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bill, container, false);
    }
}
