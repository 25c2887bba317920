/*
 * Wraps two private SharedPreferences files: "demo" holds ad unit IDs, the ad-network status, song
 * flags and caller-keyed booleans and strings, and "Count" holds the interstitial show counter.
 * Callers pass the public static key strings to the getters and setters, so a key's name, not the
 * stored ID, is what is passed around. Every write ends with apply(), so the new value is readable
 * at once in memory while the disk write happens in the background.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsManager {
    /**
     * These are preference key names, not ad IDs. Because they are static and not final,
     * reassigning one changes where every instance reads and writes.
     */
    public static String ADMOB_APP_Id = "g_app_id",
    ADMOB_BANNER_Id = "banner",
    ADMOB_INTER_Id = "interstrial",
    ADMOB_Native_Id = "gl_native_key",
    FB_BANNER_Id = "fb_banner",
    FB_INETR_Id = "fb_interstrial",
    FB_NATIVE_Id = "native",
    MORE_APP_ID = "more_app_id",
    MP3_ID_BY_SONG = "MP3_ID_BY_SONG",
    LOCAL_SONG_SATATUS = "LOCAL_SONG_SATATUS",
    SONG_SELECTED = "SONG_SELECTED",
    Ad_Status = "ads_status",
    AD_COUNT = "interstitalAdCount",
    Images = "Images";



    String PRF = "demo";
    String COUNT = "Count";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    SharedPreferences sp_count;
    SharedPreferences.Editor editor_count;

    public AdsManager(Context c) {
        sp = c.getSharedPreferences(PRF, Context.MODE_PRIVATE);
        editor = sp.edit();
        sp_count = c.getSharedPreferences(COUNT, Context.MODE_PRIVATE);
        editor_count = sp_count.edit();
    }

    /**
     * Writes all eight IDs in one batch and a single apply, so a reader never sees only part of
     * this save.
     */
    public void Save_AdId(String Admob_app_Id, String Admob_Banner_Id, String Admob_Inter_Id, String Admob_Native_Id, String Fb_Banner_Id, String Fb_Inter_Id, String Fb_Native_Id,String more_app_id) {
        editor.putString(ADMOB_APP_Id, Admob_app_Id);
        editor.putString(ADMOB_BANNER_Id, Admob_Banner_Id);
        editor.putString(ADMOB_INTER_Id, Admob_Inter_Id);
        editor.putString(ADMOB_Native_Id, Admob_Native_Id);
        editor.putString(FB_BANNER_Id, Fb_Banner_Id);
        editor.putString(FB_INETR_Id, Fb_Inter_Id);
        editor.putString(FB_NATIVE_Id, Fb_Native_Id);
        editor.putString(MORE_APP_ID, more_app_id);
        editor.apply();
    }

    /**
     * Returns null for any key that Save_AdId or another writer has not stored yet.
     */
    public String getId(String id) {
        return sp.getString(id, null);
    }

    public void Set_AdStatus(int ad) {
        editor.putInt(Ad_Status, ad);
        editor.apply();
    }

    /**
     * Defaults to 0 when unset, and the activity treats 0 as the AdMob network.
     */
    public int Get_AdStatus() {
        return sp.getInt(Ad_Status,0);
    }


    /**
     * Reads the current counter and stores it plus one, for example 3 becomes 4. The read and the
     * write are separate steps with no lock.
     */
    public void Save_Ad_Count(){
        int count= sp_count.getInt(AD_COUNT,0);
        editor_count.putInt(AD_COUNT,count+1);
        editor_count.apply();
    }


    public int Get_Ad_Count(){
        return sp_count.getInt(AD_COUNT,0);
    }

    /**
     * Stays false for an id until setImageVisible stores true for it. No method shown here resets
     * it.
     */
    public boolean ChanckImageVisible(String id){
        return sp.getBoolean(id,false);
    }

    public void setImageVisible(String id){
        editor.putBoolean(id,true);
        editor.apply();
    }


    public void setSongStatus(boolean s){
        editor.putBoolean(SONG_SELECTED,s);
        editor.apply();
    }

    public boolean getSongStatus(){
        return sp.getBoolean(SONG_SELECTED,false);
    }


    public void setOnlineSongStatus(boolean s){
        editor.putBoolean(LOCAL_SONG_SATATUS,s);
        editor.apply();
    }

    public boolean getOnlineSongStatus(){
        return sp.getBoolean(LOCAL_SONG_SATATUS,false);
    }



    /**
     * Stores the value under a key chosen by the caller in the same "demo" file, so a songKey
     * equal to one of the static keys would overwrite that entry.
     */
    public void SetMp3IdBySong(String songKey,String id){
        editor.putString(songKey,id);
        editor.apply();
    }

    /**
     * Returns the string "0" rather than null when the song key has no stored id.
     */
    public String GetM3IdBySong(String  songKey){
        return sp.getString(songKey,"0");
    }



    public void SetMp3Id(String id){
        editor.putString(MP3_ID_BY_SONG,id);
        editor.apply();
    }

    public String getMp3Id(){
        return sp.getString(MP3_ID_BY_SONG,"0");
    }

}
