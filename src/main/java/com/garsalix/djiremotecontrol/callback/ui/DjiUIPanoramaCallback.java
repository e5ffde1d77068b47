package com.garsalix.djiremotecontrol.callback.ui;

/**
 * UI hooks for panorama runs: start, stop, and the current photo number.
 */
public interface DjiUIPanoramaCallback {
    /**
     * @功能描述: 更新全景照片唯一标识
     */
    void updateCurrentPanotamaNumber(int currentNumber);

    /**
     * @功能描述: 全景开始执行
     */
    void startPanorama();

    /**
     * @功能描述: 全景停止执行
     */
    void stopPanorama();
}
