package com.apps.weightlosstracker;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec build its indicator views (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
