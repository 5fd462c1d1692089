/*
 * Checks decoded barcode text against a device licence test. If it fails, it returns the text
 * marked as illegal, with some characters masked. verifyDimbarcodeString is the entry point. It
 * calls checkDimbarcodeLegal, which passes on any of three tests: an allowed build brand, a
 * licence file whose content matches a value computed from device build fields, or a debug file
 * holding a fixed marker. When all three fail, filterStringByNode replaces about one character in
 * five with a dot at random positions.
 */
package com.alleza.cameradecode.softwaredecodeface;

import android.os.Build;
import android.util.Log;

import com.android.encryptcaculator.EncryptCaculator;
import com.jalsatra.onpos.utils.Util;

public class LegalDimbarcodeFilterFace {
	/**
	 * Static but assigned in the constructor, so an instance must be created before
	 * isHasLicenseCode can compute anything.
	 */
	private static EncryptCaculator mEncryptCaculator;
	private static final int DIMBARCODE_NODE_RATIO = 5;
	private static final String BRAND_JALSATRA = "JalsaTra";
	private static final String DIMBARCODE_DEBUG_LEGAL_CONTENT = "dimbarcode_legal";
	private static final String BRAND_HONGYUN = "HongYun";
	private static final String ILLEGAL_STRING = "illegal";
	private static final String DIMBARCODE_LICENSE_FILE = "/sdcard/.licensecode.txt";
	private static final String DIMBARCODE_DEBUG_LEGAL_PATH = "/data/local/tmp/dimbarcode_legal.txt";
	private static final String TAG = "LegalDimbarcodeFilterFace";
	private static boolean DEBUG = false;
	
	public LegalDimbarcodeFilterFace(){
		mEncryptCaculator = new EncryptCaculator();
	}
	
	private String getStringtoEncrypt(){
		String tempString = Build.DEVICE + Build.BOARD + Build.SERIAL;
		if(DEBUG){Log.d(TAG,"getStringtoEncrypt tempString: " +tempString);}

		return tempString;
	}
	
	private boolean isHasLicenseCode(){
		String fileContent = null;
		String caculatorContent = null;
		fileContent = Util.readFileContent(DIMBARCODE_LICENSE_FILE);
		caculatorContent = mEncryptCaculator.caculateString(getStringtoEncrypt());
		if(DEBUG){Log.d(TAG,"isHasLicenseCode fileContent: " + fileContent);}
		if(DEBUG){Log.d(TAG,"isHasLicenseCode caculatorContent: " + caculatorContent);}

		// Passes only when both the file content and the computed value are non-empty and exactly
		// equal.
		if((null != fileContent) && !"".equals(fileContent)){
			if((null != caculatorContent) && !"".equals(caculatorContent)){
				if(fileContent.equals(caculatorContent)){
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isDimbarcodeLegalDebug(){
		String fileContent = null; 

		fileContent = Util.readFileContent(DIMBARCODE_DEBUG_LEGAL_PATH);
		// Passes only when the file content equals the marker constant exactly; a missing or
		// different file fails.
		if(DIMBARCODE_DEBUG_LEGAL_CONTENT.equals(fileContent)){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isMachineLegal(){
		if (BRAND_JALSATRA.equals(Build.BRAND)
				|| BRAND_HONGYUN.equals(Build.BRAND)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns nodeNum random positions in 1..maxValue; a nodeNum of 0 is raised to 1 so the array
	 * is never empty.
	 */
	private int[] getRandomValue(int maxValue, int nodeNum){
		int minValue = 1;
		int currentValue = 0;
		int sameToRetry = 0;
		if(nodeNum == 0){
			nodeNum = 1;
		}
		if(DEBUG){Log.d(TAG,"getRandomValue totalLength: "+maxValue+" numNode: " +nodeNum);}

		int[] resultInt = new int[nodeNum];
		if(DEBUG){Log.d(TAG,"getRandomValue minValue: " +minValue+" maxValue: " +maxValue);}

		for(int i = 0; i < nodeNum; i++){
			// Math.random() * maxValue lies in [0, maxValue), so after adding 1 and truncating the
			// value is 1..maxValue; for maxValue 12 that is 1 to 12.
			currentValue = (int) (minValue + Math.random() * ((maxValue - 1) + 1));
			resultInt[i] = currentValue;
			if(DEBUG){Log.d(TAG,"getRandomValue resultInt[ "+i+" ]: " +resultInt[i]);}

			for(int j = 0; j < i; j++){
				if(DEBUG){Log.d(TAG,"getRandomValue j: " +j+" resultInt[ "+j+" ]: " +resultInt[j]+" resultInt[ "+i+" ]: " +resultInt[i]);}

				if(resultInt[i] != resultInt[j]){
					sameToRetry = 0;
				}else{
					// after too many retries the duplicate value is kept
					if(sameToRetry > 3){
						if(DEBUG){Log.d(TAG,"getRandomValue retry out. sameToRetry: " +sameToRetry);}
						sameToRetry = 0;

					}else{
						// On a duplicate, i-- makes the outer loop redraw the same slot;
						// sameToRetry caps the redraws, after which the duplicate is kept.
						i--;
						if(DEBUG){Log.d(TAG,"getRandomValue value exist, re-random. sameToRetry: " +sameToRetry);}

					}
					sameToRetry++;
					break;
				}
			}
		}
		if(DEBUG){Log.d(TAG,"getRandomValue resultInt.length: " +resultInt.length);}

		return resultInt;
	}
	
	private String filterStringByNode(String resultSrc) {
		String resultDesTemp = null;
		String resultDes = "";
		int[] randomValue;
		int nodeCount = 0;

		if(DEBUG){Log.d(TAG,"filterStringByNode resultSrc.length(): "+resultSrc.length());}
		if (!"".equals(resultSrc)) {
			// One dot per five characters, rounded down: 12 characters give 2 positions, each
			// replacing the character at index position-1 with '.', so the length stays 12; under
			// 5 characters, nodeCount is 0 and the text is returned unchanged.
			nodeCount = resultSrc.length() / DIMBARCODE_NODE_RATIO;
			randomValue = getRandomValue(resultSrc.length(), nodeCount);
			resultDesTemp = resultSrc;
			for (int i = 0; i < nodeCount; i++) {
				resultDesTemp = resultDesTemp.substring(0, randomValue[i] - 1)
						+ "." + resultDesTemp.substring(randomValue[i] - 1 + 1);
				if(DEBUG){Log.d(TAG,"filterStringByNode i: "+i+" Length: "+resultDesTemp.length()+" resultDesTemp: "+resultDesTemp);}
			}
			if (!"".equals(resultDesTemp)) {
				resultDes = resultDesTemp;
			}
		}

		if(DEBUG){Log.d(TAG,"filterStringByNode resultDes: "+resultDes);}
		return resultDes;
	}
	
	private boolean checkDimbarcodeLegal(){
		// Short-circuits in order, so the file reads happen only when the brand test fails.
		return isMachineLegal() || isHasLicenseCode() || isDimbarcodeLegalDebug();
	}
	
	public String verifyDimbarcodeString(String srcString){
		String resultDes = "";
		resultDes = srcString;

		// Empty input stays empty and is never checked; otherwise the result is either the input
		// unchanged or the prefix followed by the masked text.
		if (!"".equals(resultDes)) {
			if (!checkDimbarcodeLegal()) {
				resultDes = ILLEGAL_STRING + filterStringByNode(resultDes);
			}
		}else{
			resultDes = "";
		}
		if(DEBUG){Log.d(TAG,"verifyDimbarcodeString resultDes: "+resultDes);}

		return resultDes;
	}
}
