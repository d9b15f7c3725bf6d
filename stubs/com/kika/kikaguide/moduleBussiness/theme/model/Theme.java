// Stand-in for the vendor keyboard SDK's theme-store model (com.kika...theme.model.Theme).
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.io.Serializable;

/** A keyboard theme of the store, as the server sends it (snake_case names are the JSON's). */
public class Theme implements Serializable {
    public String key;
    public String name;
    public String pkg_name;
    /** The theme pack zip, downloaded inside the app. */
    public String android_raw_zip_url;
    /** The theme app's store page. */
    public String download_url;
    public String preview;
    public String pushIcon;
    public long noadZipSize;
    public boolean vip;
    public Designer author;
}
