/*
 * Drives a network receipt printer by writing ESC/POS-style command bytes and GBK-encoded text
 * over a raw TCP socket to port 9100. setPrinterIP must come before connect, which opens the
 * socket and keeps its input and output streams. Each print method writes straight to the shared
 * out stream, and most throw IOException when it is null. getPrinterState sends a status request
 * and turns status bits into GP_8XXX_State_Exception codes. printlnItemList pads a row of LineItem
 * objects so the items from rightIndex onward end at the right edge of a 48-column line.
 */
package com.eldalin.onkioskqsr.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.eldalin.onkioskqsr.print.ticket.LineItem;
import com.jalsatra.print.driver.GP_8XXX_State_Exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class GP_8XXX_Driver {

	/**
	 * Values for the type argument of getPrinterState: PRE checks readiness before printing, DONE
	 * checks the result afterwards.
	 */
	public static final int  DONE = 2; 
	public static final int PRE = 1;
	
    public static final byte  ALIGN_LEFT = 0;
    public static final byte ALIGN_CENTER = 1;
    public static final byte ALIGN_RIGHT = 2;
    
    public static final byte  FONT_SIZE_DELFAULT = 0;
    public static final byte  FONT_SIZE_ONE = 1;
    public static final byte  FONT_SIZE_TWO = 0X10;
    public static final byte  FONT_SIZE_THREE = 0X11;
    
    public static final int  TYPE_NORMAL = 0;
    public static final int  TYPE_INVERSE = 1;
    
	protected static final int DEFAULT_DATA_PORT = 9100;
	/**
	 * Line width in GBK bytes at normal size; printlnFullRepeatLine and printlnItemList measure
	 * text against it.
	 */
	protected static final int PAGE_WIDTH = 48;
	// 该字符串表示使用此驱动向打印机发送字符串是要采取的编码方式
	protected static final String ENCODE_CHAR = "GBK";

	protected OutputStream out;
	protected InputStream in;
	protected String ip;
	private final int TIME_OUT = 5000;
	private final int GET_STATE_IDLE_TIME = 100;
	private final int GET_STATE_RETRY_COUNT = 4;

	/**
	 * 
	 * @category 初始化
	 */
	public GP_8XXX_Driver() {
		init();
	}

	private void init() {
		ip = null;
		out = null;
	}

	// ~ Methods ===============================================================

	public void setPrinterIP(String ip) {
		this.ip = ip;
	}

	public String getPrinterIP() {
		return ip;
	}

	/**
	 * 
	 * @category 连接打印机
	 * @throws IOException
	 * 
	 */
	public void connect() throws IOException {
		// A missing host is reported as UnknownHostException before any socket is created.
		if (ip == null)
			throw new UnknownHostException("Unkown host:" + ip);

		Socket socket = new Socket();
		// Gives up after TIME_OUT milliseconds if the printer does not accept the connection.
		socket.connect(new InetSocketAddress(ip, DEFAULT_DATA_PORT), TIME_OUT);

		out = socket.getOutputStream();
		in = socket.getInputStream();
	}
	
	/**
	 * 
	 * @category 获取打印机状态
	 * @throws IOException
	 * 
	 */	
	public void getPrinterState(int type) throws IOException, GP_8XXX_State_Exception,InterruptedException{
		if(out == null || in == null){
			throw new IOException("You havn't connected to the printer");
		}
		
		// Writing this request makes the printer send back one status byte, which is read below.
		byte[] printBytes = new byte[]{0x10, 0x04, 0x01};
		out.write(printBytes);
		
		int count = 0;
		// Polls up to GET_STATE_RETRY_COUNT times: counts 0 to 2 each sleep 100 ms, and at count 3
		// it throws code 0, about 300 ms after the request. Only one byte is read per call.
		do{
			int bytes = in.available();
			if(bytes != 0){
				int n = in.read();
				
				System.out.println("state = " + n);
				
				if(n == -1){
					throw new GP_8XXX_State_Exception("",0);
				}
				
				// For PRE the bits are tested in a fixed order and the first match throws: bit 0
				// set gives code 2, bit 2 gives 0, bit 3 gives 5, bit 5 clear gives 8, bit 6 gives
				// 3. A normal return means none matched.
				if(type == PRE){
					if( (n & 0x01) == 0x01 ){
						System.out.println("(state & 1) == " + (n & 0x01));
						throw new GP_8XXX_State_Exception("打印机正在打印",2);
					}
					
					if( ((n & 0x04) >>> 2) == 1 ){
						System.out.println("(state & 4) == " + (n & 0x04));
						throw new GP_8XXX_State_Exception("",0);
					}
					
					if( ((n & 0x08) >>> 3) == 1 ){
						System.out.println("(state & 8) == " + (n & 0x08));
						throw new GP_8XXX_State_Exception("",5);
					}
					
					if( (n & 0x20) == 0 ){
						System.out.println("(state & 32) == " + (n & 0x20));
						throw new GP_8XXX_State_Exception("打印机缓存不足",8);
					}
					
					if( ((n & 0x40) >>> 6) == 1 ){
						System.out.println("(state & 64) == " + (n & 0x40));
						throw new GP_8XXX_State_Exception("打印机上盖打开",3);
					}
				}
				
				if(type == DONE){
					// For DONE only bit 1 is checked; when it is clear, code 4 is thrown.
					if( (n & 0x02) == 0x00 ){
						System.out.println("(state & 2) == " + (n & 0x02));
						throw new GP_8XXX_State_Exception("",4);
					}
				}
				break;
			}else{
				if(count == GET_STATE_RETRY_COUNT - 1 ){
					throw new GP_8XXX_State_Exception("",0);
				}
				Thread.sleep(GET_STATE_IDLE_TIME);
				count++;
			}
		}while(true);
	
		
		
	}
	

	/**
	 * 
	 * @category 断开打印机
	 * @throws IOException
	 * 
	 */
	public void disConnect() throws IOException {
		if (in != null) {
			in.close();
			in = null;
		}
		
		if (out != null) {
			out.close();
			out = null;
		}
	}

	/**
	 * 
	 * @param printBytes
	 *            传到打印机上的打印字节
	 */
	public void printBytes(byte[] printBytes) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}

		out.write(printBytes);
	}

	public void printlnBlankLine(int number) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
	
		// Resets the printer first, so alignment and size set earlier do not apply to these lines;
		// a count of 0 sends only the reset.
		byte[] printBytes = new byte[]{0x1b,0x40};
		out.write(printBytes, 0, printBytes.length);
		
		for (int i = 0; i < number; i++) {
			byte[] cmdByte = new byte[] { 0x0D };
			byte[] doc = new byte[] { 0x0A };
			String cmd = new String(cmdByte);
			String line = new String(doc);

			StringBuilder sb = new StringBuilder(cmd);
			sb.append(line);

			String line_str = sb.toString();
			out.write(line_str.getBytes(ENCODE_CHAR));
		}
	}

	public void printlnFullRepeatLine(String str) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}

		StringBuffer fullLine = new StringBuffer();
		// Repeat count is 48 divided by the GBK byte length, rounded down: "-" gives 48 copies, a
		// two-byte string gives 24. An empty str makes the divisor zero and throws
		// ArithmeticException.
		int number = PAGE_WIDTH / str.getBytes(ENCODE_CHAR).length;
		for (int i = 0; i < number; i++) {
			fullLine.append(str);
		}
		fullLine.append("\n");
		
		byte[] printBytes = new byte[]{0x1b,0x40};
		out.write(printBytes, 0, printBytes.length);
		
		out.write((fullLine.toString()).getBytes(ENCODE_CHAR));
	}

	public void printInverse(String inverse)throws IOException{
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
		
		// Turns reverse printing on, writes the text with no newline, then turns it off again so
		// later text prints normally.
		byte[] printBytes = new byte[]{0x1d, 0x42, 0x01};
		out.write(printBytes, 0, printBytes.length);
		
		out.write(inverse.getBytes(ENCODE_CHAR));
		
		printBytes = new byte[]{0x1d, 0x42, 0x00};
		out.write(printBytes, 0, printBytes.length);
	}
	
	public void printlnRightAlignLine(String str,byte fontsize) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
		
		StringBuffer rightAlignLine = new StringBuffer();


	
		// Alignment and size settings stay in effect on the printer for later writes until changed
		// or reset.
		byte[] printBytes = new byte[]{0x1b, 0x61, 0x02};
		out.write(printBytes, 0, printBytes.length);
		
		printBytes = new byte[]{0x1d, 0x21, fontsize};
		out.write(printBytes, 0, printBytes.length);
		
		rightAlignLine.append(str).append("\n");

		out.write((rightAlignLine.toString()).getBytes(ENCODE_CHAR));
	}

	public void printlnLeftAlignLine(String str,byte fontsize) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
		
		StringBuffer rightAlignLine = new StringBuffer();


		
		byte[] printBytes = new byte[]{0x1b, 0x61, 0x00};
		out.write(printBytes, 0, printBytes.length);
		
		printBytes = new byte[]{0x1d, 0x21, fontsize};
		out.write(printBytes, 0, printBytes.length);
		
		rightAlignLine.append(str).append("\n");

		out.write((rightAlignLine.toString()).getBytes(ENCODE_CHAR));
	}

	public void printlnCenterAlignLine(String str,byte fontsize) throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
		
		StringBuffer rightAlignLine = new StringBuffer();

		
		byte[] printBytes = new byte[]{0x1b, 0x61, 0x01};
		out.write(printBytes, 0, printBytes.length);
		
		printBytes = new byte[]{0x1d, 0x21, fontsize};
		out.write(printBytes, 0, printBytes.length);
		
		rightAlignLine.append(str).append("\n");

		out.write((rightAlignLine.toString()).getBytes(ENCODE_CHAR));
	}
	
	
	public void cutPage() throws IOException {
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}

		// Cut command; it does not reset the printer or feed extra blank lines first.
		byte[] printBytes = new byte[]{0x1d, 0x56, 0x42, 0x00};
		out.write(printBytes);
	}
	
	public void openMoneyBox() throws IOException {
		byte[] printBytes = new byte[]{0x1b, 0x70, 0x00, 0x19, (byte) 0xfa};
		out.write(printBytes, 0, printBytes.length);
	}
	
	public void voiceTwinkle(int openningTime,int closingTime,int freq)throws IOException{
		// Each int is cut to its low 8 bits by the byte cast.
		byte[] printBytes = new byte[] { 0x1B, 0x40, 0x1B, 0x43,(byte) openningTime,(byte) closingTime,(byte) freq };
		out.write(printBytes, 0, printBytes.length);
	}
	
	
	public void PrintPic(Bitmap bmp) throws IOException
	{
	    byte[] printBytes = new byte[]{0x1b,0x40};//初始化打印机
	    out.write(printBytes, 0, printBytes.length);

	    // Line spacing 0 makes each 24-dot band print directly below the previous one with no gap.
	    out.write(new byte[]{0x1b, 0x33, 0x00});

	    byte[]  bmpdots = new byte[]{0x00, 0x00, 0x00};
	    out.write(bmpdots, 0, bmpdots.length);
	    bmpdots[0]=0;
	    bmpdots[1]=0;
	    bmpdots[2]=0;

	    byte[]  cmd = new byte[]{0x1b, 0x2a, 0x21, 0x00, 0x00};
	    cmd[2]=(byte)(0x21 & 0xff);
	    System.out.println("bmp width="+ bmp.getWidth());
	    // Width goes as low byte then high byte: 384 pixels gives 128 and 1.
	    cmd[3]=(byte)(bmp.getWidth()%256);
	    cmd[4]=(byte)(bmp.getWidth()/256);

	    System.out.println(""+(int)cmd[3]);
	    System.out.println(""+(int)cmd[4]);
	    // 每次输出24行点阵
	    for(int k=0;k<(bmp.getHeight()/24)+1;k++)
	    {
	        // One band per 24 pixel rows. The loop runs height / 24 + 1 times, so a height of 48
	        // gives three bands, the last all blank because rows past the height are skipped.
	        out.write(cmd, 0, cmd.length);
	        for(int  j=0;j<bmp.getWidth();j++)
	        {
	            for(int l=0;l<24;l++)
	            {
	                    if(k*24+l<bmp.getHeight())
	                    {
	                        // A pixel counts as black only when its red channel is 0; green, blue
	                        // and alpha are ignored.
	                        int i1=bmp.getPixel(j,k*24+l);
	                        int r=Color.red(i1);
	                        if(r==0)
	                        {
	                            // Row l sets one bit, most significant first, in byte l / 8; every
	                            // l hits a different bit, so += works like OR.
	                            bmpdots[l/8]+=(byte)(0x80>>(l%8));
	                        }
	                    }
	            }
	            // Three bytes, 24 dots, are sent per column, then cleared for the next column.
	            out.write(bmpdots,0, 3);
	            bmpdots[0]=0;
	            bmpdots[1]=0;
	            bmpdots[2]=0;
	        }
	        byte[] printBytes1 = new String("\n").getBytes();

			out.write(printBytes1, 0, printBytes1.length);
	    }
	}
	
	public void printlnItemList(ArrayList<LineItem> lineItems,int rightIndex)throws IOException{
		// Uses a minimum right-side gap of 8 columns.
		printlnItemList(lineItems,rightIndex,8);
	}
	
	public void printlnItemList(ArrayList<LineItem> lineItems,int rightIndex,int gapLength)throws IOException{
		if (out == null) {
			throw new IOException("You havn't connected to the printer");
		}
		
		int tempWidth = 0;
		ArrayList<LineItem> tempLineItems = new ArrayList<LineItem>();
		// When rightIndex is 0 or less, or at least the list size, the items are printed unchanged
		// with no padding.
		if(rightIndex >= lineItems.size() || rightIndex <= 0){
			tempLineItems.addAll(lineItems);
		}else{
			for (int i = 0; i < lineItems.size(); i++) {
				if(i == rightIndex){
					// Modulo 48 gives the width used on the current printed line when the left
					// part wraps.
					tempWidth = tempWidth % PAGE_WIDTH;
					int gap = PAGE_WIDTH - tempWidth;
					System.out.println("line:"+i + "remainWidth:"+gap);
					// If fewer than gapLength columns remain, a newline is appended to the
					// previous item, which changes the caller's object, so the right part starts
					// on a new line.
					if(gap < gapLength){
						LineItem temp = lineItems.get(i - 1);
						temp.content += "\n" ; 
						tempWidth = 0;
					}
					// Placeholder inserted just before item rightIndex; it lands at index
					// rightIndex and is filled with spaces after the loop.
					tempLineItems.add(new LineItem("", GP_8XXX_Driver.FONT_SIZE_DELFAULT, (byte) GP_8XXX_Driver.TYPE_NORMAL,0));
				}
				switch(lineItems.get(i).font){
					case GP_8XXX_Driver.FONT_SIZE_DELFAULT:
					case GP_8XXX_Driver.FONT_SIZE_ONE:
						// Width is the GBK byte count, doubled for FONT_SIZE_TWO and
						// FONT_SIZE_THREE; any other font value adds nothing.
						tempWidth += lineItems.get(i).content.getBytes(ENCODE_CHAR).length; 
						break;
					case GP_8XXX_Driver.FONT_SIZE_TWO:
					case GP_8XXX_Driver.FONT_SIZE_THREE:
						tempWidth += 2*lineItems.get(i).content.getBytes(ENCODE_CHAR).length; 
						break;
					default:
						break;
				}
				System.out.println("line:"+i + "tempWidth:"+tempWidth);
				tempLineItems.add(lineItems.get(i));
			}
			StringBuffer temp = new StringBuffer();
			// Padding fills the line to 48. Example: "Burger" (6) and "12.50" (5) at default size
			// give 48 - 11 = 37 spaces, so the price ends at column 48.
			int gap = PAGE_WIDTH - tempWidth;
			for (int i = 0; i < gap; i++) {
				temp.append(" ");
			}
			System.out.println("gapWidth:" + gap);
			tempLineItems.get(rightIndex).content = temp.toString();
		}
		
		// The caller's list is emptied; the items now live only in tempLineItems.
		lineItems.clear();
		for (int j = 0; j < tempLineItems.size(); j++) {
			LineItem item = tempLineItems.get(j);
			// The first item gets a reset plus its own alignment, and no size command; every later
			// item sends only its font size.
			if (j == 0) {
				byte[] printBytes = new byte[] { 0x1b, 0x40 };
				out.write(printBytes);

				printBytes = new byte[] { 0x1b, 0x61, item.align };
				out.write(printBytes);

			} else {
				// 改变字体大小
				byte[] printBytes = new byte[] { 0x1d, 0x21, item.font };
				out.write(printBytes);
			}
			// Items whose type is neither TYPE_NORMAL nor TYPE_INVERSE print nothing, though their
			// size command is still sent.
			if (item.type == TYPE_NORMAL) {
				out.write(item.content.getBytes(ENCODE_CHAR));
			} else if (item.type == TYPE_INVERSE) {
				printInverse(item.content);
			}
		}
		out.write("\n".getBytes(ENCODE_CHAR));
	}
	
}
