/*
 * Fragment base that gives each subclass a logger created from its runtime class.
 */
package com.hikvision.security.support.fragment;

import android.support.v4.app.Fragment;

import com.hikvision.log.Logger;

public class BaseFragment extends Fragment {
    protected Logger logger = Logger.getLogger(getClass());
}
