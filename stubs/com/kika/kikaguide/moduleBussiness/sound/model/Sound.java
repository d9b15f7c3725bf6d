// Stand-in for the vendor keyboard SDK's key-sound model (com.kika...sound.model.Sound).
package com.kika.kikaguide.moduleBussiness.sound.model;

/** A key-press sound pack: type 1 built in, 5 downloadable (download_url). */
public class Sound {
    public String name;
    public String title;
    public String download_url;
    public int type;
    public boolean isSelect;
}
