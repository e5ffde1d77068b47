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

public final class SandAFeedData {
	private SandAFeedData() {}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {}

	public static final class VersionFlag extends GeneratedMessageLite<VersionFlag, VersionFlag.Builder> implements VersionFlagOrBuilder {
		public static final int APRONVERSION_FIELD_NUMBER = 1;
		public static final int FLAG_FIELD_NUMBER = 3;
		public static final int FREESKYVERSION_FIELD_NUMBER = 2;
		private static volatile Parser<VersionFlag> PARSER;
		private final static VersionFlag DEFAULT_INSTANCE;

		private VersionFlag() {
			apronVersion_ = "";
			freeSkyVersion_ = "";
			flag_ = "";
		}

		private String apronVersion_;
		@Override
		public String getApronVersion() {return apronVersion_;}
		@Override
		public ByteString getApronVersionBytes() {return ByteString.copyFromUtf8(apronVersion_);}
		private void setApronVersion(String value) {
			value.getClass();
			apronVersion_ = value;
		}
		private void clearApronVersion() {apronVersion_ = getDefaultInstance().getApronVersion();}
		private void setApronVersionBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			apronVersion_ = value.toStringUtf8();
		}

		private String freeSkyVersion_;
		@Override
		public String getFreeSkyVersion() {return freeSkyVersion_;}
		@Override
		public ByteString getFreeSkyVersionBytes() {return ByteString.copyFromUtf8(freeSkyVersion_);}
		private void setFreeSkyVersion(String value) {
			value.getClass();
			freeSkyVersion_ = value;
		}
		private void clearFreeSkyVersion() {freeSkyVersion_ = getDefaultInstance().getFreeSkyVersion();}
		private void setFreeSkyVersionBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			freeSkyVersion_ = value.toStringUtf8();
		}

		private String flag_;
		@Override
		public String getFlag() {return flag_;}
		@Override
		public ByteString getFlagBytes() {return ByteString.copyFromUtf8(flag_);}
		private void setFlag(String value) {
			value.getClass();
			flag_ = value;
		}
		private void clearFlag() {flag_ = getDefaultInstance().getFlag();}
		private void setFlagBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			flag_ = value.toStringUtf8();
		}

		public static VersionFlag parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static VersionFlag parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static VersionFlag parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static VersionFlag parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static VersionFlag parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static VersionFlag parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static VersionFlag parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static VersionFlag parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static VersionFlag parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static VersionFlag parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static VersionFlag parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static VersionFlag parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(VersionFlag prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<VersionFlag, Builder> implements VersionFlagOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public String getApronVersion() {return instance.getApronVersion();}
			@Override
			public ByteString getApronVersionBytes() {return instance.getApronVersionBytes();}
			public Builder setApronVersion(String value) {
				copyOnWrite();
				instance.setApronVersion(value);
				return this;
			}
			public Builder clearApronVersion() {
				copyOnWrite();
				instance.clearApronVersion();
				return this;
			}
			public Builder setApronVersionBytes(ByteString value) {
				copyOnWrite();
				instance.setApronVersionBytes(value);
				return this;
			}

			@Override
			public String getFreeSkyVersion() {return instance.getFreeSkyVersion();}
			@Override
			public ByteString getFreeSkyVersionBytes() {return instance.getFreeSkyVersionBytes();}
			public Builder setFreeSkyVersion(String value) {
				copyOnWrite();
				instance.setFreeSkyVersion(value);
				return this;
			}
			public Builder clearFreeSkyVersion() {
				copyOnWrite();
				instance.clearFreeSkyVersion();
				return this;
			}
			public Builder setFreeSkyVersionBytes(ByteString value) {
				copyOnWrite();
				instance.setFreeSkyVersionBytes(value);
				return this;
			}

			@Override
			public String getFlag() {return instance.getFlag();}
			@Override
			public ByteString getFlagBytes() {return instance.getFlagBytes();}
			public Builder setFlag(String value) {
				copyOnWrite();
				instance.setFlag(value);
				return this;
			}
			public Builder clearFlag() {
				copyOnWrite();
				instance.clearFlag();
				return this;
			}
			public Builder setFlagBytes(ByteString value) {
				copyOnWrite();
				instance.setFlagBytes(value);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new VersionFlag();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"apronVersion_",
							"freeSkyVersion_",
							"flag_",
					};
					String info =
							"\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<VersionFlag> parser = PARSER;
					if (parser == null) {
						synchronized (VersionFlag.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static VersionFlag getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<VersionFlag> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new VersionFlag();
			GeneratedMessageLite.registerDefaultInstance(VersionFlag.class, DEFAULT_INSTANCE);
		}
	}

	public interface VersionFlagOrBuilder extends MessageLiteOrBuilder {
		String getApronVersion();
		ByteString getApronVersionBytes();
		String getFreeSkyVersion();
		ByteString getFreeSkyVersionBytes();
		String getFlag();
		ByteString getFlagBytes();
	}

	public static final class SDStore extends GeneratedMessageLite<SDStore, SDStore.Builder> implements SDStoreOrBuilder {
		public static final int GETREMAININGSPACEINMB_FIELD_NUMBER = 2;
		public static final int GETTOTALSPACEINMB_FIELD_NUMBER = 1;
		private static volatile Parser<SDStore> PARSER;
		private final static SDStore DEFAULT_INSTANCE;

		private SDStore() {
		}

		private int getTotalSpaceInMB_;
		@Override
		public int getGetTotalSpaceInMB() {return getTotalSpaceInMB_;}
		private void setGetTotalSpaceInMB(int value) {getTotalSpaceInMB_ = value;}
		private void clearGetTotalSpaceInMB() {getTotalSpaceInMB_ = 0;}

		private int getRemainingSpaceInMB_;
		@Override
		public int getGetRemainingSpaceInMB() {return getRemainingSpaceInMB_;}
		private void setGetRemainingSpaceInMB(int value) {getRemainingSpaceInMB_ = value;}
		private void clearGetRemainingSpaceInMB() {getRemainingSpaceInMB_ = 0;}

		public static SDStore parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static SDStore parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static SDStore parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static SDStore parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static SDStore parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static SDStore parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static SDStore parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static SDStore parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static SDStore parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static SDStore parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static SDStore parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static SDStore parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(SDStore prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<SDStore, Builder> implements SDStoreOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public int getGetTotalSpaceInMB() {return instance.getGetTotalSpaceInMB();}
			public Builder setGetTotalSpaceInMB(int value) {
				copyOnWrite();
				instance.setGetTotalSpaceInMB(value);
				return this;
			}
			public Builder clearGetTotalSpaceInMB() {
				copyOnWrite();
				instance.clearGetTotalSpaceInMB();
				return this;
			}

			@Override
			public int getGetRemainingSpaceInMB() {return instance.getGetRemainingSpaceInMB();}
			public Builder setGetRemainingSpaceInMB(int value) {
				copyOnWrite();
				instance.setGetRemainingSpaceInMB(value);
				return this;
			}
			public Builder clearGetRemainingSpaceInMB() {
				copyOnWrite();
				instance.clearGetRemainingSpaceInMB();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new SDStore();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"getTotalSpaceInMB_",
							"getRemainingSpaceInMB_",
					};
					String info =
							"\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<SDStore> parser = PARSER;
					if (parser == null) {
						synchronized (SDStore.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static SDStore getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<SDStore> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new SDStore();
			GeneratedMessageLite.registerDefaultInstance(SDStore.class, DEFAULT_INSTANCE);
		}
	}

	public interface SDStoreOrBuilder extends MessageLiteOrBuilder {
		int getGetTotalSpaceInMB();
		int getGetRemainingSpaceInMB();
	}

	public static final class WeatherStation extends GeneratedMessageLite<WeatherStation, WeatherStation.Builder> implements WeatherStationOrBuilder {
		public static final int FLAG_FIELD_NUMBER = 1;
		private static volatile Parser<WeatherStation> PARSER;
		public static final int VERSION_FIELD_NUMBER = 2;
		private final static WeatherStation DEFAULT_INSTANCE;

		private WeatherStation() {
			flag_ = "";
			version_ = "";
		}

		private String flag_;
		@Override
		public String getFlag() {return flag_;}
		@Override
		public ByteString getFlagBytes() {return ByteString.copyFromUtf8(flag_);}
		private void setFlag(String value) {
			value.getClass();
			flag_ = value;
		}
		private void clearFlag() {flag_ = getDefaultInstance().getFlag();}
		private void setFlagBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			flag_ = value.toStringUtf8();
		}

		private String version_;
		@Override
		public String getVersion() {return version_;}
		@Override
		public ByteString getVersionBytes() {return ByteString.copyFromUtf8(version_);}
		private void setVersion(String value) {
			value.getClass();
			version_ = value;
		}
		private void clearVersion() {version_ = getDefaultInstance().getVersion();}
		private void setVersionBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			version_ = value.toStringUtf8();
		}

		public static WeatherStation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static WeatherStation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static WeatherStation parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static WeatherStation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static WeatherStation parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static WeatherStation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static WeatherStation parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static WeatherStation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static WeatherStation parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static WeatherStation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static WeatherStation parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static WeatherStation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(WeatherStation prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<WeatherStation, Builder> implements WeatherStationOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public String getFlag() {return instance.getFlag();}
			@Override
			public ByteString getFlagBytes() {return instance.getFlagBytes();}
			public Builder setFlag(String value) {
				copyOnWrite();
				instance.setFlag(value);
				return this;
			}
			public Builder clearFlag() {
				copyOnWrite();
				instance.clearFlag();
				return this;
			}
			public Builder setFlagBytes(ByteString value) {
				copyOnWrite();
				instance.setFlagBytes(value);
				return this;
			}

			@Override
			public String getVersion() {return instance.getVersion();}
			@Override
			public ByteString getVersionBytes() {return instance.getVersionBytes();}
			public Builder setVersion(String value) {
				copyOnWrite();
				instance.setVersion(value);
				return this;
			}
			public Builder clearVersion() {
				copyOnWrite();
				instance.clearVersion();
				return this;
			}
			public Builder setVersionBytes(ByteString value) {
				copyOnWrite();
				instance.setVersionBytes(value);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new WeatherStation();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"flag_",
							"version_",
					};
					String info =
							"\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<WeatherStation> parser = PARSER;
					if (parser == null) {
						synchronized (WeatherStation.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static WeatherStation getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<WeatherStation> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new WeatherStation();
			GeneratedMessageLite.registerDefaultInstance(WeatherStation.class, DEFAULT_INSTANCE);
		}
	}

	public interface WeatherStationOrBuilder extends MessageLiteOrBuilder {
		String getFlag();
		ByteString getFlagBytes();
		String getVersion();
		ByteString getVersionBytes();
	}

	public static final class UpgradeInformation extends GeneratedMessageLite<UpgradeInformation, UpgradeInformation.Builder> implements UpgradeInformationOrBuilder {
		public static final int MSG_FIELD_NUMBER = 4;
		private static volatile Parser<UpgradeInformation> PARSER;
		public static final int PERCENTAGE_FIELD_NUMBER = 3;
		public static final int SOFTWARETYPE_FIELD_NUMBER = 2;
		public static final int UPGRADESTATUS_FIELD_NUMBER = 1;
		private final static UpgradeInformation DEFAULT_INSTANCE;

		private UpgradeInformation() {
			msg_ = "";
		}

		private int upgradeStatus_;
		@Override
		public int getUpgradeStatusValue() {return upgradeStatus_;}
		@Override
		public UpgradeStatus getUpgradeStatus() {
			UpgradeStatus result = UpgradeStatus.forNumber(upgradeStatus_);
			return result == null ? UpgradeStatus.UNRECOGNIZED : result;
		}
		private void setUpgradeStatusValue(int value) {upgradeStatus_ = value;}
		private void setUpgradeStatus(UpgradeStatus value) {
			upgradeStatus_ = value.getNumber();
		}
		private void clearUpgradeStatus() {upgradeStatus_ = 0;}

		private int softwareType_;
		@Override
		public int getSoftwareType() {return softwareType_;}
		private void setSoftwareType(int value) {softwareType_ = value;}
		private void clearSoftwareType() {softwareType_ = 0;}

		private int percentage_;
		@Override
		public int getPercentage() {return percentage_;}
		private void setPercentage(int value) {percentage_ = value;}
		private void clearPercentage() {percentage_ = 0;}

		private String msg_;
		@Override
		public String getMsg() {return msg_;}
		@Override
		public ByteString getMsgBytes() {return ByteString.copyFromUtf8(msg_);}
		private void setMsg(String value) {
			value.getClass();
			msg_ = value;
		}
		private void clearMsg() {msg_ = getDefaultInstance().getMsg();}
		private void setMsgBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			msg_ = value.toStringUtf8();
		}

		public static UpgradeInformation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static UpgradeInformation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static UpgradeInformation parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static UpgradeInformation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static UpgradeInformation parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static UpgradeInformation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static UpgradeInformation parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static UpgradeInformation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static UpgradeInformation parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static UpgradeInformation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static UpgradeInformation parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static UpgradeInformation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(UpgradeInformation prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<UpgradeInformation, Builder> implements UpgradeInformationOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public int getUpgradeStatusValue() {return instance.getUpgradeStatusValue();}
			public Builder setUpgradeStatusValue(int value) {
				copyOnWrite();
				instance.setUpgradeStatusValue(value);
				return this;
			}
			@Override
			public UpgradeStatus getUpgradeStatus() {return instance.getUpgradeStatus();}
			public Builder setUpgradeStatus(UpgradeStatus value) {
				copyOnWrite();
				instance.setUpgradeStatus(value);
				return this;
			}
			public Builder clearUpgradeStatus() {
				copyOnWrite();
				instance.clearUpgradeStatus();
				return this;
			}

			@Override
			public int getSoftwareType() {return instance.getSoftwareType();}
			public Builder setSoftwareType(int value) {
				copyOnWrite();
				instance.setSoftwareType(value);
				return this;
			}
			public Builder clearSoftwareType() {
				copyOnWrite();
				instance.clearSoftwareType();
				return this;
			}

			@Override
			public int getPercentage() {return instance.getPercentage();}
			public Builder setPercentage(int value) {
				copyOnWrite();
				instance.setPercentage(value);
				return this;
			}
			public Builder clearPercentage() {
				copyOnWrite();
				instance.clearPercentage();
				return this;
			}

			@Override
			public String getMsg() {return instance.getMsg();}
			@Override
			public ByteString getMsgBytes() {return instance.getMsgBytes();}
			public Builder setMsg(String value) {
				copyOnWrite();
				instance.setMsg(value);
				return this;
			}
			public Builder clearMsg() {
				copyOnWrite();
				instance.clearMsg();
				return this;
			}
			public Builder setMsgBytes(ByteString value) {
				copyOnWrite();
				instance.setMsgBytes(value);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new UpgradeInformation();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"upgradeStatus_",
							"softwareType_",
							"percentage_",
							"msg_",
					};
					String info =
							"\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\u0004\u0003\u0004\u0004\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<UpgradeInformation> parser = PARSER;
					if (parser == null) {
						synchronized (UpgradeInformation.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static UpgradeInformation getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<UpgradeInformation> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new UpgradeInformation();
			GeneratedMessageLite.registerDefaultInstance(UpgradeInformation.class, DEFAULT_INSTANCE);
		}

		public static enum UpgradeStatus implements Internal.EnumLite {
			READY_TO_DOWNLOAD(0),
			DOWNLOADING(1),
			DOWNLOAD_FAILED(2),
			DOWNLOAD_COMPLETED(3),
			UPDATING(4),
			UPDATE_FAILED(5),
			UPDATE_COMPLETED(6),
			UNRECOGNIZED(-1),
		;

			public static final int DOWNLOADING_VALUE = 1;
			public static final int DOWNLOAD_COMPLETED_VALUE = 3;
			public static final int DOWNLOAD_FAILED_VALUE = 2;
			public static final int READY_TO_DOWNLOAD_VALUE = 0;
			public static final int UPDATE_COMPLETED_VALUE = 6;
			public static final int UPDATE_FAILED_VALUE = 5;
			public static final int UPDATING_VALUE = 4;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static UpgradeStatus valueOf(int value) {
				return forNumber(value);
			}

			public static UpgradeStatus forNumber(int value) {
				switch (value) {
					case 0: return READY_TO_DOWNLOAD;
					case 1: return DOWNLOADING;
					case 2: return DOWNLOAD_FAILED;
					case 3: return DOWNLOAD_COMPLETED;
					case 4: return UPDATING;
					case 5: return UPDATE_FAILED;
					case 6: return UPDATE_COMPLETED;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<UpgradeStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<UpgradeStatus> internalValueMap =
					new Internal.EnumLiteMap<UpgradeStatus>() {
						@Override
						public UpgradeStatus findValueByNumber(int number) {
							return UpgradeStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return UpgradeStatusVerifier.INSTANCE;
			}

			private static final class UpgradeStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new UpgradeStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return UpgradeStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private UpgradeStatus(int value) {this.value = value;}
		}
	}

	public interface UpgradeInformationOrBuilder extends MessageLiteOrBuilder {
		UpgradeInformation.UpgradeStatus getUpgradeStatus();
		int getUpgradeStatusValue();
		int getSoftwareType();
		int getPercentage();
		String getMsg();
		ByteString getMsgBytes();
	}

	public static final class ApronFeedback extends GeneratedMessageLite<ApronFeedback, ApronFeedback.Builder> implements ApronFeedbackOrBuilder {
		public static final int PARKINGAPRON_FIELD_NUMBER = 1;
		private static volatile Parser<ApronFeedback> PARSER;
		private final static ApronFeedback DEFAULT_INSTANCE;

		private ApronFeedback() {
		}

		private ParkingApronFB parkingApron_;
		@Override
		public boolean hasParkingApron() {return parkingApron_ != null;}
		@Override
		public ParkingApronFB getParkingApron() {return parkingApron_ == null ? ParkingApronFB.getDefaultInstance() : parkingApron_;}
		private void setParkingApron(ParkingApronFB value) {
			value.getClass();
			parkingApron_ = value;
		}
		private void mergeParkingApron(ParkingApronFB value) {
			value.getClass();
			if (parkingApron_ != null && parkingApron_ != ParkingApronFB.getDefaultInstance()) parkingApron_ = ParkingApronFB.newBuilder(parkingApron_).mergeFrom(value).buildPartial();
			else parkingApron_ = value;
		}
		private void clearParkingApron() {parkingApron_ = null;}

		public static ApronFeedback parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ApronFeedback parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ApronFeedback parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ApronFeedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ApronFeedback parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ApronFeedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ApronFeedback parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static ApronFeedback parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static ApronFeedback parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static ApronFeedback parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static ApronFeedback parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static ApronFeedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(ApronFeedback prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<ApronFeedback, Builder> implements ApronFeedbackOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public boolean hasParkingApron() {return instance.hasParkingApron();}
			@Override
			public ParkingApronFB getParkingApron() {return instance.getParkingApron();}
			public Builder setParkingApron(ParkingApronFB value) {
				copyOnWrite();
				instance.setParkingApron(value);
				return this;
			}
			public Builder setParkingApron(ParkingApronFB.Builder value) {
				copyOnWrite();
				instance.setParkingApron(value.build());
				return this;
			}
			public Builder mergeParkingApron(ParkingApronFB value) {
				copyOnWrite();
				instance.mergeParkingApron(value);
				return this;
			}
			public Builder clearParkingApron() {
				copyOnWrite();
				instance.clearParkingApron();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new ApronFeedback();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"parkingApron_",
					};
					String info =
							"\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<ApronFeedback> parser = PARSER;
					if (parser == null) {
						synchronized (ApronFeedback.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static ApronFeedback getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<ApronFeedback> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new ApronFeedback();
			GeneratedMessageLite.registerDefaultInstance(ApronFeedback.class, DEFAULT_INSTANCE);
		}
	}

	public interface ApronFeedbackOrBuilder extends MessageLiteOrBuilder {
		boolean hasParkingApron();
		ParkingApronFB getParkingApron();
	}

	public static final class ParkingApronFB extends GeneratedMessageLite<ParkingApronFB, ParkingApronFB.Builder> implements ParkingApronFBOrBuilder {
		public static final int ACTIONSTATUS_FIELD_NUMBER = 3;
		public static final int AMPERE_FIELD_NUMBER = 12;
		public static final int APRONCOLDTEMPERATURE_FIELD_NUMBER = 15;
		public static final int APRONHOTTEMPERATURE_FIELD_NUMBER = 16;
		public static final int APRONMISSIONSTATUS_FIELD_NUMBER = 4;
		public static final int APRONTEMPERATURE_FIELD_NUMBER = 10;
		public static final int BATTERYDETECT_FIELD_NUMBER = 42;
		public static final int CDREMAINTIM_FIELD_NUMBER = 45;
		public static final int CDTEM_FIELD_NUMBER = 44;
		public static final int CHARGINGSTATE_FIELD_NUMBER = 9;
		public static final int COVERSTATE_FIELD_NUMBER = 13;
		public static final int DRONESTATUSPOWER_FIELD_NUMBER = 43;
		public static final int GZJGSTATE_FIELD_NUMBER = 8;
		public static final int INITSTATE_FIELD_NUMBER = 1;
		public static final int ISCONNECT_FIELD_NUMBER = 5;
		public static final int ISTRIGGERUSBENABLE_FIELD_NUMBER = 41;
		public static final int ISUAVCONNECT_FIELD_NUMBER = 17;
		public static final int MOTORERRORCODE_FIELD_NUMBER = 7;
		private static volatile Parser<ParkingApronFB> PARSER;
		public static final int PHOTOSUM_FIELD_NUMBER = 40;
		public static final int PHOTOUPLOADEDSUM_FIELD_NUMBER = 38;
		public static final int REMOTEHUM_FIELD_NUMBER = 48;
		public static final int SDSTORE_FIELD_NUMBER = 20;
		public static final int SENSORERRORCODE_FIELD_NUMBER = 6;
		public static final int TEMPERATUREAROUNDTHEREMOTECONTROL_FIELD_NUMBER = 47;
		public static final int TIMING_STATUS_FIELD_NUMBER = 50;
		public static final int TSNCHARGINGSTATE_FIELD_NUMBER = 27;
		public static final int TSNERRORCODE_FIELD_NUMBER = 24;
		public static final int TSNFRONTAXLESTATE_FIELD_NUMBER = 31;
		public static final int TSNISOPENEMERGENCYLIGHT_FIELD_NUMBER = 29;
		public static final int TSNISOPENINTERIORLIGHT_FIELD_NUMBER = 28;
		public static final int TSNISOUTELECTRIC_FIELD_NUMBER = 25;
		public static final int TSNISUAVIN_FIELD_NUMBER = 26;
		public static final int TSNLEFTDOORSTATE_FIELD_NUMBER = 33;
		public static final int TSNLEFTRIGHTAXLESTATE_FIELD_NUMBER = 32;
		public static final int TSNPLATFORMSTATE_FIELD_NUMBER = 30;
		public static final int TSNRIGHTDOORSTATE_FIELD_NUMBER = 34;
		public static final int TTH_ID_FIELD_NUMBER = 49;
		public static final int UAVCURRENT_FIELD_NUMBER = 22;
		public static final int UAVID_FIELD_NUMBER = 14;
		public static final int UAVREGISTERSTATUS_FIELD_NUMBER = 19;
		public static final int UAVTEMPERATURE_FIELD_NUMBER = 23;
		public static final int UAVVOLTAGE_FIELD_NUMBER = 21;
		public static final int UPGRADEINFORMATION_FIELD_NUMBER = 36;
		public static final int UPLOADSTATUS_FIELD_NUMBER = 18;
		public static final int VERSIONFLAG_FIELD_NUMBER = 2;
		public static final int VIDEOSUM_FIELD_NUMBER = 39;
		public static final int VIDEOUPLOADEDSUM_FIELD_NUMBER = 37;
		public static final int VOLTAGE_FIELD_NUMBER = 11;
		public static final int WEATHERSTATION_FIELD_NUMBER = 35;
		public static final int WIND_FIELD_NUMBER = 46;
		private final static ParkingApronFB DEFAULT_INSTANCE;

		private ParkingApronFB() {
			sensorErrorCode_ = "";
			motorErrorCode_ = "";
			voltage_ = "";
			ampere_ = "";
			uavId_ = "";
			tsnErrorCode_ = "";
			tthId_ = "";
			timingStatus_ = "";
		}

		private boolean initState_;
		@Override
		public boolean getInitState() {return initState_;}
		private void setInitState(boolean value) {initState_ = value;}
		private void clearInitState() {initState_ = false;}

		private VersionFlag versionFlag_;
		@Override
		public boolean hasVersionFlag() {return versionFlag_ != null;}
		@Override
		public VersionFlag getVersionFlag() {return versionFlag_ == null ? VersionFlag.getDefaultInstance() : versionFlag_;}
		private void setVersionFlag(VersionFlag value) {
			value.getClass();
			versionFlag_ = value;
		}
		private void mergeVersionFlag(VersionFlag value) {
			value.getClass();
			if (versionFlag_ != null && versionFlag_ != VersionFlag.getDefaultInstance()) versionFlag_ = VersionFlag.newBuilder(versionFlag_).mergeFrom(value).buildPartial();
			else versionFlag_ = value;
		}
		private void clearVersionFlag() {versionFlag_ = null;}

		private int actionStatus_;
		@Override
		public int getActionStatus() {return actionStatus_;}
		private void setActionStatus(int value) {actionStatus_ = value;}
		private void clearActionStatus() {actionStatus_ = 0;}

		private int apronMissionStatus_;
		@Override
		public int getApronMissionStatus() {return apronMissionStatus_;}
		private void setApronMissionStatus(int value) {apronMissionStatus_ = value;}
		private void clearApronMissionStatus() {apronMissionStatus_ = 0;}

		private boolean isConnect_;
		@Override
		public boolean getIsConnect() {return isConnect_;}
		private void setIsConnect(boolean value) {isConnect_ = value;}
		private void clearIsConnect() {isConnect_ = false;}

		private String sensorErrorCode_;
		@Override
		public String getSensorErrorCode() {return sensorErrorCode_;}
		@Override
		public ByteString getSensorErrorCodeBytes() {return ByteString.copyFromUtf8(sensorErrorCode_);}
		private void setSensorErrorCode(String value) {
			value.getClass();
			sensorErrorCode_ = value;
		}
		private void clearSensorErrorCode() {sensorErrorCode_ = getDefaultInstance().getSensorErrorCode();}
		private void setSensorErrorCodeBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			sensorErrorCode_ = value.toStringUtf8();
		}

		private String motorErrorCode_;
		@Override
		public String getMotorErrorCode() {return motorErrorCode_;}
		@Override
		public ByteString getMotorErrorCodeBytes() {return ByteString.copyFromUtf8(motorErrorCode_);}
		private void setMotorErrorCode(String value) {
			value.getClass();
			motorErrorCode_ = value;
		}
		private void clearMotorErrorCode() {motorErrorCode_ = getDefaultInstance().getMotorErrorCode();}
		private void setMotorErrorCodeBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			motorErrorCode_ = value.toStringUtf8();
		}

		private int gzjgState_;
		@Override
		public int getGzjgState() {return gzjgState_;}
		private void setGzjgState(int value) {gzjgState_ = value;}
		private void clearGzjgState() {gzjgState_ = 0;}

		private int chargingState_;
		@Override
		public int getChargingState() {return chargingState_;}
		private void setChargingState(int value) {chargingState_ = value;}
		private void clearChargingState() {chargingState_ = 0;}

		private int apronTemperature_;
		@Override
		public int getApronTemperature() {return apronTemperature_;}
		private void setApronTemperature(int value) {apronTemperature_ = value;}
		private void clearApronTemperature() {apronTemperature_ = 0;}

		private String voltage_;
		@Override
		public String getVoltage() {return voltage_;}
		@Override
		public ByteString getVoltageBytes() {return ByteString.copyFromUtf8(voltage_);}
		private void setVoltage(String value) {
			value.getClass();
			voltage_ = value;
		}
		private void clearVoltage() {voltage_ = getDefaultInstance().getVoltage();}
		private void setVoltageBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			voltage_ = value.toStringUtf8();
		}

		private String ampere_;
		@Override
		public String getAmpere() {return ampere_;}
		@Override
		public ByteString getAmpereBytes() {return ByteString.copyFromUtf8(ampere_);}
		private void setAmpere(String value) {
			value.getClass();
			ampere_ = value;
		}
		private void clearAmpere() {ampere_ = getDefaultInstance().getAmpere();}
		private void setAmpereBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			ampere_ = value.toStringUtf8();
		}

		private int coverState_;
		@Override
		public int getCoverState() {return coverState_;}
		private void setCoverState(int value) {coverState_ = value;}
		private void clearCoverState() {coverState_ = 0;}

		private String uavId_;
		@Override
		public String getUavId() {return uavId_;}
		@Override
		public ByteString getUavIdBytes() {return ByteString.copyFromUtf8(uavId_);}
		private void setUavId(String value) {
			value.getClass();
			uavId_ = value;
		}
		private void clearUavId() {uavId_ = getDefaultInstance().getUavId();}
		private void setUavIdBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			uavId_ = value.toStringUtf8();
		}

		private int apronColdTemperature_;
		@Override
		public int getApronColdTemperature() {return apronColdTemperature_;}
		private void setApronColdTemperature(int value) {apronColdTemperature_ = value;}
		private void clearApronColdTemperature() {apronColdTemperature_ = 0;}

		private int apronHotTemperature_;
		@Override
		public int getApronHotTemperature() {return apronHotTemperature_;}
		private void setApronHotTemperature(int value) {apronHotTemperature_ = value;}
		private void clearApronHotTemperature() {apronHotTemperature_ = 0;}

		private int isUavConnect_;
		@Override
		public int getIsUavConnectValue() {return isUavConnect_;}
		@Override
		public CustomBool getIsUavConnect() {
			CustomBool result = CustomBool.forNumber(isUavConnect_);
			return result == null ? CustomBool.UNRECOGNIZED : result;
		}
		private void setIsUavConnectValue(int value) {isUavConnect_ = value;}
		private void setIsUavConnect(CustomBool value) {
			isUavConnect_ = value.getNumber();
		}
		private void clearIsUavConnect() {isUavConnect_ = 0;}

		private int uploadStatus_;
		@Override
		public int getUploadStatus() {return uploadStatus_;}
		private void setUploadStatus(int value) {uploadStatus_ = value;}
		private void clearUploadStatus() {uploadStatus_ = 0;}

		private int uavRegisterStatus_;
		@Override
		public int getUavRegisterStatus() {return uavRegisterStatus_;}
		private void setUavRegisterStatus(int value) {uavRegisterStatus_ = value;}
		private void clearUavRegisterStatus() {uavRegisterStatus_ = 0;}

		private SDStore sdStore_;
		@Override
		public boolean hasSdStore() {return sdStore_ != null;}
		@Override
		public SDStore getSdStore() {return sdStore_ == null ? SDStore.getDefaultInstance() : sdStore_;}
		private void setSdStore(SDStore value) {
			value.getClass();
			sdStore_ = value;
		}
		private void mergeSdStore(SDStore value) {
			value.getClass();
			if (sdStore_ != null && sdStore_ != SDStore.getDefaultInstance()) sdStore_ = SDStore.newBuilder(sdStore_).mergeFrom(value).buildPartial();
			else sdStore_ = value;
		}
		private void clearSdStore() {sdStore_ = null;}

		private int uavVoltage_;
		@Override
		public int getUavVoltage() {return uavVoltage_;}
		private void setUavVoltage(int value) {uavVoltage_ = value;}
		private void clearUavVoltage() {uavVoltage_ = 0;}

		private int uavCurrent_;
		@Override
		public int getUavCurrent() {return uavCurrent_;}
		private void setUavCurrent(int value) {uavCurrent_ = value;}
		private void clearUavCurrent() {uavCurrent_ = 0;}

		private float uavTemperature_;
		@Override
		public float getUavTemperature() {return uavTemperature_;}
		private void setUavTemperature(float value) {uavTemperature_ = value;}
		private void clearUavTemperature() {uavTemperature_ = 0F;}

		private String tsnErrorCode_;
		@Override
		public String getTsnErrorCode() {return tsnErrorCode_;}
		@Override
		public ByteString getTsnErrorCodeBytes() {return ByteString.copyFromUtf8(tsnErrorCode_);}
		private void setTsnErrorCode(String value) {
			value.getClass();
			tsnErrorCode_ = value;
		}
		private void clearTsnErrorCode() {tsnErrorCode_ = getDefaultInstance().getTsnErrorCode();}
		private void setTsnErrorCodeBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			tsnErrorCode_ = value.toStringUtf8();
		}

		private boolean tsnIsOutElectric_;
		@Override
		public boolean getTsnIsOutElectric() {return tsnIsOutElectric_;}
		private void setTsnIsOutElectric(boolean value) {tsnIsOutElectric_ = value;}
		private void clearTsnIsOutElectric() {tsnIsOutElectric_ = false;}

		private boolean tsnIsUavIn_;
		@Override
		public boolean getTsnIsUavIn() {return tsnIsUavIn_;}
		private void setTsnIsUavIn(boolean value) {tsnIsUavIn_ = value;}
		private void clearTsnIsUavIn() {tsnIsUavIn_ = false;}

		private int tsnChargingState_;
		@Override
		public int getTsnChargingState() {return tsnChargingState_;}
		private void setTsnChargingState(int value) {tsnChargingState_ = value;}
		private void clearTsnChargingState() {tsnChargingState_ = 0;}

		private boolean tsnIsOpenInteriorLight_;
		@Override
		public boolean getTsnIsOpenInteriorLight() {return tsnIsOpenInteriorLight_;}
		private void setTsnIsOpenInteriorLight(boolean value) {tsnIsOpenInteriorLight_ = value;}
		private void clearTsnIsOpenInteriorLight() {tsnIsOpenInteriorLight_ = false;}

		private boolean tsnIsOpenEmergencyLight_;
		@Override
		public boolean getTsnIsOpenEmergencyLight() {return tsnIsOpenEmergencyLight_;}
		private void setTsnIsOpenEmergencyLight(boolean value) {tsnIsOpenEmergencyLight_ = value;}
		private void clearTsnIsOpenEmergencyLight() {tsnIsOpenEmergencyLight_ = false;}

		private int tsnPlatformState_;
		@Override
		public int getTsnPlatformState() {return tsnPlatformState_;}
		private void setTsnPlatformState(int value) {tsnPlatformState_ = value;}
		private void clearTsnPlatformState() {tsnPlatformState_ = 0;}

		private int tsnFrontAxleState_;
		@Override
		public int getTsnFrontAxleState() {return tsnFrontAxleState_;}
		private void setTsnFrontAxleState(int value) {tsnFrontAxleState_ = value;}
		private void clearTsnFrontAxleState() {tsnFrontAxleState_ = 0;}

		private int tsnLeftRightAxleState_;
		@Override
		public int getTsnLeftRightAxleState() {return tsnLeftRightAxleState_;}
		private void setTsnLeftRightAxleState(int value) {tsnLeftRightAxleState_ = value;}
		private void clearTsnLeftRightAxleState() {tsnLeftRightAxleState_ = 0;}

		private int tsnLeftDoorState_;
		@Override
		public int getTsnLeftDoorState() {return tsnLeftDoorState_;}
		private void setTsnLeftDoorState(int value) {tsnLeftDoorState_ = value;}
		private void clearTsnLeftDoorState() {tsnLeftDoorState_ = 0;}

		private int tsnRightDoorState_;
		@Override
		public int getTsnRightDoorState() {return tsnRightDoorState_;}
		private void setTsnRightDoorState(int value) {tsnRightDoorState_ = value;}
		private void clearTsnRightDoorState() {tsnRightDoorState_ = 0;}

		private WeatherStation weatherStation_;
		@Override
		public boolean hasWeatherStation() {return weatherStation_ != null;}
		@Override
		public WeatherStation getWeatherStation() {return weatherStation_ == null ? WeatherStation.getDefaultInstance() : weatherStation_;}
		private void setWeatherStation(WeatherStation value) {
			value.getClass();
			weatherStation_ = value;
		}
		private void mergeWeatherStation(WeatherStation value) {
			value.getClass();
			if (weatherStation_ != null && weatherStation_ != WeatherStation.getDefaultInstance()) weatherStation_ = WeatherStation.newBuilder(weatherStation_).mergeFrom(value).buildPartial();
			else weatherStation_ = value;
		}
		private void clearWeatherStation() {weatherStation_ = null;}

		private UpgradeInformation upgradeInformation_;
		@Override
		public boolean hasUpgradeInformation() {return upgradeInformation_ != null;}
		@Override
		public UpgradeInformation getUpgradeInformation() {return upgradeInformation_ == null ? UpgradeInformation.getDefaultInstance() : upgradeInformation_;}
		private void setUpgradeInformation(UpgradeInformation value) {
			value.getClass();
			upgradeInformation_ = value;
		}
		private void mergeUpgradeInformation(UpgradeInformation value) {
			value.getClass();
			if (upgradeInformation_ != null && upgradeInformation_ != UpgradeInformation.getDefaultInstance()) upgradeInformation_ = UpgradeInformation.newBuilder(upgradeInformation_).mergeFrom(value).buildPartial();
			else upgradeInformation_ = value;
		}
		private void clearUpgradeInformation() {upgradeInformation_ = null;}

		private int videoUploadedSum_;
		@Override
		public int getVideoUploadedSum() {return videoUploadedSum_;}
		private void setVideoUploadedSum(int value) {videoUploadedSum_ = value;}
		private void clearVideoUploadedSum() {videoUploadedSum_ = 0;}

		private int photoUploadedSum_;
		@Override
		public int getPhotoUploadedSum() {return photoUploadedSum_;}
		private void setPhotoUploadedSum(int value) {photoUploadedSum_ = value;}
		private void clearPhotoUploadedSum() {photoUploadedSum_ = 0;}

		private int videoSum_;
		@Override
		public int getVideoSum() {return videoSum_;}
		private void setVideoSum(int value) {videoSum_ = value;}
		private void clearVideoSum() {videoSum_ = 0;}

		private int photoSum_;
		@Override
		public int getPhotoSum() {return photoSum_;}
		private void setPhotoSum(int value) {photoSum_ = value;}
		private void clearPhotoSum() {photoSum_ = 0;}

		private boolean isTriggerUsbEnable_;
		@Override
		public boolean getIsTriggerUsbEnable() {return isTriggerUsbEnable_;}
		private void setIsTriggerUsbEnable(boolean value) {isTriggerUsbEnable_ = value;}
		private void clearIsTriggerUsbEnable() {isTriggerUsbEnable_ = false;}

		private int batteryDetect_;
		@Override
		public int getBatteryDetect() {return batteryDetect_;}
		private void setBatteryDetect(int value) {batteryDetect_ = value;}
		private void clearBatteryDetect() {batteryDetect_ = 0;}

		private int droneStatusPower_;
		@Override
		public int getDroneStatusPower() {return droneStatusPower_;}
		private void setDroneStatusPower(int value) {droneStatusPower_ = value;}
		private void clearDroneStatusPower() {droneStatusPower_ = 0;}

		private int cdtem_;
		@Override
		public int getCdtem() {return cdtem_;}
		private void setCdtem(int value) {cdtem_ = value;}
		private void clearCdtem() {cdtem_ = 0;}

		private int cdremaintim_;
		@Override
		public int getCdremaintim() {return cdremaintim_;}
		private void setCdremaintim(int value) {cdremaintim_ = value;}
		private void clearCdremaintim() {cdremaintim_ = 0;}

		private int wind_;
		@Override
		public int getWind() {return wind_;}
		private void setWind(int value) {wind_ = value;}
		private void clearWind() {wind_ = 0;}

		private int temperatureAroundTheRemoteControl_;
		@Override
		public int getTemperatureAroundTheRemoteControl() {return temperatureAroundTheRemoteControl_;}
		private void setTemperatureAroundTheRemoteControl(int value) {temperatureAroundTheRemoteControl_ = value;}
		private void clearTemperatureAroundTheRemoteControl() {temperatureAroundTheRemoteControl_ = 0;}

		private int remoteHum_;
		@Override
		public int getRemoteHum() {return remoteHum_;}
		private void setRemoteHum(int value) {remoteHum_ = value;}
		private void clearRemoteHum() {remoteHum_ = 0;}

		private String tthId_;
		@Override
		public String getTthId() {return tthId_;}
		@Override
		public ByteString getTthIdBytes() {return ByteString.copyFromUtf8(tthId_);}
		private void setTthId(String value) {
			value.getClass();
			tthId_ = value;
		}
		private void clearTthId() {tthId_ = getDefaultInstance().getTthId();}
		private void setTthIdBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			tthId_ = value.toStringUtf8();
		}

		private String timingStatus_;
		@Override
		public String getTimingStatus() {return timingStatus_;}
		@Override
		public ByteString getTimingStatusBytes() {return ByteString.copyFromUtf8(timingStatus_);}
		private void setTimingStatus(String value) {
			value.getClass();
			timingStatus_ = value;
		}
		private void clearTimingStatus() {timingStatus_ = getDefaultInstance().getTimingStatus();}
		private void setTimingStatusBytes(ByteString value) {
			checkByteStringIsUtf8(value);
			timingStatus_ = value.toStringUtf8();
		}

		public static ParkingApronFB parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ParkingApronFB parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ParkingApronFB parseFrom(ByteString data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ParkingApronFB parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ParkingApronFB parseFrom(byte[] data) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data);}
		public static ParkingApronFB parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);}
		public static ParkingApronFB parseFrom(InputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static ParkingApronFB parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static ParkingApronFB parseDelimitedFrom(InputStream input) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input);}
		public static ParkingApronFB parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static ParkingApronFB parseFrom(CodedInputStream input) throws IOException {return parseFrom(DEFAULT_INSTANCE, input);}
		public static ParkingApronFB parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);}
		public static Builder newBuilder() {return DEFAULT_INSTANCE.createBuilder();}
		public static Builder newBuilder(ParkingApronFB prototype) {return DEFAULT_INSTANCE.createBuilder(prototype);}
		public static final class Builder extends GeneratedMessageLite.Builder<ParkingApronFB, Builder> implements ParkingApronFBOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);}
			@Override
			public boolean getInitState() {return instance.getInitState();}
			public Builder setInitState(boolean value) {
				copyOnWrite();
				instance.setInitState(value);
				return this;
			}
			public Builder clearInitState() {
				copyOnWrite();
				instance.clearInitState();
				return this;
			}

			@Override
			public boolean hasVersionFlag() {return instance.hasVersionFlag();}
			@Override
			public VersionFlag getVersionFlag() {return instance.getVersionFlag();}
			public Builder setVersionFlag(VersionFlag value) {
				copyOnWrite();
				instance.setVersionFlag(value);
				return this;
			}
			public Builder setVersionFlag(VersionFlag.Builder value) {
				copyOnWrite();
				instance.setVersionFlag(value.build());
				return this;
			}
			public Builder mergeVersionFlag(VersionFlag value) {
				copyOnWrite();
				instance.mergeVersionFlag(value);
				return this;
			}
			public Builder clearVersionFlag() {
				copyOnWrite();
				instance.clearVersionFlag();
				return this;
			}

			@Override
			public int getActionStatus() {return instance.getActionStatus();}
			public Builder setActionStatus(int value) {
				copyOnWrite();
				instance.setActionStatus(value);
				return this;
			}
			public Builder clearActionStatus() {
				copyOnWrite();
				instance.clearActionStatus();
				return this;
			}

			@Override
			public int getApronMissionStatus() {return instance.getApronMissionStatus();}
			public Builder setApronMissionStatus(int value) {
				copyOnWrite();
				instance.setApronMissionStatus(value);
				return this;
			}
			public Builder clearApronMissionStatus() {
				copyOnWrite();
				instance.clearApronMissionStatus();
				return this;
			}

			@Override
			public boolean getIsConnect() {return instance.getIsConnect();}
			public Builder setIsConnect(boolean value) {
				copyOnWrite();
				instance.setIsConnect(value);
				return this;
			}
			public Builder clearIsConnect() {
				copyOnWrite();
				instance.clearIsConnect();
				return this;
			}

			@Override
			public String getSensorErrorCode() {return instance.getSensorErrorCode();}
			@Override
			public ByteString getSensorErrorCodeBytes() {return instance.getSensorErrorCodeBytes();}
			public Builder setSensorErrorCode(String value) {
				copyOnWrite();
				instance.setSensorErrorCode(value);
				return this;
			}
			public Builder clearSensorErrorCode() {
				copyOnWrite();
				instance.clearSensorErrorCode();
				return this;
			}
			public Builder setSensorErrorCodeBytes(ByteString value) {
				copyOnWrite();
				instance.setSensorErrorCodeBytes(value);
				return this;
			}

			@Override
			public String getMotorErrorCode() {return instance.getMotorErrorCode();}
			@Override
			public ByteString getMotorErrorCodeBytes() {return instance.getMotorErrorCodeBytes();}
			public Builder setMotorErrorCode(String value) {
				copyOnWrite();
				instance.setMotorErrorCode(value);
				return this;
			}
			public Builder clearMotorErrorCode() {
				copyOnWrite();
				instance.clearMotorErrorCode();
				return this;
			}
			public Builder setMotorErrorCodeBytes(ByteString value) {
				copyOnWrite();
				instance.setMotorErrorCodeBytes(value);
				return this;
			}

			@Override
			public int getGzjgState() {return instance.getGzjgState();}
			public Builder setGzjgState(int value) {
				copyOnWrite();
				instance.setGzjgState(value);
				return this;
			}
			public Builder clearGzjgState() {
				copyOnWrite();
				instance.clearGzjgState();
				return this;
			}

			@Override
			public int getChargingState() {return instance.getChargingState();}
			public Builder setChargingState(int value) {
				copyOnWrite();
				instance.setChargingState(value);
				return this;
			}
			public Builder clearChargingState() {
				copyOnWrite();
				instance.clearChargingState();
				return this;
			}

			@Override
			public int getApronTemperature() {return instance.getApronTemperature();}
			public Builder setApronTemperature(int value) {
				copyOnWrite();
				instance.setApronTemperature(value);
				return this;
			}
			public Builder clearApronTemperature() {
				copyOnWrite();
				instance.clearApronTemperature();
				return this;
			}

			@Override
			public String getVoltage() {return instance.getVoltage();}
			@Override
			public ByteString getVoltageBytes() {return instance.getVoltageBytes();}
			public Builder setVoltage(String value) {
				copyOnWrite();
				instance.setVoltage(value);
				return this;
			}
			public Builder clearVoltage() {
				copyOnWrite();
				instance.clearVoltage();
				return this;
			}
			public Builder setVoltageBytes(ByteString value) {
				copyOnWrite();
				instance.setVoltageBytes(value);
				return this;
			}

			@Override
			public String getAmpere() {return instance.getAmpere();}
			@Override
			public ByteString getAmpereBytes() {return instance.getAmpereBytes();}
			public Builder setAmpere(String value) {
				copyOnWrite();
				instance.setAmpere(value);
				return this;
			}
			public Builder clearAmpere() {
				copyOnWrite();
				instance.clearAmpere();
				return this;
			}
			public Builder setAmpereBytes(ByteString value) {
				copyOnWrite();
				instance.setAmpereBytes(value);
				return this;
			}

			@Override
			public int getCoverState() {return instance.getCoverState();}
			public Builder setCoverState(int value) {
				copyOnWrite();
				instance.setCoverState(value);
				return this;
			}
			public Builder clearCoverState() {
				copyOnWrite();
				instance.clearCoverState();
				return this;
			}

			@Override
			public String getUavId() {return instance.getUavId();}
			@Override
			public ByteString getUavIdBytes() {return instance.getUavIdBytes();}
			public Builder setUavId(String value) {
				copyOnWrite();
				instance.setUavId(value);
				return this;
			}
			public Builder clearUavId() {
				copyOnWrite();
				instance.clearUavId();
				return this;
			}
			public Builder setUavIdBytes(ByteString value) {
				copyOnWrite();
				instance.setUavIdBytes(value);
				return this;
			}

			@Override
			public int getApronColdTemperature() {return instance.getApronColdTemperature();}
			public Builder setApronColdTemperature(int value) {
				copyOnWrite();
				instance.setApronColdTemperature(value);
				return this;
			}
			public Builder clearApronColdTemperature() {
				copyOnWrite();
				instance.clearApronColdTemperature();
				return this;
			}

			@Override
			public int getApronHotTemperature() {return instance.getApronHotTemperature();}
			public Builder setApronHotTemperature(int value) {
				copyOnWrite();
				instance.setApronHotTemperature(value);
				return this;
			}
			public Builder clearApronHotTemperature() {
				copyOnWrite();
				instance.clearApronHotTemperature();
				return this;
			}

			@Override
			public int getIsUavConnectValue() {return instance.getIsUavConnectValue();}
			public Builder setIsUavConnectValue(int value) {
				copyOnWrite();
				instance.setIsUavConnectValue(value);
				return this;
			}
			@Override
			public CustomBool getIsUavConnect() {return instance.getIsUavConnect();}
			public Builder setIsUavConnect(CustomBool value) {
				copyOnWrite();
				instance.setIsUavConnect(value);
				return this;
			}
			public Builder clearIsUavConnect() {
				copyOnWrite();
				instance.clearIsUavConnect();
				return this;
			}

			@Override
			public int getUploadStatus() {return instance.getUploadStatus();}
			public Builder setUploadStatus(int value) {
				copyOnWrite();
				instance.setUploadStatus(value);
				return this;
			}
			public Builder clearUploadStatus() {
				copyOnWrite();
				instance.clearUploadStatus();
				return this;
			}

			@Override
			public int getUavRegisterStatus() {return instance.getUavRegisterStatus();}
			public Builder setUavRegisterStatus(int value) {
				copyOnWrite();
				instance.setUavRegisterStatus(value);
				return this;
			}
			public Builder clearUavRegisterStatus() {
				copyOnWrite();
				instance.clearUavRegisterStatus();
				return this;
			}

			@Override
			public boolean hasSdStore() {return instance.hasSdStore();}
			@Override
			public SDStore getSdStore() {return instance.getSdStore();}
			public Builder setSdStore(SDStore value) {
				copyOnWrite();
				instance.setSdStore(value);
				return this;
			}
			public Builder setSdStore(SDStore.Builder value) {
				copyOnWrite();
				instance.setSdStore(value.build());
				return this;
			}
			public Builder mergeSdStore(SDStore value) {
				copyOnWrite();
				instance.mergeSdStore(value);
				return this;
			}
			public Builder clearSdStore() {
				copyOnWrite();
				instance.clearSdStore();
				return this;
			}

			@Override
			public int getUavVoltage() {return instance.getUavVoltage();}
			public Builder setUavVoltage(int value) {
				copyOnWrite();
				instance.setUavVoltage(value);
				return this;
			}
			public Builder clearUavVoltage() {
				copyOnWrite();
				instance.clearUavVoltage();
				return this;
			}

			@Override
			public int getUavCurrent() {return instance.getUavCurrent();}
			public Builder setUavCurrent(int value) {
				copyOnWrite();
				instance.setUavCurrent(value);
				return this;
			}
			public Builder clearUavCurrent() {
				copyOnWrite();
				instance.clearUavCurrent();
				return this;
			}

			@Override
			public float getUavTemperature() {return instance.getUavTemperature();}
			public Builder setUavTemperature(float value) {
				copyOnWrite();
				instance.setUavTemperature(value);
				return this;
			}
			public Builder clearUavTemperature() {
				copyOnWrite();
				instance.clearUavTemperature();
				return this;
			}

			@Override
			public String getTsnErrorCode() {return instance.getTsnErrorCode();}
			@Override
			public ByteString getTsnErrorCodeBytes() {return instance.getTsnErrorCodeBytes();}
			public Builder setTsnErrorCode(String value) {
				copyOnWrite();
				instance.setTsnErrorCode(value);
				return this;
			}
			public Builder clearTsnErrorCode() {
				copyOnWrite();
				instance.clearTsnErrorCode();
				return this;
			}
			public Builder setTsnErrorCodeBytes(ByteString value) {
				copyOnWrite();
				instance.setTsnErrorCodeBytes(value);
				return this;
			}

			@Override
			public boolean getTsnIsOutElectric() {return instance.getTsnIsOutElectric();}
			public Builder setTsnIsOutElectric(boolean value) {
				copyOnWrite();
				instance.setTsnIsOutElectric(value);
				return this;
			}
			public Builder clearTsnIsOutElectric() {
				copyOnWrite();
				instance.clearTsnIsOutElectric();
				return this;
			}

			@Override
			public boolean getTsnIsUavIn() {return instance.getTsnIsUavIn();}
			public Builder setTsnIsUavIn(boolean value) {
				copyOnWrite();
				instance.setTsnIsUavIn(value);
				return this;
			}
			public Builder clearTsnIsUavIn() {
				copyOnWrite();
				instance.clearTsnIsUavIn();
				return this;
			}

			@Override
			public int getTsnChargingState() {return instance.getTsnChargingState();}
			public Builder setTsnChargingState(int value) {
				copyOnWrite();
				instance.setTsnChargingState(value);
				return this;
			}
			public Builder clearTsnChargingState() {
				copyOnWrite();
				instance.clearTsnChargingState();
				return this;
			}

			@Override
			public boolean getTsnIsOpenInteriorLight() {return instance.getTsnIsOpenInteriorLight();}
			public Builder setTsnIsOpenInteriorLight(boolean value) {
				copyOnWrite();
				instance.setTsnIsOpenInteriorLight(value);
				return this;
			}
			public Builder clearTsnIsOpenInteriorLight() {
				copyOnWrite();
				instance.clearTsnIsOpenInteriorLight();
				return this;
			}

			@Override
			public boolean getTsnIsOpenEmergencyLight() {return instance.getTsnIsOpenEmergencyLight();}
			public Builder setTsnIsOpenEmergencyLight(boolean value) {
				copyOnWrite();
				instance.setTsnIsOpenEmergencyLight(value);
				return this;
			}
			public Builder clearTsnIsOpenEmergencyLight() {
				copyOnWrite();
				instance.clearTsnIsOpenEmergencyLight();
				return this;
			}

			@Override
			public int getTsnPlatformState() {return instance.getTsnPlatformState();}
			public Builder setTsnPlatformState(int value) {
				copyOnWrite();
				instance.setTsnPlatformState(value);
				return this;
			}
			public Builder clearTsnPlatformState() {
				copyOnWrite();
				instance.clearTsnPlatformState();
				return this;
			}

			@Override
			public int getTsnFrontAxleState() {return instance.getTsnFrontAxleState();}
			public Builder setTsnFrontAxleState(int value) {
				copyOnWrite();
				instance.setTsnFrontAxleState(value);
				return this;
			}
			public Builder clearTsnFrontAxleState() {
				copyOnWrite();
				instance.clearTsnFrontAxleState();
				return this;
			}

			@Override
			public int getTsnLeftRightAxleState() {return instance.getTsnLeftRightAxleState();}
			public Builder setTsnLeftRightAxleState(int value) {
				copyOnWrite();
				instance.setTsnLeftRightAxleState(value);
				return this;
			}
			public Builder clearTsnLeftRightAxleState() {
				copyOnWrite();
				instance.clearTsnLeftRightAxleState();
				return this;
			}

			@Override
			public int getTsnLeftDoorState() {return instance.getTsnLeftDoorState();}
			public Builder setTsnLeftDoorState(int value) {
				copyOnWrite();
				instance.setTsnLeftDoorState(value);
				return this;
			}
			public Builder clearTsnLeftDoorState() {
				copyOnWrite();
				instance.clearTsnLeftDoorState();
				return this;
			}

			@Override
			public int getTsnRightDoorState() {return instance.getTsnRightDoorState();}
			public Builder setTsnRightDoorState(int value) {
				copyOnWrite();
				instance.setTsnRightDoorState(value);
				return this;
			}
			public Builder clearTsnRightDoorState() {
				copyOnWrite();
				instance.clearTsnRightDoorState();
				return this;
			}

			@Override
			public boolean hasWeatherStation() {return instance.hasWeatherStation();}
			@Override
			public WeatherStation getWeatherStation() {return instance.getWeatherStation();}
			public Builder setWeatherStation(WeatherStation value) {
				copyOnWrite();
				instance.setWeatherStation(value);
				return this;
			}
			public Builder setWeatherStation(WeatherStation.Builder value) {
				copyOnWrite();
				instance.setWeatherStation(value.build());
				return this;
			}
			public Builder mergeWeatherStation(WeatherStation value) {
				copyOnWrite();
				instance.mergeWeatherStation(value);
				return this;
			}
			public Builder clearWeatherStation() {
				copyOnWrite();
				instance.clearWeatherStation();
				return this;
			}

			@Override
			public boolean hasUpgradeInformation() {return instance.hasUpgradeInformation();}
			@Override
			public UpgradeInformation getUpgradeInformation() {return instance.getUpgradeInformation();}
			public Builder setUpgradeInformation(UpgradeInformation value) {
				copyOnWrite();
				instance.setUpgradeInformation(value);
				return this;
			}
			public Builder setUpgradeInformation(UpgradeInformation.Builder value) {
				copyOnWrite();
				instance.setUpgradeInformation(value.build());
				return this;
			}
			public Builder mergeUpgradeInformation(UpgradeInformation value) {
				copyOnWrite();
				instance.mergeUpgradeInformation(value);
				return this;
			}
			public Builder clearUpgradeInformation() {
				copyOnWrite();
				instance.clearUpgradeInformation();
				return this;
			}

			@Override
			public int getVideoUploadedSum() {return instance.getVideoUploadedSum();}
			public Builder setVideoUploadedSum(int value) {
				copyOnWrite();
				instance.setVideoUploadedSum(value);
				return this;
			}
			public Builder clearVideoUploadedSum() {
				copyOnWrite();
				instance.clearVideoUploadedSum();
				return this;
			}

			@Override
			public int getPhotoUploadedSum() {return instance.getPhotoUploadedSum();}
			public Builder setPhotoUploadedSum(int value) {
				copyOnWrite();
				instance.setPhotoUploadedSum(value);
				return this;
			}
			public Builder clearPhotoUploadedSum() {
				copyOnWrite();
				instance.clearPhotoUploadedSum();
				return this;
			}

			@Override
			public int getVideoSum() {return instance.getVideoSum();}
			public Builder setVideoSum(int value) {
				copyOnWrite();
				instance.setVideoSum(value);
				return this;
			}
			public Builder clearVideoSum() {
				copyOnWrite();
				instance.clearVideoSum();
				return this;
			}

			@Override
			public int getPhotoSum() {return instance.getPhotoSum();}
			public Builder setPhotoSum(int value) {
				copyOnWrite();
				instance.setPhotoSum(value);
				return this;
			}
			public Builder clearPhotoSum() {
				copyOnWrite();
				instance.clearPhotoSum();
				return this;
			}

			@Override
			public boolean getIsTriggerUsbEnable() {return instance.getIsTriggerUsbEnable();}
			public Builder setIsTriggerUsbEnable(boolean value) {
				copyOnWrite();
				instance.setIsTriggerUsbEnable(value);
				return this;
			}
			public Builder clearIsTriggerUsbEnable() {
				copyOnWrite();
				instance.clearIsTriggerUsbEnable();
				return this;
			}

			@Override
			public int getBatteryDetect() {return instance.getBatteryDetect();}
			public Builder setBatteryDetect(int value) {
				copyOnWrite();
				instance.setBatteryDetect(value);
				return this;
			}
			public Builder clearBatteryDetect() {
				copyOnWrite();
				instance.clearBatteryDetect();
				return this;
			}

			@Override
			public int getDroneStatusPower() {return instance.getDroneStatusPower();}
			public Builder setDroneStatusPower(int value) {
				copyOnWrite();
				instance.setDroneStatusPower(value);
				return this;
			}
			public Builder clearDroneStatusPower() {
				copyOnWrite();
				instance.clearDroneStatusPower();
				return this;
			}

			@Override
			public int getCdtem() {return instance.getCdtem();}
			public Builder setCdtem(int value) {
				copyOnWrite();
				instance.setCdtem(value);
				return this;
			}
			public Builder clearCdtem() {
				copyOnWrite();
				instance.clearCdtem();
				return this;
			}

			@Override
			public int getCdremaintim() {return instance.getCdremaintim();}
			public Builder setCdremaintim(int value) {
				copyOnWrite();
				instance.setCdremaintim(value);
				return this;
			}
			public Builder clearCdremaintim() {
				copyOnWrite();
				instance.clearCdremaintim();
				return this;
			}

			@Override
			public int getWind() {return instance.getWind();}
			public Builder setWind(int value) {
				copyOnWrite();
				instance.setWind(value);
				return this;
			}
			public Builder clearWind() {
				copyOnWrite();
				instance.clearWind();
				return this;
			}

			@Override
			public int getTemperatureAroundTheRemoteControl() {return instance.getTemperatureAroundTheRemoteControl();}
			public Builder setTemperatureAroundTheRemoteControl(int value) {
				copyOnWrite();
				instance.setTemperatureAroundTheRemoteControl(value);
				return this;
			}
			public Builder clearTemperatureAroundTheRemoteControl() {
				copyOnWrite();
				instance.clearTemperatureAroundTheRemoteControl();
				return this;
			}

			@Override
			public int getRemoteHum() {return instance.getRemoteHum();}
			public Builder setRemoteHum(int value) {
				copyOnWrite();
				instance.setRemoteHum(value);
				return this;
			}
			public Builder clearRemoteHum() {
				copyOnWrite();
				instance.clearRemoteHum();
				return this;
			}

			@Override
			public String getTthId() {return instance.getTthId();}
			@Override
			public ByteString getTthIdBytes() {return instance.getTthIdBytes();}
			public Builder setTthId(String value) {
				copyOnWrite();
				instance.setTthId(value);
				return this;
			}
			public Builder clearTthId() {
				copyOnWrite();
				instance.clearTthId();
				return this;
			}
			public Builder setTthIdBytes(ByteString value) {
				copyOnWrite();
				instance.setTthIdBytes(value);
				return this;
			}

			@Override
			public String getTimingStatus() {return instance.getTimingStatus();}
			@Override
			public ByteString getTimingStatusBytes() {return instance.getTimingStatusBytes();}
			public Builder setTimingStatus(String value) {
				copyOnWrite();
				instance.setTimingStatus(value);
				return this;
			}
			public Builder clearTimingStatus() {
				copyOnWrite();
				instance.clearTimingStatus();
				return this;
			}
			public Builder setTimingStatusBytes(ByteString value) {
				copyOnWrite();
				instance.setTimingStatusBytes(value);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new ParkingApronFB();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"initState_",
							"versionFlag_",
							"actionStatus_",
							"apronMissionStatus_",
							"isConnect_",
							"sensorErrorCode_",
							"motorErrorCode_",
							"gzjgState_",
							"chargingState_",
							"apronTemperature_",
							"voltage_",
							"ampere_",
							"coverState_",
							"uavId_",
							"apronColdTemperature_",
							"apronHotTemperature_",
							"isUavConnect_",
							"uploadStatus_",
							"uavRegisterStatus_",
							"sdStore_",
							"uavVoltage_",
							"uavCurrent_",
							"uavTemperature_",
							"tsnErrorCode_",
							"tsnIsOutElectric_",
							"tsnIsUavIn_",
							"tsnChargingState_",
							"tsnIsOpenInteriorLight_",
							"tsnIsOpenEmergencyLight_",
							"tsnPlatformState_",
							"tsnFrontAxleState_",
							"tsnLeftRightAxleState_",
							"tsnLeftDoorState_",
							"tsnRightDoorState_",
							"weatherStation_",
							"upgradeInformation_",
							"videoUploadedSum_",
							"photoUploadedSum_",
							"videoSum_",
							"photoSum_",
							"isTriggerUsbEnable_",
							"batteryDetect_",
							"droneStatusPower_",
							"cdtem_",
							"cdremaintim_",
							"wind_",
							"temperatureAroundTheRemoteControl_",
							"remoteHum_",
							"tthId_",
							"timingStatus_",
					};
					String info =
							"\u0000\u0032\u0000\u0000\u0001\u0032\u0032\u0000\u0000\u0000\u0001\u0007\u0002\t\u0003\u0004\u0004\u0004\u0005\u0007\u0006\u0208\u0007\u0208\b\u0004\t\u0004\n\u0004\u000b\u0208\f\u0208\r\u0004\u000e\u0208\u000f\u0004\u0010\u0004\u0011\f\u0012\u0004\u0013\u0004\u0014\t\u0015\u0004\u0016\u0004\u0017\u0001\u0018\u0208\u0019\u0007\u001a\u0007\u001b\u0004\u001c\u0007\u001d\u0007\u001e\u0004\u001f\u0004 \u0004!\u0004\"\u0004#\t$\t%\u0004&\u0004'\u0004(\u0004)\u0007*\u0004+\u0004,\u0004-\u0004.\u0004/\u00040\u00041\u02082\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<ParkingApronFB> parser = PARSER;
					if (parser == null) {
						synchronized (ParkingApronFB.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

		public static ParkingApronFB getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<ParkingApronFB> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			DEFAULT_INSTANCE = new ParkingApronFB();
			GeneratedMessageLite.registerDefaultInstance(ParkingApronFB.class, DEFAULT_INSTANCE);
		}

		public static enum ApronFlowStatus implements Internal.EnumLite {
			APRON_MISSION_STATUS_INIT(0),
			APRON_MISSION_STATUS_STARTING(1),
			APRON_MISSION_STATUS_START_OK(2),
			APRON_MISSION_STATUS_EXECUTING(3),
			APRON_MISSION_STATUS_CLOSING(4),
			APRON_MISSION_STATUS_UAV_CLOSING(5),
			UNRECOGNIZED(-1),
		;

			public static final int APRON_MISSION_STATUS_CLOSING_VALUE = 4;
			public static final int APRON_MISSION_STATUS_EXECUTING_VALUE = 3;
			public static final int APRON_MISSION_STATUS_INIT_VALUE = 0;
			public static final int APRON_MISSION_STATUS_STARTING_VALUE = 1;
			public static final int APRON_MISSION_STATUS_START_OK_VALUE = 2;
			public static final int APRON_MISSION_STATUS_UAV_CLOSING_VALUE = 5;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static ApronFlowStatus valueOf(int value) {
				return forNumber(value);
			}

			public static ApronFlowStatus forNumber(int value) {
				switch (value) {
					case 0: return APRON_MISSION_STATUS_INIT;
					case 1: return APRON_MISSION_STATUS_STARTING;
					case 2: return APRON_MISSION_STATUS_START_OK;
					case 3: return APRON_MISSION_STATUS_EXECUTING;
					case 4: return APRON_MISSION_STATUS_CLOSING;
					case 5: return APRON_MISSION_STATUS_UAV_CLOSING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<ApronFlowStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<ApronFlowStatus> internalValueMap =
					new Internal.EnumLiteMap<ApronFlowStatus>() {
						@Override
						public ApronFlowStatus findValueByNumber(int number) {
							return ApronFlowStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return ApronFlowStatusVerifier.INSTANCE;
			}

			private static final class ApronFlowStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new ApronFlowStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return ApronFlowStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private ApronFlowStatus(int value) {this.value = value;}
		}

		public static enum ApronActionStatus implements Internal.EnumLite {
			ACTION_UNSET(0),
			ACTION_START_FLY(1),
			ACTION_FLY_OVER(2),
			ACTION_START_OR_CLOSE_UAV_REMOTE(3),
			ACTION_SMART_CHARGING(4),
			UNRECOGNIZED(-1),
		;

			public static final int ACTION_FLY_OVER_VALUE = 2;
			public static final int ACTION_SMART_CHARGING_VALUE = 4;
			public static final int ACTION_START_FLY_VALUE = 1;
			public static final int ACTION_START_OR_CLOSE_UAV_REMOTE_VALUE = 3;
			public static final int ACTION_UNSET_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static ApronActionStatus valueOf(int value) {
				return forNumber(value);
			}

			public static ApronActionStatus forNumber(int value) {
				switch (value) {
					case 0: return ACTION_UNSET;
					case 1: return ACTION_START_FLY;
					case 2: return ACTION_FLY_OVER;
					case 3: return ACTION_START_OR_CLOSE_UAV_REMOTE;
					case 4: return ACTION_SMART_CHARGING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<ApronActionStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<ApronActionStatus> internalValueMap =
					new Internal.EnumLiteMap<ApronActionStatus>() {
						@Override
						public ApronActionStatus findValueByNumber(int number) {
							return ApronActionStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return ApronActionStatusVerifier.INSTANCE;
			}

			private static final class ApronActionStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new ApronActionStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return ApronActionStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private ApronActionStatus(int value) {this.value = value;}
		}

		public static enum ChargingStatus implements Internal.EnumLite {
			CHARGING_STATE_NOT(0),
			CHARGING_STATE_INIT(1),
			CHARGING_STATE_POWER_OFF(2),
			CHARGING_STATE_POWER_ON(3),
			CHARGING_STATE_COMPLETED(4),
			UNRECOGNIZED(-1),
		;

			public static final int CHARGING_STATE_COMPLETED_VALUE = 4;
			public static final int CHARGING_STATE_INIT_VALUE = 1;
			public static final int CHARGING_STATE_NOT_VALUE = 0;
			public static final int CHARGING_STATE_POWER_OFF_VALUE = 2;
			public static final int CHARGING_STATE_POWER_ON_VALUE = 3;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static ChargingStatus valueOf(int value) {
				return forNumber(value);
			}

			public static ChargingStatus forNumber(int value) {
				switch (value) {
					case 0: return CHARGING_STATE_NOT;
					case 1: return CHARGING_STATE_INIT;
					case 2: return CHARGING_STATE_POWER_OFF;
					case 3: return CHARGING_STATE_POWER_ON;
					case 4: return CHARGING_STATE_COMPLETED;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<ChargingStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<ChargingStatus> internalValueMap =
					new Internal.EnumLiteMap<ChargingStatus>() {
						@Override
						public ChargingStatus findValueByNumber(int number) {
							return ChargingStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return ChargingStatusVerifier.INSTANCE;
			}

			private static final class ChargingStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new ChargingStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return ChargingStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private ChargingStatus(int value) {this.value = value;}
		}

		public static enum GzjgStatus implements Internal.EnumLite {
			GZJG_STATE_UNKNOWN(0),
			GZJG_STATE_UNLOCK(1),
			GZJG_STATE_LOCK(2),
			GZJG_STATE_INING_1(3),
			GZJG_STATE_INING_2(4),
			GZJG_STATE_OUTING(5),
			UNRECOGNIZED(-1),
		;

			public static final int GZJG_STATE_INING_1_VALUE = 3;
			public static final int GZJG_STATE_INING_2_VALUE = 4;
			public static final int GZJG_STATE_LOCK_VALUE = 2;
			public static final int GZJG_STATE_OUTING_VALUE = 5;
			public static final int GZJG_STATE_UNKNOWN_VALUE = 0;
			public static final int GZJG_STATE_UNLOCK_VALUE = 1;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static GzjgStatus valueOf(int value) {
				return forNumber(value);
			}

			public static GzjgStatus forNumber(int value) {
				switch (value) {
					case 0: return GZJG_STATE_UNKNOWN;
					case 1: return GZJG_STATE_UNLOCK;
					case 2: return GZJG_STATE_LOCK;
					case 3: return GZJG_STATE_INING_1;
					case 4: return GZJG_STATE_INING_2;
					case 5: return GZJG_STATE_OUTING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<GzjgStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<GzjgStatus> internalValueMap =
					new Internal.EnumLiteMap<GzjgStatus>() {
						@Override
						public GzjgStatus findValueByNumber(int number) {
							return GzjgStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return GzjgStatusVerifier.INSTANCE;
			}

			private static final class GzjgStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new GzjgStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return GzjgStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private GzjgStatus(int value) {this.value = value;}
		}

		public static enum CoverState implements Internal.EnumLite {
			COVER_STATE_UNKNOWN(0),
			COVER_STATE_CLOSE(1),
			COVER_STATE_OPEN(2),
			COVER_STATE_ERROR(3),
			COVER_STATE_OPEN_ING(4),
			COVER_STATE_CLOSE_ING(5),
			UNRECOGNIZED(-1),
		;

			public static final int COVER_STATE_CLOSE_ING_VALUE = 5;
			public static final int COVER_STATE_CLOSE_VALUE = 1;
			public static final int COVER_STATE_ERROR_VALUE = 3;
			public static final int COVER_STATE_OPEN_ING_VALUE = 4;
			public static final int COVER_STATE_OPEN_VALUE = 2;
			public static final int COVER_STATE_UNKNOWN_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static CoverState valueOf(int value) {
				return forNumber(value);
			}

			public static CoverState forNumber(int value) {
				switch (value) {
					case 0: return COVER_STATE_UNKNOWN;
					case 1: return COVER_STATE_CLOSE;
					case 2: return COVER_STATE_OPEN;
					case 3: return COVER_STATE_ERROR;
					case 4: return COVER_STATE_OPEN_ING;
					case 5: return COVER_STATE_CLOSE_ING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<CoverState> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<CoverState> internalValueMap =
					new Internal.EnumLiteMap<CoverState>() {
						@Override
						public CoverState findValueByNumber(int number) {
							return CoverState.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return CoverStateVerifier.INSTANCE;
			}

			private static final class CoverStateVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new CoverStateVerifier();

				@Override
				public boolean isInRange(int number) {
					return CoverState.forNumber(number) != null;
				}
			}

			private final int value;

			private CoverState(int value) {this.value = value;}
		}

		public static enum UavStatus implements Internal.EnumLite {
			REGISTER_UNKNOWN(0),
			REGISTER_SUCCESS(1),
			REGISTER_FAILURE(2),
			PRODUCT_DISCONNECT(3),
			PRODUCT_CONNECT(4),
			PRODUCT_CHANGE(5),
			UNRECOGNIZED(-1),
		;

			public static final int PRODUCT_CHANGE_VALUE = 5;
			public static final int PRODUCT_CONNECT_VALUE = 4;
			public static final int PRODUCT_DISCONNECT_VALUE = 3;
			public static final int REGISTER_FAILURE_VALUE = 2;
			public static final int REGISTER_SUCCESS_VALUE = 1;
			public static final int REGISTER_UNKNOWN_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static UavStatus valueOf(int value) {
				return forNumber(value);
			}

			public static UavStatus forNumber(int value) {
				switch (value) {
					case 0: return REGISTER_UNKNOWN;
					case 1: return REGISTER_SUCCESS;
					case 2: return REGISTER_FAILURE;
					case 3: return PRODUCT_DISCONNECT;
					case 4: return PRODUCT_CONNECT;
					case 5: return PRODUCT_CHANGE;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<UavStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<UavStatus> internalValueMap =
					new Internal.EnumLiteMap<UavStatus>() {
						@Override
						public UavStatus findValueByNumber(int number) {
							return UavStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return UavStatusVerifier.INSTANCE;
			}

			private static final class UavStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new UavStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return UavStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private UavStatus(int value) {this.value = value;}
		}

		public static enum ApronMediaStatus implements Internal.EnumLite {
			MEDIA_STATUS_UNSET(0),
			MEDIA_STATUS_DOWNLOAD_FROM_AIRCRAFT(1),
			MEDIA_STATUS_UPLOAD_OSS(2),
			MEDIA_STATUS_GENERATED_NOTIFICATION(3),
			MEDIA_STATUS_MISSION_UPLOAD(4),
			MEDIA_STATUS_CANCEL(5),
			MEDIA_STATUS_UPLOADING(6),
			MEDIA_STATUS_UPLOADFAILED(7),
			MEDIA_STATUS_UPLOADSUCCESS(8),
			UNRECOGNIZED(-1),
		;

			public static final int MEDIA_STATUS_CANCEL_VALUE = 5;
			public static final int MEDIA_STATUS_DOWNLOAD_FROM_AIRCRAFT_VALUE = 1;
			public static final int MEDIA_STATUS_GENERATED_NOTIFICATION_VALUE = 3;
			public static final int MEDIA_STATUS_MISSION_UPLOAD_VALUE = 4;
			public static final int MEDIA_STATUS_UNSET_VALUE = 0;
			public static final int MEDIA_STATUS_UPLOADFAILED_VALUE = 7;
			public static final int MEDIA_STATUS_UPLOADING_VALUE = 6;
			public static final int MEDIA_STATUS_UPLOADSUCCESS_VALUE = 8;
			public static final int MEDIA_STATUS_UPLOAD_OSS_VALUE = 2;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static ApronMediaStatus valueOf(int value) {
				return forNumber(value);
			}

			public static ApronMediaStatus forNumber(int value) {
				switch (value) {
					case 0: return MEDIA_STATUS_UNSET;
					case 1: return MEDIA_STATUS_DOWNLOAD_FROM_AIRCRAFT;
					case 2: return MEDIA_STATUS_UPLOAD_OSS;
					case 3: return MEDIA_STATUS_GENERATED_NOTIFICATION;
					case 4: return MEDIA_STATUS_MISSION_UPLOAD;
					case 5: return MEDIA_STATUS_CANCEL;
					case 6: return MEDIA_STATUS_UPLOADING;
					case 7: return MEDIA_STATUS_UPLOADFAILED;
					case 8: return MEDIA_STATUS_UPLOADSUCCESS;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<ApronMediaStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<ApronMediaStatus> internalValueMap =
					new Internal.EnumLiteMap<ApronMediaStatus>() {
						@Override
						public ApronMediaStatus findValueByNumber(int number) {
							return ApronMediaStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return ApronMediaStatusVerifier.INSTANCE;
			}

			private static final class ApronMediaStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new ApronMediaStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return ApronMediaStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private ApronMediaStatus(int value) {this.value = value;}
		}

		public static enum CustomBool implements Internal.EnumLite {
			BOOL_UNSET(0),
			BOOL_TRUE(1),
			BOOL_FALSE(2),
			UNRECOGNIZED(-1),
		;

			public static final int BOOL_FALSE_VALUE = 2;
			public static final int BOOL_TRUE_VALUE = 1;
			public static final int BOOL_UNSET_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static CustomBool valueOf(int value) {
				return forNumber(value);
			}

			public static CustomBool forNumber(int value) {
				switch (value) {
					case 0: return BOOL_UNSET;
					case 1: return BOOL_TRUE;
					case 2: return BOOL_FALSE;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<CustomBool> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<CustomBool> internalValueMap =
					new Internal.EnumLiteMap<CustomBool>() {
						@Override
						public CustomBool findValueByNumber(int number) {
							return CustomBool.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return CustomBoolVerifier.INSTANCE;
			}

			private static final class CustomBoolVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new CustomBoolVerifier();

				@Override
				public boolean isInRange(int number) {
					return CustomBool.forNumber(number) != null;
				}
			}

			private final int value;

			private CustomBool(int value) {this.value = value;}
		}

		public static enum TsnDoorStatus implements Internal.EnumLite {
			DOOR_STATE_UNKNOWN(0),
			DOOR_STATE_CLOSED(1),
			DOOR_STATE_OPENED(2),
			DOOR_STATE_CLOSING(3),
			DOOR_STATE_OPENING(4),
			UNRECOGNIZED(-1),
		;

			public static final int DOOR_STATE_CLOSED_VALUE = 1;
			public static final int DOOR_STATE_CLOSING_VALUE = 3;
			public static final int DOOR_STATE_OPENED_VALUE = 2;
			public static final int DOOR_STATE_OPENING_VALUE = 4;
			public static final int DOOR_STATE_UNKNOWN_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static TsnDoorStatus valueOf(int value) {
				return forNumber(value);
			}

			public static TsnDoorStatus forNumber(int value) {
				switch (value) {
					case 0: return DOOR_STATE_UNKNOWN;
					case 1: return DOOR_STATE_CLOSED;
					case 2: return DOOR_STATE_OPENED;
					case 3: return DOOR_STATE_CLOSING;
					case 4: return DOOR_STATE_OPENING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<TsnDoorStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<TsnDoorStatus> internalValueMap =
					new Internal.EnumLiteMap<TsnDoorStatus>() {
						@Override
						public TsnDoorStatus findValueByNumber(int number) {
							return TsnDoorStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return TsnDoorStatusVerifier.INSTANCE;
			}

			private static final class TsnDoorStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new TsnDoorStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return TsnDoorStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private TsnDoorStatus(int value) {this.value = value;}
		}

		public static enum TsnAxleStatus implements Internal.EnumLite {
			AXLE_STATE_UNKNOWN(0),
			AXLE_STATE_LOOSEN(1),
			AXLE_STATE_FIXED(2),
			AXLE_STATE_LOOSENING(3),
			AXLE_STATE_FIXING(4),
			UNRECOGNIZED(-1),
		;

			public static final int AXLE_STATE_FIXED_VALUE = 2;
			public static final int AXLE_STATE_FIXING_VALUE = 4;
			public static final int AXLE_STATE_LOOSENING_VALUE = 3;
			public static final int AXLE_STATE_LOOSEN_VALUE = 1;
			public static final int AXLE_STATE_UNKNOWN_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static TsnAxleStatus valueOf(int value) {
				return forNumber(value);
			}

			public static TsnAxleStatus forNumber(int value) {
				switch (value) {
					case 0: return AXLE_STATE_UNKNOWN;
					case 1: return AXLE_STATE_LOOSEN;
					case 2: return AXLE_STATE_FIXED;
					case 3: return AXLE_STATE_LOOSENING;
					case 4: return AXLE_STATE_FIXING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<TsnAxleStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<TsnAxleStatus> internalValueMap =
					new Internal.EnumLiteMap<TsnAxleStatus>() {
						@Override
						public TsnAxleStatus findValueByNumber(int number) {
							return TsnAxleStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return TsnAxleStatusVerifier.INSTANCE;
			}

			private static final class TsnAxleStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new TsnAxleStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return TsnAxleStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private TsnAxleStatus(int value) {this.value = value;}
		}

		public static enum TsnChargingStatus implements Internal.EnumLite {
			TSN_CHARGING_STATE_NOT(0),
			TSN_CHARGING_STATE_INIT(1),
			TSN_CHARGING_STATE_POWER_OFF(2),
			TSN_CHARGING_STATE_POWER_ON(3),
			UNRECOGNIZED(-1),
		;

			public static final int TSN_CHARGING_STATE_INIT_VALUE = 1;
			public static final int TSN_CHARGING_STATE_NOT_VALUE = 0;
			public static final int TSN_CHARGING_STATE_POWER_OFF_VALUE = 2;
			public static final int TSN_CHARGING_STATE_POWER_ON_VALUE = 3;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static TsnChargingStatus valueOf(int value) {
				return forNumber(value);
			}

			public static TsnChargingStatus forNumber(int value) {
				switch (value) {
					case 0: return TSN_CHARGING_STATE_NOT;
					case 1: return TSN_CHARGING_STATE_INIT;
					case 2: return TSN_CHARGING_STATE_POWER_OFF;
					case 3: return TSN_CHARGING_STATE_POWER_ON;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<TsnChargingStatus> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<TsnChargingStatus> internalValueMap =
					new Internal.EnumLiteMap<TsnChargingStatus>() {
						@Override
						public TsnChargingStatus findValueByNumber(int number) {
							return TsnChargingStatus.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return TsnChargingStatusVerifier.INSTANCE;
			}

			private static final class TsnChargingStatusVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new TsnChargingStatusVerifier();

				@Override
				public boolean isInRange(int number) {
					return TsnChargingStatus.forNumber(number) != null;
				}
			}

			private final int value;

			private TsnChargingStatus(int value) {this.value = value;}
		}

		public static enum TsnPlatformState implements Internal.EnumLite {
			PLATFORM_STATE_UNKNOWN(0),
			PLATFORM_STATE_DOWNED(1),
			PLATFORM_STATE_RISED(2),
			PLATFORM_STATE_DOWNING(3),
			PLATFORM_STATE_RISING(4),
			UNRECOGNIZED(-1),
		;

			public static final int PLATFORM_STATE_DOWNED_VALUE = 1;
			public static final int PLATFORM_STATE_DOWNING_VALUE = 3;
			public static final int PLATFORM_STATE_RISED_VALUE = 2;
			public static final int PLATFORM_STATE_RISING_VALUE = 4;
			public static final int PLATFORM_STATE_UNKNOWN_VALUE = 0;

			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			@Deprecated
			public static TsnPlatformState valueOf(int value) {
				return forNumber(value);
			}

			public static TsnPlatformState forNumber(int value) {
				switch (value) {
					case 0: return PLATFORM_STATE_UNKNOWN;
					case 1: return PLATFORM_STATE_DOWNED;
					case 2: return PLATFORM_STATE_RISED;
					case 3: return PLATFORM_STATE_DOWNING;
					case 4: return PLATFORM_STATE_RISING;
					default: return null;
				}
			}

			public static Internal.EnumLiteMap<TsnPlatformState> internalGetValueMap() {return internalValueMap;}
			private static final Internal.EnumLiteMap<TsnPlatformState> internalValueMap =
					new Internal.EnumLiteMap<TsnPlatformState>() {
						@Override
						public TsnPlatformState findValueByNumber(int number) {
							return TsnPlatformState.forNumber(number);
						}
					};

			public static Internal.EnumVerifier internalGetVerifier() {
				return TsnPlatformStateVerifier.INSTANCE;
			}

			private static final class TsnPlatformStateVerifier implements Internal.EnumVerifier {
				static final Internal.EnumVerifier INSTANCE = new TsnPlatformStateVerifier();

				@Override
				public boolean isInRange(int number) {
					return TsnPlatformState.forNumber(number) != null;
				}
			}

			private final int value;

			private TsnPlatformState(int value) {this.value = value;}
		}
	}

	public interface ParkingApronFBOrBuilder extends MessageLiteOrBuilder {
		boolean getInitState();
		boolean hasVersionFlag();
		VersionFlag getVersionFlag();
		int getActionStatus();
		int getApronMissionStatus();
		boolean getIsConnect();
		String getSensorErrorCode();
		ByteString getSensorErrorCodeBytes();
		String getMotorErrorCode();
		ByteString getMotorErrorCodeBytes();
		int getGzjgState();
		int getChargingState();
		int getApronTemperature();
		String getVoltage();
		ByteString getVoltageBytes();
		String getAmpere();
		ByteString getAmpereBytes();
		int getCoverState();
		String getUavId();
		ByteString getUavIdBytes();
		int getApronColdTemperature();
		int getApronHotTemperature();
		int getIsUavConnectValue();
		ParkingApronFB.CustomBool getIsUavConnect();
		int getUploadStatus();
		int getUavRegisterStatus();
		boolean hasSdStore();
		SDStore getSdStore();
		int getUavVoltage();
		int getUavCurrent();
		float getUavTemperature();
		String getTsnErrorCode();
		ByteString getTsnErrorCodeBytes();
		boolean getTsnIsOutElectric();
		boolean getTsnIsUavIn();
		int getTsnChargingState();
		boolean getTsnIsOpenInteriorLight();
		boolean getTsnIsOpenEmergencyLight();
		int getTsnPlatformState();
		int getTsnFrontAxleState();
		int getTsnLeftRightAxleState();
		int getTsnLeftDoorState();
		int getTsnRightDoorState();
		boolean hasWeatherStation();
		WeatherStation getWeatherStation();
		boolean hasUpgradeInformation();
		UpgradeInformation getUpgradeInformation();
		int getVideoUploadedSum();
		int getPhotoUploadedSum();
		int getVideoSum();
		int getPhotoSum();
		boolean getIsTriggerUsbEnable();
		int getBatteryDetect();
		int getDroneStatusPower();
		int getCdtem();
		int getCdremaintim();
		int getWind();
		int getTemperatureAroundTheRemoteControl();
		int getRemoteHum();
		String getTthId();
		ByteString getTthIdBytes();
		String getTimingStatus();
		ByteString getTimingStatusBytes();
	}
}
