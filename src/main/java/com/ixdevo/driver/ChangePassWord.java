package com.ixdevo.driver;

import androidx.fragment.app.Fragment;

/**
 * Defines no view of its own; the framework recreates it through the no-argument constructor.
 */
public class ChangePassWord extends Fragment {

    
    public ChangePassWord() {
        // Required empty public constructor
    }
}
