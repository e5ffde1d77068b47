// 机库驱动服务接口（由机库驱动应用 com.telnovan.parkingapron 或调试用虚拟机库 VirtualDriveService 提供）
// 方法顺序即 Binder 事务编号顺序，与 VirtualParkingApronImpl 的实现顺序一致。
package com.telnovan.parkingapron;

interface ParkingApronInterface {
    // 连接与初始化状态
    boolean isConnect();
    boolean isInitOk();
    void heartBeats();

    // 舱盖、飞机与遥控器开关、gzjg 机构、充电
    void coverOpen();
    void coverClose();
    void uavOpenClose();
    void remoteOpenClose();
    void gzjgOpenClose(boolean open);
    void chargingOn();
    void chargingOff();

    // 温度与重启
    void temperatureSet(int temperature);
    void getTemperature();
    void reboot();

    // 起飞 / 结束飞行流程
    boolean startFly(boolean withUav);
    boolean overFly(boolean withUav);
    void machineProjectTime(int time);
    boolean openOrCloseUavRemote(boolean isOpen);
    void operatorAirConditioner(boolean on);
    void setApronColdHotTemperature(int hotTemperature, int coldTemperature);

    // 状态查询
    int getCoverState();
    int getGzjgState();
    int getChargeState();
    String voltageChange();
    String ampereChange();
    String getSensorErrorCode();
    String getMotorErrorCode();
    boolean actionIsOk();
    boolean isStartFly();
    int getApronTemperature();
    int getApronColdTemperature();
    int getApronHotTemperature();
    String getVersionName();

    // USB 触发与智能充电
    boolean isTriggerUsbEnable();
    void triggerUsbPlug();
    boolean chargingOnSmart(boolean withUav);
}
