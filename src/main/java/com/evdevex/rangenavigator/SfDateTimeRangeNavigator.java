package com.evdevex.rangenavigator;

import android.widget.FrameLayout;
public class SfDateTimeRangeNavigator extends FrameLayout {
}
