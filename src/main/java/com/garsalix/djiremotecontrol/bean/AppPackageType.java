/*
 * Maps each known app to a numeric type, its package name and the class name of its launch
 * activity. The static lookups scan values() in declaration order and return null when nothing
 * matches.
 */
package com.garsalix.djiremotecontrol.bean;

/**
 * 描   述: 判断app类型
 */
public enum AppPackageType {

    RENWOFEI(1, "com.garsalix.djiremotecontrol", "com.garsalix.djiremotecontrol.activity.InitActivity"),
    APRON(2, "com.telnovan.parkingapron", "com.telnovan.parkingapron.MainActivity");

    //应用类型
    private Integer type;
    //application id
    private String packageName;
    //应用启动类
    private String mainPackage;

    AppPackageType(Integer type, String packageName, String mainPackage) {
        this.type = type;
        this.packageName = packageName;
        this.mainPackage = mainPackage;
    }

    /**
     * 通过rootPackageName大包名获取主app启动的类
     *
     * @param rootPackageName 大包名
     * @return 应用启动类们
     */
    public static String getMainPackageByPackageName(String rootPackageName) {
        for (AppPackageType appPackage : AppPackageType.values()) {
            // equals is called on the constant's stored name, so a null argument matches nothing
            // and the method returns null.
            if (appPackage.getPackageName().equals(rootPackageName)) {
                return appPackage.getMainPackage();
            }
        }
        // No package matched; callers receive null, not an exception.
        return null;
    }

    /**
     * 通过rootPackageName 获取应用类型
     *
     * @param rootPackageName 大包名
     * @return 应用类型
     */
    public static Integer getTypeByPackageName(String rootPackageName) {
        for (AppPackageType appPackage : AppPackageType.values()) {
            if (appPackage.getPackageName().equals(rootPackageName)) {
                return appPackage.getType();
            }
        }
        // The result is a boxed Integer, so unboxing this null into an int at the call site would
        // throw.
        return null;
    }

    /**
     * 通过应用类型获取rootPackageName
     *
     * @param type 应用类型
     * @return rootPackageName
     */
    public static String getPackageNameByType(int type) {
        for (AppPackageType appPackage : AppPackageType.values()) {
            // The int argument is autoboxed for Integer.equals, so for example 2 matches APRON and
            // 3 matches nothing.
            if (appPackage.getType().equals(type)) {
                return appPackage.getPackageName();
            }
        }
        return null;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Enum constants are process-wide singletons, so these setters change the value seen by every
     * later lookup.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMainPackage() {
        return mainPackage;
    }

    public void setMainPackage(String mainPackage) {
        this.mainPackage = mainPackage;
    }

}
