package com.elmelia;

import android.support.v4.app.Fragment;

/**
 * Base class of the library's fragments.
 */
public class FragmentBase extends Fragment {
}
