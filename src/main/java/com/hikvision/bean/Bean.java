package com.hikvision.bean;

/**
 * 实体共同接口
 */
public interface Bean {
}
