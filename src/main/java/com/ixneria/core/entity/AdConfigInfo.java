/*
 * Serializable holder for a list of ad slots. Each slot has an ad id, a numeric provider type and
 * a string preload flag, read only through getters.
 */
package com.ixneria.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位配置
 */
public class AdConfigInfo implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String adId;
        /**
         * 1 穿山甲，2 广点通，3 快手
         */
        private int type;
        /**
         * "1" 表示需要预加载
         */
        private String isInit;

        public String getAdId() {
            return adId;
        }

        public int getType() {
            return type;
        }

        public String getIsInit() {
            return isInit;
        }
    }
}
