/*
 * Custom title bar that inflates its layout into itself and holds a title plus optional left and
 * right buttons. Each side is configured from an Action or LeftAction object. The setter copies
 * the icon and text, stores the object in the side view's tag and makes the bar the click
 * listener. onClick uses the clicked view's id to find the tagged object and call its
 * performAction.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.zjy.R;

public class ZjyActionBar extends LinearLayout implements View.OnClickListener{
    LayoutInflater inflater;
    TextView titleName;
    ImageView right_img;
    TextView right_text;
    View rightview;
    ImageView left_img;
    TextView left_text;
    View leftview;

    public ZjyActionBar(Context context){
        super(context);
        init(context);
    }

    public ZjyActionBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children of the bar, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.actionbar ,this);

        titleName = (TextView) findViewById(R.id.titleName);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_text = (TextView) findViewById(R.id.right_text);
        rightview = findViewById(R.id.right_view);
        left_img  = (ImageView) findViewById(R.id.left_img);
        left_text = (TextView) findViewById(R.id.left_text);
        leftview = findViewById(R.id.left_view);
    }

    /**
     * The icon is applied as a background, not as an image source. Making the view visible here
     * means the right button appears only after an Action is supplied.
     */
    public void setRightBgResource(Action action){
        right_img.setBackgroundResource(action.getRBgimg());
        right_text.setText(action.getRText());
        rightview.setOnClickListener(this);
        rightview.setTag(action);
        rightview.setVisibility(View.VISIBLE);
    }

    public void setLeftBgResource(LeftAction action){
        left_img.setBackgroundResource(action.getLBgimg());
        left_text.setText(action.getLText());
        leftview.setOnClickListener(this);
        leftview.setTag(action);
        leftview.setVisibility(View.VISIBLE);
        // TextView treats this int size as scaled pixels (sp).
        left_text.setTextSize(action.getTextSize());
    }

    public void setTitleName(String title){
        titleName.setText(title);
    }

    @Override
    public void onClick(final View v) {
        // Dispatch depends on these ids matching the views registered in the setters. Clicks on
        // any other view are ignored.
        switch (v.getId()){
            case R.id.left_view:
                // The cast relies on setLeftBgResource having stored a LeftAction in this tag
                // first.
                LeftAction laction = (LeftAction)v.getTag();
                laction.performAction();
                break;
            case R.id.right_view:
                Action raction = (Action)v.getTag();
                raction.performAction();
                break;
        }

    }

    /**
     * Contract for the right button: its background resource id, its label and the click callback.
     */
    public interface Action{
        int getRBgimg();
        String getRText();
        void performAction();
    }

    /**
     * Contract for the left button, which also supplies the label's text size.
     */
    public interface LeftAction{
        int getLBgimg();
        String getLText();
        void performAction();
        int getTextSize();
    }
}
