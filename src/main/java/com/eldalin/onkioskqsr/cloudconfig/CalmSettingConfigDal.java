/*
 * Declares the two queries the setting cache uses: all setting rows, and the rows matching one key
 * name.
 */
package com.eldalin.onkioskqsr.cloudconfig;

import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.init.IOperates;

import java.util.List;

public interface CalmSettingConfigDal extends IOperates{
	List<CalmSettingConfig> findAllCalmSettingConfig();
	List<CalmSettingConfig> findAllCalmSettingConfigByKeyName(String keyName);
}
