/*
 * LinearLayout with only the Context constructor. It can be created in code but not inflated from
 * XML, since inflation needs the (Context, AttributeSet) constructor.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.widget.LinearLayout;

public class RibbonMenuView extends LinearLayout{
    public RibbonMenuView(Context context){
        super(context);
    }
}
