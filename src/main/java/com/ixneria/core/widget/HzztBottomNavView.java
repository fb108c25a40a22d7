/*
 * Builds a horizontal bottom menu in which each item stacks an icon for the unchecked state, an
 * icon for the checked state and a label. setCheckedIndex snaps every item to its checked or
 * unchecked look. itemChangeChecked blends two items by a fraction, e.g. to follow a page swipe:
 * it cross-fades icon alpha and interpolates the label colour between grey and red. Items are
 * added through addItem or initItems. A click notifies the radio-button listener first, then
 * checks the item, which notifies the item-changed listener.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 自定义强动效底部菜单
 */

public class HzztBottomNavView extends LinearLayout {
    private final int ID_LAYOUT = R.layout.main_bottom_radio_button;
    private final int ID_IMAGE_TOP = R.id.custom_radio_button_image_top;
    private final int ID_IMAGE_BOTTOM = R.id.custom_radio_button_image_botom;
    private final int ID_TEXT = R.id.custom_radio_button_text;
    private final int ID_NEWS = R.id.custom_radio_button_news;
    /**
     * Shared by every item; the weight of 1 set in init splits the leftover width equally among
     * them.
     */
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    private LayoutInflater inflater;
    /**
     * Starts at 0, but no item is drawn as checked until setCheckedIndex runs.
     */
    private int checkedIndex = 0;
    public List<RadioButton> lists = new ArrayList<>();
    private OnItemChangedListener onItemChangedListener;

    private OnRadioButtonListener onRadioButtonListener;

    public HzztBottomNavView(Context context) {
        super(context);
        init();
    }

    public HzztBottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * #bfbfbf is (191,191,191) and #ff4444 is (255,68,68), so the per-channel differences below
     * are 64, -123 and -123.
     */
    private static final int TEXT_START_COLOR = Color.parseColor("#bfbfbf");
    private static final int END_COLOR = Color.parseColor("#ff4444");

    private static final int TEXT_START_R = Color.red(TEXT_START_COLOR);
    private static final int TEXT_START_G = Color.green(TEXT_START_COLOR);
    private static final int TEXT_START_B = Color.blue(TEXT_START_COLOR);
    private static final int TEXT_DIF_R = Color.red(END_COLOR) - TEXT_START_R;
    private static final int TEXT_DIF_G = Color.green(END_COLOR) - TEXT_START_G;
    private static final int TEXT_DIF_B = Color.blue(END_COLOR) - TEXT_START_B;

    private void init() {
        inflater = LayoutInflater.from(getContext());
        itemLayoutParams.weight = 1;
        setOrientation(HORIZONTAL);
    }

    /**
     * Linear blend from TEXT_START_COLOR at 0 to END_COLOR at 1. For example, 0.5 gives (191+32,
     * 191-61, 191-61) = (223,130,130), because the cast truncates -61.5 toward zero. Values
     * outside 0..1 push channels beyond that range.
     */
    private static int getNewColor(float percentage) {
        return Color.rgb(TEXT_START_R + (int) (percentage * TEXT_DIF_R), TEXT_START_G + (int) (percentage * TEXT_DIF_G),
                TEXT_START_B + (int) (percentage * TEXT_DIF_B));
    }

    public void addItem(int topIconRes, int bottomIconRes, String title) {
        // Captured before the add, so the index equals the item's position and stays fixed in its
        // click handler.
        final int index = lists.size();
        final RadioButton radioButton = new RadioButton(topIconRes, bottomIconRes, title);
        radioButton.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRadioButtonListener != null)
                    onRadioButtonListener.onOnclick(index);
                setCheckedIndex(index);
            }
        });
        addView(radioButton.rootView);
        lists.add(radioButton);
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * percentage is the progress from index to toindex, from 0 to 1. At 0, index looks checked and
     * toindex unchecked, and at 1 the reverse, matching what setChecked and setCheckedIndex draw.
     * An out-of-range index makes the call do nothing.
     */
    public void itemChangeChecked(int index, int toindex, float percentage) {
        if (index < 0 || index >= lists.size())
            return;
        if (toindex < 0 || toindex >= lists.size())
            return;

        RadioButton vfrom = lists.get(index);
        RadioButton vto = lists.get(toindex);
        vfrom.top.setAlpha(percentage);
        vfrom.bottom.setAlpha(1 - percentage);
        vto.top.setAlpha(1 - percentage);
        vto.bottom.setAlpha(percentage);

        int colorFrom = getNewColor(1 - percentage);
        int colorTo = getNewColor(percentage);

        vfrom.text.setTextColor(colorFrom);
        vto.text.setTextColor(colorTo);
    }

    /**
     * An index outside the list leaves every item unchecked, but it is still stored and reported.
     * The listener fires on every call, even when that index is already checked.
     */
    public void setCheckedIndex(final int index) {
        //--------------强动效--------B--------------
        for (int i = 0; i < lists.size(); i++) {
            if (i == index) {
                lists.get(i).setChecked(true);
                lists.get(i).text.setTextColor(END_COLOR);
            } else {
                lists.get(i).setChecked(false);
                lists.get(i).text.setTextColor(TEXT_START_COLOR);
            }
        }
        //--------------强动效--------E--------------
        this.checkedIndex = index;
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(index);
        }
    }

    public void setItemNewsCount(int index, int newscount) {
        // index must be a valid position, or the list throws IndexOutOfBoundsException; a count of
        // zero or less hides the badge.
        lists.get(index).setNewsCount(newscount);
    }


    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public void setOnRadioButtonListener(OnRadioButtonListener onRadioButtonListener) {
        this.onRadioButtonListener = onRadioButtonListener;
    }


    /**
     * Non-static inner class, so it can reach the view's inflater, layout IDs and shared layout
     * params.
     */
    private class RadioButton {
        View rootView;
        private ImageView top;
        private ImageView bottom;
        private TextView text, news;

        public RadioButton(int topIconRes, int bottomIconRes, String title) {
            rootView = inflater.inflate(ID_LAYOUT, null);
            top = (ImageView) rootView.findViewById(ID_IMAGE_TOP);
            bottom = (ImageView) rootView.findViewById(ID_IMAGE_BOTTOM);
            text = (TextView) rootView.findViewById(ID_TEXT);
            news = (TextView) rootView.findViewById(ID_NEWS);
            top.setImageResource(topIconRes);
            top.setAlpha(1.0f);
            bottom.setImageResource(bottomIconRes);
            // New items start with the unchecked look: top icon opaque and bottom icon hidden.
            bottom.setAlpha(0.0f);
            text.setText(title);
            news.setVisibility(INVISIBLE);
            rootView.setLayoutParams(itemLayoutParams);
        }

        void setChecked(boolean checked) {
            if (checked) {
                top.setAlpha(0.0f);
                bottom.setAlpha(1.0f);
            } else {
                top.setAlpha(1.0f);
                bottom.setAlpha(0.0f);
            }
        }

        void setNewsCount(int count) {
            if (count <= 0) {
                // INVISIBLE rather than GONE, so the badge keeps its space and the item layout
                // does not shift.
                news.setVisibility(INVISIBLE);
            } else {
                news.setText("" + count);
                news.setVisibility(VISIBLE);
            }
        }

        public int getViewId() {
            return rootView.getId();
        }
    }

    public interface OnItemChangedListener {
        public void onItemChanged(int index);
    }

    public interface OnRadioButtonListener {
        public void onOnclick(int index);
    }

    /**
     * 初始化任务
     *
     * @param dNameRes
     * @param dTopRes
     * @param dBottomRes
     */
    public void initItems(int dNameRes, int dTopRes, int dBottomRes) {
        String[] dNames = HzztSdkHelper.getInstance().getStringArrayFromResource(dNameRes);
        int[] dTops = HzztSdkHelper.getInstance().getIntArrayFromResource(dTopRes);
        int[] dBottoms = HzztSdkHelper.getInstance().getIntArrayFromResource(dBottomRes);
        // The top-icon array sets the item count, so the name and bottom-icon arrays must be at
        // least as long.
        for (int i = 0; i < dTops.length; i++) {
            addItem(dTops[i], dBottoms[i], dNames[i]);
        }
    }

}
