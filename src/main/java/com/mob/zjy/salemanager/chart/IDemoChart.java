/*
 * Declares a single method that builds an Intent from a given Context.
 */
package com.mob.zjy.salemanager.chart;

import android.content.Context;
import android.content.Intent;

public interface IDemoChart {
	Intent execute(Context context);
}
