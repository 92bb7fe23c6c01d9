package com.solvotia.wt.main.event;

/**
 * 广告变动
 */

public class AdUpdateEvent {
}
