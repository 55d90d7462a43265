package com.evdevex.rangenavigator;

import android.view.View;
class LabelsRenderer extends View {
}
