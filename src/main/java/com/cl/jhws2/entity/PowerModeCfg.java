/*
 * Configuration response built from public fields grouped by feature. Each group has an int value
 * and a String _Time value. The blood pressure group also has sbp, dbp and rate min/max bounds and
 * an interval. Body temperature has min/max bounds as doubles and an int interval; odograph has
 * only an interval.
 */
package com.cl.jhws2.entity;

public class PowerModeCfg extends CommonResponse{

	private static final long serialVersionUID = -4458282779638193329L;
	
	public int syncTime;
	public String syncTime_Time;
	public int batAlarm;
	public String batAlarm_Time;
	public int bloodp;
	public String bloodp_Time;
	public int bloodp_sbpMin;
	public int bloodp_sbpMax;
	public int bloodp_dbpMin;
	public int bloodp_dbpMax;
	public int bloodp_RateMin;
	public int bloodp_RateMax;
	public int bloodp_Interval;
	public int falloff;
	public String falloff_Time;
	public int odograph;
	public String odograph_Time;
	public int odograph_Interval;
	public int bodyTemp;
	public String bodyTemp_Time;
	public double bodyTemp_Min;
	public double bodyTemp_Max;
	public int bodyTemp_Interval;
}
