package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 通用网络响应数据模型
 * 对应网络请求返回的统一JSON结构
 *
 * 该类用于接收服务器返回的基础响应数据，包含请求状态、提示信息、业务数据等字段
 * 通过 @SerializedName 注解映射JSON字段名与Java字段名
 */
public class BaseModel {

    /**
     * 网络请求结果状态标识（JSON字段 "Success"）
     */
    @SerializedName("Success")
    private boolean Success;

    /**
     * 业务提示信息
     */
    @SerializedName("Msg")
    private String Msg;

    /**
     * 扩展结果信息
     */
    @SerializedName("ResultExt")
    private String ResultExt;

    /**
     * 小写的成功标识，未加注解，按字段名 "success" 映射
     */
    private boolean success;

    /**
     * 内部消息
     */
    @SerializedName("interMsg")
    private String interMsg;

    /**
     * 提示信息
     */
    @SerializedName("hint")
    private String hint;

    /**
     * 业务数据
     * 类型为Object，实际使用时需要根据具体接口进行类型转换
     */
    @SerializedName("data")
    private Object data;

    /**
     * 内部消息的Getter方法
     *
     * @return 内部消息字符串
     */
    public String getInterMsg() {
        return interMsg;
    }

    /**
     * 内部消息的Setter方法
     *
     * @param interMsg 要设置的内部消息
     */
    public void setInterMsg(String interMsg) {
        this.interMsg = interMsg;
    }

    /**
     * 提示信息的Getter方法
     *
     * @return 提示信息字符串
     */
    public String getHint() {
        return hint;
    }

    /**
     * 提示信息的Setter方法
     *
     * @param hint 要设置的提示信息
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 业务数据的Getter方法
     *
     * @return 业务数据对象（需要根据实际类型进行转换使用）
     */
    public Object getData() {
        // Declared as Object. When Gson fills it, a JSON object becomes a map and a JSON number
        // becomes a Double, so callers must convert it instead of casting to a bean.
        return data;
    }

    /**
     * 业务数据的Setter方法
     *
     * @param data 要设置的业务数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 请求成功状态的Getter方法
     *
     * @return "Success" 字段的值
     */
    public boolean isSuccess() {
        // Reads only the capitalized "Success" key. A response that sends only lowercase "success"
        // leaves this false, so pick the getter that matches the endpoint.
        return Success;
    }

    /**
     * 请求成功状态的Setter方法
     *
     * @param success 要设置的成功状态
     */
    public void setSuccess(boolean success) {
        // Sets only the capitalized flag. isResponseOk() is not affected.
        Success = success;
    }

    /**
     * 提示信息的Getter方法
     *
     * @return 提示信息字符串
     */
    public String getMsg() {
        return Msg;
    }

    /**
     * 提示信息的Setter方法
     *
     * @param msg 要设置的提示信息
     */
    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * 扩展结果信息的Getter方法
     *
     * @return 扩展结果信息字符串
     */
    public String getResultExt() {
        return ResultExt;
    }

    /**
     * 扩展结果信息的Setter方法
     *
     * @param resultExt 要设置的扩展结果信息
     */
    public void setResultExt(String resultExt) {
        ResultExt = resultExt;
    }

    /**
     * 判断响应是否成功
     * 基于小写的 success 字段进行判断
     *
     * @return success 字段的值
     */
    public boolean isResponseOk() {
        // Reads only the lowercase "success" key. It has no annotation and is mapped by its field
        // name. It defaults to false when the key is absent.
        return success;
    }

    /**
     * 对象的字符串表示
     * 包含所有字段的值
     *
     * @return 包含完整对象信息的字符串
     */
    @Override
    public String toString() {
        // Prints both success flags, so you can see which one the server actually set.
        return "BaseModel{" +
                "Success=" + Success +
                ", Msg='" + Msg + '\'' +
                ", ResultExt='" + ResultExt + '\'' +
                ", success=" + success +
                ", interMsg='" + interMsg + '\'' +
                ", hint='" + hint + '\'' +
                ", data=" + data +
                '}';
    }
}
