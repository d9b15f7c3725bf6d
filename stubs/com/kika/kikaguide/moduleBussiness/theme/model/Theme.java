// Stand-in for the vendor keyboard SDK's keyboard-theme model (com.kika...theme.model.Theme).
package com.kika.kikaguide.moduleBussiness.theme.model;

/** A downloadable keyboard theme as the vendor lists it. */
public class Theme {
    public String key;
    public String name;
    public String preview;
    public String pkgName;
    public String download_url;
}
