package com.torridex.yigu_android_v1.http;

/**
 * 数据服务的基类，DataService 继承它
 */
public class IService {

}
