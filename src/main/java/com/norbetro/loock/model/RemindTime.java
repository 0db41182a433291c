/*
 * Holds a time window in hours and minutes, plus mask, hint and disturb ints, all public.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class RemindTime implements Serializable{
	public int beginHour;
	public int beginMin;
	public int endHour;
	public int endMin;
	public int mask;
	public int hint = 0;
	public int disturb = 0;
	private static final long serialVersionUID = 1L;
	
	public RemindTime(int beginHour,int beginMin,int endHour,int endMin,int mask){
		this.beginHour = beginHour;
		this.beginMin = beginMin;
		this.endHour = endHour;
		this.endMin = endMin;
		this.mask = mask;
	}

	/**
	 * Minutes are not padded: RemindTime(8,5,22,0,127) prints 8:5-22:0-mask=127 hint=0 disturb=0.
	 */
	@Override
    public String toString() {
        return beginHour +":"+beginMin+"-"+endHour+":"+endMin+"-mask="+mask+" hint="+hint+" disturb="+disturb;
    }
}
