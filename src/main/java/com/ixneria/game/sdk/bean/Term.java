/*
 * Term holds the display data for one selectable entry: its title, its description, icon resources
 * for the normal and selected states, the FragmentId it leads to, and a selection flag.
 */
package com.ixneria.game.sdk.bean;

import com.ixneria.game.sdk.constants.FragmentId;

public class Term {
    public int iconResId;
    public int iconSelResId;
    public String title;
    public String desc;
    public boolean isSelect;
    public FragmentId fragmentId;

    /**
     * isSelect is not set here, so it keeps Java's default of false.
     */
    public Term(String title, String desc, int iconResId, int iconSelResId, FragmentId fragmentId) {
        this.iconResId = iconResId;
        this.iconSelResId = iconSelResId;
        this.title = title;
        this.desc = desc;
        this.fragmentId = fragmentId;
    }

    public Term(String title, String desc, int iconResId, int iconSelResId, FragmentId fragmentId, boolean isSelect) {
        this.iconResId = iconResId;
        this.iconSelResId = iconSelResId;
        this.title = title;
        this.desc = desc;
        this.fragmentId = fragmentId;
        this.isSelect = isSelect;
    }
}
