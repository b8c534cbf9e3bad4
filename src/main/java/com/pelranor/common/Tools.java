/*
 * Static helpers for appending lines to a log file, formatting and parsing "yyyy-MM-dd HH:mm:ss"
 * dates, measuring the time since such a date, splitting delimited text into one- or two-level
 * arrays, cutting text between markers, lenient number parsing that yields 0 on bad input, and
 * converting between bytes and hex text. timeDiff builds on str2date, and splitStrToStrArr2 builds
 * on splitStr and addToStrArr2.
 */
package com.pelranor.common;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tools {	
    public static boolean gameRunning = false;	
	
	private final static String logTag = Tools.class.getSimpleName() + " ";
	
	/**
	 * Hex digits indexed by nibble value 0 to 15; bytes2Hex looks up each half byte here, so its
	 * output is uppercase.
	 */
	public static String[]     strTable = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	public static void log2File(String strLog, String strPathFile) {
		try {
			// The file is opened in append mode and closed on each call, so every call adds one
			// line at the end; an IOException is printed and not rethrown.
			FileWriter writer = new FileWriter(strPathFile, true);
			writer.write(strLog + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getCurrentDateTimeStr() {
		java.util.Date now = new java.util.Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf1.format(now);
	}	
	
	public static String getCurrentDateStr() {
		java.util.Date now = new java.util.Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		return sdf1.format(now);
	}

	public static java.util.Date str2date(String strTime) {
		return str2date(strTime, "yyyy-MM-dd HH:mm:ss");
	}	
	
	/**
	 * Returns null for null or empty text, and for any text the pattern cannot parse, since every
	 * exception is caught.
	 */
	public static java.util.Date str2date(String strTime,
			String strfmt) {
		java.util.Date dt = null;
		try {
			if (strTime != null && !strTime.equals("")) {
				SimpleDateFormat sdf1 = new SimpleDateFormat(strfmt);
				dt = sdf1.parse(strTime);
			}
		} catch (Exception e) {
			dt = null;
		}
		return dt;
	}

	public static String date2str(java.util.Date dt) {
		if (dt == null)
			return null;

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf1.format(dt);
	}	

	public static boolean intArrContain(int[] nValues, int nValue) {
		boolean bFound = false;

		if (nValues != null) {
			for (int i = 0; i < nValues.length; i++) {
				if (nValues[i] == nValue) {
					bFound = true;
					break;
				}
			}
		}

		return bFound;
	}

	public static boolean strArrContain(String[] strValues, String strValue) {
		boolean bFound = false;

		if (strValues != null) {
			for (int i = 0; i < strValues.length; i++) {
				if (strValues[i].equals(strValue)) {
					bFound = true;
					break;
				}
			}
		}

		return bFound;
	}

	public static String getSdRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}	
	
	/**
	 * Returns the time from strDate1 to now in the unit named by a Calendar field; any other field
	 * value leaves the divisor at 1, which gives milliseconds. Example: a date 90 minutes ago with
	 * Calendar.HOUR gives 5,400,000 / 3,600,000 = 1.5. A future date gives a negative value, and
	 * null, empty or unparseable text gives 0.
	 */
	public static float timeDiff(String strDate1, int nDiffType) {
		float fDiff = 0;

		if (strDate1 != null && !strDate1.equals("")) {
			java.util.Date dtCurrent = str2date(strDate1);
			if (dtCurrent != null) {
				java.util.Date diffBase = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(dtCurrent);
				Calendar c2 = Calendar.getInstance();
				c2.setTime(diffBase);
				long l = c2.getTimeInMillis() - c.getTimeInMillis();
				long ldiff = 1;
				if (nDiffType == Calendar.DAY_OF_YEAR) {
					ldiff = 1000 * 60 * 60 * 24;
				} else if (nDiffType == Calendar.HOUR_OF_DAY
						|| nDiffType == Calendar.HOUR) {
					ldiff = 1000 * 60 * 60;
				} else if (nDiffType == Calendar.MINUTE) {
					ldiff = 1000 * 60;
				} else if (nDiffType == Calendar.SECOND) {
					ldiff = 1000;
				}
				fDiff = (float) l / ldiff;
			}
		}

		return fDiff;
	}

	/**
	 * One leading delimiter is dropped first, so "|a|b" with "|" gives ["a", "b"]. String.split
	 * takes a regular expression, hence the escaped "." and "|"; any other delimiter is used as a
	 * pattern unchanged, and split drops trailing empty fields.
	 */
	public static String[] splitStr(String str, String strDelimeter) {
		String[] strArr = null;
		if (strDelimeter == null) {
			strArr = new String[] { str };
		} else {
			if (str.startsWith(strDelimeter)) {
				str = str.substring(strDelimeter.length());
			}

			if (strDelimeter.equals(".")) {
				strArr = str.split("\\.");
			} else if (strDelimeter.equals("|")) {
				strArr = str.split("\\|");
			} else {
				strArr = str.split(strDelimeter);
			}
		}

		return strArr;
	}

	public final static String[] addToStrArr(String[] strArr, String strItem) {
		String[] strArrRet = null;
		if (strArr == null) {
			strArrRet = new String[] { strItem };
		} else {
			strArrRet = new String[strArr.length + 1];
			System.arraycopy(strArr, 0, strArrRet, 0, strArr.length);
			strArrRet[strArrRet.length - 1] = strItem;
		}

		return strArrRet;
	}

	public final static String[][] addToStrArr2(String[][] strArr, String[] strItem) {
		String[][] strArrRet = null;
		if (strArr == null) {
			strArrRet = new String[][] { strItem };
		} else {
			strArrRet = new String[strArr.length + 1][];
			System.arraycopy(strArr, 0, strArrRet, 0, strArr.length);
			strArrRet[strArrRet.length - 1] = strItem;
		}

		return strArrRet;
	}

	/**
	 * Splits by the outer delimiter, then splits each part by the inner one; e.g. "a,b;c" with ";"
	 * and "," gives [["a", "b"], ["c"]]. Null input returns null.
	 */
	public final static String[][] splitStrToStrArr2(String str, String strDelimeter1, String strDelimeter2) {
		String[][] strArrResult = null;

		if (str == null) {
			
		} else {
			String[] strArr = splitStr(str, strDelimeter1);
			if (strArr != null) {
				for (int i = 0; i < strArr.length; i++) {
					String[] strArr2 = splitStr(strArr[i], strDelimeter2);
					strArrResult = addToStrArr2(strArrResult, strArr2);
				}
			}
		}

		return strArrResult;
	}

	/**
	 * Returns the text between the first strBegin and the next strEnd. A null strBegin means the
	 * start of str; a null strEnd means the end of str. strEnd is searched from the end of
	 * strBegin. Returns null if either marker is missing. Example: ("k=[v];", "[", "]")
	 * gives "v".
	 */
	public final static String getSubString(String str, String strBegin,
			String strEnd) {
		String strResult = null;

		if (str != null && !str.equals("")) {

			int ibegin = 0;
			int iend = 0;

			if (strBegin != null) {
				ibegin = str.indexOf(strBegin);
			}

			if (ibegin > -1) {
				if (strEnd != null) {
					iend = str.indexOf(strEnd, strBegin != null ? ibegin + strBegin.length() : 0);

					if (iend > -1) {
						if (strBegin != null) {
							strResult = str.substring(ibegin + strBegin.length(), iend);
						} else {
							strResult = str.substring(0, iend);
						}
					}
				} else {
					if (strBegin != null) {
						strResult = str.substring(ibegin + strBegin.length());
					} else {
						strResult = str;
					}
				}
			}
		}

		return strResult;
	}

	/**
	 * Text starting with 0x or 0X is read as hex; a value beyond int range is read as long and
	 * cast, so "0xFFFFFFFF" gives 4294967295, which casts to -1. Text containing a dot is parsed
	 * as a double and truncated toward zero, so "3.9" gives 3. Any failure returns 0.
	 */
	public final static int str2int(String str) {
		int nr = 0;
		if (str != null && !str.equals("")) {
			try {
				if (str.startsWith("0x")
						|| str.startsWith("0X")) {
					try {
						nr = Integer.parseInt(str.substring(2), 16);
					} catch (Exception e) {
						nr = (int) (Long.parseLong(str.substring(2), 16));
					}
				} else if (str.indexOf(".") != -1) {
					nr = (int) Double.parseDouble(str);
				} else {
					nr = Integer.parseInt(str);
				}
			} catch (Exception ex) {
			}
		}
		return nr;
	}

	public final static float str2float(String str) {
		float fr = 0;

		if (str != null && !str.equals("")) {
			try {
				fr = Float.parseFloat(str);
			} catch (Exception ex) {
			}
		}
		return fr;
	}

    public static String bytes2Hex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i ++) {
        	// The byte is widened to int with sign extension before the shift, so the mask keeps
        	// only the high nibble; byte -1 (0xFF) gives "FF".
        	hex += strTable[(bytes[i] >>> 4) & 0X0F];
        	hex += strTable[bytes[i] & 0X0F];
        }
        
        return hex;
    }
  
    /**
      * 将十六进制转换为字节数组
      * @param hex
      * @return  字节数组
     */
    public static byte[] hex2Bytes(String hex) {
    	// Returns null for null or blank text and for text whose trimmed length is odd; a pair
    	// that is not hex throws NumberFormatException. Example: "0aFF" gives {10, -1}.
    	if (hex == null || hex.trim().length() == 0 || hex.trim().length() % 2 != 0) {
    		return null;
    	}
    	
        byte[] byteArr = new byte[hex.length() / 2];
        for (int i = 0; i < byteArr.length; i ++) {
        	String str1 = hex.substring(2 * i, 2 * i + 2);
            byte b = (byte)(Integer.parseInt(str1, 16) & 0xFF);
            byteArr[i] = b;
        }
        
        return byteArr;
    }
    
    /**
     * Encodes str as UTF-8, then truncates or zero-pads it to exactly nLen bytes; "abc" with 5
     * gives 61 62 63 00 00. Truncating can split a multi-byte character.
     */
    public static byte[] getFixLenStr(String str, int nLen) {
    	try {
			byte[] buf = str.getBytes("UTF-8");
			byte[] bufRet = new byte[nLen];

			int nCopy = Math.min(buf.length, nLen);
			if (nCopy > 0) {
				System.arraycopy(buf, 0, bufRet, 0, nCopy);
			}

			return bufRet;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    public static boolean strIsNullOrEmpty(String str) {
    	// The literal text "null", in any letter case, also counts as empty.
    	return str == null || "".equals(str) || "null".equalsIgnoreCase(str);
    }
}
