/*
 * Finds the tty device node of a USB electronic scale, and decides whether a given UsbDevice
 * counts as one. Vendor/product ID pairs come first from an XML file, with the external path
 * preferred over the system path, which getXmlItemsList parses into maps. If no XML pair matches,
 * the built-in ELECSCALE_ID_MATCH_RULES table is tried. For each pair the code scans
 * /sys/class/tty for ttyACM and ttyUSB entries, reads the idVendor, idProduct and bcdDevice files
 * above them, and answers with /dev/<name> for the first match. No state is kept between calls:
 * every lookup checks the file system and parses the XML again, and the Times variants repeat a
 * lookup with a short sleep.
 */
package com.jalsatra.onpos.elecscalemanager;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ElecScaleDeviceUtil {
	
	/**Log Tag*/
    private static final String TAG                               =   "ElecScaleDeviceUtil";

    /****************************************************************************************************************
     ***                                                                                                          ***
     ***                                           Elecscale ID                                                   ***
     ***                                                                                                          ***
     ****************************************************************************************************************/
    // If you need ID sequce be tested first. You can put it on the top of this array.
    // Default ID (VID && PID)
    private static final int   [][] ELECSCALE_ID_MATCH_RULES      =   {
                                                                        {0x067B, 0x2303},
                                                                        {0x1A86, 0x7523},
                                                                        {0x0403, 0x6001}
                                                                    };

    /**
     * Column positions inside each rule row; rows shorter than ELECSCALE_ID_MATCH_RULES_LENGTH are
     * skipped by every loop that reads the table, so a malformed row cannot throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int      ELECSCALE_ID_MATCH_RULES_INDEX_VENDOR    = 0;
    private static final int      ELECSCALE_ID_MATCH_RULES_INDEX_PRODUCT   = 1;
	private static final int      ELECSCALE_ID_MATCH_RULES_LENGTH          = 2;
    
    //The invalid value
    private static final int      ELECSCALE_ID_INVALID                     = -1;
    
    /**
     * Within this class only the bcdDevice constant is read: any tty entry whose bcdDevice equals
     * it is rejected even when its vendor and product IDs match. The VID/PID pair here equals the
     * second default rule.
     */
    public static final int ELECSCALE_DEWO_VID     =   0x1A86;
    public static final int ELECSCALE_DEWO_PID     =   0x7523;
    public static final int ELECSCALE_DEWO_BCDDEVICE     =   0x254;

    /**
     * Number of attempts made by the Times methods. With the interval below, a lookup that never
     * succeeds sleeps 9 × 5 = 45 ms in total, plus the time of nine sysfs scans.
     */
    private static final int      ELECSCALE_GET_NODE_RETRY                 =  9;
    
    /**
     * Milliseconds, as taken by SystemClock.sleep.
     */
    private static final int      ELECSCALE_GET_NODE_INTERVAL              =  5;

    /****************************************************************************************************************
     ***                                                                                                          ***
     ***                                          ElecScale-XML File                                              ***
     ***                                                                                                          ***
     ****************************************************************************************************************/
    // Elecscale xml file
    private static final String   ELECSCALE_XML_EXTERNAL_PATH     =   "/sdcard/etc/onpos_elecscale.xml";
    /**
     * getXmlFilePath checks the sdcard path first and uses this system path only when the sdcard
     * file is absent, so a file on the sdcard overrides this one.
     */
    private static final String   ELECSCALE_XML_INTERNAL_PATH     =   "/system/etc/onpos_elecscale.xml";
    
    /**
     * Map keys written by addIDItem and read by the lookup loops. They are not the XML attribute
     * names: the parser reads VendorId and ProductId and stores them under these keys. Only
     * Description is used as both attribute name and key.
     */
    private static final String   ELECSCALE_ID_VENDOR_LABLE       =   "idVendor";
    private static final String   ELECSCALE_ID_PRODUCT_LABLE      =   "idProduct";
    private static final String   ELECSCALE_ID_DESCRIPTION_LABLE  =   "Description";
    
    /**
     * Result of a node lookup. The fields have package access and are filled only when a matching
     * tty entry is found, so a fresh instance has a null devicenode and zero IDs.
     */
    public static class NodesInfo{
    	String devicenode;
    	int idvendor;
    	int idproduct;
    }

    /**
     * Answers true when the device's vendor and product IDs match an entry in the XML file or a
     * row of the default table. The XML file only adds pairs: when it exists but nothing in it
     * matches, the default table is still checked. Unlike the node lookups, this looks only at the
     * UsbDevice descriptor and does not read sysfs or bcdDevice.
     */
    public static boolean isElecScaleDevice(UsbDevice usbDevice) {
    	boolean ret=false;
    	
    	if(isXmlFileExist())
    	{
	    	//Priority read from XML file
    		ret=isElecScaleDeviceByXmlFile(usbDevice);
	    	
	    	if(!ret)
	        {
	    		//If no entry of the elecscale xml file matches. We will use the default rules by between the local rule and usb descriptor.
	        	for(int[] key : ELECSCALE_ID_MATCH_RULES)
		        {
		            // Java's && short-circuits, so the length check guards both index reads.
		            if(key.length >= ELECSCALE_ID_MATCH_RULES_LENGTH && key[ELECSCALE_ID_MATCH_RULES_INDEX_VENDOR] == usbDevice.getVendorId()
		            		&& key[ELECSCALE_ID_MATCH_RULES_INDEX_PRODUCT] == usbDevice.getProductId())
		            {
		            	ret=true;
		            	break;
		            }
		        }
	        }
    	}
    	else
    	{
    		// Reached when neither XML path holds a file; the same default-table match as above is
    		// run.
    		for(int[] key : ELECSCALE_ID_MATCH_RULES)
	        {
	            if(key.length >= ELECSCALE_ID_MATCH_RULES_LENGTH && key[ELECSCALE_ID_MATCH_RULES_INDEX_VENDOR] == usbDevice.getVendorId()
	            		&& key[ELECSCALE_ID_MATCH_RULES_INDEX_PRODUCT] == usbDevice.getProductId())
	            {
	            	ret=true;
	            	break;
	            }
	        }
    	}
    	
        return ret;
    }
    
    /**
     * Returns a path such as /dev/ttyUSB0, or null when no tty entry matches any XML or default
     * pair.
     */
    public static String getDeviceNode() {
    	
    	String nodestr=null;
    	
    	//Priority read from XML file
    	if(isXmlFileExist())
    	{
    		nodestr=getDeviceByXmlFile();
    	}
    	
    	// Also taken when the XML file exists but none of its pairs has a matching tty entry, so
    	// the default rules serve as a fallback and not only as a replacement.
    	if(nodestr == null)
        {
    		//If we can not get any device node by parsering the elecscale xml file. We will use the default rules to get it by between the local rule and usb descriptor.
            for(int[] key : ELECSCALE_ID_MATCH_RULES)
            {
                if(key.length >= ELECSCALE_ID_MATCH_RULES_LENGTH )
                {
                	// Rows are tried in table order, so when several scales are attached the one
                	// matching an earlier row wins.
                	nodestr=getCharNodeByUSBid(key[ELECSCALE_ID_MATCH_RULES_INDEX_VENDOR],key[ELECSCALE_ID_MATCH_RULES_INDEX_PRODUCT]);
                	
                	if(nodestr!=null)
        				break;
                }
            }
        }
    	
    	return nodestr;
	}
    
    //After all parameters are the Hexadecimal.
    private static String getCharNodeByUSBid(int iVendorId, int iProductId){
		
		// Only entries whose names begin with these prefixes are examined; other tty entries such
		// as consoles are ignored.
		String filename="ttyACM";
		String filename1="ttyUSB";
		String rootpath="/sys/class/tty/";
		
		File dir_dev = new File(rootpath);
		// listFiles returns null when the directory is missing or cannot be listed, which this
		// method turns into a null result.
		File[] filelist=dir_dev.listFiles();
		String nodeDestination=null;
		if (filelist==null)
		{
			nodeDestination=null;
		}
		else{
			//Traverse all files under the rootpath.
			for(File file : filelist){
				try {
					String file_name=file.getName();
					//Determine whether the file contains the specified string.
					if(file_name.startsWith(filename))
					{
						//Judgement the vendorid && productid
						int iChkVendorID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../idVendor"),16);
						int iChkProductID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../idProduct"),16);
						int iChkDevice=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../bcdDevice"),16);
						// The first entry in listing order that passes wins. listFiles gives no
						// ordering guarantee, so with two matching ports either may be chosen.
						if(iChkVendorID==iVendorId && iChkProductID==iProductId && ELECSCALE_DEWO_BCDDEVICE!=iChkDevice)
						{
							// The sysfs class entry and the device node share a name, so the node
							// path is built by prefixing /dev/.
							nodeDestination="/dev/"+file_name;
							break;
						}
					}
					else if(file_name.startsWith(filename1))
					{
						//Judgement the vendorid && productid
						int iChkVendorID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../idVendor"),16);
						int iChkProductID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../idProduct"),16);
						int iChkDevice=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../bcdDevice"),16);
						if(iChkVendorID==iVendorId && iChkProductID==iProductId && ELECSCALE_DEWO_BCDDEVICE!=iChkDevice)
						{
							nodeDestination="/dev/"+file_name;
							break;
						}
					}
				}catch (Exception e) {
					// If a sysfs file is missing, readDevNode returns null and parseInt throws. That
					// entry is skipped, and entries listed after it are still examined.
					nodeDestination=null;
				}
			}
		}

		return nodeDestination;	
	}
    
    //read data from node
    private static String readDevNode(String strPath){
		// Returns only the first line of the file, without its line terminator, or null when the
		// file cannot be opened or read, or is empty.
		String strnodeinfo = null;
    	File mpath=new File(strPath);
    	BufferedReader br = null;
    	 try { 
    		br = new BufferedReader(new FileReader(mpath));  
    		strnodeinfo = br.readLine();  
         } catch (IOException e) {  
         	e.printStackTrace();
         } finally {
         	if (br != null) {
         		try {
         			// Closing in finally releases the descriptor even when readLine throws.
         			br.close();
         		} catch (IOException e) {
         			e.printStackTrace();
         		}
         	}
         }	  
    	return strnodeinfo;
	}
    
    //Elecscale service connect or disconnect
    public static boolean isDeviceConnected(){
    	// Runs a full lookup, XML parse and sysfs scan included, on every call, so it reports the
    	// present state and not a cached one.
    	return getDeviceNode()==null?false:true;
    }
    
    //get the node of elecscale
    public static String getDeviceNodeAddress()
    {
    	return getDeviceNode();
    }
    public static String getDeviceNodeAddressTimes()
    {
    	String nodestr=null;
    	for(int i=0;i<ELECSCALE_GET_NODE_RETRY;i++)
    	{
    		nodestr=getDeviceNode();
    		if(nodestr!=null)
    		{
    			break;
    		}	
    		else
    		{
    			// Also sleeps after the last failed attempt before the loop ends.
    			SystemClock.sleep(ELECSCALE_GET_NODE_INTERVAL);
    		}
    	}
    	return nodestr;
    }
    
    /**
     * Same scan as getCharNodeByUSBid, but it also records the IDs read back from sysfs, and it
     * logs entries it skips instead of discarding the error silently.
     */
    private static NodesInfo getNodeInfoByUSBid(int iVendorId, int iProductId){
		
		NodesInfo nodesinfo=new NodesInfo();
		
		String filename="ttyACM";
		String filename1="ttyUSB";
		String rootpath="/sys/class/tty/";
		
		File dir_dev = new File(rootpath);
		File[] filelist=dir_dev.listFiles();
		String nodeDestination;
		if (filelist==null)
		{
			nodeDestination=null;
		}
		else{
			//Traverse all files under the rootpath.
			for(File file : filelist){
				try{
					String file_name=file.getName();
					//Determine whether the file contains the specified string.
					if(file_name.startsWith(filename))
					{
						//Judgement the vendorid && productid
						int iChkVendorID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../idVendor"),16);
						int iChkProductID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../idProduct"),16);
						int iChkDevice=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../bcdDevice"),16);
						if(iChkVendorID==iVendorId && iChkProductID==iProductId && ELECSCALE_DEWO_BCDDEVICE!=iChkDevice)
						{
							nodeDestination="/dev/"+file_name;
							nodesinfo.devicenode=nodeDestination;
							nodesinfo.idvendor=iChkVendorID;
							nodesinfo.idproduct=iChkProductID;
							break;
						}
					}else if(file_name.startsWith(filename1)){
						//Judgement the vendorid && productid
						int iChkVendorID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../idVendor"),16);
						int iChkProductID=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../idProduct"),16);
						int iChkDevice=Integer.parseInt(readDevNode(file.getAbsolutePath()+"/../../../../bcdDevice"),16);
						if(iChkVendorID==iVendorId && iChkProductID==iProductId && ELECSCALE_DEWO_BCDDEVICE!=iChkDevice)
						{
							nodeDestination="/dev/"+file_name;
							nodesinfo.devicenode=nodeDestination;
							nodesinfo.idvendor=iChkVendorID;
							nodesinfo.idproduct=iChkProductID;
							break;
						}
					}
				}catch (Exception e) {
					Log.w(TAG, "getNodeInfoByUSBid --> skip unreadable entry: "+file.getAbsolutePath()+" "+e);
				}
			}
		}

		// Never null. When nothing matched, devicenode stays null and both ids stay 0. Entries
		// with an unreadable sysfs file are skipped. Callers must test devicenode, not the object.
		return nodesinfo;
	}
    
    /**
     * Walks the XML entries in file order and returns the first result whose devicenode is set.
     * Entries with a missing or non-hex ID are logged and skipped. When nothing matches it still
     * returns a NodesInfo: either a fresh one with a null devicenode, or the empty result of the
     * last lookup.
     */
    private static NodesInfo getDeviceNodeInfoByXmlFile() {
    	
    	NodesInfo nodesinfo=new NodesInfo();
    	
    	List list= new ArrayList();
    	
    	String iflPath=getXmlFilePath();
    	
    	if(iflPath != null && !"".equals(iflPath))
    	{
			list=getXmlItemsList(iflPath);
			
			if(list!=null && list.size()!=0)
			{
				for(int i=0;i<list.size();i++)
				{
					// A missing attribute is stored as null in the map; convertStringToHex turns
					// that into ELECSCALE_ID_INVALID, so such an entry goes to the log branch
					// below.
					String sVendorid=((String)((Map)list.get(i)).get(ELECSCALE_ID_VENDOR_LABLE));
					String sProductid=((String)((Map)list.get(i)).get(ELECSCALE_ID_PRODUCT_LABLE));
					
					int iVendorid=convertStringToHex(sVendorid);
					int iProductid=convertStringToHex(sProductid);
					
					if(ELECSCALE_ID_INVALID!=iVendorid && ELECSCALE_ID_INVALID!=iProductid)
					{
						nodesinfo=getNodeInfoByUSBid(iVendorid, iProductid);
						
						if(nodesinfo.devicenode!=null)
							break;
					}
			    	else
			    	{
			    		Log.d(TAG, "getDeviceNodeInfoByXmlFile --> get the incorrect data. idvendor: "+iVendorid+" idproduct: "+iProductid);
			    	}
				}
			}
			else
			{
				Log.d(TAG, "getDeviceNodeInfoByXmlFile --> There is no item in xml file: "+iflPath);
			}
    	}
    	else
    	{
    		Log.d(TAG, "getDeviceNodeInfoByXmlFile --> Do not have any elecscale xml file.");
    	}
    	
		return nodesinfo;
    }
    
    /**
     * Unlike the helpers above, this answers null rather than an empty NodesInfo when nothing
     * matches, and getDeviceNodeInfoTimes depends on that to decide whether to retry.
     */
    public static NodesInfo getDeviceNodeInfo(){
    	
    	NodesInfo destinfo=new NodesInfo();
		
    	//Priority read from XML file
    	if(isXmlFileExist())
    	{
			destinfo=getDeviceNodeInfoByXmlFile();
			
			if(destinfo!=null && destinfo.devicenode!=null)
			{
				return destinfo;
			}
    	}
    	
    	// Reached whenever the XML lookup did not return a node, whether the file is absent or
    	// none of its entries matched.
    	if(destinfo==null || destinfo.devicenode==null)
        {
    		//If we can not get any device node by parsering the elecscale xml file. We will use the default rules to get it by between the local rule and usb descriptor.
            for(int[] key : ELECSCALE_ID_MATCH_RULES)
            {
                if(key.length >= ELECSCALE_ID_MATCH_RULES_LENGTH )
                {
        			// Each call returns a new object, so a failed row's empty result is simply
        			// replaced by the next row's.
        			destinfo=getNodeInfoByUSBid(key[ELECSCALE_ID_MATCH_RULES_INDEX_VENDOR], key[ELECSCALE_ID_MATCH_RULES_INDEX_PRODUCT]);
        			
        			if(destinfo!=null && destinfo.devicenode!=null)
        			{
        				return destinfo;
        			}
                }
            }
        }
    	
    	return null;
    }
    
    /**
     * Same retry pattern as getDeviceNodeInfoTimes' string counterpart: up to nine tries, with 5
     * ms sleeps after each miss, returning null when every try fails.
     */
    public static NodesInfo getDeviceNodeInfoTimes()
    {
    	NodesInfo nodeInfo=null;
    	for(int i=0;i<ELECSCALE_GET_NODE_RETRY;i++)
    	{
    		nodeInfo=getDeviceNodeInfo();
    		if(nodeInfo!=null)
    		{
    			break;
    		}	
    		else
    		{
    			SystemClock.sleep(ELECSCALE_GET_NODE_INTERVAL);
    		}
    	}
    	return nodeInfo;
    }
    
    /****************************************************************************************************************
     ***                                                                                                          ***
     ***                                          ElecScale-XML File                                              ***
     ***                                                                                                          ***
     ****************************************************************************************************************/
    // When we read the node by elecscale's parameter, we will check the path.
    public static boolean isFileExist(String path)
    {
    	File file=new File(path);
    	// A directory at the path yields false, so only a regular file counts as present.
    	if (file.exists() && file.isFile()) {
    		return true;	
    	}
    	else
    	{
    		return false;
		}
    }
    
    // We support the hex string.
    private static boolean isHexString(String matchString)
    {
    	boolean ishex=true;
    	
    	if(matchString == null)
    	{
    		return false;
    	}
    	
    	for(int k=0; k<matchString.length(); k++)
    	{
    		// Accepts only hex digits in either case. An empty string passes because the loop
    		// never runs; convertStringToHex checks the length first for that reason.
    		if (!(((matchString.charAt(k)>='0')&&(matchString.charAt(k)<='9'))||((matchString.charAt(k)>='a')&&(matchString.charAt(k)<='f'))
    				||((matchString.charAt(k)>='A')&&(matchString.charAt(k)<='F'))))  
    		{  
    			ishex=false; 
    			break;
    		}
    	}
    	
    	return ishex;
    }
    
    // If the string is include the 0x09,0x0A,0x20.
    public static String filterOutInVisableString(String str)
    {
    	// The \s* alternative removes every run of whitespace, so spaces, tabs and line breaks are
    	// all deleted anywhere in the string, not only at the ends. The pattern is compiled again
    	// on every call.
    	Pattern pat=Pattern.compile("\\s*|\t|\r|\n");  
        Matcher mat=null;
        String dest="";
        // A null input gives an empty string rather than null.
        if (str!=null)
        {  
           mat=pat.matcher(str);
           dest=mat.replaceAll(""); 
        }
        return dest;
    }
    
    // Hex String to int
    private static int convertStringToHex(String str)
    {
    	// Example: " 067b\n" is stripped to "067b" and parsed as 0x67B = 1659. "0x067B" keeps its
    	// 'x' after stripping, fails isHexString and gives -1, so XML values must be written
    	// without a 0x prefix.
    	int iRet=ELECSCALE_ID_INVALID;
    	
    	if(str != null)
    	{
    		str=filterOutInVisableString(str);
    		//Check the string include the 0x09,0x0A,0x20
    		if(str.length() > 0 && isHexString(str))
    		{
    			// Values above 7FFFFFFF do not fit an int; they give ELECSCALE_ID_INVALID.
    			try {
    				iRet=Integer.valueOf(str, 16);
    			} catch (NumberFormatException e) {
    				iRet=ELECSCALE_ID_INVALID;
    			}
    		}
    	}
    	
    	return iRet;
    }
    
    // To get the xml file path.
    public static String getXmlFilePath()
    {
    	// Never returns null: an empty string means no file was found, which is what callers test
    	// with !"".equals.
    	String strFilePath="";
    	//1. Check if the external xml file path is exist.
		if(isFileExist(ELECSCALE_XML_EXTERNAL_PATH))
		{
			strFilePath=ELECSCALE_XML_EXTERNAL_PATH;
		}
		else if(isFileExist(ELECSCALE_XML_INTERNAL_PATH)){
			strFilePath=ELECSCALE_XML_INTERNAL_PATH;
		}
		else
		{
			Log.d(TAG, "Do not hava any elecscale xml file exist.");
		}
    	
    	return strFilePath;
    }
    
    private static boolean isXmlFileExist(){
    	boolean ret=false;
    	
    	String strPath=null;
    	// Checks the disk again on each call; the callers then call getXmlFilePath once more, so a
    	// file removed in between leads to the empty-list branches.
    	strPath=getXmlFilePath();
    	
    	if(strPath != null && !"".equals(strPath))
    	{
    		ret=true;
    	}
    	
    	return ret;
    }

    /**
     * Returns the version attribute of the last XmlVersion element in the file. The result is ""
     * when there is no file or no such element, and null when the element lacks the attribute. If
     * parsing throws partway through, any version already read is kept.
     */
    public static String getXmlVersion(){
    	String version="";
    	
    	String xmlFilePath = getXmlFilePath();
    	
    	if(xmlFilePath != null && !"".equals(xmlFilePath))
    	{
    		XmlPullParser pullParser = null;
            String tagName;
            FileInputStream mFileInputStream = null;
            
    		try{
    			pullParser = XmlPullParserFactory.newInstance().newPullParser();
                
                mFileInputStream=new FileInputStream(xmlFilePath);
                
                pullParser.setInput(mFileInputStream, "utf-8");
                int event = pullParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            // Here is blank used to mask the log's printing.
                            break;
                        case XmlPullParser.START_TAG:
                        	tagName = pullParser.getName();
                            // getName is non-null for START_TAG, so equals here cannot throw.
                            if (tagName.equals("XmlVersion") 
                            	)
                            {
                            	version=pullParser.getAttributeValue(null, "version");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // No need to deal with.
                            break;
                    }
                    
                    event = pullParser.next();
                }
			}catch(Exception e)
            {
          	  Log.e(TAG, "getXmlVersion Exception. "+e);
            }
    		finally{
    			if(mFileInputStream != null)
                {
                    try {
                        mFileInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "getXmlVersion mFileInputStream close IOException. "+e);
                    }
                }
    		}
    	}
    	
		return version;
    }
    
    /**
     * Parse Elecscale config file by PULL, and append to array.
     * @param filePath
     */
    private static List getXmlItemsList(String filePath) {
    	// Returns null only for a null path. Otherwise it returns a list, possibly empty; if
    	// parsing fails partway, the entries completed before the failure are still returned.
    	List items = null;
		
		if(filePath == null)
        {
            Log.w(TAG, "getXmlItemsList filePath is null.");
            return items;
        }
        
		items= new ArrayList();
        
        XmlPullParser pullParser = null;
        IDItems idItems = null;
        
        FileInputStream mFileInputStream = null;
        
        try{
            
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            
            mFileInputStream=new FileInputStream(filePath);
            
            //The second parameter represents which character set encoding source file is used.
            pullParser.setInput(mFileInputStream, "utf-8");
            
            int event=pullParser.getEventType();
            //Implementation line by line to read.
            while(event != XmlPullParser.END_DOCUMENT)
            {
                switch(event)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // Here is blank used to mask the log's printing.
                        break;
                    case XmlPullParser.START_TAG:
                        // Each IdGroup start tag begins a new entry and takes all three values
                        // from its attributes; child elements and text are ignored.
                        if(pullParser.getName().equals("IdGroup"))
                        {
                        	idItems = new IDItems();
                        	
                            {
                            	idItems.idvendor = pullParser.getAttributeValue(null, "VendorId");
                            	idItems.idproduct = pullParser.getAttributeValue(null, "ProductId");
                            	idItems.description = pullParser.getAttributeValue(null, ELECSCALE_ID_DESCRIPTION_LABLE);
                            	}
                            }
                        break;
                    case XmlPullParser.END_TAG:
                    	String tagName = pullParser.getName();
                        // Entries are added on the closing tag, so an IdGroup cut off by a parse
                        // error is not added. An empty element such as <IdGroup .../> still yields
                        // both START_TAG and END_TAG events.
                        if ( idItems!= null && tagName.equals("IdGroup"))
                        {
                        	addIDItem(items, idItems);
                        }
                        break;
                }
                event=pullParser.next();
            }
		}catch(Exception e)
        {
      	  Log.e(TAG, "getXmlItemsList Exception. "+e);
        }
		finally{
            if(mFileInputStream != null)
            {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlItemsList mFileInputStream close IOException. "+e);
                }
            }
		}

		return items;
	}

    private static void addIDItem(List items, IDItems item)
    {
        // Each entry becomes a map keyed by the LABLE constants; attributes missing from the XML
        // are stored as null values.
        Map<String, String> mapID = new HashMap();
        
        String idvendor=item.idvendor;
        String idproduct=item.idproduct;
        String descript=item.description;
        
        mapID.put(ELECSCALE_ID_VENDOR_LABLE, idvendor);
        mapID.put(ELECSCALE_ID_PRODUCT_LABLE, idproduct);
        mapID.put(ELECSCALE_ID_DESCRIPTION_LABLE, descript);

        items.add(mapID);
    }
    
    /**
     * Elecscale config file for the corresponding data structure.
     *
     */
    private static class IDItems {
    	String idvendor;
        String idproduct;
        String description;
    }
    
    /**
     * Stops at the first XML entry whose parsed IDs equal the device's; entries with invalid IDs
     * are logged and skipped, and an empty or missing list gives false.
     */
    private static boolean isElecScaleDeviceByXmlFile(UsbDevice usbDevice) {
    	boolean ret=false;
    	
    	List list= new ArrayList();
    	
    	String iflPath=getXmlFilePath();
    	
    	if(iflPath != null && !"".equals(iflPath))
    	{
			list=getXmlItemsList(iflPath);
			
			if(list!=null && list.size()!=0)
			{
				for(int i=0;i<list.size();i++)
				{
					String sVendorid=((String)((Map)list.get(i)).get(ELECSCALE_ID_VENDOR_LABLE));
					String sProductid=((String)((Map)list.get(i)).get(ELECSCALE_ID_PRODUCT_LABLE));
					
					int iVendorid=convertStringToHex(sVendorid);
					int iProductid=convertStringToHex(sProductid);
					
					if(ELECSCALE_ID_INVALID!=iVendorid && ELECSCALE_ID_INVALID!=iProductid)
					{
						if(iVendorid == usbDevice.getVendorId() && iProductid == usbDevice.getProductId())
			            {
			            	ret=true;
			            	break;
			            }
					}
			    	else
			    	{
			    		Log.d(TAG, "isElecScaleDeviceByXmlFile --> get the incorrect data. idvendor: "+iVendorid+" idproduct: "+iProductid);
			    	}
				}
			}
			else
			{
				Log.d(TAG, "isElecScaleDeviceByXmlFile --> There is no item in xml file: "+iflPath);
			}
    	}
    	else
    	{
    		Log.d(TAG, "isElecScaleDeviceByXmlFile --> Do not have any elecscale xml file.");
    	}
    	
		return ret;
    }
    
    /**
     * String form of getDeviceNodeInfoByXmlFile: XML entries are tried in file order and the first
     * one with a matching tty entry gives the node path; null when none matches.
     */
    private static String getDeviceByXmlFile() {
    	
    	List list= new ArrayList();
    	
    	String destination=null;
    	String iflPath=getXmlFilePath();
    	
    	if(iflPath != null && !"".equals(iflPath))
    	{
			list=getXmlItemsList(iflPath);
			
			if(list!=null && list.size()!=0)
			{
				for(int i=0;i<list.size();i++)
				{
					String sVendorid=((String)((Map)list.get(i)).get(ELECSCALE_ID_VENDOR_LABLE));
					String sProductid=((String)((Map)list.get(i)).get(ELECSCALE_ID_PRODUCT_LABLE));
					
					int iVendorid=convertStringToHex(sVendorid);
					int iProductid=convertStringToHex(sProductid);
					
					if(ELECSCALE_ID_INVALID!=iVendorid && ELECSCALE_ID_INVALID!=iProductid)
					{
						destination=getCharNodeByUSBid(iVendorid, iProductid);
						
						if(destination!=null)
							break;
					}
			    	else
			    	{
			    		Log.d(TAG, "getDeviceByXmlFile --> get the incorrect data. idvendor: "+iVendorid+" idproduct: "+iProductid);
			    	}
				}
			}
			else
			{
				Log.d(TAG, "getDeviceByXmlFile --> There is no item in xml file: "+iflPath);
			}
    	}
    	else
    	{
    		Log.d(TAG, "getDeviceByXmlFile --> Do not have any elecscale xml file.");
    	}
    	
		return destination;
    }
}
