/*
 * Defines one protobuf-lite message with four optional string fields (opnm, ct, province, city,
 * field numbers 1 to 4) and four optional int32 fields (price, originp, otype, ctype, field
 * numbers 5 to 8), along with its Builder and a read-only interface that both implement. One bit
 * of bitField0_ tracks whether each field is present, and writeTo and getSerializedSize only
 * handle fields whose bit is set. Callers get a Builder from newBuilder, chain its setters (each
 * copies the underlying instance before changing it), and then build. Bytes come back in through
 * the parseFrom family, which ends in the MERGE_FROM_STREAM case of dynamicMethod. The immutable
 * DEFAULT_INSTANCE is shared as the parse prototype, the starting state of every builder and the
 * source of cleared string values.
 */
package com.iflytek.kuyin.service.entity;

/**
 * Holder class with a private constructor, so it is never instantiated and only groups the message
 * type and its interface.
 */
public final class MVVipOperatorNodeProtobuf {
  private MVVipOperatorNodeProtobuf() {}
  /**
   * The body is empty because the message declares no extensions, so calling this leaves the
   * registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Every mutator on this class is private, so code outside it can only change field values
   * through Builder or by parsing.
   */
  public  static final class MVVipOperatorNode extends
      com.google.protobuf.GeneratedMessageLite<
          MVVipOperatorNode, MVVipOperatorNode.Builder> implements
      MVVipOperatorNodeOrBuilder {
    /**
     * Strings start as "" so getters never return null for an unset field. The int fields get
     * Java's default of 0, which matches what their clear methods restore.
     */
    private MVVipOperatorNode() {
      opnm_ = "";
      ct_ = "";
      province_ = "";
      city_ = "";
    }
    /**
     * Presence bits: field n uses bit 1 << (n - 1), so opnm is 0x01 and ctype is 0x80. For
     * example, a message with only city and price set holds 0x08 | 0x10 = 0x18.
     */
    private int bitField0_;
    public static final int OPNM_FIELD_NUMBER = 1;
    private java.lang.String opnm_;
    /**
     * <code>optional string opnm = 1;</code>
     */
    public boolean hasOpnm() {
      // Presence depends only on the bit and not on the value, so after setOpnm("") this returns
      // true even though the value equals the default.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string opnm = 1;</code>
     */
    public java.lang.String getOpnm() {
      return opnm_;
    }
    /**
     * <code>optional string opnm = 1;</code>
     */
    public com.google.protobuf.ByteString
        getOpnmBytes() {
      // Each call encodes the current String to UTF-8 into a new ByteString and caches nothing, so
      // repeated calls repeat the encoding.
      return com.google.protobuf.ByteString.copyFromUtf8(opnm_);
    }
    /**
     * <code>optional string opnm = 1;</code>
     */
    private void setOpnm(
        java.lang.String value) {
      // A null value is rejected before any state changes, so a failed call leaves both the bit
      // and the old value as they were.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      opnm_ = value;
    }
    /**
     * <code>optional string opnm = 1;</code>
     */
    private void clearOpnm() {
      // Clearing removes the presence bit and restores the default instance's value (""), so a
      // cleared field reads the same as one that was never set.
      bitField0_ = (bitField0_ & ~0x00000001);
      opnm_ = getDefaultInstance().getOpnm();
    }
    /**
     * <code>optional string opnm = 1;</code>
     */
    private void setOpnmBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      // The bytes are decoded to a String when stored, so both setters leave the same kind of
      // state and the getters need no conversion.
      opnm_ = value.toStringUtf8();
    }

    public static final int CT_FIELD_NUMBER = 2;
    private java.lang.String ct_;
    /**
     * <code>optional string ct = 2;</code>
     */
    public boolean hasCt() {
      // Same pattern as opnm, using bit 0x02 for field 2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string ct = 2;</code>
     */
    public java.lang.String getCt() {
      return ct_;
    }
    /**
     * <code>optional string ct = 2;</code>
     */
    public com.google.protobuf.ByteString
        getCtBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(ct_);
    }
    /**
     * <code>optional string ct = 2;</code>
     */
    private void setCt(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      // The bit and the value are updated in the same call, so hasCt and getCt never disagree
      // after a set.
      ct_ = value;
    }
    /**
     * <code>optional string ct = 2;</code>
     */
    private void clearCt() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets ct to "" from the default instance and drops bit 0x02.
      ct_ = getDefaultInstance().getCt();
    }
    /**
     * <code>optional string ct = 2;</code>
     */
    private void setCtBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      ct_ = value.toStringUtf8();
    }

    public static final int PROVINCE_FIELD_NUMBER = 3;
    private java.lang.String province_;
    /**
     * <code>optional string province = 3;</code>
     */
    public boolean hasProvince() {
      // Bit 0x04 marks province (field 3) as present.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string province = 3;</code>
     */
    public java.lang.String getProvince() {
      return province_;
    }
    /**
     * <code>optional string province = 3;</code>
     */
    public com.google.protobuf.ByteString
        getProvinceBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(province_);
    }
    /**
     * <code>optional string province = 3;</code>
     */
    private void setProvince(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      // Because the bit is set even when the value is "", writeTo will still emit field 3 for an
      // empty province.
      province_ = value;
    }
    /**
     * <code>optional string province = 3;</code>
     */
    private void clearProvince() {
      bitField0_ = (bitField0_ & ~0x00000004);
      province_ = getDefaultInstance().getProvince();
    }
    /**
     * <code>optional string province = 3;</code>
     */
    private void setProvinceBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      province_ = value.toStringUtf8();
    }

    public static final int CITY_FIELD_NUMBER = 4;
    private java.lang.String city_;
    /**
     * <code>optional string city = 4;</code>
     */
    public boolean hasCity() {
      // Bit 0x08 marks city (field 4) as present.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string city = 4;</code>
     */
    public java.lang.String getCity() {
      return city_;
    }
    /**
     * <code>optional string city = 4;</code>
     */
    public com.google.protobuf.ByteString
        getCityBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(city_);
    }
    /**
     * <code>optional string city = 4;</code>
     */
    private void setCity(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      city_ = value;
    }
    /**
     * <code>optional string city = 4;</code>
     */
    private void clearCity() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // After this call, writeTo skips field 4 entirely, because its output is driven by the bit
      // and not by the value.
      city_ = getDefaultInstance().getCity();
    }
    /**
     * <code>optional string city = 4;</code>
     */
    private void setCityBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      city_ = value.toStringUtf8();
    }

    public static final int PRICE_FIELD_NUMBER = 5;
    private int price_;
    /**
     * <code>optional int32 price = 5;</code>
     */
    public boolean hasPrice() {
      // Bit 0x10 (1 << 4) marks price (field 5) as present.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 price = 5;</code>
     */
    public int getPrice() {
      // An unset price returns 0, just like a price explicitly set to 0; only hasPrice can tell
      // the two cases apart.
      return price_;
    }
    /**
     * <code>optional int32 price = 5;</code>
     */
    private void setPrice(int value) {
      // Primitive setters need no null check, and every int value is accepted, including negative
      // ones.
      bitField0_ |= 0x00000010;
      price_ = value;
    }
    /**
     * <code>optional int32 price = 5;</code>
     */
    private void clearPrice() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Resetting to the literal 0 matches the default instance, because int fields there are
      // never assigned.
      price_ = 0;
    }

    public static final int ORIGINP_FIELD_NUMBER = 6;
    private int originp_;
    /**
     * <code>optional int32 originp = 6;</code>
     */
    public boolean hasOriginp() {
      // Bit 0x20 marks originp (field 6) as present.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int32 originp = 6;</code>
     */
    public int getOriginp() {
      return originp_;
    }
    /**
     * <code>optional int32 originp = 6;</code>
     */
    private void setOriginp(int value) {
      bitField0_ |= 0x00000020;
      originp_ = value;
    }
    /**
     * <code>optional int32 originp = 6;</code>
     */
    private void clearOriginp() {
      bitField0_ = (bitField0_ & ~0x00000020);
      originp_ = 0;
    }

    public static final int OTYPE_FIELD_NUMBER = 7;
    private int otype_;
    /**
     * <code>optional int32 otype = 7;</code>
     */
    public boolean hasOtype() {
      // Bit 0x40 marks otype (field 7) as present.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int32 otype = 7;</code>
     */
    public int getOtype() {
      return otype_;
    }
    /**
     * <code>optional int32 otype = 7;</code>
     */
    private void setOtype(int value) {
      bitField0_ |= 0x00000040;
      otype_ = value;
    }
    /**
     * <code>optional int32 otype = 7;</code>
     */
    private void clearOtype() {
      bitField0_ = (bitField0_ & ~0x00000040);
      otype_ = 0;
    }

    public static final int CTYPE_FIELD_NUMBER = 8;
    private int ctype_;
    /**
     * <code>optional int32 ctype = 8;</code>
     */
    public boolean hasCtype() {
      // Bit 0x80 marks ctype (field 8), the highest bit in use; bits above it stay 0.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 ctype = 8;</code>
     */
    public int getCtype() {
      return ctype_;
    }
    /**
     * <code>optional int32 ctype = 8;</code>
     */
    private void setCtype(int value) {
      bitField0_ |= 0x00000080;
      ctype_ = value;
    }
    /**
     * <code>optional int32 ctype = 8;</code>
     */
    private void clearCtype() {
      bitField0_ = (bitField0_ & ~0x00000080);
      ctype_ = 0;
    }

    /**
     * Writes the present fields in ascending field number, then the unknown fields. An explicitly
     * set zero is still written; for example, setPrice(0) produces the two bytes 40, 0.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getOpnm());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getCt());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getProvince());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getCity());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // writeInt32 encodes a negative value as a sign-extended ten-byte varint, so negative
        // price, originp, otype or ctype values are the most expensive to send.
        output.writeInt32(5, price_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, originp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, otype_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, ctype_);
      }
      // Fields that were read from input but not recognised are written back after the known ones,
      // so a parse-then-write round trip keeps them.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // -1 means the size has not been computed yet. The cached value stays valid because a built
      // message does not change: Builder copies the instance before any setter touches it.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The size is tag plus length prefix plus UTF-8 bytes; for example, opnm "abc" costs 1 + 1
        // + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getOpnm());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCt());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getProvince());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getCity());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // For example, price 300 costs 1 tag byte plus 2 varint bytes, 3 in total, while a
        // negative price costs 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, price_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, originp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, otype_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, ctype_);
      }
      // Unknown fields are counted here too, so the total matches what writeTo emits byte for
      // byte.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses a complete message using DEFAULT_INSTANCE as the prototype. Malformed input raises
      // InvalidProtocolBufferException instead of returning a partial result.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // The registry is accepted for API symmetry, but this message has no extension fields for it
      // to resolve.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads up to the end of the stream, so a stream holding several messages back to back needs
      // parseDelimitedFrom instead.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes, which lets messages be
      // stacked in one stream. It returns null when the stream is already at its end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      // Reads from a CodedInputStream the caller already has, so the caller controls limits and
      // position.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from DEFAULT_INSTANCE, so every field of the new builder is unset. The cast is
      // needed because toBuilder is declared with the library's generic builder type.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode prototype) {
      // Copies only the fields the prototype has set; fields unset in the prototype stay unset in
      // the builder.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Holds a working message in the inherited instance field. Reads pass straight through to it,
     * and writes copy it first.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode, Builder>
        implements
        com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNodeOrBuilder {
      private Builder() {
        // Seeding with DEFAULT_INSTANCE lets copyOnWrite create a fresh mutable instance on the
        // first change, leaving the shared default untouched.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string opnm = 1;</code>
       */
      public boolean hasOpnm() {
        // Reads do not copy, so they always reflect the builder's current state.
        return instance.hasOpnm();
      }
      /**
       * <code>optional string opnm = 1;</code>
       */
      public java.lang.String getOpnm() {
        return instance.getOpnm();
      }
      /**
       * <code>optional string opnm = 1;</code>
       */
      public com.google.protobuf.ByteString
          getOpnmBytes() {
        return instance.getOpnmBytes();
      }
      /**
       * <code>optional string opnm = 1;</code>
       */
      public Builder setOpnm(
          java.lang.String value) {
        // copyOnWrite runs before each change, so a message already returned by build keeps its
        // values. For example, after setOpnm("a"), build and setOpnm("b"), the built message still
        // reads "a".
        copyOnWrite();
        // A null value throws NullPointerException from the message setter after the copy, leaving
        // the builder's field unchanged.
        instance.setOpnm(value);
        // Returning this allows calls to be chained, e.g. newBuilder().setOpnm(x).setPrice(5).
        return this;
      }
      /**
       * <code>optional string opnm = 1;</code>
       */
      public Builder clearOpnm() {
        copyOnWrite();
        // Clearing also copies first, so clearing on a builder never affects messages it has
        // already built.
        instance.clearOpnm();
        return this;
      }
      /**
       * <code>optional string opnm = 1;</code>
       */
      public Builder setOpnmBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // The ByteString is decoded to a String inside the message setter, so later getOpnm calls
        // on the builder return the decoded text.
        instance.setOpnmBytes(value);
        return this;
      }

      /**
       * <code>optional string ct = 2;</code>
       */
      public boolean hasCt() {
        return instance.hasCt();
      }
      /**
       * <code>optional string ct = 2;</code>
       */
      public java.lang.String getCt() {
        return instance.getCt();
      }
      /**
       * <code>optional string ct = 2;</code>
       */
      public com.google.protobuf.ByteString
          getCtBytes() {
        return instance.getCtBytes();
      }
      /**
       * <code>optional string ct = 2;</code>
       */
      public Builder setCt(
          java.lang.String value) {
        copyOnWrite();
        // ct follows the same copy-then-delegate order as opnm, with presence bit 0x02.
        instance.setCt(value);
        return this;
      }
      /**
       * <code>optional string ct = 2;</code>
       */
      public Builder clearCt() {
        copyOnWrite();
        instance.clearCt();
        return this;
      }
      /**
       * <code>optional string ct = 2;</code>
       */
      public Builder setCtBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCtBytes(value);
        return this;
      }

      /**
       * <code>optional string province = 3;</code>
       */
      public boolean hasProvince() {
        return instance.hasProvince();
      }
      /**
       * <code>optional string province = 3;</code>
       */
      public java.lang.String getProvince() {
        return instance.getProvince();
      }
      /**
       * <code>optional string province = 3;</code>
       */
      public com.google.protobuf.ByteString
          getProvinceBytes() {
        return instance.getProvinceBytes();
      }
      /**
       * <code>optional string province = 3;</code>
       */
      public Builder setProvince(
          java.lang.String value) {
        copyOnWrite();
        // province follows the same order, with presence bit 0x04.
        instance.setProvince(value);
        return this;
      }
      /**
       * <code>optional string province = 3;</code>
       */
      public Builder clearProvince() {
        copyOnWrite();
        instance.clearProvince();
        return this;
      }
      /**
       * <code>optional string province = 3;</code>
       */
      public Builder setProvinceBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setProvinceBytes(value);
        return this;
      }

      /**
       * <code>optional string city = 4;</code>
       */
      public boolean hasCity() {
        return instance.hasCity();
      }
      /**
       * <code>optional string city = 4;</code>
       */
      public java.lang.String getCity() {
        return instance.getCity();
      }
      /**
       * <code>optional string city = 4;</code>
       */
      public com.google.protobuf.ByteString
          getCityBytes() {
        return instance.getCityBytes();
      }
      /**
       * <code>optional string city = 4;</code>
       */
      public Builder setCity(
          java.lang.String value) {
        copyOnWrite();
        // city follows the same order, with presence bit 0x08.
        instance.setCity(value);
        return this;
      }
      /**
       * <code>optional string city = 4;</code>
       */
      public Builder clearCity() {
        copyOnWrite();
        instance.clearCity();
        return this;
      }
      /**
       * <code>optional string city = 4;</code>
       */
      public Builder setCityBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCityBytes(value);
        return this;
      }

      /**
       * <code>optional int32 price = 5;</code>
       */
      public boolean hasPrice() {
        return instance.hasPrice();
      }
      /**
       * <code>optional int32 price = 5;</code>
       */
      public int getPrice() {
        return instance.getPrice();
      }
      /**
       * <code>optional int32 price = 5;</code>
       */
      public Builder setPrice(int value) {
        copyOnWrite();
        // Any int is stored as is, and hasPrice turns true even for 0.
        instance.setPrice(value);
        return this;
      }
      /**
       * <code>optional int32 price = 5;</code>
       */
      public Builder clearPrice() {
        copyOnWrite();
        instance.clearPrice();
        return this;
      }

      /**
       * <code>optional int32 originp = 6;</code>
       */
      public boolean hasOriginp() {
        return instance.hasOriginp();
      }
      /**
       * <code>optional int32 originp = 6;</code>
       */
      public int getOriginp() {
        return instance.getOriginp();
      }
      /**
       * <code>optional int32 originp = 6;</code>
       */
      public Builder setOriginp(int value) {
        copyOnWrite();
        // originp follows the same order, with presence bit 0x20.
        instance.setOriginp(value);
        return this;
      }
      /**
       * <code>optional int32 originp = 6;</code>
       */
      public Builder clearOriginp() {
        copyOnWrite();
        instance.clearOriginp();
        return this;
      }

      /**
       * <code>optional int32 otype = 7;</code>
       */
      public boolean hasOtype() {
        return instance.hasOtype();
      }
      /**
       * <code>optional int32 otype = 7;</code>
       */
      public int getOtype() {
        return instance.getOtype();
      }
      /**
       * <code>optional int32 otype = 7;</code>
       */
      public Builder setOtype(int value) {
        copyOnWrite();
        // otype follows the same order, with presence bit 0x40.
        instance.setOtype(value);
        return this;
      }
      /**
       * <code>optional int32 otype = 7;</code>
       */
      public Builder clearOtype() {
        copyOnWrite();
        instance.clearOtype();
        return this;
      }

      /**
       * <code>optional int32 ctype = 8;</code>
       */
      public boolean hasCtype() {
        return instance.hasCtype();
      }
      /**
       * <code>optional int32 ctype = 8;</code>
       */
      public int getCtype() {
        return instance.getCtype();
      }
      /**
       * <code>optional int32 ctype = 8;</code>
       */
      public Builder setCtype(int value) {
        copyOnWrite();
        // ctype follows the same order, with presence bit 0x80.
        instance.setCtype(value);
        return this;
      }
      /**
       * <code>optional int32 ctype = 8;</code>
       */
      public Builder clearCtype() {
        copyOnWrite();
        // Drops bit 0x80 and resets ctype to 0 on the builder's private copy.
        instance.clearCtype();
        return this;
      }

    }
    /**
     * The single hook the protobuf-lite base class calls for instance creation, initialization
     * checks, merging, stream parsing, default lookup and parser lookup. Each operation is picked
     * by the MethodToInvoke value, and arg0 and arg1 are interpreted per case.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance gets the constructor defaults: empty strings, zero ints and no
          // presence bits.
          return new com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode();
        }
        case IS_INITIALIZED: {
          // A non-null return signals the message is initialized; with only optional fields there
          // is nothing to check, so it always succeeds.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The message has no repeated or nested fields to freeze, so there is nothing to do
          // here.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 is the other message being combined with this one.
          Visitor visitor = (Visitor) arg0;
          com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode other = (com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode) arg1;
          // The visitor gets both presence flags and both values for each field. With the merge
          // visitor, the other message's value replaces this one only when the other message has
          // the field set.
          opnm_ = visitor.visitString(
              hasOpnm(), opnm_,
              other.hasOpnm(), other.opnm_);
          ct_ = visitor.visitString(
              hasCt(), ct_,
              other.hasCt(), other.ct_);
          province_ = visitor.visitString(
              hasProvince(), province_,
              other.hasProvince(), other.province_);
          city_ = visitor.visitString(
              hasCity(), city_,
              other.hasCity(), other.city_);
          price_ = visitor.visitInt(
              hasPrice(), price_,
              other.hasPrice(), other.price_);
          originp_ = visitor.visitInt(
              hasOriginp(), originp_,
              other.hasOriginp(), other.originp_);
          otype_ = visitor.visitInt(
              hasOtype(), otype_,
              other.hasOtype(), other.otype_);
          ctype_ = visitor.visitInt(
              hasCtype(), ctype_,
              other.hasCtype(), other.ctype_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence bits are ORed only when merging, so a merge can add fields but never unset
            // them. For example, this 0x01 merged with other 0x10 gives 0x11. For any other
            // visitor, the bits stay as they are.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept in unknownFields for writeTo to emit later. A false
                  // return, such as on an end-group tag, stops parsing.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // A tag is (field number << 3) | wire type, so 10 = 1 << 3 | 2 means field 1,
                // length-delimited.
                case 10: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000001;
                  opnm_ = s;
                  break;
                }
                // 18 = 2 << 3 | 2 means field 2, length-delimited.
                case 18: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  ct_ = s;
                  break;
                }
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  province_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  city_ = s;
                  break;
                }
                // 40 = 5 << 3 | 0 means field 5, varint. If a field occurs twice in the input, the
                // later value overwrites the earlier one.
                case 40: {
                  bitField0_ |= 0x00000010;
                  price_ = input.readInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  originp_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  otype_ = input.readInt32();
                  break;
                }
                case 64: {
                  bitField0_ |= 0x00000080;
                  // 64 = 8 << 3 | 0 means field 8, varint; the value is read after the bit is set,
                  // on the same pass.
                  ctype_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error is wrapped in a
            // RuntimeException with the partly filled message attached to it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException is turned into an InvalidProtocolBufferException with the same
            // message, so callers see one exception type for failed parses.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // falls through: after merging, the default instance is returned
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the class, together with the volatile PARSER field, means
          // the parser is created only once even when threads race.
          if (PARSER == null) {    synchronized (com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only by a MethodToInvoke value that no case above handles.
      throw new UnsupportedOperationException();
    }


    /**
     * The single shared default, used for parsing, as the builder seed and as the source of
     * cleared string values.
     */
    private static final com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MVVipOperatorNode();
      // Freezing the default lets it be shared across threads without a builder ever changing it
      // directly.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.iflytek.kuyin.service.entity.MVVipOperatorNodeProtobuf.MVVipOperatorNode getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily on the first GET_PARSER request; volatile so other threads see the finished
     * object.
     */
    private static volatile com.google.protobuf.Parser<MVVipOperatorNode> PARSER;

    public static com.google.protobuf.Parser<MVVipOperatorNode> parser() {
      // Goes through getParserForType, which reaches GET_PARSER, so every path shares the same
      // lazily created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Implemented by both the message and its Builder, so read-only code can take either one through
   * this type.
   */
  public interface MVVipOperatorNodeOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional string opnm = 1;</code>
     */
    boolean hasOpnm();
    /**
     * <code>optional string opnm = 1;</code>
     */
    java.lang.String getOpnm();
    /**
     * <code>optional string opnm = 1;</code>
     */
    com.google.protobuf.ByteString
        getOpnmBytes();

    /**
     * <code>optional string ct = 2;</code>
     */
    boolean hasCt();
    /**
     * <code>optional string ct = 2;</code>
     */
    java.lang.String getCt();
    /**
     * <code>optional string ct = 2;</code>
     */
    com.google.protobuf.ByteString
        getCtBytes();

    /**
     * <code>optional string province = 3;</code>
     */
    boolean hasProvince();
    /**
     * <code>optional string province = 3;</code>
     */
    java.lang.String getProvince();
    /**
     * <code>optional string province = 3;</code>
     */
    com.google.protobuf.ByteString
        getProvinceBytes();

    /**
     * <code>optional string city = 4;</code>
     */
    boolean hasCity();
    /**
     * <code>optional string city = 4;</code>
     */
    java.lang.String getCity();
    /**
     * <code>optional string city = 4;</code>
     */
    com.google.protobuf.ByteString
        getCityBytes();

    /**
     * <code>optional int32 price = 5;</code>
     */
    boolean hasPrice();
    /**
     * <code>optional int32 price = 5;</code>
     */
    int getPrice();

    /**
     * <code>optional int32 originp = 6;</code>
     */
    boolean hasOriginp();
    /**
     * <code>optional int32 originp = 6;</code>
     */
    int getOriginp();

    /**
     * <code>optional int32 otype = 7;</code>
     */
    boolean hasOtype();
    /**
     * <code>optional int32 otype = 7;</code>
     */
    int getOtype();

    /**
     * <code>optional int32 ctype = 8;</code>
     */
    boolean hasCtype();
    /**
     * <code>optional int32 ctype = 8;</code>
     */
    int getCtype();
  }

}
