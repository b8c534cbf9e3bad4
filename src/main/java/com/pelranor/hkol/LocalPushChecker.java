/*
 * Polls in a background thread, started by the constructor, for local notifications to show
 * through PokerService.ShowMsg. Every 90 seconds it checks whether more than 10 minutes have
 * passed since the last full pass. A full pass refreshes user info, may show a daily reminder to a
 * user who has not logged in that day, downloads the push config at most every 6 hours, and shows
 * the push in that file if its id is newer than the last one shown. Timing state is static and
 * shared by all instances; persistent marks live in shared preferences via GlobalMethod.
 */
package com.pelranor.hkol;

import android.util.Log;

import com.pelranor.common.GlobalMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class LocalPushChecker implements Runnable  {
	public final static String logTag = LocalPushChecker.class.getSimpleName() + " ";
	// service
	private PokerService service = null;
	
	// for timing operation
	private static long lastCheckTime = 0;
	/**
	 * 0 means unset; the first check sets it to 600 seconds.
	 */
	private static int  pushTimeGap = 0;	
	
	// last unlogin push time
	private static int lastUnloginPushTime = -1;	
	
	// push download
	private static String pushDownloadUrl = null;
	
	// buffer
	ByteBuffer directBuffer = ByteBuffer.allocateDirect(4096);
	ByteBuffer heapBuffer = ByteBuffer.allocate(4096);
	byte[]     buffer = new byte[4096];
	int        bufferOffset = 0;
	Random     random = new Random();
	boolean    busy = false;
	
	// thread flag
	public volatile boolean running = true;
	
	public LocalPushChecker(PokerService s) {
		service = s;
        new Thread(this).start();
	}

	@Override
	public void run() {
		// Each pass sleeps first, so the first check comes 90 seconds after construction. Clearing
		// running stops the loop only after the current sleep and check have finished; an
		// interrupt just ends the sleep early.
		while(running) {
			Date now = new Date();
	        Log.d(logTag, "HKDDZService Run in test -----" + now.toString());
	        
	        try {
	        	Thread.sleep(90 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        
	        checkLocalPush();
		}
	}

	private void checkLocalPush() {
		Date now = new Date();

		if (pushTimeGap == 0) {
			pushTimeGap = 10 * 60;
			Log.d(logTag, "HKDDZ CheckLocalPushInfo:iUpdatePushTimeGap="
					+ pushTimeGap);
		}

		// lastCheckTime starts at 0, so the first check always runs a full pass. The download runs
		// before checkLocalPushFile so that a file fetched in this pass is read in the same pass.
		if (now.getTime() / 1000 - lastCheckTime > pushTimeGap) {
			lastCheckTime = now.getTime() / 1000;

			service.GetUserInfo();
			checkUnloginPush();
			downloadPushInfo();
			checkLocalPushFile();
			Log.d(logTag, "HKDDZ CheckLocalPushInfo:end-----");
		}
	}	
	
	private void checkUnloginPush() {
		Date now = new Date();
		
		// -1 marks the persisted value as not yet loaded; it is read once and then kept in memory.
		if (lastUnloginPushTime == -1) {
			lastUnloginPushTime = GlobalMethod.GetSharedPreferencesInt(service, "int_key_LastUnloginPush");
		}
		
		// Day numbers count whole days since the epoch in UTC, e.g. 1,700,000,000 s gives day
		// 19675. A stored day that is equal or later means the reminder was already shown today.
		long nDays = now.getTime() / 1000 / 3600 / 24;
		long ndaysPush = lastUnloginPushTime / 3600 / 24;
		if (nDays <= ndaysPush) {
			Log.d(logTag, "UnloginPush no --- same day " + nDays + " " + ndaysPush );
			return;
		}		
		
		// The hour comes from the default time zone, unlike the UTC day numbers above; only 19:00
		// to 21:59 qualifies.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		int hour = Integer.parseInt(formatter.format(now));		
		if (hour < 19 || hour >= 22) {
			Log.d(logTag, "UnloginPush no --- hour error " + hour);
			return;
		}
		
		// tmLastLogin is treated as seconds; a gap under one day means the user logged in on the
		// current UTC day, so no reminder is shown.
		long ndaysLast = service.tmLastLogin / 3600 / 24;
		long gapDay = nDays - ndaysLast;
		if (gapDay < 1)  {
			Log.d(logTag, "UnloginPush no --- gapday error " + gapDay);
			return;			
		}
		
		service.ShowMsg("您今天还有免费金币可以领取", "领取免费金币,话费大奖等你来拿", "", "");
		
		// The time is recorded only after the message is shown, so a pass that returns early tries
		// again on the next pass.
		lastUnloginPushTime = (int)(now.getTime() / 1000);
		GlobalMethod.SetSharedPreferencesInt(service, "int_key_LastUnloginPush", lastUnloginPushTime);
		Log.d(logTag, "UnloginPush  ---  " + hour + " " + gapDay);
	}
	
	private void checkLocalPushFile() {
		String strLocalPushPath = GlobalMethod.GetSDResPath(service) + "/local_push.cf";
		PokerConf.ClearConfInfo(strLocalPushPath);
		int nPushID = PokerConf.GetValueInt("push_id", strLocalPushPath);
		// An id of 0 is never shown. The id is saved only when showLocalPush returns true, so a
		// push whose window has not opened is retried later, while an expired push is saved and
		// never shown.
		if (nPushID != 0
				&& nPushID > GlobalMethod.GetSharedPreferencesInt(service, "int_key_last_push_local_id")) {
			if (showLocalPush(strLocalPushPath, "push_info", "#1#", nPushID)) {
				GlobalMethod.SetSharedPreferencesInt(service, "int_key_last_push_local_id", nPushID);
			}
		}
	}
	
	/**
	 * Returns true when the push was shown, when its window has ended, or when either date is
	 * shorter than 5 characters, in which case nothing is shown. Returns false when the window has
	 * not opened, the title or content is empty, or a date fails to parse.
	 */
	private boolean showLocalPush(String strPushInfoPath, String strPushSection,
			String strPushFlag, int nPushID) {
		boolean bRet = true;
		Date now = new Date();

		String strBeginDate = PokerConf.GetValueStr("push_begin_date",
				strPushInfoPath, strPushSection);
		String strEndDate = PokerConf.GetValueStr("push_end_date",
				strPushInfoPath, strPushSection);
		if (strBeginDate.length() >= 5 && strEndDate.length() >= 5) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date dtBegin = formatter.parse(strBeginDate);
				Date dtEnd = formatter.parse(strEndDate);
				if (now.after(dtBegin) && now.before(dtEnd)) {
					String strText = PokerConf.GetValueStr("push_title",
							strPushInfoPath, strPushSection);
					String strInfo = PokerConf.GetValueStr("push_content",
							strPushInfoPath, strPushSection);
					String strUrl = PokerConf.GetValueStr("push_url",
							strPushInfoPath, strPushSection);

					if (strUrl.length() < 4) {
						strUrl = "";
					}

					if (strText.length() <= 0 || strInfo.length() <= 0) {
						bRet = false;
					} else {
						service.ShowMsg(strText, strInfo, strUrl, strPushFlag);
					}
				} else if (now.after(dtEnd)) {
					bRet = true;
				} else {
					bRet = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				bRet = false;
			}
		}
		
		return bRet;
	}	
	
    private boolean downloadPushInfo() {
        String strLocalPushPath = "";

        FileOutputStream fos = null;
        InputStream is = null;

        Log.d(logTag, "HKDDZ-DownloadPushInfo :in ---- ");
        
        Date now = new Date();
        
        int iLastCheckPushDownload = GlobalMethod.GetSharedPreferencesInt(service,
                "int_key_last_check_push_download");
        // Downloads at most once per 21,600 seconds (6 hours). The time is saved only after a
        // successful download, so a failure is retried on the next full pass.
        if (now.getTime() / 1000 - iLastCheckPushDownload < 3600 * 6) {
            return false;
        }
        
        service.GetUserInfo();
        if (GlobalMethod.CheckNetStatus(service) == false) {      	
        	return false;
        }
        
        strLocalPushPath = GlobalMethod.GetSDResPath(service) + "/local_push.cf";
        try {
        	// The URL is built once and cached statically. Its base is push_url from net.cf, taken
        	// from section "test" when agent.txt names that section and from "release" otherwise;
        	// game_id 11 picks the cpa/ path and any other id picks cps/. An exception here
        	// returns false.
        	if (pushDownloadUrl == null) {
	            int gameID = PokerConf.AssetsGetValueInt(service,
	                    "game_id", "agent.txt", "agent_info");

	            String strSection = PokerConf.AssetsGetValueStr(service, "use_section",
	                    "agent.txt", "agent_info");

                Log.d(logTag, "strSection:" + strSection);

	            String strPushBaseUrl = "";
	            if (strSection.equalsIgnoreCase("test")) {
	                strPushBaseUrl = PokerConf.AssetsGetValueStr(service, "push_url",
	                        "cjddz.bundle/cjddz_conf/net.cf", strSection);
	            } else {
	                strPushBaseUrl = PokerConf.AssetsGetValueStr(service, "push_url",
	                        "cjddz.bundle/cjddz_conf/net.cf", "release");
	            }

	            if (gameID == 11) {
	            	pushDownloadUrl = strPushBaseUrl + "cpa/local_push.cf";
	            } else {
	            	pushDownloadUrl = strPushBaseUrl + "cps/local_push.cf";
	            }

                Log.d(logTag, "strPushDownloadUrl:" + pushDownloadUrl);
	            
	            if (pushDownloadUrl == null) {
	            	return false;
	            }
        	}
        } catch (Exception e) {
            Log.d(logTag, e.toString());
            return false;
        }

        boolean retValue = false;
        Log.d(logTag, "HKDDZ-DownloadPushInfo :" + pushDownloadUrl);
        try {
            Log.d(logTag, "HKDDZ-DownloadPushInfo : download begin---");

            URL sourceURL = new URL(pushDownloadUrl);
            URLConnection urlConnection = sourceURL.openConnection();
            is = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bytesRead = -1;

            while ((bytesRead = is.read(buffer)) != -1) {
                // The old file is deleted and the output opened only when the first chunk arrives,
                // so a failed connection or an empty response leaves the previous file in place.
                if (fos == null) {
                    File file = new File(strLocalPushPath);
                    if (file.exists()) {
                        Log.d(logTag, "HKDDZ-DownloadPushInfo : delete old file---");
                        file.delete();
                    }

                    fos = new FileOutputStream(strLocalPushPath);
                }

                fos.write(buffer, 0, bytesRead);
            }

            // nothing was written when the download is empty
            if (fos != null) {
                fos.close();
            }
            is.close();

            Log.d(logTag, "HKDDZ-DownloadPushInfo : download ok---");

            int nTime = (int) (now.getTime() / 1000);
            GlobalMethod.SetSharedPreferencesInt(service,
                    "int_key_last_check_push_download", nTime);
            retValue = true;
        } catch (IOException e) {
            Log.d(logTag, "HKDDZ-DownloadPushInfo : IOException " + e.getMessage());
        } finally {        	
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return retValue;
    }	
}
