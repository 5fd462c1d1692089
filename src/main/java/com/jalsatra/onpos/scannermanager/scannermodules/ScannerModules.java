/*
 * Detects which barcode scanner module the device has, then sends module queries, version checks
 * and updates to either SoftwareDecodeScanner or HardwareDecodeScanner. The detected name is
 * cached in a static field shared by all instances, where "unknown" means not yet found.
 * checkScannerModuleName fills the cache lazily, and most public methods call it first. The
 * hardware path is taken only when the device model passes isModelSupportHWScannerInList.
 * Undetected or unsupported cases return "not-support", -900 or "other modules" as plain values.
 */
package com.jalsatra.onpos.scannermanager.scannermodules;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jalsatra.onpos.utils.ModelMatchXml;
import com.jalsatra.onpos.utils.Values;

public class ScannerModules {
    private static final String TAG="ScannerManager.ScannerModules";
	private Context mContext;
	/**
	 * Static, so a name detected through one instance is seen by every other instance; it stays
	 * "unknown" until a detection succeeds.
	 */
	private static String mModulesName = "unknown";
    private static HardwareDecodeScanner mHardwareDecodeScanner;
	
	public ScannerModules(Context context)
	{
        Log.d(TAG,"onposmachine.jar Version: "+com.jalsatra.onpos.utils.Values.getSDKVersion());
		mContext = context;
        if(isModelSupportHWScannerInList())
        {
            // Created only for models that pass the hardware check; otherwise the static field
            // keeps whatever it already held.
            mHardwareDecodeScanner = new HardwareDecodeScanner(context);
        }
	}

    /**
     * 获得机型是否支持硬件扫描头
     */
    private boolean isModelSupportHWScannerInList()
    {
        String modelName = Build.MODEL;
        // When the XML file exists, its answer is final and the rule table below is never
        // consulted, even if the XML answer is false.
        if(ModelMatchXml.isXmlFileExist())
        {
            return ModelMatchXml.isItemSupportCheckByXml(modelName, "HardwareScanner");
        }

        for(String[] rule : Values.MODEL_NAME_MATCH_RULES)//逐行进行判断 每行为一个数组
        {
            // Rows with fewer than 9 entries are skipped, so reading indexes 1 and 6 cannot go out
            // of bounds. For example, a row whose index 1 equals Build.MODEL and whose index 6
            // equals Values.STRING_SUPPORT returns true. A row that matches the model but has any
            // other flag lets the search continue with later rows.
            if(rule.length>=9)//我们需要的行必须保障有足够的项目存在
            {
                if(modelName.equals(rule[1]))//第二项为 Build.MODEL
                {
                    if(Values.STRING_SUPPORT.equals(rule[6]))//第七项为 硬件扫描头
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	/**
	 * 检查扫描头型号
	 * @return
	 * true 获取成功
	 * false 获取不成功
	 */
	public boolean checkScannerModuleName()
	{
		// While the cache holds "unknown", every call retries detection, so a failed lookup is not
		// remembered; once a real name is stored it is never rechecked.
		if(mModulesName.equals("unknown"))
		{
			mModulesName = getScannerModuleName();
			if(mModulesName.equals("unknown"))
				return false;
		}
		return true;
	}

    /**
     * 返回缓存的扫描头名称
     */
	public String getModuleNameValue()
	{
		return mModulesName;
	}
	
	/**
	 * 获取扫描头型号，不修改缓存的值
	 */
	public String getScannerModuleName()
	{
        // Software detection takes priority: a known software name is returned without asking the
        // hardware side.
        String moduleName = SoftwareDecodeScanner.getSoftwareModuleName();
        if(! "unknown".equals(moduleName))
        {
            Log.d(TAG, "getScannerModuleName Software moduleName: " + moduleName);
            return moduleName;
        }

        if(isModelSupportHWScannerInList())
        {
            // The hardware result is returned even when it is "unknown". If the model is not in
            // the hardware list, the software side's "unknown" is returned instead.
            moduleName = HardwareDecodeScanner.getHardwareModuleName();
            if(! "unknown".equals(moduleName))
            {
                Log.d(TAG, "getScannerModuleName Hardware moduleName: " + moduleName);
            }
        }

        //如果都未取到值则返回 unknown
        return moduleName;
	}
	
	/**
	 * 获取（当前）扫描头类型
	 * @return
	 * other modules:未检测/不支持
	 * Software Modules:软扫描头
	 * Hardware Modules:硬扫描头
	 */
	public String getScannerModuleType()
	{
		if(checkScannerModuleName())
		{
			// The type is derived from the cached name; the dispatch methods below compare it
			// against "Software Modules".
			return ScannerModulesValues.mapModuleNameToType(mModulesName);
		}
		return "other modules";
	}
	
	/**
	 * 获取扫描头类型
	 * @param moduleName 扫描头型号
	 */
	public String getScannerModuleType(String moduleName)
	{
		// Maps the given name directly, without reading or filling the cache.
		return ScannerModulesValues.mapModuleNameToType(moduleName);
	}
	
	/**
	 * 判断扫描头是否支持软件更新
	 * @return
	 * true:支持
	 * false:不支持
	 */
	public boolean isScannerModuleUpdateSupport()
	{
		if(!checkScannerModuleName())
			return false;
		return ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName);
	}
	
	/**
	 * 获得扫描头软件版本号
	 * @return 不支持时返回 not-support
	 */
	public String getScannerModuleSoftwareVersion()
	{
		if(!checkScannerModuleName()||!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName))
			return "not-support";
		// Any type other than "Software Modules" is treated as hardware, but only on models in the
		// hardware list; all other models fall through to the final "not-support".
		if(getScannerModuleType().equals("Software Modules"))
		{
			return SoftwareDecodeScanner.getSoftwareModuleSoftwareVersion(mModulesName);
		}
		else
		{
            if(isModelSupportHWScannerInList())
            {
                return HardwareDecodeScanner.getHardwareModuleSoftwareVersion(mModulesName);
            }
		}
		return "not-support";
	}
	
	/**
	 * 校验扫描头软件版本（校验更新包）
	 * @return 不支持时返回 -900
	 */
	public int verifyScannerModuleSoftwareVersion()
	{
		if(!checkScannerModuleName())
			return -900;
		return verifyScannerModuleSoftwareVersion(mModulesName);
	}
	
	/**
	 * 校验扫描头软件版本（校验更新包）
	 * @param moduleName 扫描头型号
	 * @return 不支持时返回 -900
	 */
	public int verifyScannerModuleSoftwareVersion(String moduleName)
	{
		// Unlike the no-argument overload, this checks only the given name and never runs
		// detection, so a caller can verify a module other than the cached one.
		if(!ScannerModulesValues.isScannerModuleUpdateSupport(moduleName))
			return -900;
		// The branch follows the type of the moduleName argument.
		if(getScannerModuleType(moduleName).equals("Software Modules"))
		{
			return SoftwareDecodeScanner.verifySoftwareModuleSoftwareVersion(moduleName);
		}
		else
		{
			if(isModelSupportHWScannerInList())
            {
                return HardwareDecodeScanner.verifyHardwareModuleSoftwareVersion(moduleName);
            }
		}
		return -900;
	}
	
	/**
	 * 扫描头软件更新
	 * @return 不支持时返回 -900
	 */
	public int updateScannerModule(boolean startServiceNow)
	{
		// An undetected name or a module without update support returns -900, whatever
		// startServiceNow says.
		if(!checkScannerModuleName()||!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName))
			return -900;
		// Uses the same software/hardware split as the version getter, and passes startServiceNow
		// unchanged to whichever side handles it.
		if(getScannerModuleType().equals("Software Modules"))
		{
			return SoftwareDecodeScanner.updateSoftwareModule(startServiceNow);
		}
		else
		{
			if(isModelSupportHWScannerInList())
            {
                return HardwareDecodeScanner.updateHardwareModule(startServiceNow);
            }
		}
		
		return -900;
	}
	
	/**
	 * 检查更新包
	 * @return 不支持时返回 -900
	 */
	public int checkScannerModuleUpdateFile()
	{
		if(!checkScannerModuleName()||!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName))
			return -900;
		if(getScannerModuleType().equals("Software Modules"))
		{
			// Both sides receive the cached name, not a freshly detected one, to locate the update
			// file.
			return SoftwareDecodeScanner.checkSoftwareModuleUpdateFile(mModulesName);
		}
		else
		{
			if(isModelSupportHWScannerInList())
            {
                return HardwareDecodeScanner.checkHardwareModuleUpdateFile(mModulesName);
            }
		}
		
		return -900;
	}
	
	/**
	 * 得到更新包的文件名称
	 * @return
	 * not-support 不支持扫描头升级
	 */
	public String getScannerModuleUpdateFileName()
	{
		if(!checkScannerModuleName()||!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName))
			return "not-support";
		if(getScannerModuleType().equals("Software Modules"))
		{
			// As in the other dispatchers, a hardware-type module on a model outside the hardware
			// list ends at "not-support".
			return SoftwareDecodeScanner.getSoftwareModuleUpdateFileName(mModulesName);
		}
		else
		{
			if(isModelSupportHWScannerInList())
            {
                return HardwareDecodeScanner.getHardwareModuleUpdateFileName(mModulesName);
            }
		}
		
		return "not-support";
	}
}
