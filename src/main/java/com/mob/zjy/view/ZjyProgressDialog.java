/*
 * Wraps a ProgressDialog that the user cannot cancel and that shows a loading message by default.
 * start shows it and stop dismisses it.
 */
package com.mob.zjy.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ZjyProgressDialog{
    public ProgressDialog dialog;

    public ZjyProgressDialog(Context context){
        this(context, null);
    }
    public ZjyProgressDialog(Context context, String msg){
        dialog = new ProgressDialog(context);
        // Because the dialog cannot be cancelled, the back key does not close it. Only stop does.
        dialog.setCancelable(false);
        // A null message falls back to a Chinese "Loading..." text.
        if(msg == null){
            msg = "加载中...";
        }
        dialog.setMessage(msg);
    }
    public void start(){
        dialog.show();
    }
    public void stop(){
        if(dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
