package com.garsalix.djiremotecontrol.mqtt.proto;

public final class SandPFeedData {
  private SandPFeedData() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface CalibrationRodFBOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CalibrationRodFB)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();

    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @return The status.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus getStatus();
  }
  /**
   * Protobuf type {@code CalibrationRodFB}
   */
  public  static final class CalibrationRodFB extends
      com.google.protobuf.GeneratedMessageLite<
          CalibrationRodFB, CalibrationRodFB.Builder> implements
      // @@protoc_insertion_point(message_implements:CalibrationRodFB)
      CalibrationRodFBOrBuilder {
    private CalibrationRodFB() {
    }
    /**
     * Protobuf enum {@code CalibrationRodFB.CalibrationRodStatus}
     */
    public enum CalibrationRodStatus
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>CalibrationRod_STATUS_UNSET = 0;</code>
       */
      CalibrationRod_STATUS_UNSET(0),
      /**
       * <code>CalibrationRod_STATUS_CLOSE = 1;</code>
       */
      CalibrationRod_STATUS_CLOSE(1),
      /**
       * <code>CalibrationRod_STATUS_OPENING = 2;</code>
       */
      CalibrationRod_STATUS_OPENING(2),
      /**
       * <code>CalibrationRod_STATUS_OPEN = 3;</code>
       */
      CalibrationRod_STATUS_OPEN(3),
      /**
       * <code>CalibrationRod_STATUS_CLOSING = 4;</code>
       */
      CalibrationRod_STATUS_CLOSING(4),
      /**
       * <code>CalibrationRod_STATUS_CALIBRATING = 5;</code>
       */
      CalibrationRod_STATUS_CALIBRATING(5),
      /**
       * <code>CalibrationRod_STATUS_CALIBRATED = 6;</code>
       */
      CalibrationRod_STATUS_CALIBRATED(6),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>CalibrationRod_STATUS_UNSET = 0;</code>
       */
      public static final int CalibrationRod_STATUS_UNSET_VALUE = 0;
      /**
       * <code>CalibrationRod_STATUS_CLOSE = 1;</code>
       */
      public static final int CalibrationRod_STATUS_CLOSE_VALUE = 1;
      /**
       * <code>CalibrationRod_STATUS_OPENING = 2;</code>
       */
      public static final int CalibrationRod_STATUS_OPENING_VALUE = 2;
      /**
       * <code>CalibrationRod_STATUS_OPEN = 3;</code>
       */
      public static final int CalibrationRod_STATUS_OPEN_VALUE = 3;
      /**
       * <code>CalibrationRod_STATUS_CLOSING = 4;</code>
       */
      public static final int CalibrationRod_STATUS_CLOSING_VALUE = 4;
      /**
       * <code>CalibrationRod_STATUS_CALIBRATING = 5;</code>
       */
      public static final int CalibrationRod_STATUS_CALIBRATING_VALUE = 5;
      /**
       * <code>CalibrationRod_STATUS_CALIBRATED = 6;</code>
       */
      public static final int CalibrationRod_STATUS_CALIBRATED_VALUE = 6;


      @java.lang.Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static CalibrationRodStatus valueOf(int value) {
        return forNumber(value);
      }

      public static CalibrationRodStatus forNumber(int value) {
        switch (value) {
          case 0: return CalibrationRod_STATUS_UNSET;
          case 1: return CalibrationRod_STATUS_CLOSE;
          case 2: return CalibrationRod_STATUS_OPENING;
          case 3: return CalibrationRod_STATUS_OPEN;
          case 4: return CalibrationRod_STATUS_CLOSING;
          case 5: return CalibrationRod_STATUS_CALIBRATING;
          case 6: return CalibrationRod_STATUS_CALIBRATED;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<CalibrationRodStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          CalibrationRodStatus> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CalibrationRodStatus>() {
              @java.lang.Override
              public CalibrationRodStatus findValueByNumber(int number) {
                return CalibrationRodStatus.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return CalibrationRodStatusVerifier.INSTANCE;
      }

      private static final class CalibrationRodStatusVerifier implements 
           com.google.protobuf.Internal.EnumVerifier { 
              static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new CalibrationRodStatusVerifier();
             @java.lang.Override
             public boolean isInRange(int number) {
               return CalibrationRodStatus.forNumber(number) != null;
             }
           };

      private final int value;

      private CalibrationRodStatus(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:CalibrationRodFB.CalibrationRodStatus)
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      return status_;
    }
    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus getStatus() {
      com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus result = com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus.forNumber(status_);
      return result == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus.UNRECOGNIZED : result;
    }
    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      status_ = value;
    }
    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus value) {
      status_ = value.getNumber();
    }
    /**
     * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
     */
    private void clearStatus() {
      status_ = 0;
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code CalibrationRodFB}
     */
    public  static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB, Builder> implements
        // @@protoc_insertion_point(builder_implements:CalibrationRodFB)
        com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFBOrBuilder {
      // Construct using com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        return instance.getStatusValue();
      }
      /**
       * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        copyOnWrite();
        instance.setStatusValue(value);
        return this;
      }
      /**
       * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.CalibrationRodStatus value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>.CalibrationRodFB.CalibrationRodStatus status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CalibrationRodFB)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "status_",
            };
            java.lang.String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB> parser = PARSER;
          if (parser == null) {
            synchronized (com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB>(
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


    // @@protoc_insertion_point(class_scope:CalibrationRodFB)
    private static final com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CalibrationRodFB();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        CalibrationRodFB.class, DEFAULT_INSTANCE);
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CalibrationRodFB> PARSER;

    public static com.google.protobuf.Parser<CalibrationRodFB> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RainFBOrBuilder extends
      // @@protoc_insertion_point(interface_extends:RainFB)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();

    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @return The status.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus getStatus();
  }
  /*
  Protobuf type {@code RainFB}
  */
  public  static final class RainFB extends
      com.google.protobuf.GeneratedMessageLite<
          RainFB, RainFB.Builder> implements
      // @@protoc_insertion_point(message_implements:RainFB)
      RainFBOrBuilder {
    private RainFB() {
    }
    /**
     * Protobuf enum {@code RainFB.RainStatus}
     */
    public enum RainStatus
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>RAIN_STATUS_UNSET = 0;</code>
       */
      RAIN_STATUS_UNSET(0),
      /**
       * <code>RAIN_STATUS_CLOSE = 1;</code>
       */
      RAIN_STATUS_CLOSE(1),
      /**
       * <code>RAIN_STATUS_OPENING = 2;</code>
       */
      RAIN_STATUS_OPENING(2),
      /**
       * <code>RAIN_STATUS_OPEN = 3;</code>
       */
      RAIN_STATUS_OPEN(3),
      /**
       * <code>RAIN_STATUS_CLOSING = 4;</code>
       */
      RAIN_STATUS_CLOSING(4),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>RAIN_STATUS_UNSET = 0;</code>
       */
      public static final int RAIN_STATUS_UNSET_VALUE = 0;
      /**
       * <code>RAIN_STATUS_CLOSE = 1;</code>
       */
      public static final int RAIN_STATUS_CLOSE_VALUE = 1;
      /**
       * <code>RAIN_STATUS_OPENING = 2;</code>
       */
      public static final int RAIN_STATUS_OPENING_VALUE = 2;
      /**
       * <code>RAIN_STATUS_OPEN = 3;</code>
       */
      public static final int RAIN_STATUS_OPEN_VALUE = 3;
      /**
       * <code>RAIN_STATUS_CLOSING = 4;</code>
       */
      public static final int RAIN_STATUS_CLOSING_VALUE = 4;


      @java.lang.Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static RainStatus valueOf(int value) {
        return forNumber(value);
      }

      public static RainStatus forNumber(int value) {
        switch (value) {
          case 0: return RAIN_STATUS_UNSET;
          case 1: return RAIN_STATUS_CLOSE;
          case 2: return RAIN_STATUS_OPENING;
          case 3: return RAIN_STATUS_OPEN;
          case 4: return RAIN_STATUS_CLOSING;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<RainStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          RainStatus> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<RainStatus>() {
              @java.lang.Override
              public RainStatus findValueByNumber(int number) {
                return RainStatus.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return RainStatusVerifier.INSTANCE;
      }

      private static final class RainStatusVerifier implements 
           com.google.protobuf.Internal.EnumVerifier { 
              static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new RainStatusVerifier();
             @java.lang.Override
             public boolean isInRange(int number) {
               return RainStatus.forNumber(number) != null;
             }
           };

      private final int value;

      private RainStatus(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:RainFB.RainStatus)
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      return status_;
    }
    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus getStatus() {
      com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus result = com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus.forNumber(status_);
      return result == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus.UNRECOGNIZED : result;
    }
    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      status_ = value;
    }
    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus value) {
      status_ = value.getNumber();
    }
    /**
     * <code>.RainFB.RainStatus status = 1;</code>
     */
    private void clearStatus() {
      status_ = 0;
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /*
    Protobuf type {@code RainFB}
    */
    public  static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB, Builder> implements
        // @@protoc_insertion_point(builder_implements:RainFB)
        com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFBOrBuilder {
      // Construct using com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.RainFB.RainStatus status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        return instance.getStatusValue();
      }
      /**
       * <code>.RainFB.RainStatus status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        copyOnWrite();
        instance.setStatusValue(value);
        return this;
      }
      /**
       * <code>.RainFB.RainStatus status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>.RainFB.RainStatus status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.RainStatus value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>.RainFB.RainStatus status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RainFB)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "status_",
            };
            java.lang.String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB> parser = PARSER;
          if (parser == null) {
            synchronized (com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB>(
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


    // @@protoc_insertion_point(class_scope:RainFB)
    private static final com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RainFB();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        RainFB.class, DEFAULT_INSTANCE);
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RainFB> PARSER;

    public static com.google.protobuf.Parser<RainFB> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ParkingApronFeedbackOrBuilder extends
      // @@protoc_insertion_point(interface_extends:ParkingApronFeedback)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.RainFB rain = 1;</code>
     * @return Whether the rain field is set.
     */
    boolean hasRain();
    /**
     * <code>.RainFB rain = 1;</code>
     * @return The rain.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB getRain();

    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     * @return Whether the calibrationrod field is set.
     */
    boolean hasCalibrationrod();
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     * @return The calibrationrod.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB getCalibrationrod();

    /**
     * <code>int32 network_signal_strength = 3;</code>
     * @return The networkSignalStrength.
     */
    int getNetworkSignalStrength();

    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    java.util.List<com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> 
        getDiagnosticsErrorList();
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError getDiagnosticsError(int index);
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    int getDiagnosticsErrorCount();

    /**
     * <code>int32 timestamp = 5;</code>
     * @return The timestamp.
     */
    int getTimestamp();

    /**
     * <code>string weatherStation = 6;</code>
     * @return The weatherStation.
     */
    java.lang.String getWeatherStation();
    /**
     * <code>string weatherStation = 6;</code>
     * @return The bytes for weatherStation.
     */
    com.google.protobuf.ByteString
        getWeatherStationBytes();

    /**
     * <code>.weatherStation_status station_status = 7;</code>
     * @return Whether the stationStatus field is set.
     */
    boolean hasStationStatus();
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     * @return The stationStatus.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status getStationStatus();
  }
  /**
   * Protobuf type {@code ParkingApronFeedback}
   */
  public  static final class ParkingApronFeedback extends
      com.google.protobuf.GeneratedMessageLite<
          ParkingApronFeedback, ParkingApronFeedback.Builder> implements
      // @@protoc_insertion_point(message_implements:ParkingApronFeedback)
      ParkingApronFeedbackOrBuilder {
    private ParkingApronFeedback() {
      diagnosticsError_ = emptyProtobufList();
      weatherStation_ = "";
    }
    public static final int RAIN_FIELD_NUMBER = 1;
    private com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB rain_;
    /**
     * <code>.RainFB rain = 1;</code>
     */
    @java.lang.Override
    public boolean hasRain() {
      return rain_ != null;
    }
    /**
     * <code>.RainFB rain = 1;</code>
     * @return The rain.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB getRain() {
      return rain_ == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.getDefaultInstance() : rain_;
    }
    /**
     * <code>.RainFB rain = 1;</code>
     */
    private void setRain(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB value) {
      value.getClass();
      rain_ = value;
    }
    /**
     * <code>.RainFB rain = 1;</code>
     */
    private void mergeRain(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB value) {
      value.getClass();
      rain_ = rain_ != null && rain_ 
                   != com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.getDefaultInstance()
          ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.newBuilder(rain_).mergeFrom(value).buildPartial()
          : value;
    }
    /**
     * <code>.RainFB rain = 1;</code>
     */
    private void clearRain() {  rain_ = null;
      }

    public static final int CALIBRATIONROD_FIELD_NUMBER = 2;
    private com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB calibrationrod_;
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     */
    @java.lang.Override
    public boolean hasCalibrationrod() {
      return calibrationrod_ != null;
    }
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     * @return The calibrationrod.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB getCalibrationrod() {
      return calibrationrod_ == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.getDefaultInstance() : calibrationrod_;
    }
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     */
    private void setCalibrationrod(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB value) {
      value.getClass();
      calibrationrod_ = value;
    }
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     */
    private void mergeCalibrationrod(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB value) {
      value.getClass();
      calibrationrod_ = calibrationrod_ != null && calibrationrod_ 
                   != com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.getDefaultInstance()
          ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.newBuilder(calibrationrod_).mergeFrom(value).buildPartial()
          : value;
    }
    /**
     * <code>.CalibrationRodFB calibrationrod = 2;</code>
     */
    private void clearCalibrationrod() {  calibrationrod_ = null;
      }

    public static final int NETWORK_SIGNAL_STRENGTH_FIELD_NUMBER = 3;
    private int networkSignalStrength_;
    /**
     * <code>int32 network_signal_strength = 3;</code>
     * @return The networkSignalStrength.
     */
    @java.lang.Override
    public int getNetworkSignalStrength() {
      return networkSignalStrength_;
    }
    /**
     * <code>int32 network_signal_strength = 3;</code>
     * @param value The networkSignalStrength to set.
     */
    private void setNetworkSignalStrength(int value) {
      
      networkSignalStrength_ = value;
    }
    /**
     * <code>int32 network_signal_strength = 3;</code>
     */
    private void clearNetworkSignalStrength() {
      
      networkSignalStrength_ = 0;
    }

    public static final int DIAGNOSTICS_ERROR_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> diagnosticsError_;
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    @java.lang.Override
    public java.util.List<com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> getDiagnosticsErrorList() {
      return diagnosticsError_;
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    public java.util.List<? extends com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsErrorOrBuilder> 
        getDiagnosticsErrorOrBuilderList() {
      return diagnosticsError_;
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    @java.lang.Override
    public int getDiagnosticsErrorCount() {
      return diagnosticsError_.size();
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError getDiagnosticsError(int index) {
      return diagnosticsError_.get(index);
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    public com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsErrorOrBuilder getDiagnosticsErrorOrBuilder(
        int index) {
      return diagnosticsError_.get(index);
    }
    private void ensureDiagnosticsErrorIsMutable() {
      com.google.protobuf.Internal.ProtobufList<com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> tmp = diagnosticsError_;
      if (!tmp.isModifiable()) {
        diagnosticsError_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
         }
    }

    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void setDiagnosticsError(
        int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
      value.getClass();
      ensureDiagnosticsErrorIsMutable();
      diagnosticsError_.set(index, value);
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void addDiagnosticsError(com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
      value.getClass();
      ensureDiagnosticsErrorIsMutable();
      diagnosticsError_.add(value);
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void addDiagnosticsError(
        int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
      value.getClass();
      ensureDiagnosticsErrorIsMutable();
      diagnosticsError_.add(index, value);
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void addAllDiagnosticsError(
        java.lang.Iterable<? extends com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> values) {
      ensureDiagnosticsErrorIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, diagnosticsError_);
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void clearDiagnosticsError() {
      diagnosticsError_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
     */
    private void removeDiagnosticsError(int index) {
      ensureDiagnosticsErrorIsMutable();
      diagnosticsError_.remove(index);
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    private int timestamp_;
    /**
     * <code>int32 timestamp = 5;</code>
     * @return The timestamp.
     */
    @java.lang.Override
    public int getTimestamp() {
      return timestamp_;
    }
    /**
     * <code>int32 timestamp = 5;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(int value) {
      
      timestamp_ = value;
    }
    /**
     * <code>int32 timestamp = 5;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0;
    }

    public static final int WEATHERSTATION_FIELD_NUMBER = 6;
    private java.lang.String weatherStation_;
    /**
     * <code>string weatherStation = 6;</code>
     * @return The weatherStation.
     */
    @java.lang.Override
    public java.lang.String getWeatherStation() {
      return weatherStation_;
    }
    /**
     * <code>string weatherStation = 6;</code>
     * @return The bytes for weatherStation.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWeatherStationBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(weatherStation_);
    }
    /**
     * <code>string weatherStation = 6;</code>
     * @param value The weatherStation to set.
     */
    private void setWeatherStation(
        java.lang.String value) {
      value.getClass();
  
      weatherStation_ = value;
    }
    /**
     * <code>string weatherStation = 6;</code>
     */
    private void clearWeatherStation() {
      
      weatherStation_ = getDefaultInstance().getWeatherStation();
    }
    /**
     * <code>string weatherStation = 6;</code>
     * @param value The bytes for weatherStation to set.
     */
    private void setWeatherStationBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      weatherStation_ = value.toStringUtf8();
      
    }

    public static final int STATION_STATUS_FIELD_NUMBER = 7;
    private com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status stationStatus_;
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     */
    @java.lang.Override
    public boolean hasStationStatus() {
      return stationStatus_ != null;
    }
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     * @return The stationStatus.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status getStationStatus() {
      return stationStatus_ == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.getDefaultInstance() : stationStatus_;
    }
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     */
    private void setStationStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status value) {
      value.getClass();
      stationStatus_ = value;
    }
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     */
    private void mergeStationStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status value) {
      value.getClass();
      stationStatus_ = stationStatus_ != null && stationStatus_ 
                   != com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.getDefaultInstance()
          ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.newBuilder(stationStatus_).mergeFrom(value).buildPartial()
          : value;
    }
    /**
     * <code>.weatherStation_status station_status = 7;</code>
     */
    private void clearStationStatus() {  stationStatus_ = null;
      }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ParkingApronFeedback}
     */
    public  static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback, Builder> implements
        // @@protoc_insertion_point(builder_implements:ParkingApronFeedback)
        com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedbackOrBuilder {
      // Construct using com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.RainFB rain = 1;</code>
       */
      @java.lang.Override
      public boolean hasRain() {
        return instance.hasRain();
      }
      /**
       * <code>.RainFB rain = 1;</code>
       * @return The rain.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB getRain() {
        return instance.getRain();
      }
      /**
       * <code>.RainFB rain = 1;</code>
       */
      public Builder setRain(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB value) {
        copyOnWrite();
        instance.setRain(value);
        return this;
        }
      /**
       * <code>.RainFB rain = 1;</code>
       */
      public Builder setRain(
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB.Builder builderForValue) {
        copyOnWrite();
        instance.setRain(builderForValue.build());
        return this;
      }
      /**
       * <code>.RainFB rain = 1;</code>
       */
      public Builder mergeRain(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.RainFB value) {
        copyOnWrite();
        instance.mergeRain(value);
        return this;
      }
      /**
       * <code>.RainFB rain = 1;</code>
       */
      public Builder clearRain() {  copyOnWrite();
        instance.clearRain();
        return this;
      }

      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       */
      @java.lang.Override
      public boolean hasCalibrationrod() {
        return instance.hasCalibrationrod();
      }
      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       * @return The calibrationrod.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB getCalibrationrod() {
        return instance.getCalibrationrod();
      }
      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       */
      public Builder setCalibrationrod(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB value) {
        copyOnWrite();
        instance.setCalibrationrod(value);
        return this;
        }
      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       */
      public Builder setCalibrationrod(
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB.Builder builderForValue) {
        copyOnWrite();
        instance.setCalibrationrod(builderForValue.build());
        return this;
      }
      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       */
      public Builder mergeCalibrationrod(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.CalibrationRodFB value) {
        copyOnWrite();
        instance.mergeCalibrationrod(value);
        return this;
      }
      /**
       * <code>.CalibrationRodFB calibrationrod = 2;</code>
       */
      public Builder clearCalibrationrod() {  copyOnWrite();
        instance.clearCalibrationrod();
        return this;
      }

      /**
       * <code>int32 network_signal_strength = 3;</code>
       * @return The networkSignalStrength.
       */
      @java.lang.Override
      public int getNetworkSignalStrength() {
        return instance.getNetworkSignalStrength();
      }
      /**
       * <code>int32 network_signal_strength = 3;</code>
       * @param value The networkSignalStrength to set.
       * @return This builder for chaining.
       */
      public Builder setNetworkSignalStrength(int value) {
        copyOnWrite();
        instance.setNetworkSignalStrength(value);
        return this;
      }
      /**
       * <code>int32 network_signal_strength = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearNetworkSignalStrength() {
        copyOnWrite();
        instance.clearNetworkSignalStrength();
        return this;
      }

      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      @java.lang.Override
      public java.util.List<com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> getDiagnosticsErrorList() {
        return java.util.Collections.unmodifiableList(
            instance.getDiagnosticsErrorList());
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      @java.lang.Override
      public int getDiagnosticsErrorCount() {
        return instance.getDiagnosticsErrorCount();
      }/**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError getDiagnosticsError(int index) {
        return instance.getDiagnosticsError(index);
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder setDiagnosticsError(
          int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
        copyOnWrite();
        instance.setDiagnosticsError(index, value);
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder setDiagnosticsError(
          int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError.Builder builderForValue) {
        copyOnWrite();
        instance.setDiagnosticsError(index,
          builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder addDiagnosticsError(com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
        copyOnWrite();
        instance.addDiagnosticsError(value);
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder addDiagnosticsError(
          int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError value) {
        copyOnWrite();
        instance.addDiagnosticsError(index, value);
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder addDiagnosticsError(
          com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError.Builder builderForValue) {
        copyOnWrite();
        instance.addDiagnosticsError(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder addDiagnosticsError(
          int index, com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError.Builder builderForValue) {
        copyOnWrite();
        instance.addDiagnosticsError(index,
          builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder addAllDiagnosticsError(
          java.lang.Iterable<? extends com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError> values) {
        copyOnWrite();
        instance.addAllDiagnosticsError(values);
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder clearDiagnosticsError() {
        copyOnWrite();
        instance.clearDiagnosticsError();
        return this;
      }
      /**
       * <code>repeated .Base.DiagnosticsError diagnostics_error = 4;</code>
       */
      public Builder removeDiagnosticsError(int index) {
        copyOnWrite();
        instance.removeDiagnosticsError(index);
        return this;
      }

      /**
       * <code>int32 timestamp = 5;</code>
       * @return The timestamp.
       */
      @java.lang.Override
      public int getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <code>int32 timestamp = 5;</code>
       * @param value The timestamp to set.
       * @return This builder for chaining.
       */
      public Builder setTimestamp(int value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>int32 timestamp = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <code>string weatherStation = 6;</code>
       * @return The weatherStation.
       */
      @java.lang.Override
      public java.lang.String getWeatherStation() {
        return instance.getWeatherStation();
      }
      /**
       * <code>string weatherStation = 6;</code>
       * @return The bytes for weatherStation.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWeatherStationBytes() {
        return instance.getWeatherStationBytes();
      }
      /**
       * <code>string weatherStation = 6;</code>
       * @param value The weatherStation to set.
       * @return This builder for chaining.
       */
      public Builder setWeatherStation(
          java.lang.String value) {
        copyOnWrite();
        instance.setWeatherStation(value);
        return this;
      }
      /**
       * <code>string weatherStation = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearWeatherStation() {
        copyOnWrite();
        instance.clearWeatherStation();
        return this;
      }
      /**
       * <code>string weatherStation = 6;</code>
       * @param value The bytes for weatherStation to set.
       * @return This builder for chaining.
       */
      public Builder setWeatherStationBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWeatherStationBytes(value);
        return this;
      }

      /**
       * <code>.weatherStation_status station_status = 7;</code>
       */
      @java.lang.Override
      public boolean hasStationStatus() {
        return instance.hasStationStatus();
      }
      /**
       * <code>.weatherStation_status station_status = 7;</code>
       * @return The stationStatus.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status getStationStatus() {
        return instance.getStationStatus();
      }
      /**
       * <code>.weatherStation_status station_status = 7;</code>
       */
      public Builder setStationStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status value) {
        copyOnWrite();
        instance.setStationStatus(value);
        return this;
        }
      /**
       * <code>.weatherStation_status station_status = 7;</code>
       */
      public Builder setStationStatus(
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.Builder builderForValue) {
        copyOnWrite();
        instance.setStationStatus(builderForValue.build());
        return this;
      }
      /**
       * <code>.weatherStation_status station_status = 7;</code>
       */
      public Builder mergeStationStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status value) {
        copyOnWrite();
        instance.mergeStationStatus(value);
        return this;
      }
      /**
       * <code>.weatherStation_status station_status = 7;</code>
       */
      public Builder clearStationStatus() {  copyOnWrite();
        instance.clearStationStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ParkingApronFeedback)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "rain_",
              "calibrationrod_",
              "networkSignalStrength_",
              "diagnosticsError_",
              com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError.class,
              "timestamp_",
              "weatherStation_",
              "stationStatus_",
            };
            java.lang.String info =
                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\t\u0002\t" +
                "\u0003\u0004\u0004\u001b\u0005\u0004\u0006\u0208\u0007\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback> parser = PARSER;
          if (parser == null) {
            synchronized (com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback>(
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


    // @@protoc_insertion_point(class_scope:ParkingApronFeedback)
    private static final com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ParkingApronFeedback();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ParkingApronFeedback.class, DEFAULT_INSTANCE);
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.ParkingApronFeedback getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ParkingApronFeedback> PARSER;

    public static com.google.protobuf.Parser<ParkingApronFeedback> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface weatherStation_statusOrBuilder extends
      // @@protoc_insertion_point(interface_extends:weatherStation_status)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();

    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @return The status.
     */
    com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status getStatus();
  }
  /**
   * Protobuf type {@code weatherStation_status}
   */
  public  static final class weatherStation_status extends
      com.google.protobuf.GeneratedMessageLite<
          weatherStation_status, weatherStation_status.Builder> implements
      // @@protoc_insertion_point(message_implements:weatherStation_status)
      weatherStation_statusOrBuilder {
    private weatherStation_status() {
    }
    /**
     * Protobuf enum {@code weatherStation_status.ws_status}
     */
    public enum ws_status
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>weatherStation_unkown = 0;</code>
       */
      weatherStation_unkown(0),
      /**
       * <code>weatherStation_yes = 1;</code>
       */
      weatherStation_yes(1),
      /**
       * <code>weatherStation_no = 2;</code>
       */
      weatherStation_no(2),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>weatherStation_unkown = 0;</code>
       */
      public static final int weatherStation_unkown_VALUE = 0;
      /**
       * <code>weatherStation_yes = 1;</code>
       */
      public static final int weatherStation_yes_VALUE = 1;
      /**
       * <code>weatherStation_no = 2;</code>
       */
      public static final int weatherStation_no_VALUE = 2;


      @java.lang.Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static ws_status valueOf(int value) {
        return forNumber(value);
      }

      public static ws_status forNumber(int value) {
        switch (value) {
          case 0: return weatherStation_unkown;
          case 1: return weatherStation_yes;
          case 2: return weatherStation_no;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<ws_status>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          ws_status> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ws_status>() {
              @java.lang.Override
              public ws_status findValueByNumber(int number) {
                return ws_status.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return ws_statusVerifier.INSTANCE;
      }

      private static final class ws_statusVerifier implements 
           com.google.protobuf.Internal.EnumVerifier { 
              static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ws_statusVerifier();
             @java.lang.Override
             public boolean isInRange(int number) {
               return ws_status.forNumber(number) != null;
             }
           };

      private final int value;

      private ws_status(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:weatherStation_status.ws_status)
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      return status_;
    }
    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status getStatus() {
      com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status result = com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status.forNumber(status_);
      return result == null ? com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status.UNRECOGNIZED : result;
    }
    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      status_ = value;
    }
    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status value) {
      status_ = value.getNumber();
    }
    /**
     * <code>.weatherStation_status.ws_status status = 1;</code>
     */
    private void clearStatus() {
      status_ = 0;
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code weatherStation_status}
     */
    public  static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status, Builder> implements
        // @@protoc_insertion_point(builder_implements:weatherStation_status)
        com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_statusOrBuilder {
      // Construct using com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.weatherStation_status.ws_status status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        return instance.getStatusValue();
      }
      /**
       * <code>.weatherStation_status.ws_status status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        copyOnWrite();
        instance.setStatusValue(value);
        return this;
      }
      /**
       * <code>.weatherStation_status.ws_status status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>.weatherStation_status.ws_status status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.ws_status value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>.weatherStation_status.ws_status status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:weatherStation_status)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "status_",
            };
            java.lang.String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status> parser = PARSER;
          if (parser == null) {
            synchronized (com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status>(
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


    // @@protoc_insertion_point(class_scope:weatherStation_status)
    private static final com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new weatherStation_status();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        weatherStation_status.class, DEFAULT_INSTANCE);
    }

    public static com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData.weatherStation_status getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<weatherStation_status> PARSER;

    public static com.google.protobuf.Parser<weatherStation_status> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  // @@protoc_insertion_point(outer_class_scope)
}
