/*
 * Bottom popup offering take-photo, pick-photo and cancel buttons over a dimmed background. Cancel
 * dismisses the popup itself. The two photo buttons share the caller's listener, and the popup
 * does not close on those clicks. A tap above the pop_layout panel also dismisses it.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mob.zjy.R;

public class MyPupWindow extends PopupWindow{
    private Button btn_take_photo;
    private Button btn_pick_photo;
    private Button btn_cancel;
    View mainView;

    public MyPupWindow(Context context, View.OnClickListener itemsOnClick){
        mainView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        setContentView(mainView);

        btn_take_photo = (Button) mainView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mainView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mainView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // 销毁弹出框
                dismiss();
            }
        });
        // Both photo buttons report to the same listener, which can tell them apart by the clicked
        // view's id.
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width fills the screen and height wraps the content, so the popup is only as tall as its
        // buttons.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom2);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // 点击弹出内容上方区域时关闭
        mainView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Only the top edge is checked. Releasing above the panel dismisses the popup,
                // while taps beside or below it do nothing.
                int top = mainView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches mainView itself.
                return true;
            }
        });
    }
}
