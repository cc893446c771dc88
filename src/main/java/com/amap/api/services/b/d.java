package com.amap.api.services.b;

/**
 * 此接口的实现类可用于接收POI（兴趣点）查找结果。
 */
public interface d {
    /**
     * POI（兴趣点）搜索结果回调函数。
     *
     * @param poiPage 在此次搜索中找到的POI（兴趣点）的页面对象。
     * @param errorCode POI（兴趣点）搜索的结果代码。
     */
    void a(a poiPage, int errorCode);
}
