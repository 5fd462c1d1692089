package com.eldalin.onkioskqsr.cloudconfig;

public interface CalmSettingConstant {

    int SOURCE_TYPE_COM = 0;    //只有common
    int SOURCE_TYPE_FS = 1;     //force和common都有
    int SOURCE_TYPE_RETAIL = 2; //retail和common都有
    int SOURCE_TYPE_BEAUTY = 3; //beauty和common都有

    /**
     * Setting level. CalmSettingConfigCache matches each row against brand, shop or device by this
     * value.
     */
    int TYPE_BRAND = 1; //品牌
    int TYPE_SHOP = 2;  //门店
    int TYPE_DEVIE = 3; //终端
	

}
