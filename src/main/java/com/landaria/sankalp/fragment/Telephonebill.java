/*
 * Declares an empty fragment with no layout or behaviour.
 */
package com.landaria.sankalp.fragment;

import androidx.fragment.app.Fragment;

public class Telephonebill extends Fragment {

}
