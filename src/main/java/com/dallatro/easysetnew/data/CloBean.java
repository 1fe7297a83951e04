/*
 * Holds one named setting with a level value and a time value, each with current, minimum, maximum
 * and unit, plus a list position.
 */
package com.dallatro.easysetnew.data;

public class CloBean {
    public String Name;
    public String En_Name;
    public boolean isTime;


    public String lvCurrentValue;
    public long lvMaxValue;
    public String lvMinValue;

    public String lvUnit;


    public String timeCurrentValue;
    public long timeMaxValue;
    public String timeMinValue;
    public String timeUnit;
    public int position;
}
