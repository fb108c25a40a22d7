// Stand-in for Umeng share's board settings (not served by any registry): the stand-in board is never drawn.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public void setMenuItemBackgroundShape(int shape) {
    }
}
