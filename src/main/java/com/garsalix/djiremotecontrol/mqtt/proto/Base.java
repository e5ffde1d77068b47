package com.garsalix.djiremotecontrol.mqtt.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Base {
    private Base() {
    }

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf enum {@code InferenceModel}
     */
    public enum InferenceModel
            implements Internal.EnumLite {
        /**
         * <code>MODEL_UNSET = 0;</code>
         */
        MODEL_UNSET(0),
        /**
         * <code>MODEL_TREES = 1;</code>
         */
        MODEL_TREES(1),
        /**
         * <code>MODEL_FOOTMAN = 2;</code>
         */
        MODEL_FOOTMAN(2),
        /**
         * <code>MODEL_SSD = 3;</code>
         */
        MODEL_SSD(3),
        /**
         * <code>MODEL_LICENSEPLATE = 4;</code>
         */
        MODEL_LICENSEPLATE(4),
        /**
         * <code>MODEL_HELMET = 5;</code>
         */
        MODEL_HELMET(5),
        /**
         * <code>MODEL_BIRDNEST = 6;</code>
         */
        MODEL_BIRDNEST(6),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>MODEL_UNSET = 0;</code>
         */
        public static final int MODEL_UNSET_VALUE = 0;
        /**
         * <code>MODEL_TREES = 1;</code>
         */
        public static final int MODEL_TREES_VALUE = 1;
        /**
         * <code>MODEL_FOOTMAN = 2;</code>
         */
        public static final int MODEL_FOOTMAN_VALUE = 2;
        /**
         * <code>MODEL_SSD = 3;</code>
         */
        public static final int MODEL_SSD_VALUE = 3;
        /**
         * <code>MODEL_LICENSEPLATE = 4;</code>
         */
        public static final int MODEL_LICENSEPLATE_VALUE = 4;
        /**
         * <code>MODEL_HELMET = 5;</code>
         */
        public static final int MODEL_HELMET_VALUE = 5;
        /**
         * <code>MODEL_BIRDNEST = 6;</code>
         */
        public static final int MODEL_BIRDNEST_VALUE = 6;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static InferenceModel valueOf(int value) {
            return forNumber(value);
        }

        public static InferenceModel forNumber(int value) {
            switch (value) {
                case 0:
                    return MODEL_UNSET;
                case 1:
                    return MODEL_TREES;
                case 2:
                    return MODEL_FOOTMAN;
                case 3:
                    return MODEL_SSD;
                case 4:
                    return MODEL_LICENSEPLATE;
                case 5:
                    return MODEL_HELMET;
                case 6:
                    return MODEL_BIRDNEST;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<InferenceModel>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                InferenceModel> internalValueMap =
                new Internal.EnumLiteMap<InferenceModel>() {
                    public InferenceModel findValueByNumber(int number) {
                        return InferenceModel.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return InferenceModelVerifier.INSTANCE;
        }

        private static final class InferenceModelVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new InferenceModelVerifier();

            public boolean isInRange(int number) {
                return InferenceModel.forNumber(number) != null;
            }
        }

        private final int value;

        InferenceModel(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code CustomBool}
     */
    public enum CustomBool
            implements Internal.EnumLite {
        /**
         * <code>BOOL_UNSET = 0;</code>
         */
        BOOL_UNSET(0),
        /**
         * <code>BOOL_TRUE = 1;</code>
         */
        BOOL_TRUE(1),
        /**
         * <code>BOOL_FALSE = 2;</code>
         */
        BOOL_FALSE(2),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>BOOL_UNSET = 0;</code>
         */
        public static final int BOOL_UNSET_VALUE = 0;
        /**
         * <code>BOOL_TRUE = 1;</code>
         */
        public static final int BOOL_TRUE_VALUE = 1;
        /**
         * <code>BOOL_FALSE = 2;</code>
         */
        public static final int BOOL_FALSE_VALUE = 2;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CustomBool valueOf(int value) {
            return forNumber(value);
        }

        public static CustomBool forNumber(int value) {
            switch (value) {
                case 0:
                    return BOOL_UNSET;
                case 1:
                    return BOOL_TRUE;
                case 2:
                    return BOOL_FALSE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CustomBool>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                CustomBool> internalValueMap =
                new Internal.EnumLiteMap<CustomBool>() {
                    public CustomBool findValueByNumber(int number) {
                        return CustomBool.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return CustomBoolVerifier.INSTANCE;
        }

        private static final class CustomBoolVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new CustomBoolVerifier();

            public boolean isInRange(int number) {
                return CustomBool.forNumber(number) != null;
            }
        }

        private final int value;

        CustomBool(int value) {
            this.value = value;
        }
    }

    public interface MissionProgressOrBuilder extends
            MessageLiteOrBuilder {

        // int32 totalMissionCount = 1;
        /**
         * <code>int32 totalMissionCount = 1;</code>
         */
        int getTotalMissionCount();

        // int32 finishMissionCount = 2;
        /**
         * <code>int32 finishMissionCount = 2;</code>
         */
        int getFinishMissionCount();

        // int32 currentMissionIndex = 3;
        /**
         * <code>int32 currentMissionIndex = 3;</code>
         */
        int getCurrentMissionIndex();

        // int32 currentMissionTotalPointCount = 4;
        /**
         * <code>int32 currentMissionTotalPointCount = 4;</code>
         */
        int getCurrentMissionTotalPointCount();

        // int32 currentMissionPonitIndex = 5;
        /**
         * <code>int32 currentMissionPonitIndex = 5;</code>
         */
        int getCurrentMissionPonitIndex();
    }

    /**
     * Protobuf type {@code MissionProgress}
     */
    public static final class MissionProgress extends
            GeneratedMessageLite<
                    MissionProgress, MissionProgress.Builder> implements
            MissionProgressOrBuilder {
        private MissionProgress() {
        }

        public static final int TOTALMISSIONCOUNT_FIELD_NUMBER = 1;
        private int totalMissionCount_;

        /**
         * <code>int32 totalMissionCount = 1;</code>
         */
        @Override
        public int getTotalMissionCount() {
            return totalMissionCount_;
        }

        /**
         * <code>int32 totalMissionCount = 1;</code>
         */
        private void setTotalMissionCount(int value) {

            totalMissionCount_ = value;
        }

        /**
         * <code>int32 totalMissionCount = 1;</code>
         */
        private void clearTotalMissionCount() {

            totalMissionCount_ = 0;
        }

        public static final int FINISHMISSIONCOUNT_FIELD_NUMBER = 2;
        private int finishMissionCount_;

        /**
         * <code>int32 finishMissionCount = 2;</code>
         */
        @Override
        public int getFinishMissionCount() {
            return finishMissionCount_;
        }

        /**
         * <code>int32 finishMissionCount = 2;</code>
         */
        private void setFinishMissionCount(int value) {

            finishMissionCount_ = value;
        }

        /**
         * <code>int32 finishMissionCount = 2;</code>
         */
        private void clearFinishMissionCount() {

            finishMissionCount_ = 0;
        }

        public static final int CURRENTMISSIONINDEX_FIELD_NUMBER = 3;
        private int currentMissionIndex_;

        /**
         * <code>int32 currentMissionIndex = 3;</code>
         */
        @Override
        public int getCurrentMissionIndex() {
            return currentMissionIndex_;
        }

        /**
         * <code>int32 currentMissionIndex = 3;</code>
         */
        private void setCurrentMissionIndex(int value) {

            currentMissionIndex_ = value;
        }

        /**
         * <code>int32 currentMissionIndex = 3;</code>
         */
        private void clearCurrentMissionIndex() {

            currentMissionIndex_ = 0;
        }

        public static final int CURRENTMISSIONTOTALPOINTCOUNT_FIELD_NUMBER = 4;
        private int currentMissionTotalPointCount_;

        /**
         * <code>int32 currentMissionTotalPointCount = 4;</code>
         */
        @Override
        public int getCurrentMissionTotalPointCount() {
            return currentMissionTotalPointCount_;
        }

        /**
         * <code>int32 currentMissionTotalPointCount = 4;</code>
         */
        private void setCurrentMissionTotalPointCount(int value) {

            currentMissionTotalPointCount_ = value;
        }

        /**
         * <code>int32 currentMissionTotalPointCount = 4;</code>
         */
        private void clearCurrentMissionTotalPointCount() {

            currentMissionTotalPointCount_ = 0;
        }

        public static final int CURRENTMISSIONPONITINDEX_FIELD_NUMBER = 5;
        private int currentMissionPonitIndex_;

        /**
         * <code>int32 currentMissionPonitIndex = 5;</code>
         */
        @Override
        public int getCurrentMissionPonitIndex() {
            return currentMissionPonitIndex_;
        }

        /**
         * <code>int32 currentMissionPonitIndex = 5;</code>
         */
        private void setCurrentMissionPonitIndex(int value) {

            currentMissionPonitIndex_ = value;
        }

        /**
         * <code>int32 currentMissionPonitIndex = 5;</code>
         */
        private void clearCurrentMissionPonitIndex() {

            currentMissionPonitIndex_ = 0;
        }

        public static MissionProgress parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MissionProgress parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MissionProgress parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MissionProgress parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MissionProgress parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MissionProgress parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MissionProgress parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MissionProgress parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MissionProgress parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MissionProgress parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MissionProgress parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MissionProgress parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MissionProgress.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static MissionProgress.Builder newBuilder(MissionProgress prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code MissionProgress}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MissionProgress, MissionProgress.Builder> implements
                MissionProgressOrBuilder {
            // Construct using com.garsalix.djiremotecontrol.mqtt.proto.Base.MissionProgress.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            // int32 totalMissionCount = 1;
            /**
             * <code>int32 totalMissionCount = 1;</code>
             */
            @Override
            public int getTotalMissionCount() {
                return instance.getTotalMissionCount();
            }

            /**
             * <code>int32 totalMissionCount = 1;</code>
             */
            public Builder setTotalMissionCount(int value) {
                copyOnWrite();
                instance.setTotalMissionCount(value);
                return this;
            }

            /**
             * <code>int32 totalMissionCount = 1;</code>
             */
            public Builder clearTotalMissionCount() {
                copyOnWrite();
                instance.clearTotalMissionCount();
                return this;
            }

            // int32 finishMissionCount = 2;
            /**
             * <code>int32 finishMissionCount = 2;</code>
             */
            @Override
            public int getFinishMissionCount() {
                return instance.getFinishMissionCount();
            }

            /**
             * <code>int32 finishMissionCount = 2;</code>
             */
            public Builder setFinishMissionCount(int value) {
                copyOnWrite();
                instance.setFinishMissionCount(value);
                return this;
            }

            /**
             * <code>int32 finishMissionCount = 2;</code>
             */
            public Builder clearFinishMissionCount() {
                copyOnWrite();
                instance.clearFinishMissionCount();
                return this;
            }

            // int32 currentMissionIndex = 3;
            /**
             * <code>int32 currentMissionIndex = 3;</code>
             */
            @Override
            public int getCurrentMissionIndex() {
                return instance.getCurrentMissionIndex();
            }

            /**
             * <code>int32 currentMissionIndex = 3;</code>
             */
            public Builder setCurrentMissionIndex(int value) {
                copyOnWrite();
                instance.setCurrentMissionIndex(value);
                return this;
            }

            /**
             * <code>int32 currentMissionIndex = 3;</code>
             */
            public Builder clearCurrentMissionIndex() {
                copyOnWrite();
                instance.clearCurrentMissionIndex();
                return this;
            }

            // int32 currentMissionTotalPointCount = 4;
            /**
             * <code>int32 currentMissionTotalPointCount = 4;</code>
             */
            @Override
            public int getCurrentMissionTotalPointCount() {
                return instance.getCurrentMissionTotalPointCount();
            }

            /**
             * <code>int32 currentMissionTotalPointCount = 4;</code>
             */
            public Builder setCurrentMissionTotalPointCount(int value) {
                copyOnWrite();
                instance.setCurrentMissionTotalPointCount(value);
                return this;
            }

            /**
             * <code>int32 currentMissionTotalPointCount = 4;</code>
             */
            public Builder clearCurrentMissionTotalPointCount() {
                copyOnWrite();
                instance.clearCurrentMissionTotalPointCount();
                return this;
            }

            // int32 currentMissionPonitIndex = 5;
            /**
             * <code>int32 currentMissionPonitIndex = 5;</code>
             */
            @Override
            public int getCurrentMissionPonitIndex() {
                return instance.getCurrentMissionPonitIndex();
            }

            /**
             * <code>int32 currentMissionPonitIndex = 5;</code>
             */
            public Builder setCurrentMissionPonitIndex(int value) {
                copyOnWrite();
                instance.setCurrentMissionPonitIndex(value);
                return this;
            }

            /**
             * <code>int32 currentMissionPonitIndex = 5;</code>
             */
            public Builder clearCurrentMissionPonitIndex() {
                copyOnWrite();
                instance.clearCurrentMissionPonitIndex();
                return this;
            }
        }


        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MissionProgress();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "totalMissionCount_",
                            "finishMissionCount_",
                            "currentMissionIndex_",
                            "currentMissionTotalPointCount_",
                            "currentMissionPonitIndex_",
                    };
                    String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0004\u0003\u0004\u0004\u0004\u0005\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<MissionProgress> parser = PARSER;
                    if (parser == null) {
                        synchronized (MissionProgress.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<MissionProgress>(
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


        private static final MissionProgress DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new MissionProgress();
            GeneratedMessageLite.registerDefaultInstance(
                    MissionProgress.class, DEFAULT_INSTANCE);
        }

        public static MissionProgress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MissionProgress> PARSER;

        public static com.google.protobuf.Parser<MissionProgress> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CoordinateOrBuilder extends
            MessageLiteOrBuilder {

        // float lat = 1;
        /**
         * <code>float lat = 1;</code>
         */
        float getLat();

        // float lng = 2;
        /**
         * <code>float lng = 2;</code>
         */
        float getLng();
    }

    /**
     * Protobuf type {@code Coordinate}
     */
    public static final class Coordinate extends
            GeneratedMessageLite<
                    Coordinate, Coordinate.Builder> implements
            CoordinateOrBuilder {
        private Coordinate() {
        }

        public static final int LAT_FIELD_NUMBER = 1;
        private float lat_;

        /**
         * <code>float lat = 1;</code>
         */
        @Override
        public float getLat() {
            return lat_;
        }

        /**
         * <code>float lat = 1;</code>
         */
        private void setLat(float value) {

            lat_ = value;
        }

        /**
         * <code>float lat = 1;</code>
         */
        private void clearLat() {

            lat_ = 0F;
        }

        public static final int LNG_FIELD_NUMBER = 2;
        private float lng_;

        /**
         * <code>float lng = 2;</code>
         */
        @Override
        public float getLng() {
            return lng_;
        }

        /**
         * <code>float lng = 2;</code>
         */
        private void setLng(float value) {

            lng_ = value;
        }

        /**
         * <code>float lng = 2;</code>
         */
        private void clearLng() {

            lng_ = 0F;
        }

        public static Coordinate parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Coordinate parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Coordinate parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Coordinate parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Coordinate parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Coordinate parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Coordinate parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Coordinate parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Coordinate parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Coordinate parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Coordinate parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Coordinate parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Coordinate.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Coordinate.Builder newBuilder(Coordinate prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code Coordinate}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Coordinate, Coordinate.Builder> implements
                CoordinateOrBuilder {
            // Construct using com.garsalix.djiremotecontrol.mqtt.proto.Base.Coordinate.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            // float lat = 1;
            /**
             * <code>float lat = 1;</code>
             */
            @Override
            public float getLat() {
                return instance.getLat();
            }

            /**
             * <code>float lat = 1;</code>
             */
            public Builder setLat(float value) {
                copyOnWrite();
                instance.setLat(value);
                return this;
            }

            /**
             * <code>float lat = 1;</code>
             */
            public Builder clearLat() {
                copyOnWrite();
                instance.clearLat();
                return this;
            }

            // float lng = 2;
            /**
             * <code>float lng = 2;</code>
             */
            @Override
            public float getLng() {
                return instance.getLng();
            }

            /**
             * <code>float lng = 2;</code>
             */
            public Builder setLng(float value) {
                copyOnWrite();
                instance.setLng(value);
                return this;
            }

            /**
             * <code>float lng = 2;</code>
             */
            public Builder clearLng() {
                copyOnWrite();
                instance.clearLng();
                return this;
            }
        }


        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Coordinate();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "lat_",
                            "lng_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002" +
                                    "\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Coordinate> parser = PARSER;
                    if (parser == null) {
                        synchronized (Coordinate.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Coordinate>(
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


        private static final Coordinate DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Coordinate();
            GeneratedMessageLite.registerDefaultInstance(
                    Coordinate.class, DEFAULT_INSTANCE);
        }

        public static Coordinate getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Coordinate> PARSER;

        public static com.google.protobuf.Parser<Coordinate> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AttitudeOrBuilder extends
            MessageLiteOrBuilder {

        // float pitch = 1;
        /**
         * <code>float pitch = 1;</code>
         */
        float getPitch();

        // float roll = 2;
        /**
         * <code>float roll = 2;</code>
         */
        float getRoll();

        // float yaw = 3;
        /**
         * <code>float yaw = 3;</code>
         */
        float getYaw();
    }

    /**
     * Protobuf type {@code Attitude}
     */
    public static final class Attitude extends
            GeneratedMessageLite<
                    Attitude, Attitude.Builder> implements
            AttitudeOrBuilder {
        private Attitude() {
        }

        public static final int PITCH_FIELD_NUMBER = 1;
        private float pitch_;

        /**
         * <code>float pitch = 1;</code>
         */
        @Override
        public float getPitch() {
            return pitch_;
        }

        /**
         * <code>float pitch = 1;</code>
         */
        private void setPitch(float value) {

            pitch_ = value;
        }

        /**
         * <code>float pitch = 1;</code>
         */
        private void clearPitch() {

            pitch_ = 0F;
        }

        public static final int ROLL_FIELD_NUMBER = 2;
        private float roll_;

        /**
         * <code>float roll = 2;</code>
         */
        @Override
        public float getRoll() {
            return roll_;
        }

        /**
         * <code>float roll = 2;</code>
         */
        private void setRoll(float value) {

            roll_ = value;
        }

        /**
         * <code>float roll = 2;</code>
         */
        private void clearRoll() {

            roll_ = 0F;
        }

        public static final int YAW_FIELD_NUMBER = 3;
        private float yaw_;

        /**
         * <code>float yaw = 3;</code>
         */
        @Override
        public float getYaw() {
            return yaw_;
        }

        /**
         * <code>float yaw = 3;</code>
         */
        private void setYaw(float value) {

            yaw_ = value;
        }

        /**
         * <code>float yaw = 3;</code>
         */
        private void clearYaw() {

            yaw_ = 0F;
        }

        public static Attitude parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Attitude parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Attitude parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Attitude parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Attitude parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Attitude parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Attitude parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Attitude parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Attitude parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Attitude parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Attitude parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Attitude parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Attitude.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Attitude.Builder newBuilder(Attitude prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code Attitude}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Attitude, Attitude.Builder> implements
                AttitudeOrBuilder {
            // Construct using com.garsalix.djiremotecontrol.mqtt.proto.Base.Attitude.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            // float pitch = 1;
            /**
             * <code>float pitch = 1;</code>
             */
            @Override
            public float getPitch() {
                return instance.getPitch();
            }

            /**
             * <code>float pitch = 1;</code>
             */
            public Builder setPitch(float value) {
                copyOnWrite();
                instance.setPitch(value);
                return this;
            }

            /**
             * <code>float pitch = 1;</code>
             */
            public Builder clearPitch() {
                copyOnWrite();
                instance.clearPitch();
                return this;
            }

            // float roll = 2;
            /**
             * <code>float roll = 2;</code>
             */
            @Override
            public float getRoll() {
                return instance.getRoll();
            }

            /**
             * <code>float roll = 2;</code>
             */
            public Builder setRoll(float value) {
                copyOnWrite();
                instance.setRoll(value);
                return this;
            }

            /**
             * <code>float roll = 2;</code>
             */
            public Builder clearRoll() {
                copyOnWrite();
                instance.clearRoll();
                return this;
            }

            // float yaw = 3;
            /**
             * <code>float yaw = 3;</code>
             */
            @Override
            public float getYaw() {
                return instance.getYaw();
            }

            /**
             * <code>float yaw = 3;</code>
             */
            public Builder setYaw(float value) {
                copyOnWrite();
                instance.setYaw(value);
                return this;
            }

            /**
             * <code>float yaw = 3;</code>
             */
            public Builder clearYaw() {
                copyOnWrite();
                instance.clearYaw();
                return this;
            }
        }


        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Attitude();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "pitch_",
                            "roll_",
                            "yaw_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002" +
                                    "\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Attitude> parser = PARSER;
                    if (parser == null) {
                        synchronized (Attitude.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Attitude>(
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


        private static final Attitude DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Attitude();
            GeneratedMessageLite.registerDefaultInstance(
                    Attitude.class, DEFAULT_INSTANCE);
        }

        public static Attitude getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Attitude> PARSER;

        public static com.google.protobuf.Parser<Attitude> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DiagnosticsErrorOrBuilder extends
            MessageLiteOrBuilder {

        // int32 errorCode = 1;
        /**
         * <code>int32 errorCode = 1;</code>
         */
        int getErrorCode();

        // string errorMsg = 2;
        /**
         * <code>string errorMsg = 2;</code>
         */
        String getErrorMsg();

        /**
         * <code>string errorMsg = 2;</code>
         */
        ByteString getErrorMsgBytes();

        // string solution = 3;
        /**
         * <code>string solution = 3;</code>
         */
        String getSolution();

        /**
         * <code>string solution = 3;</code>
         */
        ByteString getSolutionBytes();

        // int32 component = 4;
        /**
         * <code>int32 component = 4;</code>
         */
        int getComponent();
    }

    /**
     * Protobuf type {@code DiagnosticsError}
     */
    public static final class DiagnosticsError extends
            GeneratedMessageLite<
                    DiagnosticsError, DiagnosticsError.Builder> implements
            DiagnosticsErrorOrBuilder {
        private DiagnosticsError() {
            errorMsg_ = "";
            solution_ = "";
        }

        public static final int ERROR_CODE_FIELD_NUMBER = 1;
        private int errorCode_;

        /**
         * <code>int32 errorCode = 1;</code>
         */
        @Override
        public int getErrorCode() {
            return errorCode_;
        }

        /**
         * <code>int32 errorCode = 1;</code>
         */
        private void setErrorCode(int value) {

            errorCode_ = value;
        }

        /**
         * <code>int32 errorCode = 1;</code>
         */
        private void clearErrorCode() {

            errorCode_ = 0;
        }

        public static final int ERROR_MSG_FIELD_NUMBER = 2;
        private String errorMsg_;

        /**
         * <code>string errorMsg = 2;</code>
         */
        @Override
        public String getErrorMsg() {
            return errorMsg_;
        }

        /**
         * <code>string errorMsg = 2;</code>
         */
        @Override
        public ByteString getErrorMsgBytes() {
            return ByteString.copyFromUtf8(errorMsg_);
        }

        /**
         * <code>string errorMsg = 2;</code>
         */
        private void setErrorMsg(
                String value) {
            value.getClass();

            errorMsg_ = value;
        }

        /**
         * <code>string errorMsg = 2;</code>
         */
        private void clearErrorMsg() {

            errorMsg_ = getDefaultInstance().getErrorMsg();
        }

        /**
         * <code>string errorMsg = 2;</code>
         */
        private void setErrorMsgBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            errorMsg_ = value.toStringUtf8();

        }

        public static final int SOLUTION_FIELD_NUMBER = 3;
        private String solution_;

        /**
         * <code>string solution = 3;</code>
         */
        @Override
        public String getSolution() {
            return solution_;
        }

        /**
         * <code>string solution = 3;</code>
         */
        @Override
        public ByteString getSolutionBytes() {
            return ByteString.copyFromUtf8(solution_);
        }

        /**
         * <code>string solution = 3;</code>
         */
        private void setSolution(
                String value) {
            value.getClass();

            solution_ = value;
        }

        /**
         * <code>string solution = 3;</code>
         */
        private void clearSolution() {

            solution_ = getDefaultInstance().getSolution();
        }

        /**
         * <code>string solution = 3;</code>
         */
        private void setSolutionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            solution_ = value.toStringUtf8();

        }

        public static final int COMPONENT_FIELD_NUMBER = 4;
        private int component_;

        /**
         * <code>int32 component = 4;</code>
         */
        @Override
        public int getComponent() {
            return component_;
        }

        /**
         * <code>int32 component = 4;</code>
         */
        private void setComponent(int value) {

            component_ = value;
        }

        /**
         * <code>int32 component = 4;</code>
         */
        private void clearComponent() {

            component_ = 0;
        }

        public static DiagnosticsError parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DiagnosticsError parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DiagnosticsError parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DiagnosticsError parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DiagnosticsError parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DiagnosticsError parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DiagnosticsError parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DiagnosticsError parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DiagnosticsError parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DiagnosticsError parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DiagnosticsError parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DiagnosticsError parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DiagnosticsError.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static DiagnosticsError.Builder newBuilder(DiagnosticsError prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code DiagnosticsError}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        DiagnosticsError, DiagnosticsError.Builder> implements
                DiagnosticsErrorOrBuilder {
            // Construct using com.garsalix.djiremotecontrol.mqtt.proto.Base.DiagnosticsError.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            // int32 errorCode = 1;
            /**
             * <code>int32 errorCode = 1;</code>
             */
            @Override
            public int getErrorCode() {
                return instance.getErrorCode();
            }

            /**
             * <code>int32 errorCode = 1;</code>
             */
            public Builder setErrorCode(int value) {
                copyOnWrite();
                instance.setErrorCode(value);
                return this;
            }

            /**
             * <code>int32 errorCode = 1;</code>
             */
            public Builder clearErrorCode() {
                copyOnWrite();
                instance.clearErrorCode();
                return this;
            }

            // string errorMsg = 2;
            /**
             * <code>string errorMsg = 2;</code>
             */
            @Override
            public String getErrorMsg() {
                return instance.getErrorMsg();
            }

            /**
             * <code>string errorMsg = 2;</code>
             */
            @Override
            public ByteString getErrorMsgBytes() {
                return instance.getErrorMsgBytes();
            }

            /**
             * <code>string errorMsg = 2;</code>
             */
            public Builder setErrorMsg(
                    String value) {
                copyOnWrite();
                instance.setErrorMsg(value);
                return this;
            }

            /**
             * <code>string errorMsg = 2;</code>
             */
            public Builder clearErrorMsg() {
                copyOnWrite();
                instance.clearErrorMsg();
                return this;
            }

            /**
             * <code>string errorMsg = 2;</code>
             */
            public Builder setErrorMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setErrorMsgBytes(value);
                return this;
            }

            // string solution = 3;
            /**
             * <code>string solution = 3;</code>
             */
            @Override
            public String getSolution() {
                return instance.getSolution();
            }

            /**
             * <code>string solution = 3;</code>
             */
            @Override
            public ByteString getSolutionBytes() {
                return instance.getSolutionBytes();
            }

            /**
             * <code>string solution = 3;</code>
             */
            public Builder setSolution(
                    String value) {
                copyOnWrite();
                instance.setSolution(value);
                return this;
            }

            /**
             * <code>string solution = 3;</code>
             */
            public Builder clearSolution() {
                copyOnWrite();
                instance.clearSolution();
                return this;
            }

            /**
             * <code>string solution = 3;</code>
             */
            public Builder setSolutionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSolutionBytes(value);
                return this;
            }

            // int32 component = 4;
            /**
             * <code>int32 component = 4;</code>
             */
            @Override
            public int getComponent() {
                return instance.getComponent();
            }

            /**
             * <code>int32 component = 4;</code>
             */
            public Builder setComponent(int value) {
                copyOnWrite();
                instance.setComponent(value);
                return this;
            }

            /**
             * <code>int32 component = 4;</code>
             */
            public Builder clearComponent() {
                copyOnWrite();
                instance.clearComponent();
                return this;
            }
        }


        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DiagnosticsError();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "errorCode_",
                            "errorMsg_",
                            "solution_",
                            "component_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0208\u0003\u0208\u0004\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DiagnosticsError> parser = PARSER;
                    if (parser == null) {
                        synchronized (DiagnosticsError.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DiagnosticsError>(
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


        private static final DiagnosticsError DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DiagnosticsError();
            GeneratedMessageLite.registerDefaultInstance(
                    DiagnosticsError.class, DEFAULT_INSTANCE);
        }

        public static DiagnosticsError getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DiagnosticsError> PARSER;

        public static com.google.protobuf.Parser<DiagnosticsError> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
