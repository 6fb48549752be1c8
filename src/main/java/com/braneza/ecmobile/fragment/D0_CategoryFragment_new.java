package com.braneza.ecmobile.fragment;

/**
 * The category tab of the old tab bar (TabsFragment): the category browser of D0_CategoryFragment.
 */
public class D0_CategoryFragment_new extends D0_CategoryFragment {
}
