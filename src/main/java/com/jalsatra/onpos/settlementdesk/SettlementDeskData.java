package com.jalsatra.onpos.settlementdesk;

/**
 * One label read by the settlement desk: the mode it was read in, its UID, its data block and
 * whether the block failed its check (illegal). Two reads of the same label in the same mode with
 * the same block are equal.
 */
public class SettlementDeskData {
    private int dataType;
    private String dataUID;
    private long dataBlock;
    private int illegal;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataUID() {
        return dataUID;
    }

    public void setDataUID(String dataUID) {
        this.dataUID = dataUID;
    }

    public long getDataBlock() {
        return dataBlock;
    }

    public void setDataBlock(long dataBlock) {
        this.dataBlock = dataBlock;
    }

    public int getIllegal() {
        return illegal;
    }

    public void setIllegal(int illegal) {
        this.illegal = illegal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SettlementDeskData)) {
            return false;
        }
        SettlementDeskData other = (SettlementDeskData) o;
        return dataType == other.dataType && dataBlock == other.dataBlock
                && (dataUID == null ? other.dataUID == null : dataUID.equals(other.dataUID));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * dataType + (dataUID == null ? 0 : dataUID.hashCode())) + (int) (dataBlock ^ (dataBlock >>> 32));
    }
}
