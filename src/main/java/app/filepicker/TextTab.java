/*
 * A tab view that inflates its layout into itself, shows a string resource as its label, and
 * carries an int value that the owning bar compares when a tab is selected.
 */
package app.filepicker;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.IdIds;

public class TextTab extends FrameLayout {
    private int labelRes;
    public int value;

    public TextTab(Context context, int labelRes, int value) {
        super(context);
        this.labelRes = labelRes;
        this.value = value;
        inflate(context, LayoutIds.textTab, this);
        setup(context);
    }

    void setup(Context context) {
        updateLabel();
    }

    public void updateLabel() {
        TextView label = findViewById(IdIds.titleText);
        label.setText(labelRes);
    }

    /**
     * Sets both the background drawable and the label color in each branch, so every call fully
     * sets the look for either state.
     */
    public void applyState(boolean selected) {
        LinearLayout background = findViewById(IdIds.tabBackground);
        TextView label = findViewById(IdIds.titleText);
        if (selected) {
            background.setBackgroundResource(DrawableIds.tabSelected);
            label.setTextColor(Color.parseColor("#FEFFFE"));
        } else {
            background.setBackgroundResource(DrawableIds.tabNormal);
            label.setTextColor(Color.parseColor("#4A5A7B"));
        }

    }
}
