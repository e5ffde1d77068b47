package com.garsalix.djiremotecontrol.mqtt.proto;

public final class SandCRemoteCtlData {
  private SandCRemoteCtlData() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * <pre>
   *  控制反馈
   * </pre>
   */
  public  static final class ControlFeedback extends
      com.google.protobuf.GeneratedMessageLite<
          ControlFeedback, ControlFeedback.Builder> implements
      ControlFeedbackOrBuilder {
    private ControlFeedback() {
      errMsg_ = "";
      customData_ = com.google.protobuf.ByteString.EMPTY;
      operationId_ = "";
    }
    public static final int COMPID_FIELD_NUMBER = 1;
    private int compid_;
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @return The compid.
     */
    @java.lang.Override
    public int getCompid() {
      return compid_;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @param value The compid to set.
     */
    private void setCompid(int value) {
      
      compid_ = value;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     */
    private void clearCompid() {
      
      compid_ = 0;
    }

    public static final int MSGID_FIELD_NUMBER = 2;
    private int msgId_;
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @return The msgId.
     */
    @java.lang.Override
    public int getMsgId() {
      return msgId_;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @param value The msgId to set.
     */
    private void setMsgId(int value) {
      
      msgId_ = value;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     */
    private void clearMsgId() {
      
      msgId_ = 0;
    }

    public static final int ERRCODE_FIELD_NUMBER = 3;
    private int errCode_;
    /**
     * <pre>
     *  错误代码
     * </pre>
     *
     * <code>int32 errCode = 3;</code>
     * @return The errCode.
     */
    @java.lang.Override
    public int getErrCode() {
      return errCode_;
    }
    /**
     * <pre>
     *  错误代码
     * </pre>
     *
     * <code>int32 errCode = 3;</code>
     * @param value The errCode to set.
     */
    private void setErrCode(int value) {
      
      errCode_ = value;
    }
    /**
     * <pre>
     *  错误代码
     * </pre>
     *
     * <code>int32 errCode = 3;</code>
     */
    private void clearErrCode() {
      
      errCode_ = 0;
    }

    public static final int ERRMSG_FIELD_NUMBER = 4;
    private java.lang.String errMsg_;
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @return The errMsg.
     */
    @java.lang.Override
    public java.lang.String getErrMsg() {
      return errMsg_;
    }
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @return The bytes for errMsg.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getErrMsgBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(errMsg_);
    }
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @param value The errMsg to set.
     */
    private void setErrMsg(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      errMsg_ = value;
    }
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     */
    private void clearErrMsg() {
      
      errMsg_ = getDefaultInstance().getErrMsg();
    }
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @param value The bytes for errMsg to set.
     */
    private void setErrMsgBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      errMsg_ = value.toStringUtf8();
      
    }

    public static final int CUSTOM_DATA_FIELD_NUMBER = 5;
    private com.google.protobuf.ByteString customData_;
    /**
     * <pre>
     *  控制反馈消息任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 5;</code>
     * @return The customData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getCustomData() {
      return customData_;
    }
    /**
     * <pre>
     *  控制反馈消息任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 5;</code>
     * @param value The customData to set.
     */
    private void setCustomData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      customData_ = value;
    }
    /**
     * <pre>
     *  控制反馈消息任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 5;</code>
     */
    private void clearCustomData() {
      
      customData_ = getDefaultInstance().getCustomData();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 6;
    private int timestamp_;
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 6;</code>
     * @return The timestamp.
     */
    @java.lang.Override
    public int getTimestamp() {
      return timestamp_;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 6;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(int value) {
      
      timestamp_ = value;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 6;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0;
    }

    public static final int OPERATION_ID_FIELD_NUMBER = 7;
    private java.lang.String operationId_;
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @return The operationId.
     */
    @java.lang.Override
    public java.lang.String getOperationId() {
      return operationId_;
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @return The bytes for operationId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOperationIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(operationId_);
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @param value The operationId to set.
     */
    private void setOperationId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      operationId_ = value;
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     */
    private void clearOperationId() {
      
      operationId_ = getDefaultInstance().getOperationId();
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @param value The bytes for operationId to set.
     */
    private void setOperationIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      operationId_ = value.toStringUtf8();
      
    }

    public static ControlFeedback parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ControlFeedback parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ControlFeedback parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ControlFeedback parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ControlFeedback parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ControlFeedback parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ControlFeedback parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ControlFeedback parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ControlFeedback parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ControlFeedback parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ControlFeedback parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ControlFeedback parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ControlFeedback prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     *  控制反馈
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ControlFeedback, Builder> implements
        ControlFeedbackOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @return The compid.
       */
      @java.lang.Override
      public int getCompid() {
        return instance.getCompid();
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @param value The compid to set.
       * @return This builder for chaining.
       */
      public Builder setCompid(int value) {
        copyOnWrite();
        instance.setCompid(value);
        return this;
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCompid() {
        copyOnWrite();
        instance.clearCompid();
        return this;
      }

      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @return The msgId.
       */
      @java.lang.Override
      public int getMsgId() {
        return instance.getMsgId();
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @param value The msgId to set.
       * @return This builder for chaining.
       */
      public Builder setMsgId(int value) {
        copyOnWrite();
        instance.setMsgId(value);
        return this;
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMsgId() {
        copyOnWrite();
        instance.clearMsgId();
        return this;
      }

      /**
       * <pre>
       *  错误代码
       * </pre>
       *
       * <code>int32 errCode = 3;</code>
       * @return The errCode.
       */
      @java.lang.Override
      public int getErrCode() {
        return instance.getErrCode();
      }
      /**
       * <pre>
       *  错误代码
       * </pre>
       *
       * <code>int32 errCode = 3;</code>
       * @param value The errCode to set.
       * @return This builder for chaining.
       */
      public Builder setErrCode(int value) {
        copyOnWrite();
        instance.setErrCode(value);
        return this;
      }
      /**
       * <pre>
       *  错误代码
       * </pre>
       *
       * <code>int32 errCode = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearErrCode() {
        copyOnWrite();
        instance.clearErrCode();
        return this;
      }

      /**
       * <pre>
       *  错误消息
       * </pre>
       *
       * <code>string errMsg = 4;</code>
       * @return The errMsg.
       */
      @java.lang.Override
      public java.lang.String getErrMsg() {
        return instance.getErrMsg();
      }
      /**
       * <pre>
       *  错误消息
       * </pre>
       *
       * <code>string errMsg = 4;</code>
       * @return The bytes for errMsg.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getErrMsgBytes() {
        return instance.getErrMsgBytes();
      }
      /**
       * <pre>
       *  错误消息
       * </pre>
       *
       * <code>string errMsg = 4;</code>
       * @param value The errMsg to set.
       * @return This builder for chaining.
       */
      public Builder setErrMsg(
          java.lang.String value) {
        copyOnWrite();
        instance.setErrMsg(value);
        return this;
      }
      /**
       * <pre>
       *  错误消息
       * </pre>
       *
       * <code>string errMsg = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearErrMsg() {
        copyOnWrite();
        instance.clearErrMsg();
        return this;
      }
      /**
       * <pre>
       *  错误消息
       * </pre>
       *
       * <code>string errMsg = 4;</code>
       * @param value The bytes for errMsg to set.
       * @return This builder for chaining.
       */
      public Builder setErrMsgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setErrMsgBytes(value);
        return this;
      }

      /**
       * <pre>
       *  控制反馈消息任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 5;</code>
       * @return The customData.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getCustomData() {
        return instance.getCustomData();
      }
      /**
       * <pre>
       *  控制反馈消息任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 5;</code>
       * @param value The customData to set.
       * @return This builder for chaining.
       */
      public Builder setCustomData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCustomData(value);
        return this;
      }
      /**
       * <pre>
       *  控制反馈消息任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearCustomData() {
        copyOnWrite();
        instance.clearCustomData();
        return this;
      }

      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 6;</code>
       * @return The timestamp.
       */
      @java.lang.Override
      public int getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 6;</code>
       * @param value The timestamp to set.
       * @return This builder for chaining.
       */
      public Builder setTimestamp(int value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 7;</code>
       * @return The operationId.
       */
      @java.lang.Override
      public java.lang.String getOperationId() {
        return instance.getOperationId();
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 7;</code>
       * @return The bytes for operationId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOperationIdBytes() {
        return instance.getOperationIdBytes();
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 7;</code>
       * @param value The operationId to set.
       * @return This builder for chaining.
       */
      public Builder setOperationId(
          java.lang.String value) {
        copyOnWrite();
        instance.setOperationId(value);
        return this;
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearOperationId() {
        copyOnWrite();
        instance.clearOperationId();
        return this;
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 7;</code>
       * @param value The bytes for operationId to set.
       * @return This builder for chaining.
       */
      public Builder setOperationIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOperationIdBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ControlFeedback();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "compid_",
              "msgId_",
              "errCode_",
              "errMsg_",
              "customData_",
              "timestamp_",
              "operationId_",
            };
            java.lang.String info =
                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0004\u0002" +
                "\u0004\u0003\u0004\u0004\u0208\u0005\n\u0006\u0004\u0007\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ControlFeedback> parser = PARSER;
          if (parser == null) {
            synchronized (ControlFeedback.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ControlFeedback>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ControlFeedback DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ControlFeedback();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ControlFeedback.class, DEFAULT_INSTANCE);
    }

    public static ControlFeedback getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ControlFeedback> PARSER;

    public static com.google.protobuf.Parser<ControlFeedback> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ControlFeedbackOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @return The compid.
     */
    int getCompid();

    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @return The msgId.
     */
    int getMsgId();

    /**
     * <pre>
     *  错误代码
     * </pre>
     *
     * <code>int32 errCode = 3;</code>
     * @return The errCode.
     */
    int getErrCode();

    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @return The errMsg.
     */
    java.lang.String getErrMsg();
    /**
     * <pre>
     *  错误消息
     * </pre>
     *
     * <code>string errMsg = 4;</code>
     * @return The bytes for errMsg.
     */
    com.google.protobuf.ByteString
        getErrMsgBytes();

    /**
     * <pre>
     *  控制反馈消息任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 5;</code>
     * @return The customData.
     */
    com.google.protobuf.ByteString getCustomData();

    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 6;</code>
     * @return The timestamp.
     */
    int getTimestamp();

    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @return The operationId.
     */
    java.lang.String getOperationId();
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 7;</code>
     * @return The bytes for operationId.
     */
    com.google.protobuf.ByteString
        getOperationIdBytes();
  }
  public  static final class RemoteControl extends
      com.google.protobuf.GeneratedMessageLite<
          RemoteControl, RemoteControl.Builder> implements
      RemoteControlOrBuilder {
    private RemoteControl() {
      customData_ = com.google.protobuf.ByteString.EMPTY;
      operationId_ = "";
    }
    public static final int COMPID_FIELD_NUMBER = 1;
    private int compid_;
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @return The compid.
     */
    @java.lang.Override
    public int getCompid() {
      return compid_;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @param value The compid to set.
     */
    private void setCompid(int value) {
      
      compid_ = value;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     */
    private void clearCompid() {
      
      compid_ = 0;
    }

    public static final int MSGID_FIELD_NUMBER = 2;
    private int msgId_;
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @return The msgId.
     */
    @java.lang.Override
    public int getMsgId() {
      return msgId_;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @param value The msgId to set.
     */
    private void setMsgId(int value) {
      
      msgId_ = value;
    }
    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     */
    private void clearMsgId() {
      
      msgId_ = 0;
    }

    public static final int CUSTOM_DATA_FIELD_NUMBER = 3;
    private com.google.protobuf.ByteString customData_;
    /**
     * <pre>
     *  任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 3;</code>
     * @return The customData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getCustomData() {
      return customData_;
    }
    /**
     * <pre>
     *  任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 3;</code>
     * @param value The customData to set.
     */
    private void setCustomData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      customData_ = value;
    }
    /**
     * <pre>
     *  任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 3;</code>
     */
    private void clearCustomData() {
      
      customData_ = getDefaultInstance().getCustomData();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private int timestamp_;
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 4;</code>
     * @return The timestamp.
     */
    @java.lang.Override
    public int getTimestamp() {
      return timestamp_;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 4;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(int value) {
      
      timestamp_ = value;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 4;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0;
    }

    public static final int OPERATION_ID_FIELD_NUMBER = 5;
    private java.lang.String operationId_;
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @return The operationId.
     */
    @java.lang.Override
    public java.lang.String getOperationId() {
      return operationId_;
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @return The bytes for operationId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOperationIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(operationId_);
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @param value The operationId to set.
     */
    private void setOperationId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      operationId_ = value;
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     */
    private void clearOperationId() {
      
      operationId_ = getDefaultInstance().getOperationId();
    }
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @param value The bytes for operationId to set.
     */
    private void setOperationIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      operationId_ = value.toStringUtf8();
      
    }

    public static RemoteControl parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RemoteControl parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RemoteControl parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RemoteControl parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RemoteControl parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RemoteControl parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RemoteControl parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RemoteControl parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RemoteControl parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RemoteControl parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RemoteControl parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RemoteControl parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RemoteControl prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RemoteControl, Builder> implements
        RemoteControlOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @return The compid.
       */
      @java.lang.Override
      public int getCompid() {
        return instance.getCompid();
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @param value The compid to set.
       * @return This builder for chaining.
       */
      public Builder setCompid(int value) {
        copyOnWrite();
        instance.setCompid(value);
        return this;
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 compid = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCompid() {
        copyOnWrite();
        instance.clearCompid();
        return this;
      }

      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @return The msgId.
       */
      @java.lang.Override
      public int getMsgId() {
        return instance.getMsgId();
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @param value The msgId to set.
       * @return This builder for chaining.
       */
      public Builder setMsgId(int value) {
        copyOnWrite();
        instance.setMsgId(value);
        return this;
      }
      /**
       * <pre>
       *  ID
       * </pre>
       *
       * <code>int32 msgId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMsgId() {
        copyOnWrite();
        instance.clearMsgId();
        return this;
      }

      /**
       * <pre>
       *  任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 3;</code>
       * @return The customData.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getCustomData() {
        return instance.getCustomData();
      }
      /**
       * <pre>
       *  任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 3;</code>
       * @param value The customData to set.
       * @return This builder for chaining.
       */
      public Builder setCustomData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCustomData(value);
        return this;
      }
      /**
       * <pre>
       *  任意扩展数据(二进制)
       * </pre>
       *
       * <code>bytes custom_data = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearCustomData() {
        copyOnWrite();
        instance.clearCustomData();
        return this;
      }

      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 4;</code>
       * @return The timestamp.
       */
      @java.lang.Override
      public int getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 4;</code>
       * @param value The timestamp to set.
       * @return This builder for chaining.
       */
      public Builder setTimestamp(int value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int32 timestamp = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 5;</code>
       * @return The operationId.
       */
      @java.lang.Override
      public java.lang.String getOperationId() {
        return instance.getOperationId();
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 5;</code>
       * @return The bytes for operationId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOperationIdBytes() {
        return instance.getOperationIdBytes();
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 5;</code>
       * @param value The operationId to set.
       * @return This builder for chaining.
       */
      public Builder setOperationId(
          java.lang.String value) {
        copyOnWrite();
        instance.setOperationId(value);
        return this;
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearOperationId() {
        copyOnWrite();
        instance.clearOperationId();
        return this;
      }
      /**
       * <pre>
       *  操作ID,可为空
       * </pre>
       *
       * <code>string operation_id = 5;</code>
       * @param value The bytes for operationId to set.
       * @return This builder for chaining.
       */
      public Builder setOperationIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOperationIdBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RemoteControl();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "compid_",
              "msgId_",
              "customData_",
              "timestamp_",
              "operationId_",
            };
            java.lang.String info =
                "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002" +
                "\u0004\u0003\n\u0004\u0004\u0005\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<RemoteControl> parser = PARSER;
          if (parser == null) {
            synchronized (RemoteControl.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RemoteControl>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final RemoteControl DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RemoteControl();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        RemoteControl.class, DEFAULT_INSTANCE);
    }

    public static RemoteControl getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RemoteControl> PARSER;

    public static com.google.protobuf.Parser<RemoteControl> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RemoteControlOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 compid = 1;</code>
     * @return The compid.
     */
    int getCompid();

    /**
     * <pre>
     *  ID
     * </pre>
     *
     * <code>int32 msgId = 2;</code>
     * @return The msgId.
     */
    int getMsgId();

    /**
     * <pre>
     *  任意扩展数据(二进制)
     * </pre>
     *
     * <code>bytes custom_data = 3;</code>
     * @return The customData.
     */
    com.google.protobuf.ByteString getCustomData();

    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int32 timestamp = 4;</code>
     * @return The timestamp.
     */
    int getTimestamp();

    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @return The operationId.
     */
    java.lang.String getOperationId();
    /**
     * <pre>
     *  操作ID,可为空
     * </pre>
     *
     * <code>string operation_id = 5;</code>
     * @return The bytes for operationId.
     */
    com.google.protobuf.ByteString
        getOperationIdBytes();
  }
}
