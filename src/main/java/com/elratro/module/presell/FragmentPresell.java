/*
 * Shows the presell screen by inflating its layout without a parent container, and adds no logic
 * beyond that.
 */
package com.elratro.module.presell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elratro.R;

public class FragmentPresell extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_presell, null);
    }
}
