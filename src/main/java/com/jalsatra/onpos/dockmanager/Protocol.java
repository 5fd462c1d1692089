/*
 * Builds and parses the dock's serial frames. Each frame is a 13-byte header (start label, pid,
 * fid, total frame length, flag, header check byte, CRC16), then the payload, then a 4-byte end
 * label, with every multi-byte field little-endian. Outgoing frames are made by filling a
 * ProtocolItem through a generateProtocolItem overload and passing it to protocolEncode;
 * generateVersionRequestBytes writes the same layout by hand. Incoming bytes can be checked with
 * isLegalPackge, which tests length, both labels and both check values. protocolDecode runs none
 * of those checks and only splits a frame back into a ProtocolItem.
 */
package com.jalsatra.onpos.dockmanager;

import com.jalsatra.onpos.utils.Util;

/**
 * All members are static and the class keeps no mutable state, so its methods can be called in any
 * order.
 */
public class Protocol {


    /**
     * 启动标识基本位置
     */
    public static final int PROTOCOL_SLB_BASE = 0X00000000;

    /**
     * 启动标识长度
     */
    public static final int PROTOCOL_SLB_LENGTH = 4;

    /**
     * 产品标识基本位置
     */
    public static final int PROTOCOL_PID_BASE = PROTOCOL_SLB_BASE + PROTOCOL_SLB_LENGTH;


    /**
     * 产品标识长度
     */
    public static final int PROTOCOL_PID_LENGTH =2;


    /**
     * Field标识长度
     */
    public static final int PROTOCOL_FID_LENGTH =1;

    /**
     * Field标识基本位置
     */
    public static final int PROTOCOL_FID_BASE =PROTOCOL_PID_BASE+PROTOCOL_PID_LENGTH;
    /**
     * Field标识
     *     Field用来标识一帧数据对应的数据类型以及用途，比如Field Id:0x01对应Printer，每个Field Id对应的命令字和数据相互配合完成相应的处理。
     */
    public static final int PROTOCOL_FID_PRINTER =0x01;
    /**
     * The field ids run consecutively from 0x01 to 0x24 with no gaps or repeats; protocolEncode
     * writes each as the single byte at offset 6.
     */
    public static final int PROTOCOL_FID_MOTOR =0x02;
    public static final int PROTOCOL_FID_SPIFLASH =0x03;
    public static final int PROTOCOL_FID_CASHBOX =0x04;
    public static final int PROTOCOL_FID_BATTERY=0x05;
    public static final int PROTOCOL_FID_LED =0x06;
    public static final int PROTOCOL_FID_BUZZER =0x07;
    public static final int PROTOCOL_FID_BACKLIGHT =0x08;
    public static final int PROTOCOL_FID_VERSION =0x09;
    public static final int PROTOCOL_FID_BUSY =0x0A;
    public static final int PROTOCOL_FID_QUERYBUFFER =0x0B;
    public static final int PROTOCOL_FID_SPEAK =0x0C;
    public static final int PROTOCOL_FID_UARTCFG =0x0D;
    public static final int PROTOCOL_FID_SCANLED =0x0E;
    public static final int PROTOCOL_FID_PRINTERSTATUS =0x0f;
    public static final int PROTOCOL_FID_DOCKHWVERSION =0x10;
    public static final int PROTOCOL_FID_FEEDKEY =0x11;
    public static final int PROTOCOL_FID_SPIFLASH_CHIPID =0x12;
    public static final int PROTOCOL_FID_PRINT_UTF8 =0x13;
    public static final int PROTOCOL_FID_USARTTEST =0x14;
    public static final int PROTOCOL_FID_NORMAL_CHIPID =0x15;
    public static final int PROTOCOL_FID_PRINTER_VENDOR =0x16;
    public static final int PROTOCOL_FID_MCU_INTEGRITY =0x17;
    public static final int PROTOCOL_FID_MCU_FLASH_SIZE =0x18;
    public static final int PROTOCOL_FID_PRINTER_NEW =0x19;
    public static final int PROTOCOL_FID_PRINTER_UTF8_NEW =0x1A;
    public static final int PROTOCOL_FID_CUTTER =0x1B;
    public static final int PROTOCOL_FID_WIFI_PROBE =0x1C;
    public static final int PROTOCOL_FID_PRINTER_HEAT =0x1D;
    public static final int PROTOCOL_FID_PRINTER_CUTTER_CHECK =0x1E;
    public static final int PROTOCOL_FID_FEEDKEY_ENABLE =0x1F;
    public static final int PROTOCOL_FID_BUZZER_ENABLE =0x20;
    public static final int PROTOCOL_FID_COMMON_SETTING =			0x21;
    public static final int PROTOCOL_FID_PRINTER_ERP_DATA=0X22;
    public static final int PROTOCOL_FID_RESET_ERP_DATA=0X23;
    public static final int PROTOCOL_FID_PRINTER_BMP=0X24;


    /**
     * Flag标识基本位置
     */
    public static final int PROTOCOL_FLAG_BASE = 9;

    /**
     * Flag标识长度
     * Flag为命令字，用来描述接收到对应的Field Id的数据代表的意义, 不同Field Id的指令以及意义需进行对应
     */
    public static final int PROTOCOL_FLAG_LENGTH =1;
    /**
     * 打印控制协议
     */
    public static final int PROTOCOL_REQUEST_CONTENT_PRINT_UTF8 =0x00;
    /**
     * Several request, return and flag constants share the value 0x00; only the field id they
     * travel with tells them apart.
     */
    public static final int PROTOCOL_RETURN_CONTENT_PRINT_BMP =0x00;

    public static final int PROTOCOL_REQUEST_CONTENT_PRINTER_VENDOR=0X00;
    public static final int PROTOCOL_LENGTH_CONTENT_PRINTER_VENDOR_RETURN =7;



    public static final int PROTOCOL_REQUEST_CONTENT_PRINTERSTATUS =0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_PRINTERSTATUS_CONTENT =2;

    public static final int PROTOCOL_REQUEST_CONTENT_COMMON=0X00;
    public static final int PROTOCOL_RETURN_CONTENT_COMMON=0X00;
    public static final int PROTOCOL_LENGTH_CONTENT_COMMON =2;

    public static final int PROTOCOL_REQUEST_CONTENT_PRINTER =0x00;
    public static final int PROTOCOL_RETURN_CONTENT_PRINTER_CUTTER_SUCCESS =0x00;
    public static final int PROTOCOL_RETURN_CONTENT_PRINTER_CUTTER_FAIL =0x01;
    public static final int PROTOCOL_LENGTH_CONTENT_PRINTER_RETURN =2;

    /**
     * 0C Field标签的说明
     */
    public static final int PROTOCOL_REQUEST_CONTENT_SPEAKCONTROL =0x00;
    public static final int PROTOCOL_RETURN_CONTENT_SPEAKCONTROL =0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_SPEAKCONTROL_CONTENT =2;
    /**
     * Open is 0x10 and close is 0x20, the same pair of values used by the scan window light flags
     * below.
     */
    public static final int PROTOCOL_FLAG_SPEAK_CLOSE =0x20;
    public static final int PROTOCOL_FLAG_SPEAK_OPEN =0x10;

    /**
     * 添加扫描窗灯 0e
     */
    public static final int PROTOCOL_RETURN_CONTENT_SCANLED =0X00;
    public static final int PROTOCOL_FLAG_SCANLED_CLOSE =0x20;
    public static final int PROTOCOL_FLAG_SCANLED_OPEN =0x10;

    /**
     * 添加读取版本信息 09
     */
    public static final int PROTOCOL_REQUEST_CONTENT_VERSION =0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_VERSION =2;

    /**
     * 添加查询ｍｃｕ buffer容量proctol 0b
     */
    public static final int PROTOCOL_REQUEST_CONTENT_QUERY_BUFFER =0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_QUERYBUFFER_RETURN =20;

    /**
     * SPI flash操作 03
     */
    public static final int PROTOCOL_FLAG_SPIFLASH_WRITE =0x00;
    public static final int PROTOCOL_FLAG_SPIFLASH_READ =0x01;

    public static final int PROTOCOL_REQUEST_CONTENT_SPIFLASH_MAGICNUM =0x00;
    /**
     * These values go in the flag byte at offset 9 of a frame whose fid is PROTOCOL_FID_SPIFLASH;
     * the request builders below send them with an empty payload.
     */
    public static final int PROTOCOL_FLAG_SPIFLASH_READ_MAGICNUM =0x10;
    public static final int PROTOCOL_FLAG_SPIFLASH_WRITE_MAGICNUM =0x20;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_MAGICNUM =4;

    public static final int PROTOCOL_FLAG_SPIFLASH_READ_SECOND_MAGICNUM =0x90;

    public static final int PROTOCOL_REQUEST_CONTENT_SPIFLASH_READ_FILENAME =0x00;
    public static final int PROTOCOL_FLAG_SPIFLASH_READ_FILENAMEVERSION =0x50;
    public static final int PROTOCOL_FLAG_SPIFLASH_WRITE_FILENAMEVERSION =0x60;
    public static final int PROTOCOL_FLAG_SPIFLASH_READ_SECOND_FILENAMEVERSION =0xa0;
    /**
     * 24 is the 20-byte name length plus the 4-byte version length declared just after.
     */
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_NAMEANDVERSION =24;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_VERSION =4;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_NAME =20;
    public static final int PROTOCOL_RETURN_CONTENT_SPIFLASH_WRITE_FILENAME =0x00;

    public static final int PROTOCOL_REQUEST_CONTENT_SPIFLASH_ERASESECTOR =0x00;
    public static final int PROTOCOL_REQUEST_CONTENT_SPIFLASH_ERASEALL =0x00;
    public static final int PROTOCOL_FLAG_SPIFLASH_READ_REVERSEDAREA=0X70;
    public static final int PROTOCOL_FLAG_SPIFLASH_WRITE_REVERSEDAREA=0X80;
    public static final int PROTOCOL_FLAG_SPIFLASH_ERASE_SECTOR=0X40;
    public static final int PROTOCOL_FLAG_SPIFLASH_ERASE_ALL=0X30;
    /**
     * 0x1000 is 4096 bytes.
     */
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_RESERVEDAREA_DATA=0X1000;

    /**
     * 保留区机器ID
     */
    public static final int PROTOCOL_SPIFLASH_REVERSED_MACHINEID_START =0x00;
    public static final int PROTOCOL_SPIFLASH_REVERSED_MACHINEID_CRC8 =0x40;
    public static final int PROTOCOL_SPIFLASH_REVERSED_MACHINEID_LEHGTH =0x3F;
    public static final int PROTOCOL_SPIFLASH_REVERSED_MACHINEID_BACKUP_COUNT=0x04;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_MACHINEID=0x3F;

    /**
     * 添加蓝牙MAC处理
     */
    public static final int PROTOCOL_SPIFLASH_REVERSED_BTMAC_START =0x40;
    public static final int PROTOCOL_SPIFLASH_REVERSED_BTMAC_CRC8 =0x0D;
    public static final int PROTOCOL_SPIFLASH_REVERSED_BTMAC_LEHGTH =0x0C;
    public static final int PROTOCOL_SPIFLASH_REVERSED_BTMAC_BACKUP_COUNT=0x04;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_BTMAC=0x0C;

    /**
     * 背光开关
     */
    public static final int PROTOCOL_REQUEST_CONTENT_BACKLIGHT_CLOSE = 0;
    public static final int PROTOCOL_REQUEST_CONTENT_BACKLIGHT_OPEN = 1;

    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_PREPARTION=1024;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_WRITE_RETURN=8;
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_CONTENT_PREFIX=0x08;

    /**
     * MCU自身FLASH尺寸获取
     */
    public static final int PROTOCOL_LENGTH_CONTENT_MCUFLASH_SIZE_RETURN =4;

    /**
     * FEED键使能
     */
    public static final int PROTOCOL_REQUEST_CONTENT_FEEDKEY_ENABLE_ON = 0;
    public static final int PROTOCOL_REQUEST_CONTENT_FEEDKEY_ENABLE_OFF = 1;



    /**
     * 钱箱
     */
    public static final int PROTOCOL_REQUEST_CONTENT_CASHBOX_1 = 0X01;
    public static final int PROTOCOL_REQUEST_CONTENT_CASHBOX_2 = 0X02;
    public static final int PROTOCOL_FLAG_CASHBOX = 0x30;
    public static final int PROTOCOL_RETURN_CONTENT_CASHBOX = 0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_CASHBOX_CONTENT = 2;


    /**
     * 电池状态
     */
    public static final int PROTOCOL_REQUEST_CONTENT_BATTERY = 0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_BATTERY_REQUEST = 2;
    public static final int PROTOCOL_LENGTH_CONTENT_BATTERY_RETURN = 24;

    /**
     * Offsets 16, 22 and 23 all fall inside the 24-byte length given by
     * PROTOCOL_LENGTH_CONTENT_BATTERY_RETURN.
     */
    public static final int PROTOCOL_BATTERYINFO_CONTENT_OFFSET_VOLTAGE = 16;
    public static final int PROTOCOL_BATTERYINFO_CONTENT_OFFSET_CAPACITY = 22;
    public static final int PROTOCOL_BATTERYINFO_CONTENT_OFFSET_STATUS = 23;



    /**
     * 蜂鸣器
     */
    public static final int PROTOCOL_RETURN_CONTENT_BUZZER = 0;
    public static final int PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_OFF = 0;
    public static final int PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_ON = 1;
    public static final int PROTOCOL_LENGTH_CONTENT_BUZZER_REQUEST = 6;
    public static final int PROTOCOL_LENGTH_CONTENT_BUZZER_RETURN = 2;

    public static final int PROTOCOL_FLAG_BUZZER_ENABLE_GET = 0x01;
    public static final int PROTOCOL_FLAG_BUZZER_ENABLE_SET = 0x00;

    /**
     * Led灯控制
     */
    public static final int PROTOCOL_RETURN_CONTENT_LEDCONTROL = 0;
    public static final int PROTOCOL_LENGTH_CONTENT_LEDCONTROL_REQUEST = 6;
    public static final int PROTOCOL_LENGTH_CONTENT_LEDCONTROL_RETURN = 2;

    /**
     * 参数设置 FLAG
     */
    public static final int PROTOCOL_FLAG_COMMON_SETTING_SET_PRINTDENSITY = 0x00;
    public static final int PROTOCOL_FLAG_COMMON_SETTING_GET_PRINTDENSITY=0x01;


    /**
     * 串口配置
     */
    public static final int PROTOCOL_FLAG_UARTCFG_READ= 0x01;
    public static final int PROTOCOL_FLAG_UARTCFG_WRITE = 0x00;
    public static final int PROTOCOL_LENGTH_CONTENT_WRITE_UARTCFG= 5;
    public static final int PROTOCOL_LENGTH_CONTENT_READ_UARTCFG = 5;

    /**
     * MCU程序自检
     */
    public static final int PROTOCOL_RETURN_CONTENT_MCU_INTEGRITY_SUCCESS=0X00;
    public static final int PROTOCOL_RETURN_CONTENT_MCU_INTEGRITY_FAIL=0X01;
    public static final int PROTOCOL_LENGTH_CONTENT_MCU_INTEGRITY_REQUEST = 6;

    /**
     * 添加获取首次CHIPID
     */
    public static final int PROTOCOL_REQUEST_CONTENT_NORMAL_CHIPID=0X00;
    public static final int PROTOCOL_RETURN_CONTENT_NORMAL_CHIPID_STM32F103=0X414;
    public static final int PROTOCOL_RETURN_CONTENT_NORMAL_CHIPID_STM32F411=0X431;
    /**
     * 切刀校验
     */
    public static final int PROTOCOL_REQUEST_CONTENT_PRINTER_CUTOFF=0X1D560149;



    /**
     * DATALEN标识基本位置
     */
    public static final int PROTOCOL_LEN_BASE = PROTOCOL_FID_BASE + PROTOCOL_FID_LENGTH;
    /**
     * The length field sits at offsets 7 and 8, low byte first. As protocolEncode writes it, it
     * holds the whole frame length, not the payload length.
     */
    public static final int PROTOCOL_LEN_LENGTH = 2;

    /**
     * 协议包头尾的附加字节数
     */
    public static final int PROTOCOL_PREFIX_INCREASE_NUMBER=13;
    /**
     * 13 is the header size in front of the payload (4+2+1+2+1+1+2), and 4 is the end label. A
     * frame is therefore always 17 bytes longer than its payload, so a 2-byte payload gives a
     * 19-byte frame.
     */
    public static final int PROTOCOL_SUFFIX_INCREASE_NUMBER=4;
    public static final int PROTOCOL_TOTAL_INCREASE_NUMBER= PROTOCOL_PREFIX_INCREASE_NUMBER+PROTOCOL_SUFFIX_INCREASE_NUMBER;

    /**
     * WIFI探针参数FLAG
     */
    public static final int PROTOCOL_LENGTH_CONTENT_WIFI_PROBE_CONFIG=8;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_SET_CONFIG=0;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_GET_CONFIG=1;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_GET_BUFFER=2;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_GET_DATA=3;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_SET_STATUS=4;
    public static final int PROTOCOL_FLAG_WIFI_PROBE_GET_STATUS=5;

    public static final int PROTOCOL_WIFIPROBE_STATUS_CONTENT_CLOSE=0;
    public static final int PROTOCOL_WIFIPROBE_STATUS_CONTENT_OPEN=1;
    public static final int PROTOCOL_WIFIPROBE_STATUS_CONTENT_RESET=2;


    /**
     * ERP打印数据长度
     */
    public static final int PROTOCOL_LENGTH_CONTENT_PRINTER_ERP_DATA_CONTENT=12;




    /**
     * CRC16标识基本位置
     */
    public static final int PROTOCOL_CRC16_BASE = 11;
    /**
     * The CRC16 occupies offsets 11 and 12. The header check byte at offset 10 is defined as the
     * byte just before it, and the payload starts at 13.
     */
    public static final int PROTOCOL_CRC16_LENGTH = 2;


    /**
     * CRC8标识基本位置
     */
    public static final int PROTOCOL_CRC8_BASE = PROTOCOL_CRC16_BASE - 1;
    public static final int PROTOCOL_CRC8_LENGTH = 1;

    /**
     * 数据内容起始位置
     */
    public static final int PROTOCOL_CONTENT_BASE = PROTOCOL_CRC16_BASE + PROTOCOL_CRC16_LENGTH;


    /**
     * 结束标识
     */
    public static final int PROTOCOL_ELB = 0XFAFAFAFA;
    /**
     * Both labels are compared as whole little-endian ints. Every byte of the end label is 0xFA,
     * so its byte order makes no difference, and generateCRC16 can use the truncated low byte for
     * all four positions.
     */
    public static final int PROTOCOL_ELB_LENGTH = 4;

    /**
     * 启动标识
     */
    public static final int PROTOCOL_SLB = 0XAAAAAAAA;



    private static final boolean DEBUG = false;

    /**
     * SPI flash扇区擦除地址长度
     */
    public static final int PROTOCOL_LENGTH_CONTENT_SPIFLASH_ERASESECTOR_ADDRESS=4;

    /**
     * Mutable holder for one frame's fields, with no validation of its own. datalen holds the
     * payload length, while the length field on the wire holds the total length; protocolEncode
     * never reads datalen and takes the size from content.length instead.
     */
    public static class ProtocolItem {
        public int   slb;      //启动标识
        public int   pid;          //产品标识
        public int   fid;                //Field标识
        public int   flag;              //Flag标识
        public int   datalen;            //datalen标识
        /**
         * generateCRC16 fills this from the payload followed by four end-label bytes; no header
         * byte goes into it.
         */
        public int   crc16;             //CRC16校验头和内容
        /**
         * Filled by generateCRC8, which yields the same value for every frame.
         */
        public int   crc8;              //CRC8校验头
        public byte[]  content;         //数据内容
        public int   elb;      //结束标识
    }


    /**
     * Builds an item with pid 0 and flag 0 for the given field id. The payload is copied into a
     * new array, so later writes to the caller's array do not reach the item. A null content
     * throws NullPointerException at content.length.
     */
    public static ProtocolItem generateProtocolItem(int fid, byte[] content)
    {
        ProtocolItem protocolItem = new ProtocolItem();
        protocolItem.slb = Protocol.PROTOCOL_SLB;
        protocolItem.pid = 0;
        protocolItem.fid = fid;
        protocolItem.datalen = content.length;
        protocolItem.flag = 0;
        // The length passed is the total frame length, datalen + 17, which is the same figure
        // isLegalPackge reads from the wire and passes when verifying.
        protocolItem.crc8 = generateCRC8(protocolItem.pid, protocolItem.fid, protocolItem.datalen
                + PROTOCOL_TOTAL_INCREASE_NUMBER, protocolItem.flag);
        protocolItem.content = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            protocolItem.content[i] = content[i];
        }
        protocolItem.elb = Protocol.PROTOCOL_ELB;
        // The CRC16 is taken over the copied payload plus four 0xFA bytes, so even an empty
        // payload gets a CRC over those four bytes.
        protocolItem.crc16 = generateCRC16(protocolItem.content);
        return protocolItem;
    }

    /**
     * Same as the two-argument overload but with a caller-chosen pid. The flag is
     * PROTOCOL_FLAG_UARTCFG_WRITE, whose value is 0x00, so the flag byte matches the two-argument
     * form.
     */
    public static ProtocolItem generateProtocolItem(int pid, int fid, byte[] content)
    {
        ProtocolItem protocolItem = new ProtocolItem();
        protocolItem.slb = Protocol.PROTOCOL_SLB;
        protocolItem.pid = pid;
        protocolItem.fid = fid;
        protocolItem.datalen = content.length;
        protocolItem.flag = PROTOCOL_FLAG_UARTCFG_WRITE;
        protocolItem.crc8 = generateCRC8(protocolItem.pid, protocolItem.fid, protocolItem.datalen
                + PROTOCOL_TOTAL_INCREASE_NUMBER, protocolItem.flag);
        protocolItem.content = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            protocolItem.content[i] = content[i];
        }
        protocolItem.elb = Protocol.PROTOCOL_ELB;
        protocolItem.crc16 = generateCRC16(protocolItem.content);
        return protocolItem;
    }

    /**
     * 按指定flag生成协议包
     */
    public static ProtocolItem generateProtocolItem(int pid, int fid, byte[] content,int flag)
    {
        ProtocolItem protocolItem = new ProtocolItem();
        protocolItem.slb = Protocol.PROTOCOL_SLB;
        protocolItem.pid = pid;
        protocolItem.fid = fid;
        protocolItem.datalen = content.length;
        // The flag is stored as given; protocolEncode keeps only its low 8 bits, so a value such
        // as 0x190 would go out as 0x90.
        protocolItem.flag = flag;
        protocolItem.crc8 = generateCRC8(protocolItem.pid, protocolItem.fid, protocolItem.datalen
                + PROTOCOL_TOTAL_INCREASE_NUMBER, protocolItem.flag);
        protocolItem.content = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            protocolItem.content[i] = content[i];
        }
        protocolItem.elb = Protocol.PROTOCOL_ELB;
        protocolItem.crc16 = generateCRC16(protocolItem.content);
        return protocolItem;
    }

    // 版本号
    public static byte[] generateVersionRequestBytes()
    {
        int fid = Protocol.PROTOCOL_FID_VERSION;
        // The two-byte payload is the request value split high byte first; since
        // PROTOCOL_REQUEST_CONTENT_VERSION is 0, both bytes are 0x00.
        byte[] content= { (byte) ((Protocol.PROTOCOL_REQUEST_CONTENT_VERSION&0xFF00)>>8),(byte) (Protocol.PROTOCOL_REQUEST_CONTENT_VERSION&0xFF) };
        // 8 + 2 + 8 + 1 = 19 bytes, the same size protocolEncode allocates for a 2-byte payload (2
        // + 17).
        byte[] buffer = new byte[8 + content.length + 8 + 1];
        buffer[0] = (byte) (Protocol.PROTOCOL_SLB & 0xFF);
        buffer[0 + 1] = (byte) ((Protocol.PROTOCOL_SLB & 0xFF00) >> 8);
        buffer[0 + 2] = (byte) ((Protocol.PROTOCOL_SLB & 0xFF0000) >> 16);
        buffer[0 + 3] = (byte) ((Protocol.PROTOCOL_SLB & 0xFF000000) >> 24);

        // The pid is written as 0 in both of its bytes.
        buffer[0 + 4] = (byte) (0 &0xFF);
        buffer[0 + 5] = (byte) ((0 & 0xFF00) >> 8);
        buffer[6] = (byte) fid;

        // The length field carries the whole frame length, 19, so byte 7 becomes 0x13 and byte 8
        // becomes 0x00.
        buffer[7] = (byte) (buffer.length & 0xFF);
        buffer[8] = (byte) ((buffer.length & 0xFF00) >> 8);

        // Byte 9, the flag, is never assigned and keeps the array's default of 0. The header check
        // byte is computed with the total length, as generateProtocolItem does.
        buffer[10] = (byte) Protocol.generateCRC8(0, fid, buffer.length, 0);
        buffer[13] = (byte) (content[0] & 0xFF);
        buffer[13 + 1] = (byte) (content[1] & 0xFF);
        // Four 0xFA bytes equal PROTOCOL_ELB in any byte order, so this matches the end label
        // protocolEncode would write.
        buffer[13 + 2] = (byte) (0xFA & 0xFF);
        buffer[13 + 3] = (byte) (0xFA & 0xFF);
        buffer[13 + 4] = (byte) (0xFA & 0xFF);
        buffer[13 + 5] = (byte) (0xFA & 0xFF);

        // The CRC16 goes to offsets 11 and 12 low byte first, the same order protocolEncode uses.
        // It is computed twice from identical input, so both bytes come from one value.
        buffer[11] = (byte) (generateCRC16(content) & 0xFF);
        buffer[11 + 1] = (byte) ((generateCRC16(content) & 0xFF00) >> 8);

        return buffer;
    }

    public static byte[] generateSPIMagicNumRequestBytes()
    {
        // The request's meaning travels only in the flag byte, here 0x10, with an empty payload;
        // the encoded frame is 17 bytes.
        int magicnumFlag = PROTOCOL_FLAG_SPIFLASH_READ_MAGICNUM;
        int fid = Protocol.PROTOCOL_FID_SPIFLASH;
        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(0, fid, content,magicnumFlag);
        return protocolEncode(newTransportProtocolItem);
    }

    public   static byte[] generateSPISecondMagicNumRequestBytes()
    {
        // Same shape as the magic-number read, with flag 0x90.
        int magicnumFlag = PROTOCOL_FLAG_SPIFLASH_READ_SECOND_MAGICNUM;
        int fid = Protocol.PROTOCOL_FID_SPIFLASH;
        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(0, fid, content,magicnumFlag);
        return protocolEncode(newTransportProtocolItem);
    }

    public static byte[]generateSPIMagicNumWriteBytes()
    {
        // Same shape again, with flag 0x20 and an empty payload.
        int magicnumFlag = PROTOCOL_FLAG_SPIFLASH_WRITE_MAGICNUM;
        int fid = Protocol.PROTOCOL_FID_SPIFLASH;
        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(0, fid, content,magicnumFlag);
        return protocolEncode(newTransportProtocolItem);
    }

    public static byte[] generateUartCfgReadBytes()
    {
        // Reads the UART configuration with flag 0x01 and an empty payload.
        int fid = Protocol.PROTOCOL_FID_UARTCFG;

        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(0, fid, content,PROTOCOL_FLAG_UARTCFG_READ);
        return protocolEncode(newTransportProtocolItem);
    }

    /**
     * 设置串口参数
     * @param uartNum1
     * @param uartNum2
     * @return
     */

    public static byte[] generateUartCfgWriteBytes(int uartNum1, int uartNum2)
    {
        int fid = Protocol.PROTOCOL_FID_UARTCFG;

        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(0, fid, content,PROTOCOL_FLAG_UARTCFG_WRITE);

        return protocolEncode(newTransportProtocolItem);
    }


    public static byte[] generateQueryBufferRequestBytes()
    {
        // Uses the two-argument overload, so both pid and flag are 0.
        int fid = PROTOCOL_FID_QUERYBUFFER;
        byte[] content = new byte[0];
        ProtocolItem newTransportProtocolItem = generateProtocolItem(fid, content);
        return protocolEncode(newTransportProtocolItem);
    }


    /**
     * Util.calcCrc8 is run over an empty array, so none of the four arguments affects the result
     * and every frame gets the same header check byte. The result is masked to 0–255.
     * isLegalPackge calls this same method, so the sending and checking sides agree.
     */
    public static int generateCRC8(int pid, int fid, int Datalen, int flag)
    {
        // 头部CRC8按空数据计算
        byte[] buffer = new byte[0];
        return Util.calcCrc8(buffer) & 0xFF;
    }

    /**
     * Copies the payload, appends four end-label bytes and returns Util.calcCrc16 of the whole
     * buffer; the cast (byte) PROTOCOL_ELB keeps the low byte 0xFA. For a 2-byte payload the CRC
     * runs over 6 bytes: the two payload bytes, then FA FA FA FA. A null content throws
     * NullPointerException.
     */
    public static int generateCRC16(byte[] content)
    {
        byte[] buffer = new byte[content.length + PROTOCOL_ELB_LENGTH];
        for (int i = 0; i < content.length; i++) {
            buffer[i] = content[i];
        }
        buffer[content.length] = (byte) PROTOCOL_ELB;
        buffer[content.length + 1] = (byte) PROTOCOL_ELB;
        buffer[content.length + 2] = (byte) PROTOCOL_ELB;
        buffer[content.length + 3] = (byte) PROTOCOL_ELB;
        return Util.calcCrc16(buffer);
    }

    /**
     * Serialises an item into a new array of content.length + 17 bytes, laid out as the overview
     * describes. It writes crc8 and crc16 as stored in the item rather than recomputing them. An
     * item whose content changes after generateProtocolItem therefore goes out with check values
     * that no longer match its payload.
     */
    public static byte[] protocolEncode(ProtocolItem protocolItem)
    {
        byte[] buffer = new byte[8 + protocolItem.content.length + 8 + 1];
        buffer[0] = (byte) (protocolItem.slb & 0xFF);
        buffer[0 + 1] = (byte) ((protocolItem.slb & 0xFF00) >> 8);
        buffer[0 + 2] = (byte) ((protocolItem.slb & 0xFF0000) >> 16);
        buffer[0 + 3] = (byte) ((protocolItem.slb & 0xFF000000) >> 24);

        buffer[4] = (byte) (protocolItem.pid & 0xFF);
        buffer[4 + 1] = (byte) ((protocolItem.pid & 0xFF00) >> 8);
        buffer[4 + 2] = (byte) protocolItem.fid;

        // Only 16 bits of the length are written, so the field is exact only while payload + 17
        // fits in 65535.
        buffer[4 + 3] = (byte) (buffer.length & 0xFF);
        buffer[4 + 3 + 1] = (byte) ((buffer.length & 0xFF00) >> 8);
        buffer[4 + 3 + 2] = (byte) protocolItem.flag;//FLAG

        buffer[4 + 3 + 2 + 1] = (byte) protocolItem.crc8;
        buffer[4 + 3 + 2 + 1 + 1] = (byte) (protocolItem.crc16 & 0xFF);
        buffer[4 + 3 + 2 + 1 + 1 + 1] = (byte) ((protocolItem.crc16 & 0xFF00) >> 8);
        {
            int i = 0;
            for (; i < protocolItem.content.length; i++)
            {
                buffer[13 + i] = protocolItem.content[i];
            }

            // After the loop i equals content.length, so the end label lands in the last four
            // bytes of the buffer.
            buffer[13 + i] = (byte) (protocolItem.elb & 0xFF);
            buffer[13 + i + 1] = (byte) ((protocolItem.elb & 0xFF00) >> 8);
            buffer[13 + i + 2] = (byte) ((protocolItem.elb & 0xFF0000) >> 16);
            buffer[13 + i + 3] = (byte) ((protocolItem.elb & 0xFF000000) >> 24);
        }

        return buffer;
    }


    /**
     * Reads the fields back from the offsets protocolEncode writes, low byte first. For example, a
     * 19-byte version frame has a length field of 19, so datalen is 2, content is bytes 13–14 and
     * the end label is read from bytes 15–18. A length field below 17 makes datalen negative, and
     * the allocation throws NegativeArraySizeException. A field larger than rawData leads to
     * ArrayIndexOutOfBoundsException.
     */
    public static ProtocolItem protocolDecode(byte[] rawData)
    {
        ProtocolItem protocolItem = new ProtocolItem();
        int index = 0;

        protocolItem.slb = (rawData[index] & 0xFF) + ((rawData[index + 1] & 0xFF) << 8)
                + ((rawData[index + 2] & 0xFF) << 16) + ((rawData[index + 3] & 0xFF) << 24);
        protocolItem.pid = (rawData[index + 4] & 0xFF) + ((rawData[index + 4 + 1] & 0xFF) << 8);
        protocolItem.fid = rawData[index + 4 + 2] & 0xFF;
        // Subtracting 17 turns the wire's total frame length back into the payload length that
        // datalen holds.
        protocolItem.datalen = ((rawData[index + 4 + 3] & 0xFF) + ((rawData[index + 4 + 3 + 1] & 0xFF) << 8)) - 17;
        protocolItem.flag = ((rawData[index + 4 + 5] & 0xFF));
        protocolItem.crc8 = rawData[index + 4 + 6] & 0xFF;
        protocolItem.crc16 = (rawData[index + 4 + 6 + 1] & 0xFF) + ((rawData[index + 4 + 6 + 2] & 0xFF) << 8);

        protocolItem.content = new byte[protocolItem.datalen];
        for (int i = 0; i < protocolItem.datalen; i++)
        {
            protocolItem.content[i] = rawData[index + 4 + 6 + 2 + 1 + i];
        }
        index = (index + 4 + 6 + 2 + 1 + protocolItem.datalen);
        protocolItem.elb = (rawData[index] & 0xFF) + ((rawData[index + 1] & 0xFF) << 8)
                + ((rawData[index + 2] & 0xFF) << 16) + ((rawData[index + 3] & 0xFF) << 24);

        return protocolItem;
    }

    /**
     * Builds a little-endian int from the first four bytes and compares it with PROTOCOL_SLB. The
     * top byte shifted left by 24 lands in the sign bit, and the literal 0xAAAAAAAA is also a
     * negative int, so a matching label compares equal. Arrays shorter than four bytes throw
     * ArrayIndexOutOfBoundsException; any extra bytes are ignored.
     */
    public static boolean isStartLable(byte[] slb)
    {
        int slb_int = (slb[0] & 0xFF) + ((slb[0 + 1] & 0xFF) << 8) + ((slb[0 + 2] & 0xFF) << 16)
                + ((slb[0 + 3] & 0xFF) << 24);
        if (Protocol.PROTOCOL_SLB == slb_int)
        {
            return true;
        }
        return false;
    }

    /**
     * Runs the same test against PROTOCOL_ELB on the first four bytes of the array passed in;
     * isLegalPackge passes it a copy of the frame's last four bytes.
     */
    public static boolean isEndLable(byte[] elb)
    {
        int slb_int = (elb[0] & 0xFF) + ((elb[0 + 1] & 0xFF) << 8) + ((elb[0 + 2] & 0xFF) << 16)
                + ((elb[0 + 3] & 0xFF) << 24);
        if (Protocol.PROTOCOL_ELB == slb_int)
        {
            return true;
        }
        return false;
    }

    /**
     * 判断协议包的合法性
     */

    public static boolean isLegalPackge(byte[] content)
    {
        // Checks run in order (length field, then both labels, then both check values) and return
        // false at the first failure. The length field must exceed 17, so a frame with an empty
        // payload, such as the 17-byte ones built above, is never accepted. The end label is taken
        // from the array's last four bytes, so the array must end exactly where the frame ends.
        byte[] slb = new byte[PROTOCOL_SLB_LENGTH];
        byte[] pid = new byte[PROTOCOL_PID_LENGTH];
        byte[] fid = new byte[PROTOCOL_FID_LENGTH];
        byte[] datalen = new byte[PROTOCOL_LEN_LENGTH];
        byte[] flag = new byte[PROTOCOL_FLAG_LENGTH];
        byte[] crc8 = new byte[PROTOCOL_CRC8_LENGTH];
        byte[] crc16 = new byte[PROTOCOL_CRC16_LENGTH];
        byte[] elb = new byte[PROTOCOL_ELB_LENGTH];

        // The length field is read before anything else, so an array shorter than 9 bytes throws
        // ArrayIndexOutOfBoundsException here.
        datalen[0] = content[PROTOCOL_LEN_BASE];
        datalen[1] = content[PROTOCOL_LEN_BASE + 1];
        int len = (datalen[0] & 0xFF) + ((datalen[1] & 0xFF) << 8);
        if (len <= 17) {
            return false;
        }
        slb[0] = content[0];
        slb[1] = content[1];
        slb[2] = content[2];
        slb[3] = content[3];

        elb[0] = content[content.length - 4];
        elb[1] = content[content.length - 4 + 1];
        elb[2] = content[content.length - 4 + 2];
        elb[3] = content[content.length - 4 + 3];
        if (isStartLable(slb) && isEndLable(elb))
        {
            pid[0] = content[PROTOCOL_PID_BASE];
            pid[1] = content[PROTOCOL_PID_BASE + 1];
            // pidTemp, fidTemp and flagTemp are only passed to generateCRC8, whose result does not
            // depend on them.
            int pidTemp = pid[0] + (pid[1] << 8);
            fid[0] = content[PROTOCOL_FID_BASE];
            int fidTemp = fid[0];
            flag[0] = content[PROTOCOL_FLAG_BASE];
            int flagTemp = flag[0];
            crc8[0] = content[PROTOCOL_CRC8_BASE];
            crc16[0] = content[PROTOCOL_CRC16_BASE];
            crc16[1] = content[PROTOCOL_CRC16_BASE + 1];

            int index_temp = 0;
            // The payload is copied as len - 17 bytes starting at offset 13, sized by the length
            // field rather than the array. For example, len 19 copies bytes 13 and 14. If the
            // array is shorter than the field claims, this throws ArrayIndexOutOfBoundsException.
            byte[] content1 = new byte[len - 17];
            for (index_temp = 0; index_temp < (len - 17); index_temp++) {


                content1[index_temp] = content[13 + index_temp];
            }

            // The header byte must equal generateCRC8's fixed value. The stored CRC16, read low
            // byte first, must equal the CRC recomputed over the payload plus four 0xFA bytes,
            // just as generateCRC16 built it when sending.
            if (((crc8[0] & 0xFF) == generateCRC8(pidTemp, fidTemp, len, flagTemp)) &&
                    ((crc16[0] & 0xFF) + ((crc16[1] & 0xFF) << 8)) == generateCRC16(content1)) {
                return true;
            } else {
                return false;
            }
        } else
        {
            return false;
        }
    }
}
