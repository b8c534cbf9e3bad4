/*
 * Parses each config file once per path into a path, section and key map and answers every lookup
 * from that map. The two string readers differ only in where the stream comes from. Asset entries
 * are cached under an "assets/" prefix, so they never share a key with a file path. Every cache
 * access is synchronized on the class, so loadConf and getValue run only under that lock.
 */
package com.pelranor.hkol;

import android.content.Context;
import android.util.Log;

import com.pelranor.common.Tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads INI-style config files: "[section]" lines and "key=value" lines, keys and values trimmed.
 * Without a section a key is looked up in the whole file, first match first. A missing file,
 * section or key gives "" or 0. Parsed files are cached by path until ClearConfInfo.
 */
public class PokerConf {
	public final static String TAG = PokerConf.class.getSimpleName() + " ";

	// path -> section -> key -> value; keys above the first section are under ""
	private static HashMap<String, LinkedHashMap<String, HashMap<String, String>>> confInfo = new HashMap<String, LinkedHashMap<String, HashMap<String, String>>>();

	public static int AssetsGetValueInt(Context context, String strKey, String strFile)
	{
		return AssetsGetValueInt(context, strKey, strFile, null);
	}

	public static int AssetsGetValueInt(Context context, String strKey, String strFile, String strSection)
	{
		// Tools.str2int turns the "" of a missing key into 0.
		return Tools.str2int(AssetsGetValueStr(context, strKey, strFile, strSection));
	}

	//assets 下配置文件
	public synchronized static String AssetsGetValueStr(Context context, String strKey, String strFile, String strSection)
	{
		String strPath = "assets/" + strFile;
		// A file that fails to open is not cached, so each later lookup tries to open it again.
		if (!confInfo.containsKey(strPath))
		{
			try
			{
				loadConf(strPath, context.getAssets().open(strFile));
			}
			catch (IOException e)
			{
				Log.d(TAG, "AssetsGetValueStr() no file " + strFile);
			}
		}
		return getValue(strPath, strKey, strSection);
	}

	public static int GetValueInt(String strKey, String strPath)
	{
		return Tools.str2int(GetValueStr(strKey, strPath, null));
	}

	public synchronized static String GetValueStr(String strKey, String strPath, String strSection)
	{
		if (!confInfo.containsKey(strPath))
		{
			try
			{
				loadConf(strPath, new FileInputStream(strPath));
			}
			catch (IOException e)
			{
				Log.d(TAG, "GetValueStr() no file " + strPath);
			}
		}
		return getValue(strPath, strKey, strSection);
	}

	//清除缓存,下次重新读取文件
	public synchronized static void ClearConfInfo(String strPath)
	{
		confInfo.remove(strPath);
	}

	private static void loadConf(String strPath, InputStream is) throws IOException
	{
		LinkedHashMap<String, HashMap<String, String>> sections = new LinkedHashMap<String, HashMap<String, String>>();
		HashMap<String, String> section = new HashMap<String, String>();
		// The unnamed section goes in first, so a lookup without a section checks keys above the
		// first header before any named section.
		sections.put("", section);

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String strLine;
		while ((strLine = reader.readLine()) != null)
		{
			strLine = strLine.trim();
			int iEqual = strLine.indexOf('=');
			// A line such as "[a=b]" is taken as a header, because this test comes before the '='
			// test. A repeated header puts a fresh empty map under the old name, which loses the
			// keys read before but keeps that name's original place in the order.
			if (strLine.startsWith("[") && strLine.endsWith("]"))
			{
				section = new HashMap<String, String>();
				sections.put(strLine.substring(1, strLine.length() - 1).trim(), section);
			}
			else if (iEqual > 0)
			{
				// iEqual > 0 skips lines with no '=' or starting with it. Only the first '='
				// splits, so "a=b=c" stores key a with value "b=c". A repeated key keeps the later
				// value.
				section.put(strLine.substring(0, iEqual).trim(), strLine.substring(iEqual + 1).trim());
			}
		}
		reader.close();
		confInfo.put(strPath, sections);
	}

	private static String getValue(String strPath, String strKey, String strSection)
	{
		LinkedHashMap<String, HashMap<String, String>> sections = confInfo.get(strPath);
		if (sections != null)
		{
			for (Map.Entry<String, HashMap<String, String>> entry : sections.entrySet())
			{
				// With strSection null, the first section in file order holding the key wins. For
				// "top=1 / [a] key=x / [b] key=y", key gives "x".
				if ((strSection == null || strSection.equals(entry.getKey())) && entry.getValue().containsKey(strKey))
				{
					return entry.getValue().get(strKey);
				}
			}
		}
		return "";
	}
}
