/*
 * Holds one named scene's range limits, target and current levels, and selection flag; the levels
 * default to 255 and 65535.
 */
package com.dallatro.easysetnew.data;

public class DaliSceneBean {

    public float maxTemp;
    public float minTemp;
    public float maxLum;
    public float minLum;
    public String name;
    public int lum = 255;
    public int temp = 65535;
    public int currentLum = 255;
    public int currentTemp = 65535;
    public boolean isSelect;


}
