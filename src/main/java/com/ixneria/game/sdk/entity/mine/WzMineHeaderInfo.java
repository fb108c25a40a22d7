package com.ixneria.game.sdk.entity.mine;

import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;

/**
 * 用户头部信息，与 HzztMineHeaderInfo 相同
 */
public class WzMineHeaderInfo extends HzztMineHeaderInfo {
}
